/*
 * Stand-in for Android-SpinKit (com.github.ybq.android.spinkit), which no registry serves. Own
 * code: an indeterminate ProgressBar that shows a Sprite animation (three bouncing dots unless
 * another sprite is set).
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
        setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
    }

    /** The ProgressBar starts and stops the sprite as the view shows and hides. */
    public void setIndeterminateDrawable(Sprite sprite) {
        super.setIndeterminateDrawable(sprite);
    }
}
