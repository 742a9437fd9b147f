/*
 * Shows a selectable list of languages and keeps the chosen ones in selectedLanguages, which
 * persists across rebinds. selectLanguages preselects entries from a comma-separated code string,
 * using code 2052 when the string is empty. It only scans the items present when it runs. Each
 * bind paints the row from the selection list and installs a click listener that toggles
 * membership and updates that row directly. getSelectedLanguages returns the live list.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.LanguageBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class LanguageAdapter extends BaseQuickAdapter<LanguageBean, LanguageAdapter.LanguageHolder> {
    Context context;
    /**
     * Membership tests rely on LanguageBean equality. Rows are repainted from this list on every
     * bind, so it is the only record of which languages are selected.
     */
    private List<LanguageBean> selectedLanguages = new LinkedList<>();

    public LanguageAdapter(Context context) {
        super(R.layout.query_language_item, null);
        this.context = context;
    }

    protected void bindLanguage(LanguageHolder holder, LanguageBean item) {
        holder.name.setText(item.getCnName());
        updateSelection(holder, item);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(holder, item);
            }
        });
    }

    private void updateSelection(LanguageHolder holder, LanguageBean item) {
        if (selectedLanguages.contains(item)) {
            holder.name.setSelected(true);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.name.setSelected(false);
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the tapped row's views in place rather than notifying the adapter, so only that row
     * changes.
     */
    private void toggleSelection(LanguageHolder holder, LanguageBean item) {
        if (selectedLanguages.contains(item)) {
            selectedLanguages.remove(item);
            holder.name.setSelected(false);
            holder.checkIcon.setVisibility(View.GONE);
        } else {
            selectedLanguages.add(item);
            holder.name.setSelected(true);
            holder.checkIcon.setVisibility(View.VISIBLE);
        }
    }

    public void selectLanguages(String languages) {
        // An empty or null string selects only code 2052. Otherwise "x,y" gives codes x and y,
        // matched exactly with no trimming of spaces.
        List<String> languagesList = new ArrayList();
        if (TextUtils.isEmpty(languages)) {
            languagesList.add("2052");
        } else {
            String[] langs = languages.split(",");
            for (String lang : langs) {
                languagesList.add(lang);
            }
        }
        // Matches are appended without clearing the list or checking for duplicates, and rows
        // already on screen are not refreshed here.
        if (mData != null) {
            for (LanguageBean langBean : mData) {
                if (languagesList.contains(langBean.getLangCode())) {
                    selectedLanguages.add(langBean);
                }
            }
        }
    }

    @Override
    protected void convert(LanguageHolder holper, LanguageBean item) {
        bindLanguage(holper, item);
    }

    /**
     * Returns the adapter's own list, so changes made by the caller show up in the selection on
     * the next bind.
     */
    public List<LanguageBean> getSelectedLanguages() {
        return selectedLanguages;
    }

    class LanguageHolder extends BaseViewHolder {

        @ViewInject(R.id.query_language_item_layout)
        public RelativeLayout layout;
        @ViewInject(R.id.query_language_item_name)
        public TextView name;
        @ViewInject(R.id.query_language_item_img)
        public ImageView checkIcon;

        public LanguageHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
