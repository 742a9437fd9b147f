/*
 * Holds the views of one row in a car list: status icon and name, car picture, brand, car name,
 * model, reserve time and a reserve button. ViewInjector fills them in the constructor, and
 * binding and click handling are left to the adapter.
 */
package com.evnevex.guide.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;

import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

public class CarsVH extends BaseViewHolder {

    @ViewInject(R.id.mycars_item_cars_status_img)
    public ImageView statusImage;
    @ViewInject(R.id.mycars_item_cars_status_name)
    public TextView statusName;
    @ViewInject(R.id.mycars_item_car_img)
    public ImageView carImage;
    @ViewInject(R.id.mycars_item_cars_brand_name)
    public TextView brandName;
    @ViewInject(R.id.mycars_item_cars_name)
    public TextView carName;
    @ViewInject(R.id.mycars_item_cars_model_name)
    public TextView modelName;
    @ViewInject(R.id.mycars_item_reserve_time)
    public TextView reserveTime;
    @ViewInject(R.id.myCars_item_reserve_btn)
    public ImageView reserveButton;

    public CarsVH(View view) {
        super(view);
        // Runs after super, so the injected fields point into the same item view the base holder
        // keeps.
        ViewInjector.getInstance().inject(this, view);
    }
}
