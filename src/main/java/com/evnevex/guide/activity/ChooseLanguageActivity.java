/*
 * Lets the user pick languages from two lists, standard languages and dialects, and returns the
 * picks to the caller as comma-joined codes and names. onCreate sets up the toolbar and then asks
 * the server for the available languages. When the reply arrives, bindLanguageLists fills one
 * adapter per list and preselects the entries given in the launch intent. Tapping the two tabs
 * switches which list is visible. The save menu item collects the selections of both adapters into
 * the result, so it relies on the reply having arrived first.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.LanguageAdapter;
import com.evnevex.guide.data.bean.LanguageBean;
import com.evnevex.guide.data.bean.QueryLanguageBean;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.AvailableLanguagesRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择语种
 */

@ContentView(R.layout.activity_choose_language)
public class ChooseLanguageActivity extends BaseMessageHandlerActivity {


    /**
     * Result extra holding the selected language codes, joined by commas.
     */
    public static final String RESULT_IDS = "result_ids";
    /**
     * Result extra holding the selected Chinese names, joined by commas in the same order as the
     * codes.
     */
    public static final String RESULT_NAME = "result_name";
    /**
     * Intent extra holding the current choice, which is passed to both adapters so they can
     * preselect it.
     */
    public static final String KEY_CHOOSE = "key_choose";
    public static final int REQUEST_CODE = 30001;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.choose_language_tab1)
    TextView standardTab;

    @ViewInject(R.id.choose_language_tab2)
    TextView dialectTab;

    @ViewInject(R.id.listview1)
    RecyclerView standardList;

    @ViewInject(R.id.listview2)
    RecyclerView dialectList;

    /**
     * Server reply holding both the standard and the dialect lists; it is set only when the
     * request succeeds.
     */
    QueryLanguageBean languageData;
    LanguageAdapter standardAdapter;
    LanguageAdapter dialectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar must become the action bar before getSupportActionBar is used on the next
        // lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        standardTab.setSelected(true);
        // The lists stay empty until this request answers, because adapters are created only in
        // its callback.
        loadLanguages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.choose_language_menu_save:
                if (standardAdapter == null || dialectAdapter == null) {
                    break;
                }
                Intent intent = new Intent();
                // Index 0 holds the codes and index 1 the names, as built by collectSelectedLanguages.
                String[] resultArray = collectSelectedLanguages();
                intent.putExtra(RESULT_IDS, resultArray[0]);
                intent.putExtra(RESULT_NAME, resultArray[1]);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            default:
                break;
        }
        // Reached even after finish(), so the base class still sees every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the two result strings by walking the standard selections and then the dialect
     * selections, so standard entries always come first. A comma is added only when the builder
     * already holds text, which leaves no leading or trailing separator. For example, standard
     * picks A and B with dialect pick C give ids "A,B,C". With nothing selected, both strings are
     * empty.
     */
    private String[] collectSelectedLanguages() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (LanguageBean languageBean : standardAdapter.getSelectedLanguages()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(languageBean.getLangCode());
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(languageBean.getCnName());
        }
        // Appends to the same builders, so dialect entries continue the list after the standard
        // ones.
        for (LanguageBean languageBean : dialectAdapter.getSelectedLanguages()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(languageBean.getLangCode());
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(languageBean.getCnName());
        }
        return new String[]{ids.toString(), names.toString()};
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.choose_language_menu, menu);
        return true;
    }

    /**
     * The tab's selected state and the list's visibility change together, so exactly one list is
     * shown at a time.
     */
    @Event({R.id.choose_language_tab1, R.id.choose_language_tab2})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_language_tab1:
                standardTab.setSelected(true);
                dialectTab.setSelected(false);
                standardList.setVisibility(View.VISIBLE);
                dialectList.setVisibility(View.GONE);
                break;
            case R.id.choose_language_tab2:
                standardTab.setSelected(false);
                dialectTab.setSelected(true);
                standardList.setVisibility(View.GONE);
                dialectList.setVisibility(View.VISIBLE);
                break;
        }
    }

    /***
     * 加载语种
     */
    private void loadLanguages() {
        AvailableLanguagesRequest request = new AvailableLanguagesRequest();
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {

            @Override
            public void onResponse(Object result) {
                // Replies of any other type are ignored, which leaves the adapters unset.
                if (result instanceof QueryLanguageBean) {
                    languageData = (QueryLanguageBean) result;
                    bindLanguageLists();
                }
            }
        }).send();
    }

    /***
     * 绑定语种列表
     */
    private void bindLanguageLists() {
        // Read once and applied to both adapters, so one stored choice can preselect entries in
        // either list.
        String chooseKey = getChooseKey();
        //标准语
        standardAdapter = new LanguageAdapter(this);
        standardAdapter.addData(languageData.getListStandardData());
        // Preselection runs after addData, because the adapter can only mark items it already
        // holds.
        standardAdapter.selectLanguages(chooseKey);
        standardList.setLayoutManager(new LinearLayoutManager(this));
        standardList.setAdapter(standardAdapter);
        standardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        //方言
        dialectAdapter = new LanguageAdapter(this);
        dialectAdapter.addData(languageData.getListDialectsData());
        dialectAdapter.selectLanguages(chooseKey);
        dialectList.setLayoutManager(new LinearLayoutManager(this));
        dialectList.setAdapter(dialectAdapter);
        dialectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * Returns null when the intent lacks the extra, and an empty string only when there is no
     * intent.
     */
    private String getChooseKey() {
        if (getIntent() != null) {
            return getIntent().getStringExtra(KEY_CHOOSE);
        }
        return "";
    }

}
