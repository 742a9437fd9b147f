/*
 * Overrides only draw, keeping ImageSpan's size computation, and moves the drawable so its
 * vertical middle lines up with the middle of the line's ascent-to-descent band.
 */
package com.evnevex.guide.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn centred on the text line rather than on its baseline.
 */
public class DrawableImageSpan extends ImageSpan {

    public DrawableImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The text's middle is y + (ascent + descent) / 2, where ascent is negative; subtracting
        // half the drawable's bottom bound centres the image on it. For example, y 100, ascent -30
        // and descent 10 give a middle of 90, so a 40 px drawable gets transY 70.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
