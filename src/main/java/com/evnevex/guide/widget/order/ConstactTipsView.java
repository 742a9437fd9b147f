/*
 * A dismissible WeChat tip banner that is shown only once, as recorded by the
 * order_weixin_tips_show flag in UserPreferences. The constructor immediately calls
 * showTips(true), so the first tips view ever built shows the banner and sets the flag. Every
 * later view stays hidden. The close button only hides the view.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import preference.UserPreferences;

import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;

public class ConstactTipsView extends RelativeLayout {
    public ConstactTipsView(Context context) {
        this(context, null);
    }

    public ConstactTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.constact_tips_view, this);
        ViewInjector.getInstance().inject(this, view);
        showTips(true);
    }

    @Event(value = {R.id.order_info_constact_tips_close})
    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.order_info_constact_tips_close) {
            // The preference was already set when the banner was shown, so closing it changes no
            // stored state.
            setVisibility(View.GONE);
        }
    }

    public void showTips(boolean isShow) {
        // Hides the banner when asked to, or when it has already been shown once. Because of the
        // stored flag, showTips(true) makes the banner visible at most once across all instances.
        if (!isShow || UserPreferences.getInstance(getContext()).getBoolean("order_weixin_tips_show", false)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // The flag is written at the moment of showing, so the banner counts as seen even if
            // the user never closes it.
            UserPreferences.getInstance(getContext()).putBoolean("order_weixin_tips_show", true);
        }
    }
}
