package com.evnevex.guide.widget.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.GuideSkillDetailBean;

/**
 * One skill tag chip. Its look follows the skill's signStatus: -1 not chosen (grey outline), 0
 * chosen (yellow outline), any other value the skill's audit status as chosen. With a click
 * listener set, a tap chooses or un-chooses the skill (signStatus 0 or -1) and tells the listener.
 */
public class ProfileTagItemView extends AppCompatTextView {

    public interface OnTagClickListener {
        void onTagClick(ProfileTagItemView tag, GuideSkillDetailBean data);
    }

    private GuideSkillDetailBean data;

    public ProfileTagItemView(Context context, GuideSkillDetailBean data) {
        this(context, (AttributeSet) null);
        setTagContent(data);
    }

    public ProfileTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(padding * 2, padding, padding * 2, padding);
    }

    public void setTagContent(GuideSkillDetailBean data) {
        this.data = data;
        setText(data.labelName);
        setStyleByTagStatus(data.signStatus);
    }

    public void setStyleByTagStatus(int status) {
        if (data != null) {
            data.signStatus = status;
        }
        if (status == -1) {
            setBackgroundResource(R.drawable.common_gray_line_bg);
            setTextColor(0xff898989);
        } else {
            setBackgroundResource(R.drawable.yellow_line_bg);
            setTextColor(0xfff9b900);
        }
    }

    public void setClickEvent(final OnTagClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStyleByTagStatus(data.signStatus == 0 ? -1 : 0);
                if (listener != null) {
                    listener.onTagClick(ProfileTagItemView.this, data);
                }
            }
        });
    }
}
