/*
 * Lets the user look up a flight, either by flight number (tab 0) or by a departure/arrival city
 * pair (tab 1). Both paths build a SearchFlightBean and open PickFlightListActivity for a result.
 * A FlightBean chosen there is handed back to this activity's caller, and the activity finishes.
 * City choices come back from CityManageActivity through onActivityResult, and a city search fires
 * as soon as both cities are set. The flight date comes from the launching intent and is passed
 * unchanged into every search.
 */
package com.evnevex.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.FlightBean;
import com.evnevex.guide.data.bean.SearchFlightBean;
import com.evnevex.guide.data.entity.WorldCity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.self_order_select_flight_no)
public class ActivitySearchFlightType extends BaseMessageHandlerActivity implements TabLayout.OnTabSelectedListener{

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Used both as the intent extra key and as the saved-state key for the flight date.
     */
    public static final String KEY_FLIGHT_DATE_STR = "key_flight_date_str";
    /**
     * The three request codes tell onActivityResult which of the three started screens is
     * returning.
     */
    public static final int REQUEST_FLIGHT = 126;
    public static final int REQUEST_START_CITY = 127;
    public static final int REQUEST_END_CITY = 128;

    @ViewInject(R.id.self_order_select_tab_layout)
    TabLayout tabLayout;

    @ViewInject(R.id.search_flight_num_layout)
    View flightNumLayout;

    @ViewInject(R.id.search_flight_city_layout)
    View cityLayout;

    @ViewInject(R.id.search_flight_num_input)
    EditText flightNumInput;

    @ViewInject(R.id.search_flight_num_clear)
    View flightNumClear;

    @ViewInject(R.id.search_flight_btn)
    TextView searchButton;

    @ViewInject(R.id.self_order_fight_start_city)
    TextView startCityView;

    @ViewInject(R.id.self_order_fight_end_city)
    TextView endCityView;

    /**
     * Both cities are set only by picker results and are cleared whenever tab 0 is shown. A city
     * search reads both, so it runs only once both are non-null.
     */
    private WorldCity startCity;
    private WorldCity endCity;
    /**
     * This can become null when the launching intent lacks the date extra, because
     * restoreFlightDate assigns getStringExtra's result directly.
     */
    private String flightDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreFlightDate(savedInstanceState);
        setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tabLayout.addOnTabSelectedListener(this);
        // Sets up the flight-number layout directly instead of waiting for a tab event.
        switchTab(0);
        initFlightNumInput();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty date is stored.
        if (!TextUtils.isEmpty(flightDate)) {
            outState.putString(KEY_FLIGHT_DATE_STR, flightDate);
        }
    }

    private void restoreFlightDate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The intent's value takes precedence. Saved state is consulted only when there is no
        // intent.
        if (intent != null) {
            flightDate = intent.getStringExtra(KEY_FLIGHT_DATE_STR);
        } else {
            if (savedInstanceState != null) {
                flightDate = savedInstanceState.getString(KEY_FLIGHT_DATE_STR);
            }
        }
    }



    private void initFlightNumInput() {
        // Waits 500 ms before requesting the soft keyboard, so the window has time to attach
        // before the input asks for it.
        flightNumInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(flightNumInput);
            }
        }, 500);

        flightNumInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a non-repeated hardware Enter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getRepeatCount() == 0)) {
                    // Only the key-down of a hardware Enter starts a search; the key-up is consumed.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // Empty or whitespace-only input is swallowed silently.
                    if (TextUtils.isEmpty(flightNumInput.getText().toString().trim())) {
                        return true;
                    }

                    // Input counts only after trimming. For example, " CA1 " trims to "CA1", which
                    // is 3 characters long, so a toast is shown and no search starts. The flight
                    // number later sent by searchFlight is the untrimmed text.
                    if (flightNumInput.getText().toString().trim().length() < 4) {
                        Toast.makeText(HBCApplication.instance, "请输入正确的航班号", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    searchFlight(1);
                    hideKeyboard(view);
                    view.clearFocus();
                    return true;
                }
                return false;
            }
        });

        flightNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same 4-character rule to the search button. Empty text hides the
                // clear icon and disables the button. Text with 1–3 trimmed characters, including
                // whitespace only, shows the clear icon but keeps the button disabled. Text with 4
                // or more characters enables it.
                if (TextUtils.isEmpty(s) || s.toString().trim().length() < 4) {
                    if (TextUtils.isEmpty(s)) {
                        flightNumClear.setVisibility(View.GONE);
                    } else {
                        flightNumClear.setVisibility(View.VISIBLE);
                    }
                    updateSearchButton(false);
                } else {
                    flightNumClear.setVisibility(View.VISIBLE);
                    updateSearchButton(true);
                }
            }
        });

    }

    /**
     * Swaps the background, enabled state and text colour together. The colours are ARGB values:
     * opaque white when enabled, grey when disabled.
     */
    private void updateSearchButton(boolean isSearch) {
        if (isSearch) {
            searchButton.setBackgroundResource(R.drawable.common_btn_yellow);
            searchButton.setEnabled(true);
            searchButton.setTextColor(0xffffffff);
        } else {
            searchButton.setBackgroundResource(R.drawable.common_btn_gray);
            searchButton.setEnabled(false);
            searchButton.setTextColor(0xffadadad);
        }
    }

    private void searchFlight(int searchType) {
        SearchFlightBean flightBean = new SearchFlightBean();
        flightBean.flightType = searchType;
        // Type 1 searches by flight number. Any other value takes the city branch, which needs
        // both cities non-null.
        if (searchType == 1) {
            flightBean.flightNo = flightNumInput.getText().toString();
        } else {
            flightBean.flightFromCity = startCity.getCnName();
            flightBean.flightFromCityId = startCity.getId();
            flightBean.flightToCity = endCity.getCnName();
            flightBean.flightToCityId = endCity.getId();
        }
        flightBean.flightDate = flightDate;
        flightBean.orderType = 1;
        Intent intent = new Intent(this, PickFlightListActivity.class);
        // The list screen is started with CLEAR_TOP, and its result returns under REQUEST_FLIGHT.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_search_flight_bean", flightBean);
        startActivityForResult(intent, REQUEST_FLIGHT);
    }

    /**
     * from is 0 for the departure city and 1 for the arrival city. It is passed to
     * CityManageActivity as "key_from", and the chosen city returns under requestCode.
     */
    private void openCityPicker(int from, int requestCode) {
        Intent intent = new Intent(this, CityManageActivity.class);
        intent.putExtra("key_from", from);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The keyboard is hidden before finishing, so it does not stay open over the previous
            // screen.
            hideKeyboard(flightNumInput);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the clicks of the four views to this method. The search button can only be clicked
     * once updateSearchButton has enabled it, so it follows the same 4-character rule as the
     * editor action.
     */
    @Event({R.id.search_flight_btn, R.id.search_flight_num_clear, R.id.self_order_fight_end_city, R.id.self_order_fight_start_city})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_flight_btn:
                searchFlight(1);
                hideKeyboard(flightNumInput);
                flightNumInput.clearFocus();
                break;

            case R.id.search_flight_num_clear:
                // Clearing the text triggers the text watcher, which hides this icon and disables
                // the search button.
                flightNumInput.setText("");
                break;

            case R.id.self_order_fight_start_city:
                openCityPicker(0, REQUEST_START_CITY);
                break;

            case R.id.self_order_fight_end_city:
                openCityPicker(1, REQUEST_END_CITY);
                break;
        }
    }

    /**
     * Showing tab 0 discards both cities so a later pick cannot combine with a stale one. Showing
     * tab 1 empties the flight number, which disables the search button through the watcher. Other
     * indices change nothing.
     */
    private void switchTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                flightNumLayout.setVisibility(View.VISIBLE);
                cityLayout.setVisibility(View.GONE);
                startCity = null;
                endCity = null;
                endCityView.setText("");
                startCityView.setText("");
                showKeyboard(flightNumInput);
                break;

            case 1:
                flightNumLayout.setVisibility(View.GONE);
                cityLayout.setVisibility(View.VISIBLE);
                hideKeyboard(flightNumInput);
                flightNumInput.setText("");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FLIGHT:
                if (resultCode == RESULT_OK && data != null) {
                    // The selected flight is relayed to this activity's caller under the same
                    // extra key.
                    FlightBean flightBean = (FlightBean) data.getSerializableExtra("key_result_flight_bean");
                    if (flightBean != null) {
                        Intent intent = new Intent();
                        intent.putExtra("key_result_flight_bean", flightBean);
                        setResult(RESULT_OK, intent);
                        hideKeyboard(flightNumInput);
                        finish();
                    }
                }
                break;

            case REQUEST_START_CITY:
                if (resultCode == RESULT_OK && data != null) {
                    WorldCity city = (WorldCity) data.getParcelableExtra("city");
                    setStartCity(city);
                }
                break;

            case REQUEST_END_CITY:
                if (resultCode == RESULT_OK && data != null) {
                    WorldCity city = (WorldCity) data.getParcelableExtra("city");
                    // The arrival city has to lie abroad
                    if (city != null && "68".equals(city.getPlaceId())) {
                        Toast.makeText(this, "航班降落地点应该选在境外哦", Toast.LENGTH_LONG).show();
                    } else {
                        setEndCity(city);
                    }
                }
                break;
        }
    }

    /**
     * A search fires only when the other city is already set. For example, picking the start city
     * first shows it without searching; picking the end city afterwards calls searchFlight(2).
     * Re-picking either city later searches again.
     */
    private void setStartCity(WorldCity city) {
        startCity = city;
        startCityView.setText(city.getCnName());
        if (endCity != null) {
            searchFlight(2);
        }
    }

    private void setEndCity(WorldCity city) {
        endCity = city;
        endCityView.setText(city.getCnName());
        if (startCity != null) {
            searchFlight(2);
        }
    }


    /**
     * Hiding needs only the view's window token. Showing, in the next method, needs the view
     * itself to receive input.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position drives the layout switch. Reselecting the current tab does nothing.
        switchTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
