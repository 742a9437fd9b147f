/*
 * Lists user evaluations, one comment row per Evaluate. Each row shows the order type name, a
 * shortened creation time, the text, the tags and a star rating. Each bind rebuilds the tag views
 * from scratch, because holders are recycled between rows. When an evaluation has no text, a
 * description looked up from its rating value is shown instead.
 */
package com.evnevex.guide.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.AssessmentType;
import com.evnevex.guide.data.entity.Evaluate;
import com.evnevex.guide.widget.AutoNextLineLinearlayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

import inject.ViewInjector;
import org.xutils.view.annotation.ViewInject;

public class EvaluateAdapter extends RecyclerView.Adapter {

    public EvaluateAdapter(List<Evaluate> evaluates) {
        this.evaluates = evaluates;
    }

    /**
     * May be null, which getItemCount treats as empty.
     */
    List<Evaluate> evaluates;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEvaluate((EvaluateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEvaluateViewHolder(parent,viewType);
    }



    public EvaluateViewHolder createEvaluateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new EvaluateViewHolder(View.inflate(HBCApplication.instance, R.layout.comment_item, null));
    }

    public void bindEvaluate(EvaluateViewHolder h, int position) {
        Evaluate data = evaluates.get(position);
        h.label.setText(data.getOrderTypeName());
        h.finishDate.setText(truncateTime(data.getCreatedAt()));
        String content = data.getContent();
        if (TextUtils.isEmpty(content)) {
            // The rating value is cast to int before the lookup.
            content = AssessmentType.getValueStr((int) data.getValue());
        }
        h.content.setText(content);
        // Tags from the row's previous use are removed first; without this they would pile up on
        // every rebind.
        h.tagsLayout.removeAllViews();
        String[] tags = data.getTags();
        if (tags != null && tags.length > 0) {
            h.tagsLayout.setVisibility(View.VISIBLE);
            if (tags != null && tags.length > 0) {
                int count = tags.length;
                for (int i = 0; i < count; i++) {
                    String tag = tags[i];
                    // Each tag gets a plain TextView: gray text at 15sp on the tag background,
                    // with 12dp side padding and 5dp vertical padding converted to pixels.
                    TextView tagView = new TextView(HBCApplication.instance);
                    tagView.setText(tag);
                    tagView.setTextColor(0xff898989);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    tagView.setBackgroundResource(R.drawable.comment_item_tags_bg);
                    tagView.setPadding(ScreenUtil.dip2px(12), ScreenUtil.dip2px(5),
                            ScreenUtil.dip2px(12), ScreenUtil.dip2px(5));
                    h.tagsLayout.addView(tagView);
                }
            }
        } else {
            // With no tags the layout is hidden, so it takes no space in the row.
            h.tagsLayout.setVisibility(View.GONE);
        }
        h.ratingBar.setRating(data.getValue());
    }

    private String truncateTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            // Strings longer than 15 characters are cut to 16. For a time shaped like yyyy-MM-dd
            // HH:mm:ss, which has 19 characters, this keeps yyyy-MM-dd HH:mm and drops the
            // seconds. A string of exactly 16 characters is returned whole, and null or empty
            // input is returned as is.
            if (time.length() > 15) {
                return time.substring(0, 16);
            } else {
                return time;
            }
        }
        return time;
    }

    @Override
    public int getItemCount() {
        return evaluates == null ? 0 : evaluates.size();
    }


    public static class EvaluateViewHolder extends RecyclerView.ViewHolder {

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            root= itemView;
            ViewInjector.getInstance().inject(this, itemView);
        }

        @ViewInject(R.id.evaluate_item_label)
        public TextView label;

        @ViewInject(R.id.evaluate_item_finish_date)
        public TextView finishDate;

        @ViewInject(R.id.evaluate_item_ratingBar)
        public RatingBar ratingBar;

        @ViewInject(R.id.evaluate_item_content)
        public TextView content;

        @ViewInject(R.id.evaluate_item_tags_layout)
        public AutoNextLineLinearlayout tagsLayout;

        /**
         * Set to the row's root view in the constructor.
         */
        View root;



    }
}
