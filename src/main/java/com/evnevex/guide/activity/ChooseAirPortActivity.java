/*
 * Shows a list of airports loaded from StaticDatabase, with a letter side bar and a search box.
 * The airports list is the single working copy: loading, searching and refreshing replace it, mark
 * the first entry of each letter group, and push it to AirPortAdapter. The side bar labels are
 * then rebuilt from the same list. Tapping an entry that has an airport name returns it under
 * KEY_AIRPORT with RESULT_OK.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.adapter.AirPortAdapter;
import com.evnevex.guide.data.bean.AirPort;
import com.evnevex.guide.db.StaticDatabase;
import com.evnevex.guide.widget.sortlist.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.chooseair)
public class ChooseAirPortActivity extends BaseMessageHandlerActivity {

    public static final String KEY_AIRPORT = "key_airport";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.sidrbar)
    SideBar sideBar;
    @ViewInject(R.id.airport)
    ListView airportList;

    /**
     * Replaced, not updated in place, by loadAllAirports and searchAirports. The click listener
     * reads it by position, so it must match what the adapter holds.
     */
    private ArrayList<AirPort> airports = new ArrayList<>();
    private AirPortAdapter adapter;

    private EditText search;
    private LinearLayout emptyLayout;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog TextView is handed to the side bar.
        TextView textView = (TextView) this.findViewById(R.id.dialog);
        search = (EditText) findViewById(R.id.head_search);
        // Airports are loaded before the adapter is created so the first render has data.
        loadAllAirports();
        bindSearchView();
        sideBar.setTextView(textView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        toolbar.setNavigationIcon(R.drawable.topbar_back);
        sideBar.setOnTouchingLetterChangedListener(letterListener);

        // 生成数据
        markFirstOfGroup(airports);
        // markFirstOfGroup runs just before this so the adapter receives flagged group heads.
        adapter = new AirPortAdapter(airports, this);
        airportList.setAdapter(adapter);
        airportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AirPort selected = airports.get(position);
                // Entries without an airport name are ignored and the screen stays open.
                if (TextUtils.isEmpty(selected.airportName)) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra(KEY_AIRPORT, selected);
                setResult(RESULT_OK, data);
                hideKeyboard();
                finish();
            }
        });

        // 侧边栏
        updateSideBar();
    }

    /**
     * Only rebuilds the side bar letters and always returns null.
     */
    protected org.xutils.common.Callback.Cancelable updateSideBar() {
        updateSideBarLetters();
        return null;
    }

    /**
     * If the query throws, the exception is printed and airports keeps its previous value.
     */
    public void loadAllAirports() {
        try {
            airports = (ArrayList<AirPort>) StaticDatabase.getDatabase().getAirPortDao().findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty-result layout is bound here, so it is null until this method has run.
     */
    public void bindSearchView() {
        emptyLayout = (LinearLayout) findViewById(R.id.arrival_empty_layout);

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reloads the full list and rebuilds the side bar; any other text
                // runs a search on each edit.
                if (TextUtils.isEmpty(s)) {
                    loadAllAirports();
                    adapter.setAirports(airports);
                    refreshList();
                    updateSideBarLetters();
                } else {
                    searchAirports(s.toString());
                }
            }
        });

        search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up is handled, so one search or enter press runs one search; other keys
                // pass through because false is returned.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                        searchAirports(search.getText().toString().trim());
                        return true;
                    }
                }
                return false;
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH. Blank input restores the full list, and both
                // branches hide the keyboard.
                if (actionId == 3) {// 监听搜索键事件
                    if (TextUtils.isEmpty(search.getText())
                            || TextUtils.isEmpty(search.getText().toString())
                            || TextUtils.isEmpty(search.getText().toString().trim())) {
                        loadAllAirports();
                        adapter.setAirports(airports);
                        refreshList();
                        updateSideBarLetters();
                    } else {
                        searchAirports(search.getText().toString().trim());
                    }
                    hideKeyboard();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Does nothing when no view has focus or the focused view has no window token.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 左侧索引监听者
    private SideBar.OnTouchingLetterChangedListener letterListener = new SideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            // findPositionByLetter returns -1 when no group matches, and then the list is not
            // scrolled.
            int position = adapter.findPositionByLetter(s);
            if (position != -1) {
                airportList.setSelection(position);
            }
        }

    };

    // 在每一组第一个位置标记该对象的for sort
    private void markFirstOfGroup(List<AirPort> cities) {
        // Sets isFirst on the first entry of each run of equal cityFirstLetter. For letters A, A,
        // B the flags become true, false, true.
        if (cities == null) return;

        // Starts empty so the first entry is always marked as a group head.
        String currentLetter = "";
        for (int i = 0; i < cities.size(); i++) {
            AirPort city = cities.get(i);
            if (currentLetter.equals(city.cityFirstLetter)) {
                city.isFirst = false;
            } else {
                city.isFirst = true;
                currentLetter = city.cityFirstLetter;
            }
        }
    }

    // 根据首字母更新侧边栏索引
    private void updateSideBarLetters() {
        // Collects each new cityFirstLetter in list order and skips null entries. For example,
        // 热门机场, 热门机场, A, B gives the labels 热门, A, B. An empty or null list hides the side bar.
        if ((airports != null) && (airports.size() > 0)) {
            sideBar.setVisibility(View.VISIBLE);
            List<String> lettList = new ArrayList<String>();
            String lett = null;
            for (int i = 0; i < airports.size(); ++i) {
                AirPort city = airports.get(i);
                if (city != null && !TextUtils.equals(lett, city.cityFirstLetter)) {
                    String letterString = city.cityFirstLetter;
                    // The two long group names are shortened to two-character labels for the side
                    // bar.
                    if (letterString.equals("热门机场")) {
                        letterString = "热门";
                    } else if (letterString.equals("搜索历史")) {
                        letterString = "历史";
                    }
                    lettList.add(letterString);
                    lett = city.cityFirstLetter;
                }
            }
            String[] lettData = new String[lettList.size()];
            for (int i = 0; i < lettList.size(); i++) {
                lettData[i] = lettList.get(i);
            }
            sideBar.setHeightWrapContent(true);
            sideBar.setLetter(lettData);
        } else {
            sideBar.setVisibility(View.GONE);
        }
    }

    /**
     * The keyword is upper-cased and wrapped in % before being passed to findByKeyword; an empty
     * keyword loads everything.
     */
    protected void searchAirports(String keywords) {
        if (!TextUtils.isEmpty(keywords)) {
            airports = (ArrayList<AirPort>) StaticDatabase.getDatabase().getAirPortDao().findByKeyword("%" + keywords.toUpperCase() + "%");
        } else {
            airports = (ArrayList<AirPort>) StaticDatabase.getDatabase().getAirPortDao().findAll();
        }
        // On an empty result the empty layout is shown, and the adapter and side bar are
        // refreshed with the empty list.
        if (airports == null || airports.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshList();
            updateSideBarLetters();
        } else {
            refreshList();
            updateSideBarLetters();
        }
    }

    /**
     * Marks the groups, shows or hides the empty layout depending on whether airports is empty,
     * and always hands airports to the adapter.
     */
    protected void refreshList() {
        markFirstOfGroup(airports);
        if (airports == null || airports.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            markFirstOfGroup(airports);
        }
        adapter.setAirports(airports);
    }

    /**
     * The empty-state service text closes the screen without a result.
     */
    @Event(R.id.arrival_empty_service_tv)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrival_empty_service_tv:
                hideKeyboard();
                finish();
                break;
        }
    }

}
