/*
 * Caches the views of one skill application row: a ProfileTagItemView tag, a delete control, the
 * reason input, a nested RecyclerView for photos and a label. The adapter sets them up through the
 * public fields.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.widget.profile.ProfileTagItemView;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class SkillApplyViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.skill_item_tag)
    public ProfileTagItemView tagItem;

    @ViewInject(R.id.skill_delete_view)
    public View deleteView;

    @ViewInject(R.id.skill_apply_reason)
    public EditText applyReason;

    @ViewInject(R.id.skill_photo_view)
    public RecyclerView photoList;

    @ViewInject(R.id.label_text)
    public TextView labelText;

    public SkillApplyViewHolder(View itemView) {
        super(itemView);
        // Fills every @ViewInject field from itemView; they stay null before this call.
        ViewInjector.getInstance().inject(this, itemView);
    }
}
