/*
 * Feeds car brands into SortListAdapter. The row title is getCnName and the letter header is
 * getInitial. isFirst picks the row of each initial that shows the header, and
 * getPositionForLetter matches against the initial.
 */
package adapter;

import android.content.Context;

import com.evnevex.guide.data.entity.CarBrands;

import java.util.List;

/**
 * The car brands of the brand chooser, sorted by initial.
 */
public class CarBrandsAdapter extends SortListAdapter<CarBrands> {

    public CarBrandsAdapter(Context context, List<CarBrands> items) {
        super(context, items);
    }

    @Override
    protected String titleOf(CarBrands item) {
        return item.getCnName();
    }

    @Override
    protected String initialOf(CarBrands item) {
        return item.getInitial();
    }

    @Override
    protected boolean isFirst(CarBrands item) {
        return item.isFirst;
    }
}
