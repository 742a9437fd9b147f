/*
 * Hosts an order list fragment whose mode comes from the launching Intent. SEARCH_TYPE_KEY picks
 * between newly received orders and one customer's orders. That type controls both the toolbar
 * title and whether a SEARCH_USER_KEY value is passed to CommonOrderListFragment.newInstance.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.evnevex.guide.R;
import com.evnevex.guide.fragment.CommonOrderListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_order)
public class NewOrderActivity extends BaseMessageHandlerActivity {

    public static final String SEARCH_TYPE_KEY = "search_type";
    public static final String SEARCH_USER_KEY = "search_user";
    public static final int TYPE_NEW_ORDER = 0;//新接到的订单
    public static final int TYPE_CUSTOMER_ORDER = 1;// 司导客户的订单

    //标题栏
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    Bundle extras;
    int searchType = TYPE_NEW_ORDER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        extras = getIntent().getExtras();
        // A missing key falls back to TYPE_NEW_ORDER, so the screen opens in new-order mode by
        // default.
        searchType = extras.getInt(SEARCH_TYPE_KEY, TYPE_NEW_ORDER);
        //标题
        updateTitleForType(searchType);
        //显示列表 (after recreation the fragment manager restores the list)
        if (savedInstanceState == null) {
            showOrderList();
        }
    }

    private void showOrderList() {
        // Only the customer-order type reads the user extra. Every other type passes an empty
        // string to the fragment.
        String searchUser = "";
        if (searchType == TYPE_CUSTOMER_ORDER) {
            searchUser = getIntent().getStringExtra(SEARCH_USER_KEY);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is placed in fragment_order_list_container, built from the current
        // searchType and searchUser.
        ft.add(R.id.fragment_order_list_container, CommonOrderListFragment.newInstance(searchType, searchUser));
        ft.commit();
    }

    private void updateTitleForType(int searchType) {

        // A type other than the two constants matches no case and makes no further title change.
        switch (searchType) {
            case TYPE_NEW_ORDER:
                getSupportActionBar().setTitle("新接到的订单");
                break;
            case TYPE_CUSTOMER_ORDER:
                getSupportActionBar().setTitle("客户订单");
                break;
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
    protected void onDestroy() {
        super.onDestroy();
    }
}
