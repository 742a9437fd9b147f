/*
 * Searches places by keyword within the city given by the KEY_CITY extra and returns the one the
 * user picks. Typing toggles the clear icon and the search button. The button, the keyboard's done
 * action and onQueryTextSubmit all go through performSearch, which sets keyword and city on
 * PlaceSearchPresenter and asks the base list screen to request data. The presenter is attached to
 * this view, serves as the base list's paging state, and is destroyed in onDestroy. Tapping a
 * result puts its name and address under RETURN_NAME and RETURN_ADDRESS and finishes with
 * RESULT_OK.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnevex.guide.R;
import com.evnevex.guide.adapter.SearchAddrAdapter;
import com.evnevex.guide.data.bean.SearchAddrBean;

import app.shareholder.presenter.PlaceSearchPresenter;

import app.zalletro.view.RetryView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_addr)
public class SearchAddrActivity extends BaseListActivity implements SearchView.OnQueryTextListener, RetryView {

    /**
     * Request code for callers that start this screen for a result.
     */
    public static final int REQUEST_CODE = 10002;

    /**
     * City sent with every search; a missing extra is passed on as null.
     */
    public static final String KEY_CITY = "key_city";

    public static final String RETURN_NAME = "return_name";
    public static final String RETURN_ADDRESS = "return_address";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.search_addr_search)
    EditText searchEdit;
    @ViewInject(R.id.search_addr_tips)
    TextView tipsText;
    @ViewInject(R.id.common_empty_layout)
    View emptyLayout;
    @ViewInject(R.id.search_addr_tv)
    TextView searchButton;
    @ViewInject(R.id.search_addr_clear_iv)
    ImageView clearButton;

    PlaceSearchPresenter searchPresenter;

    SearchAddrAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The text is trimmed before searching. Returning false leaves the keyboard's
                    // default handling of the action in place.
                    performSearch(searchEdit.getText().toString().trim());
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search button is enabled only while the box holds text, so the button cannot
                // search an empty box.
                if (editable.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    updateSearchButton(true);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    updateSearchButton(false);
                }
            }
        });

        // Starts disabled because the box starts empty and afterTextChanged has not run yet.
        searchButton.setEnabled(false);

        searchPresenter = new PlaceSearchPresenter();
        searchPresenter.attachView(this);
        // The same presenter instance is both the search source and the paging state of the base
        // list.
        setPagingState(searchPresenter);
        searchAdapter = new SearchAddrAdapter();
        setAdapterWithDecoration(searchAdapter, new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 2-pixel gap below each result row.
                outRect.set(0, 0, 0, 2);
            }
        });

        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getData() != null) {
                    // The item is cast to SearchAddrBean, and only its place name and address go
                    // back to the caller.
                    SearchAddrBean addrBean = (SearchAddrBean) adapter.getData().get(position);
                    Intent intent = new Intent();
                    intent.putExtra(RETURN_NAME, addrBean.getPlaceName());
                    intent.putExtra(RETURN_ADDRESS, addrBean.getPlaceAddress());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Event(value = {R.id.search_addr_tv, R.id.search_addr_clear_iv})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_addr_tv:
                performSearch(searchEdit.getText().toString().trim());
                break;
            case R.id.search_addr_clear_iv:
                // Setting empty text also fires afterTextChanged, which resets the button and the
                // icon; the two calls below do the same again.
                searchEdit.setText("");
                updateSearchButton(false);
                clearButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Swaps the background and text colour together with the enabled state, so the button looks
     * active only while it can be clicked.
     */
    private void updateSearchButton(boolean isEnable) {
        if (isEnable) {
            searchButton.setBackgroundResource(R.drawable.search_bg_press);
            searchButton.setTextColor(Color.parseColor("#BF2A2F"));
            searchButton.setEnabled(true);
        } else {
            searchButton.setBackgroundResource(R.drawable.search_bg);
            searchButton.setTextColor(Color.parseColor("#ADADAD"));
            searchButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchPresenter != null) {
            searchPresenter.detachView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String keyword) {
        performSearch(keyword);
        // Returning true marks the submit as handled here.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Clearing the query hides the tips and the empty view and shows the list again; non-empty
        // text changes nothing.
        if (TextUtils.isEmpty(text)) {
            tipsText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        return true;
    }


    private void performSearch(String keyword) {
        collapseSoftInputMethod(toolbar);
        // Nothing is requested when the list view or the intent is missing; otherwise every search
        // calls requestData with true.
        if (recyclerView != null && getIntent() != null) {
            searchPresenter.setKeyword(keyword);
            searchPresenter.setCity(getIntent().getStringExtra(KEY_CITY));
            requestData(true);
        }
    }

    @Override
    public void onDataLoaded() {
        // After the base handling, shows the tips with the list when there are results. Otherwise
        // it hides both and shows the empty view, including when the adapter or its data is
        // absent.
        super.onDataLoaded();
        if (searchAdapter != null && searchAdapter.getData() != null) {
            if (searchAdapter.getData().size() > 0) {
                tipsText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                tipsText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            tipsText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLastPageLoaded() {
        if (searchAdapter != null) {
            // The last page ends load-more on the adapter, passing true so the end footer is
            // hidden.
            searchAdapter.loadMoreEnd(true);
        }
    }
}
