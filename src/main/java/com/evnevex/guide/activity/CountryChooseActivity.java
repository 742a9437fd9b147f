/*
 * Shows a searchable list of countries loaded from a local database, sorted by a comparator, with
 * a letter side bar for jumping to sections. Each edit of the search box rebuilds the adapter from
 * a substring query, or from the full list when the box is cleared. Tapping a row hides the
 * keyboard, returns the country to the caller and closes the screen. The result's shape depends on
 * the KEY_FROM extra. countryDao is assigned before setupList runs, because both the initial load
 * and filtering read from it.
 */
package com.evnevex.guide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Country;
import com.evnevex.guide.db.StaticDatabase;
import com.evnevex.guide.widget.sortlist.CountryComparator;
import com.evnevex.guide.widget.sortlist.CountrySortAdapter;
import com.evnevex.guide.widget.sortlist.SideBar;

import app.data.CountryDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_country)
public class CountryChooseActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.sidrbar)
    private SideBar sideBar;

    @ViewInject(R.id.dialog)
    private TextView dialogText;

    @ViewInject(R.id.country_lvcountry)
    private ListView countryList;

    @ViewInject(R.id.country_search)
    private EditText searchEdit;

    private CountrySortAdapter countryAdapter;
    CountryDao countryDao;
    private List<Country> countries;
    private CountryComparator countryComparator;

    /**
     * Serves as the result code, not as a request code, on the default path, so callers must
     * compare resultCode against this value.
     */
    public static final int REQUEST_CODE_COUNTRY = 10010;
    public static final String KEY_COUNTRY = "key_country";
    public static final String KEY_FROM = "key_from";

    public static final String EXTRA_COUNTRY_ID = "countryId";// 返回id
    public static final String EXTRA_COUNTRY_CODE = "countryCode";// 返回区号
    public static final String EXTRA_COUNTRY_NAME = "countryName";// 返回国家名

    /**
     * When KEY_FROM equals this, the whole Country goes back under KEY_COUNTRY with RESULT_OK. Any
     * other value, including the default 0, returns id, code and name as separate string extras.
     */
    public static final int FROM_PICKER = 1;

    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();

        from = getIntent().getIntExtra(KEY_FROM, 0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be set before setupList, since loadCountries dereferences countryDao without a null
        // check.
        countryDao = StaticDatabase.getDatabase().getCountryDao();

        setupList();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including deleting the last character, which takes
                // filterCountries down its show-all branch.
                filterCountries(searchEdit.getText().toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupList() {
        countryComparator = new CountryComparator();
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched label is used as the section key. A
                // result of -1 means no country falls in that section, so the list is left where
                // it is.
                int position = countryAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    countryList.setSelection(position);
                }
            }
        });
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads from the current adapter, which filterCountries replaces, so the position
                // refers to the list as it is shown, filtered or not.
                Country country = (Country) countryAdapter.getItem(position);
                if(from == FROM_PICKER){
                    intent.putExtra(KEY_COUNTRY, country);
                    setResult(Activity.RESULT_OK, intent);
                }else{
                    // The id is sent as a String, so callers must read it with getStringExtra.
                    intent.putExtra(EXTRA_COUNTRY_ID, String.valueOf(country.getId()));
                    intent.putExtra(EXTRA_COUNTRY_CODE, country.getCode());
                    intent.putExtra(EXTRA_COUNTRY_NAME, country.getName());
                    setResult(REQUEST_CODE_COUNTRY, intent);
                }
                // 收起软件盘
                collapseSoftInputMethod(searchEdit);
                finish();
            }
        });

        countries = loadCountries();
        // A null list is still passed to the adapter; only sorting is skipped.
        if (countries != null) {
            Collections.sort(countries, countryComparator);
        }
        countryAdapter = new CountrySortAdapter(CountryChooseActivity.this,
                countries);
        countryList.setAdapter(countryAdapter);
    }

    private void filterCountries(String key) {
        if (countryDao == null) {
            return;
        }
        List<Country> list;
        // An empty key reloads every country. Otherwise the key is wrapped as a LIKE pattern, so
        // "chi" becomes "%chi%" and matches anywhere in the searched text.
        if (TextUtils.isEmpty(key)) {
            // 清空搜索时恢复全部国家
            list = loadCountries();
        } else {
            list = countryDao.searchCountries("%" + key + "%");
        }
        // A null query result becomes an empty list so that sorting and the adapter always get a
        // non-null list.
        if (list == null) {
            list = new ArrayList<Country>();
        }
        Collections.sort(list, countryComparator);
        boolean suitSideBar = true;
        // Section jumping only makes sense for the full list, so while a key is typed the side bar
        // is hidden and the adapter is told not to fit it.
        if (!TextUtils.isEmpty(key)) {
            sideBar.setVisibility(View.GONE);
            suitSideBar = false;
        } else {
            sideBar.setVisibility(View.VISIBLE);
        }
        // A new adapter is built for each edit rather than refreshing the old one's data.
        countryAdapter = new CountrySortAdapter(CountryChooseActivity.this,
                list, suitSideBar);
        countryList.setAdapter(countryAdapter);
    }

    private List<Country> loadCountries() {
        return countryDao.getAllCountries();
    }

}
