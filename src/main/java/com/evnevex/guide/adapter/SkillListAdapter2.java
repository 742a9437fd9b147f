/*
 * Lists skills that did not pass review, each shown as a skill tag with the reason text from the
 * skill's signRemark below it. It is a plain one-type adapter: createSkillTagHolder inflates each
 * row and bindSkillTag fills it from the list given to the constructor.
 */
package com.evnevex.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.SkillTagViewHolder;
import com.evnevex.guide.data.bean.GuideSkillDetailBean;

import java.util.ArrayList;

public class SkillListAdapter2 extends RecyclerView.Adapter {

    private ArrayList<GuideSkillDetailBean> skills;

    public SkillListAdapter2(ArrayList<GuideSkillDetailBean> skills) {
        this.skills = skills;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSkillTagHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSkillTag((SkillTagViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return skills == null ? 0 : skills.size();
    }

    public SkillTagViewHolder createSkillTagHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context and attachToRoot false, so the parent supplies
        // layout params without the view being added to it.
        View itemView = LayoutInflater.from(HBCApplication.instance).inflate(R.layout.skill_not_pass_list_item, parent, false);
        return new SkillTagViewHolder(itemView);
    }

    public void bindSkillTag(SkillTagViewHolder viewHolder, int position) {
        GuideSkillDetailBean skillDetailBean = skills.get(position);
        // The tag view gets the whole bean and chooses what to show from it.
        viewHolder.tagItem.setTagContent(skillDetailBean);
        // signRemark is shown as the not-passed reason.
        viewHolder.notPassReason.setText(skillDetailBean.signRemark);
    }
}
