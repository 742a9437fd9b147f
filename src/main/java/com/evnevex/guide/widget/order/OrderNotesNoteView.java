/*
 * Shows one notes card with a heading, an optional subtitle and a numbered list of rows, filled
 * either from tip data or from cancellation info. Both binders set the heading and then rebuild
 * contentLayout with one inflated row per item.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.data.bean.TipsList;
import com.evnevex.guide.data.entity.CancelInfoBean;
import com.evnevex.guide.data.entity.TipsInfoBean;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class OrderNotesNoteView extends LinearLayout {

    @ViewInject(R.id.order_notes_note_type)
    TextView typeText;      // 类型
    @ViewInject(R.id.order_notes_note_title)
    TextView titleText;     // 标题
    @ViewInject(R.id.order_notes_note_content_layout)
    LinearLayout contentLayout;     // 内容列表

    public OrderNotesNoteView(Context context) {
        this(context, null);
    }

    public OrderNotesNoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.order_notes_note, this);
        ViewInjector.getInstance().inject(this,  view);
    }

    public void bindTips(TipsInfoBean tips){
        // A null bean leaves the card unchanged.
        if(tips==null){
            return;
        }
        typeText.setText(tips.getTitle());
        // The note is used as the subtitle and is hidden when empty.
        if(TextUtils.isEmpty(tips.getNote())){
            titleText.setVisibility(GONE);
        }else{
            titleText.setVisibility(VISIBLE);
            titleText.setText(tips.getNote());
        }
        List<TipsList> contentList = tips.getList();
        // With a null or empty list, contentLayout is not cleared, so any rows already in it stay.
        if(contentList==null || contentList.size()<=0){
            return;
        }
        contentLayout.removeAllViews();
        TipsList bean;
        // Index i is shown as i + 1 followed by a dot, so the first row reads "1." and the third
        // "3.".
        for(int i=0 ; i<contentList.size() ; i++){
            bean = contentList.get(i);
            // Rows are inflated through the shared BasicActivity.inflater with no parent, so the
            // row root's layout_ attributes are not applied and addView gives it default
            // LinearLayout parameters.
            View view = BasicActivity.inflater.inflate(R.layout.order_notes_note_item1, null);
            ((TextView)view.findViewById(R.id.order_note_item1_sequence)).setText((i+1)+".");
            ((TextView)view.findViewById(R.id.order_note_item1_txt)).setText(bean.getDescription());
            contentLayout.addView(view);
        }
    }

    public void bindCancelInfo(CancelInfoBean cancelInfo){
        if(cancelInfo==null){
            return;
        }
        // Cancellation info uses its note as the heading and never shows a subtitle; its rows are
        // plain strings, numbered the same way as the tips.
        typeText.setText(cancelInfo.getNote());
        titleText.setVisibility(GONE);
        List<String> contentList = cancelInfo.getContentList();
        if(contentList==null || contentList.size()<=0){
            return;
        }
        contentLayout.removeAllViews();
        String bean;
        for(int i=0 ; i<contentList.size() ; i++){
            bean = contentList.get(i);
            View view = BasicActivity.inflater.inflate(R.layout.order_notes_note_item1, null);
            ((TextView)view.findViewById(R.id.order_note_item1_sequence)).setText((i+1)+".");
            ((TextView)view.findViewById(R.id.order_note_item1_txt)).setText(bean);
            contentLayout.addView(view);
        }
    }

}
