/*
 * Lets the user pick a country from the locally stored country list and then a city from that
 * country's hot-city list, which is fetched from the server. Both choices are returned as the
 * activity result. On creation, the countries are read from the database and sorted. A starting
 * country is chosen from the intent's id or the stored area name, and its cities are requested.
 * Tapping a country sets requestedCountry and requests that country's cities. Each reply is
 * checked against requestedCountry, so a late reply for an earlier tap is dropped. Tapping a city
 * returns selectedCountry with that city and finishes.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.CityAdapter;
import com.evnevex.guide.adapter.CountrySortAdapter;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.data.entity.Country;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.db.StaticDatabase;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.linkageRecyclerView.LinkageAdapter;
import com.evnevex.guide.widget.linkageRecyclerView.SlideGroupRecyclerView;
import com.evnevex.guide.widget.sortlist.CountryComparator;

import preference.UserPreferences;

import app.data.CountryDao;

import app.request.BaseRequest;
import app.request.HotCitiesRequest;

import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_single_city)
public class SelectServiceCityActivity extends BaseMessageHandlerActivity {
    public static final int requestCode = 100;

    /**
     * Intent key for an int country id to preselect. If the extra is absent or 0, the stored area
     * name is matched instead.
     */
    public static final String keyIsSelectCountry = "key_is_select_country";
    /**
     * Result extra keys: keyCity holds the tapped City, and keyCountry holds the country whose
     * cities were shown.
     */
    public static final String keyCity = "key_city";
    public static final String keyCountry = "key_country";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.choose_group_view)
    SlideGroupRecyclerView groupRecyclerView;

    CountryDao countryRepository;

    private List<Country> countries;
    private List<City> cities;
    private CountrySortAdapter countryAdapter;
    private CityAdapter cityAdapter;
    private int initialCountryId;

    /**
     * selectedCountry is the country whose cities are on screen; requestedCountry is the latest
     * country whose cities were asked for. The two differ only while a request is in flight.
     */
    private Country selectedCountry;
    private Country requestedCountry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_city_choose);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Leaving through the home button calls no setResult, so the caller receives
        // RESULT_CANCELED.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void initView() {
        // Must be assigned before applyInitialSelection, because queryCountries reads it.
        countryRepository = StaticDatabase.getDatabase().getCountryDao();
        // countries is still null here; the country list is handed to the view later through
        // setMainRecyclerViewData.
        countryAdapter = new CountrySortAdapter(countries, this);
        countryAdapter.setOnGroupItemClickListener(new LinkageAdapter.OnGroupItemClickListener<Country>() {
            @Override
            public void onGroupItemClick(Country item, int position) {
                requestedCountry = item;
                loadCities(item.getId());
                // selectedCountry follows once the cities for this country arrive, so a city
                // tapped before the reply still returns the country it was loaded for.
            }
        });
        groupRecyclerView.setMainRecyclerAdapter(countryAdapter);
        cityAdapter = new CityAdapter(cities, this);
        cityAdapter.setShowLetter(true);
        cityAdapter.setCityClickListener(new LinkageAdapter.CityClickListener<City>() {
            @Override
            public void onCityClick(City item, int position) {
                Intent intent = new Intent();
                // The result carries the country the shown cities were loaded for, or the
                // preselected one.
                intent.putExtra(SelectServiceCityActivity.keyCountry, selectedCountry);
                intent.putExtra(SelectServiceCityActivity.keyCity, item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        groupRecyclerView.setChildRecyclerAdapter(cityAdapter);

        // Runs after both adapters are attached, so the data set below has somewhere to go.
        applyInitialSelection();
    }

    private void applyInitialSelection() {
        countries = queryCountries();
        Intent intent = getIntent();
        if (intent != null) {
            initialCountryId = intent.getIntExtra(keyIsSelectCountry, 0);
        }
        // Preselect the country passed in, or else the one matching the stored area name
        int selectedPosition = 0;
        Country country = null;
        // If the given id is not in the list, the first country in database order is used. For
        // example, id 5 with no country 5 falls back to index 0 before sorting.
        if (initialCountryId != 0) {
            if (countries != null && countries.size() > 0) {
                for (int index = 0; index < countries.size(); index++) {
                    if (countries.get(index).getId() == initialCountryId) {
                        selectedPosition = index;
                        country = countries.get(index);
                        break;
                    }
                }
                if (country == null) {
                    selectedPosition = 0;
                    country = countries.get(0);
                }
            }
        } else {
            // The "areaName" preference is compared to country names exactly, with equals.
            String defaultCountryName = UserPreferences.getInstance(HBCApplication.instance).getString("areaName", "");
            // An empty stored name leaves country null, in which case no cities are loaded below.
            if (!TextUtils.isEmpty(defaultCountryName) && countries != null && countries.size() > 0) {
                for (int index = 0; index < countries.size(); index++) {
                    if (countries.get(index).getName().equals(defaultCountryName)) {
                        selectedPosition = index;
                        country = countries.get(index);
                        break;
                    }
                }
                if (country == null) {
                    selectedPosition = 0;
                    country = countries.get(0);
                }
            }
        }

        // A null country list skips everything here: no list data, no selection and no city
        // request.
        if (countries != null) {
            // Sorting reorders the list, so the scroll target is looked up again in the sorted
            // order.
            Collections.sort(countries, new CountryComparator());
            if (country != null) {
                // country is the same object that was taken from the list, so indexOf finds its
                // new place after sorting. For example, index 3 before the sort may become index
                // 0.
                selectedPosition = countries.indexOf(country);
            }
            groupRecyclerView.setMainRecyclerViewData(countries);
            selectedCountry = country;
            // Both fields are set so that the reply for this first request passes the stale check
            // in loadCities.
            requestedCountry = country;
            if (groupRecyclerView.getMainRecyclerView() != null) {
                groupRecyclerView.getMainRecyclerView().scrollToPosition(selectedPosition);
            }
            if (country != null) {
                loadCities(country.getId());
            }
            groupRecyclerView.showChildPanel();
        }
    }

    private List<Country> queryCountries() {
        return countryRepository.getAllCountries();
    }

    /**
     * countryId is captured by each callback and compared with requestedCountry, so only the reply
     * for the latest tap changes the city list.
     */
    private void loadCities(int countryId) {
        HotCitiesRequest request = new HotCitiesRequest(countryId);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                if (requestedCountry == null || requestedCountry.getId() != countryId) {
                    return;
                }
                // A failed or unreachable request for the current country clears the city list
                // instead of leaving the previous country's cities shown.
                cities = null;
                setupCityList();
            }

            @Override
            public void onNetworkError(APIException exception) {
                super.onNetworkError(exception);
                if (requestedCountry == null || requestedCountry.getId() != countryId) {
                    return;
                }
                cities = null;
                setupCityList();
            }

            @Override
            public void onResponse(Object response) {
                if (requestedCountry == null || requestedCountry.getId() != countryId) {
                    return;
                }
                // Only here does the country become selectedCountry, matching the cities that are
                // about to be shown.
                selectedCountry = requestedCountry;
                groupRecyclerView.showChildPanel();
                // The response is cast unchecked to a list of City.
                cities = (List<City>) response;
                setupCityList();
            }
        }).send();
    }

    private void setupCityList() {
        // 28 index labels: one leading entry, then A to Z, then #.
        String[] slidbarTitle = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                "T", "U", "V", "W", "X", "Y", "Z", "#"};
        groupRecyclerView.setChildredSildeBarLetter(slidbarTitle);
        groupRecyclerView.setChildRecyclerViewData(cities);
    }
}
