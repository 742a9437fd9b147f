/*
 * Shows a question-and-answer list in which each ServiceQuestionBean is one row, and the bean's
 * own viewType chooses the layout: 3 for a block of member rows, 4 for a single user row. A member
 * block is a vertical LinearLayout filled with one row for an optional welcome text and one row
 * per advice item. Each of those rows is inflated by createMemberView with a tag holding its
 * index. Tapping a question row maps that tag back to its advice, records a statistics event and
 * sends the item out in a local broadcast. Binding a type-2 advice also writes its customRole into
 * the hosting ServiceQuestionListActivity.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.ServiceQuestionListActivity;
import com.evnevex.guide.data.bean.ServiceQuestionBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import inject.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

import preference.UserPreferences;

import app.util.ImageLoader;
import app.util.ImageUtils;
import app.util.StatisticsTracker;

public class QuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as given, not copied; a null list reads as empty in getItemCount.
     */
    List<ServiceQuestionBean> questions;
    Context context;

    public QuestionListAdapter(List<ServiceQuestionBean> serviceBeans, Context context) {
        this.questions = serviceBeans;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3:
                return new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.view_question_item, null));
            case 4:
                return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.view_question_user_item, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ServiceQuestionBean bean = questions.get(position);
        // Switches on the bean's viewType, the same value getItemViewType returned, so each cast
        // matches the holder built for it.
        switch (bean.viewType) {
            case 3:
                bindMemberViewHolder((MemberViewHolder) holder, bean, position);
                break;
            case 4:
                bindUserViewHolder((UserViewHolder) holder, bean);
                break;
        }
    }

    private void bindUserViewHolder(UserViewHolder viewHolder, ServiceQuestionBean bean) {
        // Only the first advice is shown. An empty or null advice list clears the recycled title
        // and resets the avatar to the default head.
        ArrayList<ServiceQuestionBean.QuestionItem> adviceList = bean.advices;
        if (adviceList != null && adviceList.size() > 0) {
            ServiceQuestionBean.QuestionItem questionItem = adviceList.get(0);
            viewHolder.titleView.setText(questionItem.adviceName);
            String avatarUrl = UserPreferences.getInstance(context).getString("guideAvatarUrl", "");
            if (!TextUtils.isEmpty(avatarUrl)) {
                int size = viewHolder.avatarView.getLayoutParams().width;
                ImageLoader.loadImageWithPlaceholderRes(HBCApplication.instance, viewHolder.avatarView, ImageUtils.resizeOssUrl(size, size, avatarUrl), R.mipmap.ic_user_default_head);
            } else {
                viewHolder.avatarView.setImageResource(R.mipmap.ic_user_default_head);
            }
        } else {
            viewHolder.titleView.setText("");
            viewHolder.avatarView.setImageResource(R.mipmap.ic_user_default_head);
        }
    }

    private void bindMemberViewHolder(MemberViewHolder viewHolder, ServiceQuestionBean bean, int position) {
        // baseIndex becomes 1 when a welcome row takes slot 0 and stays 0 otherwise. Advice i then
        // sits at container index baseIndex + i.
        int baseIndex = 0;
        ArrayList<ServiceQuestionBean.QuestionItem> adviceList = bean.advices;
        int adviceSize = 0;
        if (adviceList != null) {
            adviceSize = adviceList.size();
        }
        // Emptying the container first makes size 0, so each row below is built by
        // createMemberView, whose click handler is tied to this bean.
        viewHolder.container.removeAllViews();
        int size = viewHolder.container.getChildCount();

        View indexView;
        if (!TextUtils.isEmpty(bean.welcome)) {
            if (size > 0) {
                indexView = viewHolder.container.getChildAt(baseIndex);
                indexView.setVisibility(View.VISIBLE);
            } else {
                indexView = createMemberView(viewHolder.container, baseIndex, bean);
            }
            View lineView = (View) indexView.findViewById(R.id.question_member_line_view);

            // The welcome row's divider shows, at full width, only when advice rows follow it.
            if (adviceSize > 0) {
                lineView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                // When the line has no params yet, a match-parent, 1px-high line pinned to the
                // parent's bottom is created.
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(-1, 1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                params.leftMargin = 0;
                params.rightMargin = 0;
                lineView.setLayoutParams(params);
            } else {
                lineView.setVisibility(View.GONE);
            }

            View imageView = (View) indexView.findViewById(R.id.question_member_arrow_iv);
            imageView.setVisibility(View.GONE);
            TextView titleTV = (TextView) indexView.findViewById(R.id.question_member_title_tv);
            titleTV.setText(bean.welcome);
            updateTextLayout(titleTV, bean.welcome, false, indexView);
            // The first list position styles its welcome in the accent colour with a 1dp divider;
            // later positions use dark text and a 1px divider.
            if (position == 0) {
                titleTV.setTextColor(0xFFFFC110);
                lineView.getLayoutParams().height = ScreenUtil.dip2px(1);
            } else {
                titleTV.setTextColor(0xFF111111);
                lineView.getLayoutParams().height = 1;
            }
            baseIndex++;
        }

        for (int i = 0; i < adviceSize; i++) {
            ServiceQuestionBean.QuestionItem item = adviceList.get(i);
            if (baseIndex + i < size) {
                indexView = viewHolder.container.getChildAt(baseIndex + i);
                indexView.setVisibility(View.VISIBLE);
            } else {
                indexView = createMemberView(viewHolder.container, baseIndex + i, bean);
            }

            ImageView imageView = (ImageView) indexView.findViewById(R.id.question_member_arrow_iv);
            TextView titleTV = (TextView) indexView.findViewById(R.id.question_member_title_tv);
            // Answers show their text without the arrow. Unanswered questions show adviceName and
            // the arrow, matching the click handler, which ignores answers.
            if (item.isAnswer) {
                titleTV.setText(item.answer);
                imageView.setVisibility(View.GONE);
            } else {
                titleTV.setText(item.adviceName);
                imageView.setVisibility(View.VISIBLE);
            }

            // A type-2 item pushes its customRole into the hosting activity. When several type-2
            // items are bound, the last one bound wins.
            if (item.type == 2 && context instanceof ServiceQuestionListActivity) {
                ((ServiceQuestionListActivity) context).customRole = item.customRole;
            }

            updateTextLayout(titleTV, titleTV.getText() != null ? titleTV.getText().toString() : "", !item.isAnswer, indexView);

            View lineView = (View) indexView.findViewById(R.id.question_member_line_view);
            // Every advice except the last gets a divider.
            if (i < adviceSize - 1) {
                lineView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(-1, 1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                // The divider spans the full width when this row or the next one is type 3, or
                // when this row is an answer; otherwise it is inset 15dp on both sides. For
                // example, with advices of types 1, 1 and 3, row 0 gets an inset line, row 1 a
                // full one, and row 2 none.
                if (item.type == 3 || adviceList.get(i + 1).type == 3 || item.isAnswer) {
                    params.leftMargin = 0;
                    params.rightMargin = 0;
                } else {
                    params.leftMargin = ScreenUtil.dip2px(15);
                    params.rightMargin = ScreenUtil.dip2px(15);
                }
                lineView.setLayoutParams(params);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }

        for (int i = baseIndex + adviceSize; i < size; i++) {
            indexView = viewHolder.container.getChildAt(i);
            indexView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one member row, appends it to the container, and stores index, the row's slot in
     * the container, as the tag the click handler later reads.
     */
    private View createMemberView(LinearLayout viewGroup, int index, final ServiceQuestionBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_question_member, null);
        view.setTag(index);
        viewGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null || bean.advices == null) {
                    return;
                }
                // The tag is the container slot. When there is a welcome row, slot 0 is the
                // welcome and is ignored, and slot n maps to advice n-1. For example, with a
                // welcome and three advices, tapping slot 2 opens advice 1.
                int index = (int) v.getTag();
                if (!TextUtils.isEmpty(bean.welcome)) {
                    if (index == 0) {
                        return;
                    }
                    index--;
                }

                ArrayList<ServiceQuestionBean.QuestionItem> adviceList = bean.advices;
                // Guards against a tag beyond the end of the current advice list.
                if (adviceList == null || index >= adviceList.size()) {
                    return;
                }
                ServiceQuestionBean.QuestionItem questionItem = adviceList.get(index);
                if (questionItem == null) {
                    return;
                }
                // Answers, and type-1 questions without sons, do not react to taps.
                if (questionItem.isAnswer) {
                    return;
                }
                if (questionItem.type == 1 && questionItem.sons == null) {
                    return;
                }
                // An item without a parentName is logged with a fixed placeholder as its parent.
                String parentName = "";
                if (TextUtils.isEmpty(questionItem.parentName)) {
                    parentName = "无父级";
                } else {
                    parentName = questionItem.parentName;
                }
                StatisticsTracker.getInstance().trackEventWithTwoParams("click_questionlist", "question_title", questionItem.adviceName, "question_father", parentName);
                // The chosen QuestionItem goes out as the "service_key" extra of a local
                // broadcast. The putExtra overload used requires it to be Serializable or
                // Parcelable, and receivers registered for this action handle it.
                Intent allOrderIntent = new Intent("com.evnevex.guide.activity.questionlist.action");
                allOrderIntent.putExtra("service_key", questionItem);
                LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(allOrderIntent);
            }
        });
        return view;
    }

    /**
     * 问题列表布局
     */
    private void updateTextLayout(TextView textView, String title, boolean isQuestion, View view) {
        int measureWidth = measureTextWidth(textView, title);
        int itemViewHeight = 0;
        if (measureWidth <= 0) {
            itemViewHeight = 0;
        } else {
            int vale = (isQuestion ? ScreenUtil.screenWidth - ScreenUtil.dip2px(91) : ScreenUtil.screenWidth - ScreenUtil.dip2px(67));
            itemViewHeight = measureWidth / vale;
            if (measureWidth % vale > 0) {
                itemViewHeight++;
            }
            if (itemViewHeight >= 2) {
                itemViewHeight = itemViewHeight + 2;
            }
            int lineHeight = textView.getLineHeight();
            itemViewHeight = itemViewHeight * lineHeight + ScreenUtil.dip2px(15) * 2;
        }
        if (itemViewHeight <= ScreenUtil.dip2px(60)) {
            itemViewHeight = ScreenUtil.dip2px(60);
        }
        // The row ends up match-parent wide and wrap-content high, with new LinearLayout params
        // created when the view has none. The cast holds because createMemberView adds each row to
        // a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(-1, -2);
        } else {
            params.width = -1;
            params.height = -2;
        }
        view.setLayoutParams(params);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own viewType serves as the RecyclerView view type; onCreateViewHolder builds
        // holders for 3 and 4.
        ServiceQuestionBean serviceBean = questions.get(position);
        return serviceBean.viewType;
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    /**
     * Returns the text's pixel width under the TextView's current paint, truncated to int; empty
     * or null text gives 0.
     */
    public static int measureTextWidth(TextView textView, String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        Paint paint = textView.getPaint();
        return (int) (paint.measureText(str));
    }

    /**
     * Holds only the container that bindMemberViewHolder fills with rows. ViewInjector sets the
     * field in the constructor.
     */
    static class MemberViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.question_item_container_layout)
        public LinearLayout container;

        public MemberViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.question_user_item_avatar_iv)
        ImageView avatarView;
        @ViewInject(R.id.question_user_item_title_tv)
        TextView titleView;

        public UserViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }
}
