/*
 * Lists provinces by name in a SortListAdapter. setProvinces swaps in a new list and redraws.
 * getProvince returns the typed item at a position, so callers need not cast what getItem returns.
 */
package adapter;

import android.content.Context;

import com.evnevex.guide.data.entity.Province;

import java.util.List;

/**
 * The provinces of the province chooser, by name.
 */
public class ProvinceAdapter extends SortListAdapter<Province> {

    public ProvinceAdapter(Context context, List<Province> items) {
        super(context, items);
    }

    @Override
    protected String titleOf(Province item) {
        return item.getProvinceName();
    }

    public void setProvinces(List<Province> items) {
        updateList(items);
    }

    public Province getProvince(int position) {
        return getItemAt(position);
    }
}
