package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarModel;

import java.util.List;

/**
 * The seat choices of one car model: one row per model variant, showing its seat count.
 */
public class CarSeatAdapter extends BaseAdapter {

    private final Context context;
    private final List<CarModel> carModels;

    public CarSeatAdapter(Context context, List<CarModel> carModels) {
        this.context = context;
        this.carModels = carModels;
    }

    @Override
    public int getCount() {
        return carModels == null ? 0 : carModels.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CarModel getItemAt(int position) {
        return carModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.sortlist_item, parent, false);
        view.findViewById(R.id.catalog).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.title)).setText(context.getString(R.string.car_seat_num, carModels.get(position).getSeatNum()));
        return view;
    }
}
