/*
 * Draws one dashed line down the horizontal centre of the view, from the top edge to the bottom
 * edge, in a grey by default that setLineColor can change.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical dashed line (the link between two steps of a withdrawal).
 */
public class DashView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xFFCCCCCC);
        // Dashes and gaps are both 6 px, starting with a dash at phase 0, on a 2 px stroke.
        paint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        // invalidate makes the new colour appear at once instead of waiting for some other redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), paint);
    }
}
