/*
 * Shows priced vehicle quotes as selectable rows. Each row has a check icon, type and example
 * text, a price, and a capacity line drawn with icons. serviceType 1003 switches the row to a text
 * layout built from carDesc and the reference models, while other values show the guide car's
 * brand and licence. The guide language text comes from guideLanguage. A tap reports the quote
 * together with the current serviceType.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.PriceInfo;
import com.evnevex.guide.widget.DrawableImageSpan;

import java.util.List;

import inject.ViewInjector;
import app.util.NumberFormatter;
import org.xutils.view.annotation.ViewInject;

public class ServiceCarAdapter extends RecyclerView.Adapter<ServiceCarAdapter.ServiceCarViewHolder>{

    private ServiceCarSelectListener listener;
    private Context context;
    private List<PriceInfo.QuoteVo> quotes;
    /**
     * Read at every bind and click. Changing it without a refresh affects only rows bound after
     * the change.
     */
    private int serviceType;
    /**
     * A numeric code mapped to display text by getGuideLanguageDescription.
     */
    private int guideLanguage;

    public int getServiceType() {
        return serviceType;
    }

    public ServiceCarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list by reference and refreshes. Passing null gives zero rows.
     */
    public void setQuotes(List<PriceInfo.QuoteVo> quotes) {
        this.quotes = quotes;
        notifyDataSetChanged();
    }

    public void setListener(ServiceCarSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Neither this setter nor setGuideLanguage refreshes, so call both before setQuotes to have
     * them applied on the first bind.
     */
    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setGuideLanguage(int guideLanguage) {
        this.guideLanguage = guideLanguage;
    }

    @Override
    public ServiceCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServiceCarViewHolder(LayoutInflater.from(context).inflate(R.layout.fx_select_service_car_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ServiceCarViewHolder viewHolder, int i) {
        final PriceInfo.QuoteVo quote = quotes.get(i);
        // The checked state lives on the quote itself, so selection survives rebinding as long as
        // the caller updates isCheck.
        if (quote.isCheck) {
            viewHolder.checkIcon.setImageResource(R.mipmap.fx_check_box_on);
        } else {
            viewHolder.checkIcon.setImageResource(R.mipmap.fx_check_box_off);
        }

        if (serviceType != 1003) {
            // With a guide car, its brand is the type, and the licence is shown only when present.
            // Otherwise carDesc is the type and the licence row is hidden.
            if (quote.guideCar != null) {
                viewHolder.typeView.setText(quote.guideCar.getCarBrandName());
                if (!TextUtils.isEmpty(quote.guideCar.getCarLicenceNo())) {
                    viewHolder.carNumberView.setVisibility(View.VISIBLE);
                    viewHolder.carNumberView.setText(quote.guideCar.getCarLicenceNo());
                } else {
                    viewHolder.carNumberView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.typeView.setText(quote.carDesc);
                viewHolder.carNumberView.setVisibility(View.GONE);
            }
            viewHolder.exampleView.setText(quote.carDesc + "+"  + getGuideLanguageDescription());
        } else {
            viewHolder.typeView.setText(quote.carDesc + "+"  + getGuideLanguageDescription());
            if (!TextUtils.isEmpty(quote.models)) {
                final String[] models = quote.models.split(",");
                // More than five comma-separated models are cut to the first five. For
                // "a,b,c,d,e,f" the row shows "a,b,c,d,e".
                if (models.length > 5) {//显示前5个
                    final String modelsStr = models[0] + "," + models[1] + "," + models[2] + "," + models[3] + "," + models[4];
                    viewHolder.exampleView.setText("参考车型:" + modelsStr);
                } else {
                    viewHolder.exampleView.setText("参考车型:" + quote.models);
                }
            } else {
                viewHolder.exampleView.setText("");
            }
            viewHolder.carNumberView.setVisibility(View.GONE);
        }
        viewHolder.priceView.setText("¥" + NumberFormatter.formatWholeNumber(quote.price));
        setCapacityText(viewHolder.capacityView, quote);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current serviceType is sent with the quote, so the listener gets the value
                // in effect at tap time, not at bind time.
                if (listener != null) listener.onCarSelected(quote, serviceType);
            }
        });
    }

    /**
     * Builds the text "[   P人+   L行李]" and places an icon on one space in each gap. With P=4 and
     * L=2, the person icon covers index 2, and the luggage offset is 5+4-1=8, which is also a
     * space.
     */
    private void setCapacityText(TextView capacityView, PriceInfo.QuoteVo quote){
        try {
            String startStr = "[";
            String person = startStr + quote.capOfPerson + "人+ ";
            String luggage = quote.capOfLuggage + "行李]";
            String capVau =startStr + "   " + quote.capOfPerson + "人+";
            String capVal = "   " +quote.capOfLuggage + "行李]";
            String capStr = capVau + capVal;
            SpannableString span = new SpannableString(capStr);

            Drawable drawablePerson = HBCApplication.getInstance().getResources().getDrawable(R.mipmap.service_passenger);
            // Bounds are set to the drawable's minimum size so the span has a size to draw at.
            drawablePerson.setBounds(0,0, drawablePerson.getMinimumWidth(), drawablePerson.getMinimumHeight());
            DrawableImageSpan imagespan = new DrawableImageSpan(drawablePerson);
            span.setSpan(imagespan, 2, 3, 1);

            Drawable drawableLuggage = HBCApplication.getInstance().getResources().getDrawable(R.mipmap.service_luggage);
            drawableLuggage.setBounds(0,0, drawableLuggage.getMinimumWidth(), drawableLuggage.getMinimumHeight());
            imagespan = new DrawableImageSpan(drawableLuggage);
            span.setSpan(imagespan, person.length() + luggage.length() - 1, person.length() + luggage.length(), 1);

            capacityView.setText(span);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取司导语言描述
     */
    private String getGuideLanguageDescription() {
        // Codes 101, 201, 202 and 301 have their own text. Any other code, including 0 when
        // setGuideLanguage was never called, gives the same text as 101.
        switch (guideLanguage) {
            case 101:
                return "中文司导";
            case 201:
                return "当地司机,中文客服";
            case 202:
                return "当地司机,中文导游";
            case 301:
                return "英文司机,中文客服";
            default:
                return "中文司导";
        }
    }

    @Override
    public int getItemCount() {
        return quotes == null ? 0: quotes.size();
    }

    public interface ServiceCarSelectListener {
        void onCarSelected(PriceInfo.QuoteVo quote, int serviceType);
    }

    /**
     * Extends the library's BaseViewHolder, but its own fields are filled by ViewInjector when the
     * holder is constructed.
     */
    static class ServiceCarViewHolder extends BaseViewHolder {

        @ViewInject(R.id.fx_service_check_car_btn)
        ImageView checkIcon;
        @ViewInject(R.id.fx_service_car_type)
        TextView typeView;
        @ViewInject(R.id.fx_service_car_example)
        TextView exampleView;
        @ViewInject(R.id.fx_service_car_price)
        TextView priceView;
        @ViewInject(R.id.order_info_accpetcar_carnumber)
        TextView carNumberView;
        @ViewInject(R.id.fx_service_car_capacity)
        TextView capacityView;

        public ServiceCarViewHolder(View view) {
            super(view);
            ViewInjector.getInstance().inject(this, view);
        }
    }
}
