/*
 * Lets the user pick one city. Countries come from the local database and fill a sorted main
 * panel. Picking a country fetches its cities over the network into a sorted child panel. onCreate
 * reads the title and a preferred country id, then setupAdapters wires both adapters and calls
 * selectInitialCountry, which preselects a country and loads its cities. The selectedCountry field
 * is shared by the country click, the response check in loadCities and the result intent, and
 * tapping a city returns that city and selectedCountry with RESULT_OK.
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
import com.evnevex.guide.data.entity.Cities;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.data.entity.Country;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.db.StaticDatabase;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.linkageRecyclerView.LinkageAdapter;
import com.evnevex.guide.widget.linkageRecyclerView.SlideGroupRecyclerView;
import com.evnevex.guide.widget.sortlist.CityComparator;
import com.evnevex.guide.widget.sortlist.CountryComparator;

import preference.UserPreferences;

import app.data.CountryDao;

import app.request.BaseRequest;
import app.request.CitiesRequest;

import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择城市 单选
 */
@ContentView(R.layout.activity_select_single_city)
public class SelectCityActivity extends BaseMessageHandlerActivity {
    /**
     * Intent extra keys: KEY_TITLE and KEY_COUNTRY_ID are read on start, while KEY_COUNTRY and
     * KEY_CITY carry the result back to the caller.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_COUNTRY_ID = "key_country_id";
    public static final String KEY_CITY = "key_city";
    public static final String KEY_COUNTRY = "key_country";
    public static final int REQUEST_CODE = 100;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.choose_group_view)
    SlideGroupRecyclerView chooseGroupView;
    private CountrySortAdapter countryAdapter;
    CountryDao countryDatabase;
    private CityAdapter cityAdapter;
    /**
     * Both lists start null; countries is filled by selectInitialCountry and cities by each
     * loadCities answer, and null means there is nothing to show.
     */
    private List<Country> countries;
    private List<City> cities;
    /**
     * Id of the country to preselect, taken from the intent; it becomes null when the extra is
     * absent, which TextUtils.isEmpty treats the same as empty.
     */
    private String countryId = "";
    /**
     * Country whose cities are shown in the child panel; loadCities answers for any other country
     * are dropped, and this country is returned with the chosen city.
     */
    private Country selectedCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            // An empty or missing title extra falls back to the activity's own title.
            if (TextUtils.isEmpty(intent.getStringExtra(KEY_TITLE))) {
                getSupportActionBar().setTitle(getTitle());

            } else {
                getSupportActionBar().setTitle(intent.getStringExtra(KEY_TITLE));
            }
            countryId = intent.getStringExtra(KEY_COUNTRY_ID);

        } else {
            getSupportActionBar().setTitle(getTitle());
        }
        // The DAO must be set before setupAdapters, because selectInitialCountry reads the
        // countries through it.
        countryDatabase = StaticDatabase.getDatabase().getCountryDao();

        setupAdapters();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if (menuId == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);

    }


    private void setupAdapters() {
        // countries is still null here; the data reaches the panel later through
        // setMainRecyclerViewData in selectInitialCountry.
        countryAdapter = new CountrySortAdapter(countries, this);
        countryAdapter.setOnGroupItemClickListener(new LinkageAdapter.OnGroupItemClickListener<Country>() {
            @Override
            public void onGroupItemClick(Country item, int position) {
                loadCities(item.getId());
                chooseGroupView.showChildPanel();
                selectedCountry = item;
            }
        });
        chooseGroupView.setMainRecyclerAdapter(countryAdapter);

        cityAdapter = new CityAdapter(cities, this);
        cityAdapter.setShowLetter(true);
        cityAdapter.setCityClickListener(new LinkageAdapter.CityClickListener<City>() {

            @Override
            public void onCityClick(City item, int position) {
                // The result carries the country held in selectedCountry, which is the preselected
                // one if the user never tapped a country.
                Intent intent = new Intent();
                intent.putExtra(SelectCityActivity.KEY_COUNTRY, selectedCountry);
                intent.putExtra(SelectCityActivity.KEY_CITY, item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        chooseGroupView.setChildRecyclerAdapter(cityAdapter);

        selectInitialCountry();
    }


    private void selectInitialCountry() {
        // Tries the id from the intent first, then the saved area name, then the first country.
        // For example, countryId "12" picks the country whose id is 12, while a non-numeric id
        // matches nothing and falls back to index 0.
        countries = loadCountries();
        Country currentCountry = null;
        int selectedCountryPostion = 0;
        if (!TextUtils.isEmpty(countryId)) {
            if (countries != null && countries.size() > 0) {
                for (int i = 0; i < countries.size(); i++) {
                    // isDigitsOnly is checked first, so Integer.valueOf is only reached for digit
                    // strings; the boxed result is unboxed for the == comparison.
                    if (TextUtils.isDigitsOnly(countryId) && countries.get(i).getId() == Integer.valueOf(countryId)) {
                        currentCountry = countries.get(i);
                        selectedCountryPostion = i;
                        break;
                    }
                }
                if (currentCountry == null) {
                    currentCountry = countries.get(0);
                }
            }

        } else {
            // With no id given, the area name stored in user preferences is matched exactly
            // against country names.
            String countryName = UserPreferences.getInstance(HBCApplication.instance).getString("areaName", "");

            if (!TextUtils.isEmpty(countryName) && countries != null && countries.size() > 0) {
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).getName().equals(countryName)) {
                        currentCountry = countries.get(i);
                        selectedCountryPostion = i;
                        break;
                    }
                }
                if (currentCountry == null) {
                    currentCountry = countries.get(0);
                }
            }
        }
        if (countries != null) {
            if (currentCountry == null && countries.size() > 0) {
                currentCountry = countries.get(0);
            }
            // Sorting reorders the list after the match was found, so the scroll position is
            // re-read with indexOf below rather than kept from the loop.
            Collections.sort(countries, new CountryComparator());
            chooseGroupView.setMainRecyclerViewData(countries);
            selectedCountry = currentCountry;
            if (currentCountry != null) {
                selectedCountryPostion = countries.indexOf(currentCountry);
            }
            if (chooseGroupView.getMainRecyclerView() != null) {
                chooseGroupView.getMainRecyclerView().scrollToPosition(selectedCountryPostion);
            }
            if (currentCountry != null) {
                loadCities(currentCountry.getId());
            }
            // Called whenever the country list is non-null, including when it is empty and no
            // cities are requested.
            chooseGroupView.showChildPanel();
        }


    }


    private List<Country> loadCountries() {
        // 从数据库获取国家列表
        return countryDatabase.getAllCountries();


    }

    /**
     * Fetches the cities of one country. Failures and network errors clear the child panel. A
     * successful answer is applied only while that country is still selectedCountry, so a late
     * reply for an earlier tap cannot replace the current list.
     */
    private void loadCities(int countryId) {

        CitiesRequest request = new CitiesRequest(countryId);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onFailure(BaseRequest request, RequestResult reason) {
                // Setting cities to null makes showCities skip sorting and pass null to the panel.
                cities = null;
                showCities();
            }

            @Override
            public void onNetworkError(APIException error) {
                super.onNetworkError(error);
                cities = null;
                showCities();
            }

            @Override
            public void onResponse(Object obj) {
                if (obj instanceof Cities && selectedCountry != null && selectedCountry.getId() == countryId) {
                    cities = ((Cities) obj).getCities();
                    showCities();

                }
            }
        }).send();
    }

    /**
     * Sorts the list in place with CityComparator before handing it to the child panel.
     */
    private void showCities() {
        if (cities != null) {
            Collections.sort(cities, new CityComparator());
        }
        chooseGroupView.setChildRecyclerViewData(cities);
    }


}
