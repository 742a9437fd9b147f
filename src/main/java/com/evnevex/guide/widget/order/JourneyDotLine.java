/*
 * Draws a thin vertical dashed line down the view's left edge, for use as a connector between
 * journey entries.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class JourneyDotLine extends View {

    public JourneyDotLine(Context context) {
        super(context);
    }

    public JourneyDotLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.reset();
        // Dashes of 3 px on and 3 px off, with the pattern starting 3 px in.
        DashPathEffect effect = new DashPathEffect(new float[]{3, 3}, 3);
        paint.setAntiAlias(true);
        paint.setPathEffect(effect);
        paint.setColor(0xffe0e0e0);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The line runs from the top down to the screen height, and the view's own bounds clip
        // whatever lies beyond its height.
        canvas.drawLine(0, 0, 0, ScreenUtil.screenHeight, paint);
    }
}
