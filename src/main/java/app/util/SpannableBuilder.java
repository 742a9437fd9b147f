/*
 * Builds one styled Spannable from text segments added in order, each with its own text size taken
 * from a dimension resource and its own colour. addSegment only queues segments. build appends
 * them and spans each one by tracking a running start offset.
 */
package app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼接Spannable
 */
public class SpannableBuilder {
    private Context context;
    private List<Segment> segments;

    private SpannableBuilder(Context context) {
        this.context = context;
        segments = new ArrayList<>();
    }

    /**
     * sizeRes is a dimension resource id that build resolves to pixels; color is a colour int, not
     * a resource id. Returns this for chaining.
     */
    public SpannableBuilder addSegment(String text, int sizeRes, int color) {
        segments.add(new Segment(text, sizeRes, color));
        return this;
    }

    public Spannable build() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start = 0, end;
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            String text = segment.getText();
            // Offsets run end to end: segments "ab" and "cde" span 0–2 and 2–5.
            end = start + text.length();
            ssb.append(text);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(segment.getSizeRes()));
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(segment.getColor());
            // INCLUSIVE_INCLUSIVE spans widen over text inserted at their edges, so text inserted
            // where two segments meet falls under both segments' styles.
            ssb.setSpan(sizeSpan, start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(foregroundSpan, start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Moving start to end makes the next segment begin exactly where this one stopped.
            start = end;
        }
        return ssb;
    }

    public static SpannableBuilder create(Context context) {
        return new SpannableBuilder(context);
    }

    public Context getContext() {
        return context;
    }

    private class Segment {
        String text;
        int sizeRes;
        int color;

        public Segment(String text, int sizeRes, int color) {
            this.text = text;
            this.sizeRes = sizeRes;
            this.color = color;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getSizeRes() {
            return sizeRes;
        }

        public void setSizeRes(int sizeRes) {
            this.sizeRes = sizeRes;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
