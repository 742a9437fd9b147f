/*
 * Shows a city list for the user to pick one, and hands the picked city's name and id back to the
 * screen that opened it. The list comes from a serialized Cities extra on the launching intent. If
 * that extra is missing or empty, it is read from the local database instead. The list is then
 * flagged at each change of first letter, wrapped in a CitySortAdapter and shown. Touching a
 * letter on the side bar scrolls the list to the first city under that letter, and tapping a row
 * returns that city and closes the screen.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Cities;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.widget.sortlist.CitySortAdapter;
import com.evnevex.guide.widget.sortlist.SideBar;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import util.BankDbHelper;

import java.util.ArrayList;
import java.util.List;

public class CityChooseActivity extends BasicActivity {

    @ViewInject(R.id.main_toolbar_back)
    RelativeLayout toolbarBack;
    @ViewInject(R.id.main_toolbar_title)
    TextView toolbarTitle;

    private SideBar sideBar;
    private TextView letterDialog;
    private ListView cityListView;
    private CitySortAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        ViewUtils.inject(this);

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());

        setupCityList();
    }

    private void setupCityList() {
        Intent dataIntent = getIntent();
        // The extra is optional; a null result here sends the code down the database fallback
        // below.
        Cities cities = (Cities) dataIntent.getSerializableExtra("cities");

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        letterDialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(letterDialog);
        // The listener reads cityAdapter and cityListView only when a letter is touched, so both
        // being assigned further down in this method is enough.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                //该字母首次出现的位置
                int position = cityAdapter.getPositionForSection(letter.charAt(0));
                // A position of -1 is skipped, so touching a letter with no city under it leaves
                // the list where it is.
                if (position != -1) {
                    cityListView.setSelection(position);
                }
            }
        });
        cityListView = (ListView) findViewById(R.id.country_lvcountry);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                Intent resultIntent = new Intent();
                City city = cityAdapter.getCity(position);
                resultIntent.putExtra("result", city.getName());
                resultIntent.putExtra("cityId", city.getCityId());
                // Result code 101 equals FinanceEditActivity.REQUEST_CITY_CHOOSE, and that screen
                // switches on the result code, not the request code, to read "result" and
                // "cityId".
                setResult(101, resultIntent);

                finish();
            }
        });

        // Both a missing extra and an empty list fall back to the database.
        List<City> datas = cities != null ? cities.getCities() : null;
        if (datas == null || datas.size() == 0) {
            datas = loadCitiesFromDb();
        }

        // This must run before the adapter is built so that each row's isFirst flag is already
        // set.
        markFirstLetters(datas);
        cityAdapter = new CitySortAdapter(this, datas);
        cityListView.setAdapter(cityAdapter);
    }

    private List<City> loadCitiesFromDb() {

        List<City> datas = new ArrayList<City>();

        BankDbHelper helper = new BankDbHelper(this);
        DbUtils db = helper.getDbUtils();

        // Sorting by the initial column keeps cities with the same initial next to each other,
        // which markFirstLetters depends on.
        Selector selector = Selector.from(City.class).orderBy("initial");

        try {
            // On a DbException the empty list made above is returned, and the screen shows no
            // rows.
            datas = db.findAll(selector);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Walks the list in order and sets isFirst only on the first city of each run of equal
     * getFirstPy values. For example, initials A, A, B give true, false, true. The result is
     * correct only if the list is already grouped by first letter; a null list is ignored.
     */
    private void markFirstLetters(List<City> datas) {
        if (datas != null) {
            String lastInitial = "";
            for (int i = 0; i < datas.size(); i++) {
                City city = datas.get(i);
                if (!lastInitial.equals(city.getFirstPy())) {
                    city.isFirst = true;
                    lastInitial = city.getFirstPy();
                } else {
                    city.isFirst = false;
                }
            }
        }
    }

    @OnClick(R.id.main_toolbar_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_back:
                finish();
                break;
        }
    }
}
