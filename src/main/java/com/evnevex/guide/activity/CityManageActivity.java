/*
 * Picks a city for the caller, either by browsing the home and international tabs or by typing a
 * search term. The launch extra KEY_FROM decides which tab shows first and is stored in the static
 * sourceMode, which the search result later echoes back. Every edit of the search box runs a
 * keyword query on the local city table and switches between the browse content, the result list
 * and the empty view. Picking a result returns the WorldCity and the mode with RESULT_OK and
 * closes the screen.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.WorldCityAdapter;
import com.evnevex.guide.data.entity.WorldCity;
import com.evnevex.guide.db.StaticDatabase;

import app.data.WorldCityDao;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_city_manage)
public class CityManageActivity extends BaseMessageHandlerActivity {

    public static final int REQUEST_CODE = 10020;
    public static final String KEY_FROM = "key_from";
    public static final String KEY_CITY = "city";
    /**
     * Static, so it holds the mode of the most recently created instance and is shared by every
     * instance.
     */
    public static int sourceMode = 0;

    /**
     * Also the fallback when the launch intent has no KEY_FROM extra.
     */
    public static final int MODE_HOME = 0;  //国内城市选择模式
    public static final int MODE_LINE_SELECT = 1;  //国际城市选择模式

    private final int defaultMode = CityManageActivity.MODE_LINE_SELECT; //默认模式

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.city_search)
    private EditText searchInput;

    @ViewInject(R.id.home_layout)
    private LinearLayout homeLayout;

    @ViewInject(R.id.international_layout)
    private LinearLayout internationalLayout;

    @ViewInject(R.id.home_city)
    private TextView homeCityTab;

    @ViewInject(R.id.international_city)
    private TextView internationalCityTab;

    @ViewInject(R.id.home_line)
    private View homeLine;

    @ViewInject(R.id.international_line)
    private View internationalLine;

    @ViewInject(R.id.fragment_international)
    private FrameLayout internationalFragment;

    @ViewInject(R.id.fragment_home)
    private FrameLayout homeFragment;

    @ViewInject(R.id.listview_search)
    private ListView searchList;

    @ViewInject(R.id.content_linlearlayout)
    private LinearLayout contentLayout;

    @ViewInject(R.id.fragment_listview)
    private FrameLayout searchResultLayout;

    @ViewInject(R.id.empty_city_layout)
    private LinearLayout emptyLayout;

    /**
     * Replaced with a new adapter on every search that finds at least one city.
     */
    protected WorldCityAdapter searchAdapter;
    protected WorldCityDao cityDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindListeners();
        // A value other than MODE_HOME or MODE_LINE_SELECT leaves both tabs as laid out and keeps
        // the default title.
        sourceMode = getIntent().getIntExtra(KEY_FROM, MODE_HOME);
        if (sourceMode == MODE_HOME) {
            showHomeTab();
        }else if (sourceMode == MODE_LINE_SELECT) {
            showInternationalTab(); //定线路选城市，切换到国际城市
            getSupportActionBar().setTitle(R.string.title_line_select_land_city);
        }
    }

    private void bindListeners() {
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeTab();
            }
        });
        internationalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInternationalTab();
            }
        });
        // Only afterTextChanged does any work, so the search runs once per edit on the full
        // current text.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchCities(searchInput.getText().toString());
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action hides the keyboard, yet returning true consumes every
                // editor action.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    collapseSoftInputMethod(searchInput);
                }
                return true;
            }
        });
    }

    /**
     * Selects the home tab: it highlights the home label and underline, dims the international
     * ones, and shows only the home fragment container.
     */
    public void showHomeTab() {
        homeCityTab.setTextColor(getResources().getColor(R.color.clolor_text_recommend_number_selected));
        homeLine.setVisibility(View.VISIBLE);

        internationalCityTab.setTextColor(getResources().getColor(R.color.clolor_text_recommend_number_unselected));
        internationalLine.setVisibility(View.GONE);

        internationalFragment.setVisibility(View.GONE);
        homeFragment.setVisibility(View.VISIBLE);
    }


    /**
     * The mirror of showHomeTab; it selects the international tab and shows only its
     * container.
     */
    public void showInternationalTab() {
        homeCityTab.setTextColor(getResources().getColor(R.color.clolor_text_recommend_number_unselected));
        homeLine.setVisibility(View.GONE);

        internationalCityTab.setTextColor(getResources().getColor(R.color.clolor_text_recommend_number_selected));
        internationalLine.setVisibility(View.VISIBLE);

        homeFragment.setVisibility(View.GONE);
        internationalFragment.setVisibility(View.VISIBLE);
    }

    /***
     * 搜索返回的城市列表
     */
    protected void searchCities(String cityKeyWord) {
        if (!TextUtils.isEmpty(cityKeyWord)) {
            contentLayout.setVisibility(View.GONE);
            cityDao = StaticDatabase.getDatabase().getWorldCityDao();
            List<WorldCity> listWorldCity = cityDao.queryByKeyword("%" + cityKeyWord + "%");
            searchResultLayout.setVisibility(View.VISIBLE);
            // A null or empty result shows the empty view instead of the list.
            if (listWorldCity != null && listWorldCity.size() >= 1) {
                searchList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                searchAdapter = new WorldCityAdapter(this, listWorldCity, false);
                searchAdapter.setShowPlaceName(1);
                searchList.setAdapter(searchAdapter);
                // Reads the item from searchAdapter at tap time, which is always the adapter built
                // by the latest search.
                searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.putExtra(KEY_CITY, (WorldCity) searchAdapter.getItem(position));
                        // Returns the static sourceMode so the caller can tell which mode produced
                        // the city.
                        intent.putExtra(KEY_FROM, sourceMode);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            } else {
                searchList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard on every exit path, whether from the toolbar, the back text or a
        // search result.
        collapseSoftInputMethod(searchInput);
    }

    @Event({R.id.choose_city_back_tv})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_city_back_tv:
                finish();
                break;
        }
    }

}
