/*
 * Edits the guide's service region. loadRegion fills the fields from the server, three picker
 * screens return their choices through onActivityResult, and submit posts them as one JSON body.
 * The fields mainCity, countryId, otherCities and languageIds hold the current choice: each picker
 * is started with them and submit sends them. showCities redraws the two city labels from them.
 * The other-cities picker needs a main city first, and picking a different main city clears the
 * other cities.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.data.entity.Country;
import com.evnevex.guide.data.entity.ServiceCityAndLanguageEntity;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.AddServiceCityLangRequest;
import app.request.ServiceCityLangRequest;
import preference.UserPreferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The register centre's service region step: the main service city (SelectServiceCityActivity),
 * the other cities served from it (SelectOtherServiceCitiesActivity) and the service languages
 * (ChooseLanguageActivity), saved together. The saved region, if any, is shown first.
 */
@ContentView(R.layout.activity_register_service_region)
public class RegisterServiceRegionActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.service_region_main_city)
    TextView mainCityText;
    @ViewInject(R.id.service_region_other_cities)
    TextView otherCitiesText;
    @ViewInject(R.id.service_region_languages)
    TextView languagesText;

    /**
     * Null until loaded or picked; both submit and the other-cities picker refuse to go on while
     * it is null.
     */
    private City mainCity;
    /**
     * Country of the main city, handed to the city picker; it stays 0 until a region is loaded or
     * a picked city comes back with a country.
     */
    private int countryId;
    /**
     * Starts empty, and the loader keeps it when the server sends no list.
     */
    private ArrayList<City> otherCities = new ArrayList<>();
    /**
     * Id string from the server or the language picker, sent as it is; submit refuses to send
     * while it is null or empty.
     */
    private String languageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        // Runs on every creation, so a recreated screen shows the server's region again rather
        // than unsaved picks.
        loadRegion();
    }

    private void loadRegion() {
        new ApiRequest(this, new ServiceCityLangRequest(), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                // Any other response leaves the fields and labels as they were.
                if (data instanceof ServiceCityAndLanguageEntity) {
                    ServiceCityAndLanguageEntity region = (ServiceCityAndLanguageEntity) data;
                    mainCity = region.mainServiceCity;
                    countryId = region.mainServiceCountryId;
                    // A null list keeps the current one, so showCities and submit still have a
                    // list to loop over.
                    if (region.serviceCities != null) {
                        otherCities = region.serviceCities;
                    }
                    languageIds = region.serviceLanguageIds;
                    languagesText.setText(region.serviceLanguageNames);
                    showCities();
                }
            }
        }).send();
    }

    /**
     * Joins the other cities' names with commas: cities named A and B give "A,B", and an empty
     * list gives an empty label.
     */
    private void showCities() {
        mainCityText.setText(mainCity == null ? "" : mainCity.getCityName());
        StringBuilder names = new StringBuilder();
        for (City city : otherCities) {
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(city.getCityName());
        }
        otherCitiesText.setText(names);
    }

    /**
     * xUtils binds these four view ids to this method, so any id added here also needs a case in
     * the switch.
     */
    @Event({R.id.service_region_main_city, R.id.service_region_other_cities, R.id.service_region_languages,
            R.id.service_region_submit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_region_main_city:
                Intent cityIntent = new Intent(this, SelectServiceCityActivity.class);
                cityIntent.putExtra(SelectServiceCityActivity.keyIsSelectCountry, countryId);
                startActivityForResult(cityIntent, SelectServiceCityActivity.requestCode);
                break;
            case R.id.service_region_other_cities:
                // The other cities are chosen around the main city, whose id the picker is given.
                if (mainCity == null) {
                    Toast.makeText(this, R.string.service_region_choose_main_city, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent otherIntent = new Intent(this, SelectOtherServiceCitiesActivity.class);
                otherIntent.putExtra(SelectOtherServiceCitiesActivity.KEY_CITY, mainCity.getCityId());
                // The current list goes along so the picker can show what is already chosen.
                otherIntent.putExtra(SelectOtherServiceCitiesActivity.KEY_SELECTED_CITY, otherCities);
                startActivityForResult(otherIntent, SelectOtherServiceCitiesActivity.REQUEST_CODE);
                break;
            case R.id.service_region_languages:
                Intent languageIntent = new Intent(this, ChooseLanguageActivity.class);
                languageIntent.putExtra(ChooseLanguageActivity.KEY_CHOOSE, languageIds);
                startActivityForResult(languageIntent, ChooseLanguageActivity.REQUEST_CODE);
                break;
            case R.id.service_region_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SelectServiceCityActivity.requestCode) {
            City city = (City) data.getSerializableExtra(SelectServiceCityActivity.keyCity);
            Country country = (Country) data.getSerializableExtra(SelectServiceCityActivity.keyCountry);
            // The other cities are served from the main city, so a new main city starts them anew.
            if (mainCity == null || city.getCityId() != mainCity.getCityId()) {
                otherCities = new ArrayList<>();
            }
            mainCity = city;
            // A result without a country keeps the previous countryId.
            if (country != null) {
                countryId = country.getId();
            }
            showCities();
        } else if (requestCode == SelectOtherServiceCitiesActivity.REQUEST_CODE) {
            // The picker's list replaces the current one whole.
            otherCities = (ArrayList<City>) data.getSerializableExtra(SelectOtherServiceCitiesActivity.KEY_SELECTED_CITY);
            showCities();
        } else if (requestCode == ChooseLanguageActivity.REQUEST_CODE) {
            languageIds = data.getStringExtra(ChooseLanguageActivity.RESULT_IDS);
            // Ids and display names come back as separate extras: the ids are kept for submit, and
            // the names are only shown.
            languagesText.setText(data.getStringExtra(ChooseLanguageActivity.RESULT_NAME));
        }
    }

    /**
     * Checks the main city first, then the languages. The other cities may be empty, which sends
     * an empty serviceCitiesIds.
     */
    private void submit() {
        if (mainCity == null) {
            Toast.makeText(this, R.string.service_region_choose_main_city, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(languageIds)) {
            Toast.makeText(this, R.string.service_region_choose_language, Toast.LENGTH_SHORT).show();
            return;
        }
        // Joins the ids with commas, so cities 12 and 34 give "12,34".
        StringBuilder cityIds = new StringBuilder();
        for (City city : otherCities) {
            if (cityIds.length() > 0) {
                cityIds.append(",");
            }
            cityIds.append(city.getCityId());
        }
        // The request goes as a JSON body, which carries these fields rather than the form ones.
        JSONObject body = new JSONObject();
        try {
            // guideId comes from the saved "userid" preference, or an empty string if none is
            // saved.
            body.put("guideId", UserPreferences.getInstance(this).getString("userid", ""));
            // The city id is sent as a string, like the other fields.
            body.put("mainServiceCityId", String.valueOf(mainCity.getCityId()));
            body.put("serviceCitiesIds", cityIds.toString());
            body.put("serviceLanguageIds", languageIds);
        } catch (JSONException e) {
            return;
        }
        AddServiceCityLangRequest request = new AddServiceCityLangRequest(body.toString());
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                // The screen closes only when the request answers through onResponse.
                finish();
            }
        }).send();
    }
}
