/*
 * setRanking stores four boundaries, a score and three labels prefixed V1 to V3, then asks for a
 * redraw. onDraw maps the range from the first boundary to the last onto the view's width. It
 * draws each of the three segments in its own colour with its label centred below, then puts a
 * circle on the bar at the score. The boundaries are taken to rise in order, and a total span of
 * zero or less draws nothing.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The guide's score on the bar of the city's levels V1-V3: three segments from v1Start to v3End,
 * each labelled with its range, and a marker at the score.
 */
public class ZProcessBar extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] bounds = new int[0];
    private int score;
    private String[] labels = new String[0];

    public ZProcessBar(Context context) {
        this(context, null);
    }

    public ZProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(0xFFFF6532);
        textPaint.setColor(0xFF8B8B8B);
        textPaint.setTextSize(24);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRanking(int v1Start, int v2Start, int v3Start, int v3End, int score,
                           String v1Label, String v2Label, String v3Label) {
        this.bounds = new int[]{v1Start, v2Start, v3Start, v3End};
        this.score = score;
        this.labels = new String[]{"V1" + v1Label, "V2" + v2Label, "V3" + v3Label};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setRanking has been called, when bounds is empty, or when the
        // span is zero or negative, which would divide by zero or flip the bar.
        if (bounds.length < 4 || bounds[3] <= bounds[0]) {
            return;
        }
        int[] colors = {0xFFCD7F32, 0xFFC0C0C0, 0xFFFFC110};
        // The bar is 12 px tall, with its top one third of the way down the view.
        float width = getWidth(), top = getHeight() / 3f, bottom = top + 12;
        float span = bounds[3] - bounds[0];
        for (int i = 0; i < 3; i++) {
            // For example, bounds 0, 100, 300, 600 in a 600 px view put V1 at 0–100, V2 at 100–300
            // and V3 at 300–600.
            float left = width * (bounds[i] - bounds[0]) / span, right = width * (bounds[i + 1] - bounds[0]) / span;
            barPaint.setColor(colors[i]);
            canvas.drawRect(left, top, right, bottom, barPaint);
            // Each label is centred under its segment, with its baseline 30 px below the bar.
            canvas.drawText(labels[i], (left + right) / 2, bottom + 30, textPaint);
        }
        // The score is clamped into the range so the marker stays on the bar: with the bounds
        // above, a score of 700 is drawn at 600 and -20 at 0.
        float x = width * (Math.max(bounds[0], Math.min(bounds[3], score)) - bounds[0]) / span;
        canvas.drawCircle(x, (top + bottom) / 2, 10, markPaint);
    }
}
