/*
 * A vertical list in which setData drops the previous rows and inflates one row for each article
 * string; a null info or article list leaves it empty. setVisableOrNot uses GONE, so a hidden list
 * takes no space.
 */
package com.evnevex.guide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.PreArticlesListInfo;

/**
 * The checklist of things to bring to the coming services, one row each.
 */
public class PreArticlesItem extends LinearLayout {

    public PreArticlesItem(Context context) {
        this(context, null);
    }

    public PreArticlesItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisableOrNot(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setData(PreArticlesListInfo info) {
        // Clearing first means calling setData again replaces the rows instead of adding to them.
        removeAllViews();
        if (info == null || info.getArticleList() == null) {
            return;
        }
        for (String article : info.getArticleList()) {
            // With a null root, the layout_ attributes of the row's XML root are not applied, and
            // addView gives the row LinearLayout's default params.
            View row = inflate(getContext(), R.layout.pre_articles_item, null);
            ((TextView) row.findViewById(R.id.pre_articles_item_name)).setText(article);
            addView(row);
        }
    }
}
