/*
 * Draws its letters in equal-height cells from top to bottom and maps a touch's y position to the
 * cell under it. dispatchTouchEvent keeps the touched index in chosen, so each letter is reported
 * once while the finger stays on it, and onDraw highlights that letter. Lifting or cancelling the
 * touch clears the choice and hides the hint view.
 */
package com.evnevex.guide.widget.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a sorted list: touching or sliding over a letter reports it to the
 * listener and shows it in the hint text view until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Default index of 26 letters and "#"; setLetter replaces the array, and cells, hit testing
     * and measured height all follow its length.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener listener;
    private TextView hintView;
    /**
     * Index of the letter under the finger, or -1 when none is touched.
     */
    private int chosen = -1;
    private boolean heightWrapContent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    public void setLetter(String[] letters) {
        this.letters = letters;
        requestLayout();
        invalidate();
    }

    /** With true the bar is only as tall as its letters need, not the whole height it is given. */
    public void setHeightWrapContent(boolean heightWrapContent) {
        this.heightWrapContent = heightWrapContent;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightWrapContent) {
            // At a density of 1 the text is 12 px, so 27 letters want 27 × 12 × 1.6 = 518 px plus
            // padding; resolveSize keeps this within what the parent allows.
            int wanted = (int) (letters.length * paint.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), resolveSize(wanted, heightMeasureSpec));
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every letter gets an equal slice of the height actually given, whatever was measured.
        float cell = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? 0xffffc100 : Color.DKGRAY);
            // The baseline sits 70% of the way down each cell, so the glyph roughly centres in it.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell * 0.7f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With a height of 540 and 27 letters, a touch at y = 100 gives 100 / 540 × 27 = 5, which
        // is "F".
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (hintView != null) {
                hintView.setVisibility(View.INVISIBLE);
            }
        } else if (index != chosen && index >= 0 && index < letters.length) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            if (hintView != null) {
                hintView.setText(letters[index]);
                hintView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consuming every event, the down included, keeps the bar receiving the moves and the
        // final up of the gesture.
        return true;
    }
}
