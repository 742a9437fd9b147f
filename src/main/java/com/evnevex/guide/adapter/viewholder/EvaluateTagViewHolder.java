/*
 * Shows evaluation tags as labels inside an AutoNextLineLinearlayout, one label per string.
 * setTags rebuilds the whole layout from the given list on every call.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.widget.AutoNextLineLinearlayout;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class EvaluateTagViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.item_evaluate_tag_layout)
    AutoNextLineLinearlayout tagLayout;

    public EvaluateTagViewHolder(View itemView) {
        super(itemView);
        ViewInjector.getInstance().inject(this, itemView);
    }

    public void setTags(List<String> tags) {
        // Cleared first, so rebinding neither stacks duplicate tags nor keeps the previous bind's tags.
        tagLayout.removeAllViews();
        // A null or empty list leaves the layout with no children.
        if (tags != null && tags.size() > 0) {
            for (String tagVO : tags) {
                // Each tag is inflated from evaluate_item_tag with the application context and no
                // parent, then appended. Six tags therefore cost six inflations on every bind.
                View itemView = View.inflate(HBCApplication.instance, R.layout.evaluate_item_tag, null);
                TextView textView = itemView.findViewById(R.id.evaluate_item_tag_txt);
                textView.setText(tagVO);
                tagLayout.addView(itemView);
            }
        }
    }
}
