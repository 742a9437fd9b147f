/*
 * Two-tab header, info and comment. The selected tab shows its underline and dark text, and the
 * other tab's underline is hidden and its text is gray. A tap first reports the tapped view's id
 * to an optional listener and then restyles. selectTab restyles by index without reporting, while
 * selectInfoTab goes through a click so the listener hears it.
 */
package com.evnevex.guide.widget.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HomePageTabView extends LinearLayout {

    @ViewInject(R.id.homepage_info_tab_line)
    View infoTabLine;
    @ViewInject(R.id.homepage_comment_tab_line)
    View commentTabLine;

    @ViewInject(R.id.homepage_info_tab_text)
    TextView infoTabText;
    @ViewInject(R.id.homepage_comment_tab_text)
    TextView commentTabText;

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * May be null; onClick checks it before calling.
     */
    private OnTabSelectedListener listener;

    public HomePageTabView(Context context) {
        this(context, null);
    }

    public HomePageTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.homepage_tab, this);
        ViewInjector.getInstance().inject(this, view);
    }

    @Event({R.id.homepage_comment_tab, R.id.homepage_info_tab})
    private void onClick(View view) {
        // The listener gets the raw view id, not the 0/1 index that selectTab takes, and it runs
        // before the styling changes.
        if (listener != null) {
            listener.onTabSelected(view.getId());
        }
        switch (view.getId()) {
            case R.id.homepage_comment_tab:
                commentTabLine.setVisibility(VISIBLE);
                infoTabLine.setVisibility(GONE);
                commentTabText.setTextColor(0xff111111);
                infoTabText.setTextColor(0xff898989);
                break;
            case R.id.homepage_info_tab:
                commentTabLine.setVisibility(GONE);
                infoTabLine.setVisibility(VISIBLE);
                infoTabText.setTextColor(0xff111111);
                commentTabText.setTextColor(0xff898989);
                break;
        }
    }

    public void selectInfoTab() {
        // performClick runs the same click path as a tap, so unlike selectTab the listener is
        // notified.
        View view = findViewById(R.id.homepage_info_tab);
        view.performClick();
    }

    /**
     * 0 styles the info tab as selected and 1 the comment tab; any other value leaves both tabs
     * unchanged.
     */
    public void selectTab(int tab) {
        switch (tab) {
            case 0 :
                commentTabLine.setVisibility(GONE);
                infoTabLine.setVisibility(VISIBLE);
                infoTabText.setTextColor(0xff111111);
                commentTabText.setTextColor(0xff898989);
                break;
            case 1:
                commentTabLine.setVisibility(VISIBLE);
                infoTabLine.setVisibility(GONE);
                commentTabText.setTextColor(0xff111111);
                infoTabText.setTextColor(0xff898989);
        }
    }

    public interface OnTabSelectedListener{
        void onTabSelected(int id);
    }

}
