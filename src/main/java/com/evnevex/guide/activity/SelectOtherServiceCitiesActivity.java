/*
 * Lets the user pick several extra service cities grouped by country. loadServiceCities fetches
 * countries, each with its own pass-city list, for the city id from the intent, and marks the
 * cities already chosen in the incoming list. The click handlers keep two records of the selection
 * in step: the selectedCities list, shown in a horizontal strip with delete buttons, and the
 * selected flags on City and Country objects shown in the linked panels. The menu item returns
 * selectedCities with RESULT_OK once at least one city is chosen, and load failures swap the
 * panels for an error view with a reload button.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.CityAdapter;
import com.evnevex.guide.adapter.CountrySortAdapter;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.data.entity.Country;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.linkageRecyclerView.LinkageAdapter;
import com.evnevex.guide.widget.linkageRecyclerView.SlideGroupRecyclerView;

import app.request.BaseRequest;
import app.request.PassCitiesRequest;

import app.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import inject.ViewInjector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_other_service_cities)
public class SelectOtherServiceCitiesActivity extends BaseMessageHandlerActivity {
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.selected_city_count)
    TextView selectedCountText;
    @ViewInject(R.id.selected_cities_recyclerview)
    RecyclerView selectedCitiesRecyclerView;
    @ViewInject(R.id.choose_group_view)
    SlideGroupRecyclerView chooseGroupView;
    private CountrySortAdapter countryAdapter;
    private CityAdapter cityAdapter;
    private List<Country> countries;
    /**
     * City id from the intent, 0 when absent, sent with PassCitiesRequest.
     */
    private int cityId;
    private Country selectedCountry;
    SelectedCityAdapter selectedCityAdapter;
    @ViewInject(R.id.empty_layout)
    View emptyLayout;
    @ViewInject(R.id.reload_page_city)
    TextView reloadButton;
    @ViewInject(R.id.error_info)
    TextView errorInfo;
    public static final String KEY_CITY = "key_city";
    public static final int REQUEST_CODE = 101;
    public static final String KEY_SELECTED_CITY = "key_selected_city";
    /**
     * Ordered list of chosen cities; it backs SelectedCityAdapter, is returned as the result, and
     * is replaced in onCreate by the list from the intent when one is given.
     */
    private ArrayList<City> selectedCities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_city_choose);
        cityId = getIntent().getIntExtra(KEY_CITY, 0);
        // The incoming list may hold cities chosen earlier; a missing extra yields null, which is
        // replaced by an empty list.
        selectedCities = (ArrayList<City>) (getIntent().getSerializableExtra(KEY_SELECTED_CITY));
        if (selectedCities == null) {
            selectedCities = new ArrayList<>();
        }
        // setupAdapters starts the network load, while initSelectedCitiesList creates the
        // selectedCityAdapter that the city click handler later notifies.
        setupAdapters();
        initSelectedCitiesList();
        underlineReloadButton();
    }

    private void underlineReloadButton() {
        // Sets the paint flags outright, so any flags the view had are replaced by underline and
        // anti-aliasing.
        reloadButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_layout, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.common_menu);
        // The done label appears only once countries are loaded; invalidateOptionsMenu after each
        // answer makes this run again.
        if (countries != null && countries.size() != 0) {
            menuItem.setTitle(R.string.regist_next_over);
        } else {
            menuItem.setTitle("");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if (menuId == android.R.id.home) {
            finish();
        } else if (menuId == R.id.common_menu) {
            // Finishing requires at least one chosen city; otherwise a toast asks for one and the
            // screen stays open.
            if (selectedCities != null && selectedCities.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra(KEY_SELECTED_CITY, selectedCities);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(HBCApplication.instance, "请选择其他服务城市", Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    private void setupAdapters() {
        // countries is null at this point; the list reaches the main panel in the load response.
        countryAdapter = new CountrySortAdapter(countries, this);
        countryAdapter.setOnGroupItemClickListener(new LinkageAdapter.OnGroupItemClickListener<Country>() {
            @Override
            public void onGroupItemClick(Country item, int position) {
                // A country's cities come from its own pass-city list, so tapping a country needs
                // no further request.
                chooseGroupView.showChildPanel();
                chooseGroupView.setChildRecyclerViewData(item.getPassCities());
                selectedCountry = item;
            }
        });
        chooseGroupView.setMainRecyclerAdapter(countryAdapter);

        // Starts with no data; setChildRecyclerViewData supplies each country's cities when it is
        // tapped.
        cityAdapter = new CityAdapter(null, this);
        cityAdapter.setCityClickListener(new LinkageAdapter.CityClickListener<City>() {
            @Override
            public void onCityClick(City item, int position) {
                // Toggles the tapped city. Selecting adds it to selectedCities and marks its
                // country. Deselecting removes it by id and clears the country's mark only when
                // none of its pass cities stays selected.
                if (!item.selected) {
                    selectedCities.add(item);
                    item.selected = !item.selected;
                    if (selectedCountry != null && !selectedCountry.selected) {
                        selectedCountry.selected = true;
                    }
                } else {
                    item.selected = !item.selected;
                    removeSelectedCity(item);
                    // For example, if a country has cities A and B both selected and A is tapped,
                    // B is still selected, so the country stays marked; tapping B next clears the
                    // mark.
                    if (selectedCountry != null && selectedCountry.getPassCities() != null) {
                        boolean hasChildSelected = false;
                        for (City city : selectedCountry.getPassCities()) {
                            if (city.selected) {
                                hasChildSelected = true;
                                break;
                            }
                        }
                        if (!hasChildSelected) {
                            selectedCountry.selected = false;
                            countryAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // Every toggle refreshes the count label, both panels and the strip, which scrolls
                // to the newest entry once it holds more than one city.
                selectedCountText.setText("已选择" + selectedCities.size() + "个");
                cityAdapter.notifyDataSetChanged();
                selectedCityAdapter.notifyDataSetChanged();
                if (selectedCities != null && selectedCities.size() > 1) {
                    selectedCitiesRecyclerView.scrollToPosition(selectedCities.size() - 1);
                }
                countryAdapter.notifyDataSetChanged();
            }
        });
        chooseGroupView.setChildRecyclerAdapter(cityAdapter);
        loadServiceCities();

    }

    /**
     * Matches by cityId rather than identity, so entries restored from the intent, which are
     * separate objects, are removed too. Only the first match goes, and the break right after
     * remove stops the for-each iterator from being used on the changed list.
     */
    private void removeSelectedCity(City city) {
        if (selectedCities != null) {
            for (City c : selectedCities) {
                if (c.getCityId() == city.getCityId()) {
                    selectedCities.remove(c);
                    break;
                }
            }
        }


    }

    /**
     * Used when a city is deleted from the strip: it finds the first city with the same id among
     * all countries' pass cities, clears its flag and refreshes the child panel. The country's own
     * selected flag is left as it was.
     */
    private void deselectCountryCity(City cancelledCity) {
        if (countries != null) {
            for (Country country : countries) {
                if (country.getPassCities() != null) {
                    for (City city : country.getPassCities()) {
                        if (cancelledCity.getCityId() == city.getCityId()) {
                            city.selected = false;
                            chooseGroupView.notifyChildDataChanged();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the countries and their pass cities for cityId; it runs on start and again from the
     * reload button.
     */
    private void loadServiceCities() {
        PassCitiesRequest request = new PassCitiesRequest(cityId);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onFailure(BaseRequest request, RequestResult reason) {
                super.onFailure(request, reason);
                // Both failure paths hide the panels and show the error view with the reload
                // button visible, so the user can retry.
                emptyLayout.setVisibility(View.VISIBLE);
                chooseGroupView.setVisibility(View.GONE);
                errorInfo.setText("网络连接异常");
                reloadButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNetworkError(APIException error) {
                super.onNetworkError(error);
                emptyLayout.setVisibility(View.VISIBLE);
                reloadButton.setVisibility(View.VISIBLE);
                chooseGroupView.setVisibility(View.GONE);
                errorInfo.setText("网络连接异常");
            }

            @Override
            public void onResponse(Object obj) {
                countries = (ArrayList<Country>) obj;
                // Restores flags from the incoming selection. Each chosen city marks the country
                // whose id equals its countryId, and the search for the matching pass city stops
                // at the first country that holds it. For example, a city with countryId 5 and
                // cityId 30 marks country 5 and the pass city 30 found under it.
                if (selectedCities != null && selectedCities.size() > 0) {
                    for (City city : selectedCities) {
                        for (Country country : countries) {
                            if (city.getCountryId() == Integer.valueOf(country.getId())) {
                                country.selected = true;
                            }
                            boolean found = false;
                            if (country.getPassCities() != null) {
                                for (City cityItem : country.getPassCities()) {
                                    if (city.getCityId() == cityItem.getCityId()) {
                                        cityItem.selected = true;
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (found) {
                                break;
                            }
                        }
                    }

                }

                // Unlike the failure paths, an empty answer shows the not-found message and hides
                // the reload button.
                if (countries != null && countries.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    chooseGroupView.setVisibility(View.VISIBLE);
                    chooseGroupView.setMainRecyclerViewData(countries);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    chooseGroupView.setVisibility(View.GONE);
                    errorInfo.setText("没找到可供选择的服务城市");
                    reloadButton.setVisibility(View.GONE);
                }
                // Refreshes the menu so onPrepareOptionsMenu can show or clear the done label.
                invalidateOptionsMenu();
            }
        }).send();

    }

    /**
     * Reads selectedCities directly, so every change to that list must be followed by a notify
     * call on this adapter.
     */
    class SelectedCityAdapter extends RecyclerView.Adapter<SelectedCityViewHolder> {

        @Override
        public SelectedCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SelectOtherServiceCitiesActivity.this).inflate(R.layout.selected_city_layout, null);
            SelectedCityViewHolder viewHolder = new SelectedCityViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(SelectedCityViewHolder holder, int position) {
            City city = selectedCities.get(position);
            holder.cityNameText.setText(city.getCityName());
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time; the notifyDataSetChanged call
                    // right after rebinds every row, so each delete button gets its new position.
                    selectedCities.remove(position);
                    selectedCountText.setText("已选择" + selectedCities.size() + "个");
                    notifyDataSetChanged();
                    // The removed city's flag in the panels is cleared by id, because the strip
                    // entry may be a different object from the one in the country lists.
                    deselectCountryCity(city);

                }
            });
            // The last item gets 15 dp of right padding as well as left, in step with the offsets
            // the item decoration gives it.
            if (position != selectedCities.size() - 1) {
                holder.itemView.setPadding(DeviceInfo.dpToPx(HBCApplication.instance, 15), 0, 0, 0);
            } else {
                holder.itemView.setPadding(DeviceInfo.dpToPx(HBCApplication.instance, 15), 0,
                        DeviceInfo.dpToPx(HBCApplication.instance, 15), 0);

            }

        }


        @Override
        public int getItemCount() {
            return selectedCities.size();
        }
    }

    /**
     * Its two views are filled by ViewInjector from the annotated ids when the holder is built.
     */
    class SelectedCityViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.selected_city_name)
        TextView cityNameText;
        @ViewInject(R.id.delete_selected_city)
        TextView deleteButton;

        public SelectedCityViewHolder(View itemView) {
            super(itemView);
            ViewInjector.getInstance().inject(this, itemView);

        }
    }

    private void initSelectedCitiesList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedCitiesRecyclerView.setLayoutManager(layoutManager);
        selectedCitiesRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // No offsets are added while no adapter is attached.
                if (parent.getAdapter() == null || selectedCities == null) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    // The last item gets 15 dp on both sides and every other item only on its
                    // left, so the strip has a margin at both ends.
                    if (parent.getChildAdapterPosition(view) == selectedCities.size() - 1) {
                        outRect.set(DeviceInfo.dpToPx(HBCApplication.instance, 15), 0,
                                DeviceInfo.dpToPx(HBCApplication.instance, 15), 0);
                    } else {
                        outRect.set(DeviceInfo.dpToPx(HBCApplication.instance, 15), 0, 0, 0);
                    }

                }
            }
        });
        selectedCitiesRecyclerView.setHasFixedSize(true);
        selectedCityAdapter = new SelectedCityAdapter();
        selectedCitiesRecyclerView.setAdapter(selectedCityAdapter);
        // The count label starts with the size of the incoming selection.
        if (selectedCities != null) {
            selectedCountText.setText("已选择" + selectedCities.size() + "个");
        }
    }

    /**
     * Bound to the reload button through the annotation; a tap repeats the country request.
     */
    @Event(value = R.id.reload_page_city)
    private void onClick(View v) {
        if (v.getId() == R.id.reload_page_city) {
            loadServiceCities();
        }

    }
}
