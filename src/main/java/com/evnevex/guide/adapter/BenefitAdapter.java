/*
 * Displays benefit entries as rows, each with a square icon loaded from the entry's picture URL
 * and the entry's name text. RecyclerView's onCreateViewHolder and onBindViewHolder pass straight
 * to createBenefitHolder and bindBenefitHolder. The icon size is recomputed from the screen width
 * on every bind.
 */
package com.evnevex.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import inject.ViewInjector;
import app.util.DeviceInfo;
import app.util.ImageLoader;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.GuideLabData;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 特权列表Adapter
 */
public class BenefitAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied; a null list gives zero rows through getItemCount.
     */
    private List<GuideLabData.StudioBenefitsPic> benefits;

    public BenefitAdapter(List<GuideLabData.StudioBenefitsPic> benefits) {
        this.benefits = benefits;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBenefitHolder(parent, viewType);
    }

    @NonNull
    public BenefitViewHolder createBenefitHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false builds the layout's own params for
        // the parent and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(HBCApplication.instance).inflate(R.layout.guide_lab_benefit_item, parent, false);
        BenefitViewHolder viewHolder = new BenefitViewHolder(view);
        return viewHolder;
    }

    public void bindBenefitHolder(@NonNull BenefitViewHolder holder, int position) {
        GuideLabData.StudioBenefitsPic item = benefits.get(position);
        // The icon side is 18.1% of the screen width, truncated to an int: a 1080-pixel-wide
        // screen gives (int) 195.48 = 195. Width and height both get this value, so the icon is
        // square, and both are set before the image loads.
        int width = (int) (DeviceInfo.getScreenWidth(HBCApplication.instance) * 0.181f);
        holder.icon.getLayoutParams().width = width;
        holder.icon.getLayoutParams().height = width;
        ImageLoader.loadImage(HBCApplication.instance, holder.icon, item.benefitsPic);
        holder.text.setText(item.benefitsName);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter creates comes from createBenefitHolder.
        bindBenefitHolder((BenefitViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return benefits == null ? 0 : benefits.size();
    }

    public static class BenefitViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.guide_lab_benefit_icon)
        ImageView icon;
        @ViewInject(R.id.guide_lab_benefit_item_text)
        TextView text;
        public BenefitViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);
        }
    }

}
