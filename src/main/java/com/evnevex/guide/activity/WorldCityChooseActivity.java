/*
 * Lets the user pick a city and returns it as the activity result. Cities are read from the static
 * database on a background thread, either all of them or only those for one country id from the
 * extra, where -1 means all. A Handler then fills the adapter and the side bar letters. Each edit
 * to the search box queries the DAO with a LIKE pattern, and clearing the box restores the loaded
 * list with sections. Tapping a row returns RESULT_OK with the WorldCity under "worldcity".
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.WorldCityAdapter;
import com.evnevex.guide.data.entity.WorldCity;
import com.evnevex.guide.db.StaticDatabase;
import com.evnevex.guide.widget.sortlist.SideBar;

import app.data.WorldCityDao;

import app.util.CityInitials;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_worldcity)
public class WorldCityChooseActivity extends BaseMessageHandlerActivity {
    /**
     * Read in initViews; a missing extra gives -1, which loads and searches all cities.
     */
    public static final String EXTRA_COUNTRY_ID = "country_id";
    public static final String EXTRA_WORLD_CITY = "worldcity";
    public static final String EXTRA_NATIONAL = "national";
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.sidrbar)
    protected SideBar sideBar;
    @ViewInject(R.id.dialog)
    protected TextView dialogText;
    @ViewInject(R.id.city_lvcity)
    protected ListView cityListView;
    @ViewInject(R.id.city_search)
    private EditText searchInput;
    @ViewInject(R.id.choose_city_empty_layout)
    private FrameLayout emptyLayout;
    @ViewInject(R.id.listview_framelayout)
    private FrameLayout listLayout;
    protected WorldCityAdapter cityAdapter;

    protected Handler dataHandler;
    protected List<WorldCity> cities;
    protected WorldCityDao cityDao;

    private final int noCountryId = 0;

    private int countryId;

    public WorldCityChooseActivity() {
        // Built in the constructor on the main thread, so messages are handled on the main looper.
        // That looper can only process the load message after onCreate returns, and by then
        // initViews has assigned cityAdapter. Any message, whatever its what value, triggers the
        // update.
        dataHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                cityAdapter.setCities(cities);

                try {
                    // If building the letters fails, the list is still filled and only the side
                    // bar keeps its old letters.
                    sideBar.setLetter(CityInitials.initialLetters(cities));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    /**
     * Runs on the worker thread and stores the result in cities, which the handler then reads on
     * the main thread.
     */
    protected void loadCities() {
        // -1 表示未指定国家，加载全部城市
        if (countryId == -1) {
            cities = cityDao.getAll();
        } else {
            cities = cityDao.getByCountry(countryId);
        }
    }

    protected void initViews() {
        countryId = getIntent().getIntExtra(EXTRA_COUNTRY_ID, -1);

        cityDao = StaticDatabase.getDatabase().getWorldCityDao();

        // Started before cityAdapter exists; the handler ordering above keeps that from mattering.
        loadCitiesAsync();

        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 means no section
                // starts with it, so the list stays where it is.
                int position = cityAdapter.getPositionForSection(s
                        .charAt(0));
                if (position != -1) {
                    cityListView.setSelection(position);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }


            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            public void afterTextChanged(Editable s) {
                // Runs a database search on every edit, not only when the search key is pressed.
                filterCities(searchInput.getText().toString());
            }

        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    collapseSoftInputMethod(searchInput);
                }

                // Returning true consumes every editor action; only the search action also hides
                // the keyboard.
                return true;
            }
        });
        // 选择城市
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent();
                intent.putExtra(EXTRA_WORLD_CITY, (WorldCity) cityAdapter.getItem(position));
                setResult(RESULT_OK, intent);

                collapseSoftInputMethod(searchInput);
                finish();
            }
        });

        cityAdapter = new WorldCityAdapter(WorldCityChooseActivity.this);
        cityListView.setAdapter(cityAdapter);
    }

    /**
     * Non-empty text hides the side bar and wraps the text in wildcards, e.g. "par" becomes
     * "%par%". One or more results show the list without section headers, while no results show
     * the empty layout instead. Empty text restores the full loaded list, its sections and the
     * side bar.
     */
    protected void filterCities(final String search) {

        if (!TextUtils.isEmpty(search)) {
            sideBar.setVisibility(View.GONE);
            List<WorldCity> filterCities = null;
            if (countryId == -1) {
                filterCities = cityDao.search("%" + search + "%");
            } else {
                filterCities = cityDao.searchByCountry("%" + search + "%", countryId);
            }
            if (filterCities != null && filterCities.size() >= 1) {
                emptyLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                cityAdapter.setShowSection(false);
                cityAdapter.setCities(filterCities);
            } else {
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }


        } else {
            cityAdapter.setShowSection(true);
            cityAdapter.setCities(cities);

            sideBar.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

        }
    }

    protected void loadCitiesAsync() {
        // run is overridden, so this thread loads once and ends instead of running HandlerThread's
        // looper.
        new HandlerThread("fg_world_city") {
            public void run() {
                loadCities();
                dataHandler.sendEmptyMessage(1);
            }

        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The keyboard is hidden before finishing, as on every exit path here.
            collapseSoftInputMethod(searchInput);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event({R.id.choose_city_back_tv})
    private void onClick(View view) {
        switch (view.getId()) {
            // The back label closes the screen exactly like the toolbar up arrow, but without
            // reaching onOptionsItemSelected.
            case R.id.choose_city_back_tv://返回
                collapseSoftInputMethod(searchInput);
                finish();
                break;
        }
    }

}
