/*
 * Lists cities by name in a SortListAdapter. No initial is supplied, so no letter headers appear
 * and getPositionForLetter returns -1.
 */
package adapter;

import android.content.Context;

import com.evnevex.guide.data.entity.City;

import java.util.List;

/**
 * The cities of one province, by name.
 */
public class CityListAdapter extends SortListAdapter<City> {

    public CityListAdapter(Context context, List<City> items) {
        super(context, items);
    }

    @Override
    protected String titleOf(City item) {
        return item.getName();
    }
}
