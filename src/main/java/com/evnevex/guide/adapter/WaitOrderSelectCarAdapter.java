/*
 * Lists a guide's cars for selection, showing the plate and a brand, name and model line, and
 * highlights the row whose guideCarId equals that of selectedCar.
 */
package com.evnevex.guide.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.WaitOrderSelectCarVH;
import com.evnevex.guide.data.entity.GuideCar;

public class WaitOrderSelectCarAdapter extends BaseQuickAdapter<GuideCar, WaitOrderSelectCarVH> {

    Context context;
    GuideCar selectedCar;

    public WaitOrderSelectCarAdapter(Context context) {
        super(R.layout.wait_order_car_item, null);
        this.context = context;
    }

    @Override
    protected void convert(WaitOrderSelectCarVH holder, GuideCar item) {
        bindCar(holder, item);
    }

    protected void bindCar(WaitOrderSelectCarVH holder, GuideCar item) {
        holder.carNo.setText(item.getCarLicenceNo());
        // A null part is concatenated as the text null.
        holder.carItemName.setText(item.getCarBrandName() + " " + item.getCarName() + " " + item.getCarModel());
        // Equality goes through the item's id, so each item needs a non-null guideCarId once a car
        // is selected; with no selected car every row is plain.
        if (selectedCar != null && item.getGuideCarId().equals(selectedCar.getGuideCarId())) {
            holder.carItem.setBackgroundColor(0xfff8f5f0);
            holder.carNo.setSelected(true);
        } else {
            holder.carItem.setBackgroundColor(0xffffffff);
            holder.carNo.setSelected(false);
        }
    }

    /**
     * Only stores the car; rows change after the caller triggers a rebind, such as a notify call.
     */
    public void setSelectedCar(GuideCar selectedCar) {
        this.selectedCar = selectedCar;
    }
}
