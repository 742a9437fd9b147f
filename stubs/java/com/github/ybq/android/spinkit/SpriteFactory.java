/*
 * Stand-in for Android-SpinKit (com.github.ybq.android.spinkit), which no registry serves. Own
 * code: makes the drawable of a loading-animation style.
 */
package com.github.ybq.android.spinkit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteFactory {

    private SpriteFactory() {
    }

    public static Sprite create(Style style) {
        switch (style) {
            case THREE_BOUNCE:
            default:
                return new ThreeBounce();
        }
    }

    /** Three dots in a row that grow and shrink one after another. */
    static final class ThreeBounce extends Sprite {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float radius = Math.min(b.width() / 6f, b.height() / 2f);
            paint.setColor(getColor());
            paint.setAlpha(getAlpha());
            for (int i = 0; i < 3; i++) {
                float phase = (fraction + 1f - i * 0.16f) % 1f;
                float scale = phase < 0.5f ? phase * 2 : (1f - phase) * 2;
                canvas.drawCircle(b.left + b.width() * (2 * i + 1) / 6f, b.exactCenterY(), radius * scale, paint);
            }
        }
    }
}
