/*
 * Binds GuideCar rows to activity_mycars_item: brand, name and model text, a car image picked by
 * model id, an icon and text color picked by sign status, and a booking prompt or booking time.
 * bindCar runs these steps in order. bindSignStatus and setSeatImage switch on their Strings
 * directly, so every car needs non-null sign status and model id values.
 */
package com.evnevex.guide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.viewholder.CarsVH;
import com.evnevex.guide.data.entity.GuideCar;

public class MyCarsListAdapter extends BaseQuickAdapter<GuideCar, CarsVH> {

    private Context context;

    public MyCarsListAdapter(Context context) {
        // The stored Context resolves the status colors and the booking-date format string during
        // binding.
        super(R.layout.activity_mycars_item, null);
        this.context = context;
    }

    @Override
    protected void convert(CarsVH helper, GuideCar item) {
        bindCar((CarsVH) helper, (GuideCar) item);
    }

    /**
     * 绑定车辆数据
     *
     * @param holder
     * @param car
     */
    protected void bindCar(CarsVH holder, GuideCar car) {
        holder.brandName.setText(car.getCarBrandName());
        holder.carName.setText(car.getCarName());
        holder.modelName.setText(car.getCarModel());
        setSeatImage(holder.carImage, car.getCarModelId());
        bindSignStatus(holder, car);
        bindBookingTime(holder, car);
    }

    /**
     * 绑定车辆预约时间提示
     *
     * @param holder
     * @param car
     */
    private void bindBookingTime(CarsVH holder, GuideCar car) {
        // Booking text is shown only for sign status "3". For any other status both views are
        // hidden.
        if ("3".equals(car.getSignStatus())) {
            String bookingTime = car.getBookingTime();
            // An empty or null booking time shows the reserve button instead of a time; a
            // non-empty one is placed into the my_car_reserve_date format string and the button is
            // hidden.
            if (TextUtils.isEmpty(bookingTime)) {
                holder.reserveButton.setVisibility(View.VISIBLE);
                holder.reserveTime.setVisibility(View.GONE);
            } else {
                holder.reserveButton.setVisibility(View.GONE);
                holder.reserveTime.setVisibility(View.VISIBLE);
                holder.reserveTime.setText(String.format(context.getString(R.string.my_car_reserve_date), bookingTime));
            }

        } else {
            holder.reserveButton.setVisibility(View.GONE);
            holder.reserveTime.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定车辆签约状态
     *
     * @param holder
     * @param car
     */
    private void bindSignStatus(CarsVH holder, GuideCar car) {
        // The status name text is set for every car; only the icon and color below depend on the
        // status code.
        holder.statusName.setText(car.getSignStatusName());
        // A switch on a String dereferences it, so a null sign status throws NullPointerException
        // here; unlisted codes hit the default branch and leave the icon and text color as they
        // were.
        switch (car.getSignStatus()) {
            // Codes 1, 3, 6 and 7 share the yellow icon and my_car_sign_status1; 2, 4 and 8 share
            // the red icon and my_car_sign_status2; 5 alone uses green and my_car_sign_status3.
            case "1":
            case "3":
            case "6":
            case "7":
                holder.statusImage.setImageResource(R.mipmap.usercenter_icon_car_yellow);
                holder.statusName.setTextColor(ContextCompat.getColor(context, R.color.my_car_sign_status1));
                break;
            case "2":
            case "4":
            case "8":
                holder.statusImage.setImageResource(R.mipmap.usercenter_icon_car_red);
                holder.statusName.setTextColor(ContextCompat.getColor(context, R.color.my_car_sign_status2));
                break;
            case "5":
                holder.statusImage.setImageResource(R.mipmap.usercenter_icon_car_green);
                holder.statusName.setTextColor(ContextCompat.getColor(context, R.color.my_car_sign_status3));
                break;
            default:
                break;
        }
    }

    //设置车辆座位
    private void setSeatImage(ImageView imgView, String carModelId) {
        // carModelId must be non-null for the same String-switch reason; each of the sixteen
        // listed ids maps to one drawable, and any other id, including an empty one, falls to the
        // default.
        switch (carModelId) {
            case "300005":
                imgView.setImageResource(R.mipmap.choose_5seat_3);
                break;
            case "300007":
                imgView.setImageResource(R.mipmap.choose_7seat_3);
                break;
            case "200005":
                imgView.setImageResource(R.mipmap.choose_5seat_2);
                break;
            case "400009":
                imgView.setImageResource(R.mipmap.choose_9seat_4);
                break;
            case "200009":
                imgView.setImageResource(R.mipmap.choose_9seat_2);
                break;
            case "100009":
                imgView.setImageResource(R.mipmap.choose_9seat_1);
                break;
            case "300009":
                imgView.setImageResource(R.mipmap.choose_9seat_3);
                break;
            case "200007":
                imgView.setImageResource(R.mipmap.choose_7seat_2);
                break;
            case "400007":
                imgView.setImageResource(R.mipmap.choose_7seat_4);
                break;
            case "100005":
                imgView.setImageResource(R.mipmap.choose_5seat_1);
                break;
            case "100007":
                imgView.setImageResource(R.mipmap.choose_7seat_1);
                break;
            case "400012":
                imgView.setImageResource(R.mipmap.choose_12seat_4);
                break;
            case "100012":
                imgView.setImageResource(R.mipmap.choose_12seat_1);
                break;
            case "200012":
                imgView.setImageResource(R.mipmap.choose_12seat_2);
                break;
            case "300012":
                imgView.setImageResource(R.mipmap.choose_12seat_3);
                break;
            case "400005":
                imgView.setImageResource(R.mipmap.choose_5seat_4);
                break;
            // Unlisted ids still get an image set, so a recycled row never keeps the previous
            // car's picture.
            default:
                imgView.setImageResource(R.mipmap.choose_car_special);
                break;
        }
    }
}
