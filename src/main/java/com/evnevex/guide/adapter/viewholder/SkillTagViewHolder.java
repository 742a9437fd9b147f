/*
 * Caches a skill row's ProfileTagItemView tag and the text view for its not-passed reason, which
 * the adapter fills through the public fields.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.profile.ProfileTagItemView;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class SkillTagViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.skill_item_tag)
    public ProfileTagItemView tagItem;

    @ViewInject(R.id.skill_notpass_reason)
    public TextView notPassReason;

    public SkillTagViewHolder(View itemView) {
        super(itemView);
        // Fills both fields from itemView.
        ViewInjector.getInstance().inject(this, itemView);
    }
}
