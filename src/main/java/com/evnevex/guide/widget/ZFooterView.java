/*
 * A footer layout that always measures to the full screen width and a twelfth of the screen
 * height, whatever its parent asks for. After XML inflation it builds a black three-bounce sprite
 * 30 by 30 pixels. show only makes the view visible.
 */
package com.evnevex.guide.widget;

import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evnevex.tools.ScreenUtils;

import com.evnevex.guide.HBCApplication;

public class ZFooterView extends LinearLayout {
    public ZFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when the view is inflated from XML, so the sprite is built
        // only on that path.
        setupIndicator();
    }

    private void setupIndicator() {
        // The sprite stays in a local variable and is not stored in any field of this view.
        Sprite drawable = SpriteFactory.create(Style.THREE_BOUNCE);
        drawable.setBounds(0, 0, 30, 30);
        drawable.setColor(Color.BLACK);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // full screen width, one twelfth of the screen height
        int width = MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(HBCApplication.instance), MeasureSpec.EXACTLY);
        // Integer division truncates: a 1920 high screen gives 160 pixels. EXACTLY ignores the
        // parent's measure specs.
        int height = MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(HBCApplication.instance) / 12, MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }
}
