package adapter;

import android.content.Context;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarModel;

import java.util.List;

/**
 * The seat choices of one car model: one row per model variant, showing its seat count.
 */
public class CarSeatAdapter extends SortListAdapter<CarModel> {

    public CarSeatAdapter(Context context, List<CarModel> carModels) {
        super(context, carModels);
    }

    @Override
    protected String titleOf(CarModel item) {
        return context.getString(R.string.car_seat_num, item.getSeatNum());
    }
}
