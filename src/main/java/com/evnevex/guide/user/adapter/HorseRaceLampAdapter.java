/*
 * Feeds an endless, looping ticker of text rows to a RecyclerView: getItemCount reports
 * Integer.MAX_VALUE and bindLamp maps each adapter position back into the lamp list with a modulo,
 * so the same entries repeat for as long as the list scrolls. Each row shows the entry's
 * bonusContent, and when boldPart is found inside it, that part is drawn bold and in a fixed
 * color.
 */
package com.evnevex.guide.user.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.ShareHolderEntity;
import com.evnevex.tools.Logger;

import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

/**
 * 无限滚动的跑马灯
 */
public class HorseRaceLampAdapter extends RecyclerView.Adapter<HorseRaceLampAdapter.LampViewHolder>{

    /**
     * Kept as passed in; every bind reads it, so it needs at least one entry or each bind fails
     * inside bindLamp's catch and only logs.
     */
    private List<ShareHolderEntity.HorseRaceLamp> lamps;

    public HorseRaceLampAdapter(List<ShareHolderEntity.HorseRaceLamp> lamps){
        this.lamps=lamps;
    }

    public static class LampViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.shareholder_lamp_item)
        TextView textView;

        public LampViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this,itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LampViewHolder holder, int position) {
        bindLamp(holder,position);
    }

    @NonNull
    @Override
    public LampViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createLampViewHolder(parent,viewType);
    }

    @NonNull
    public LampViewHolder createLampViewHolder(@NonNull ViewGroup parent, int viewType) {
        LampViewHolder viewHolder =  new LampViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shareholder_lamp_item, parent, false));
        return viewHolder;
    }

    public void bindLamp(@NonNull LampViewHolder holder, int position) {
        try {
            // Wraps the virtual position into the list: with 3 lamps, position 7 gives 7 % 3 = 1,
            // the second entry. An empty list makes this a division by zero, which the catch below
            // logs, leaving the row with whatever text it last held.
            ShareHolderEntity.HorseRaceLamp fakeCashLampItem =lamps.get(position%lamps.size()) ;
            if(TextUtils.isEmpty(fakeCashLampItem.boldPart)){
                //设置文字
                holder.textView.setText(fakeCashLampItem.bonusContent);
            }else{
                if(!TextUtils.isEmpty(fakeCashLampItem.bonusContent)){
                    SpannableString sp = new SpannableString(fakeCashLampItem.bonusContent);
                    //加粗
                    int findIndex =fakeCashLampItem.bonusContent.indexOf(fakeCashLampItem.boldPart);
                    // indexOf finds only the first occurrence: for content "Won 50 yuan" and
                    // boldPart "50" the spans cover 4 to 6. If boldPart is not inside the content,
                    // the plain text is shown without styling.
                    if(findIndex!=-1){
                        sp.setSpan(new StyleSpan(Typeface.BOLD),findIndex,findIndex+fakeCashLampItem.boldPart.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new ForegroundColorSpan(0xFF151515),findIndex,findIndex+fakeCashLampItem.boldPart.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //设置文字
                    holder.textView.setText(sp);
                }else{
                    holder.textView.setText("");
                }
            }
        }catch (Exception e){
            Logger.error("设置字段样式异常");
        }
    }

    @Override
    public int getItemCount() {
        // Reported as effectively unbounded so the ticker can keep scrolling; bindLamp's modulo
        // turns any of these positions into a real entry.
        return Integer.MAX_VALUE;
    }
}
