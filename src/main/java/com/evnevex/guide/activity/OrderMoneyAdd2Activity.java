/*
 * Shows and edits the extra charges stored for one day of one order: overtime, overtime or
 * distance, night fee and free-form other costs, plus their sum. Charge units come from an
 * AdditionalChargeRequest for the order number and are kept in unitBean. Each day's figures are
 * read from and written to DayPriceManager under the current user id, the order number and the
 * DATE_STR_KEY day. Every dialog confirm or clear writes to that store and then calls
 * refreshContent, which rebinds the three summary views and the total from a fresh read. In
 * show-only mode the day is read from the key_show_dayprice extra instead of the store.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.OrderMoneyUnitBean;
import com.evnevex.guide.data.entity.DayPriceInfo;
import com.evnevex.guide.data.entity.DayPriceOther;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.ordermoney.ChargeCallback;
import com.evnevex.guide.widget.ordermoney.OM2NightDialog;
import com.evnevex.guide.widget.ordermoney.OM2NightView;
import com.evnevex.guide.widget.ordermoney.OM2OtherDialog;
import com.evnevex.guide.widget.ordermoney.OM2OtherView;
import com.evnevex.guide.widget.ordermoney.OM2OverDialog;
import com.evnevex.guide.widget.ordermoney.OM2OverDisDialog;
import com.evnevex.guide.widget.ordermoney.OM2OverView;

import preference.UserPreferences;

import app.data.DayPriceManager;
import app.request.AdditionalChargeRequest;
import app.util.NumberFormatter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 追加款项
 */
@ContentView(R.layout.activity_order_money_add2)
public class OrderMoneyAdd2Activity extends OrderMoney {

    /**
     * Intent extra key for the day string that, together with the user id and order number,
     * selects the stored DayPriceInfo record; OrderMoneyAddActivity.jumpToDetail sets it.
     */
    public static final String DATE_STR_KEY = "order_date_str";
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.order_money_add2_scroll)
    NestedScrollView scrollView;
    @ViewInject(R.id.money2_total_view1)
    OM2OverView overView;
    @ViewInject(R.id.money2_total_view2)
    OM2NightView nightView;
    @ViewInject(R.id.money2_total_view3)
    OM2OtherView otherView;
    @ViewInject(R.id.om2_night_dialog)
    OM2NightDialog nightDialog;
    @ViewInject(R.id.om2_over_dialog)
    OM2OverDialog overDialog;
    @ViewInject(R.id.om2_over_dis_dialog)
    OM2OverDisDialog overDisDialog;
    @ViewInject(R.id.om2_other_dialog)
    OM2OtherDialog otherDialog;
    @ViewInject(R.id.order_money_add2_sumprice)
    TextView sumPriceView;

    /**
     * Charge units for the order; null until the network request answers, then passed to the views
     * and dialogs on every bind.
     */
    OrderMoneyUnitBean unitBean;
    /**
     * Read-only mode from the key_show_only extra, false by default, which is how jumpToDetail
     * launches this screen since it does not set that extra.
     */
    private boolean showOnly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Every later lookup of order_no, order_type and the day key goes through instanceBundle.
        instanceBundle = getIntent().getExtras();
        initArticleUrl();
        // Without extras there is no order to load, so nothing is requested or bound.
        if (instanceBundle == null) {
            return;
        }
        showOnly = instanceBundle.getBoolean("key_show_only", false);
        refreshContent();
    }


    /**
     * The first call fetches charge units from the network and loads the day when they arrive;
     * once unitBean is set, later calls (after every edit) only reread the day.
     */
    private void refreshContent() {
        if (unitBean == null) {
            requestMoneyUnit();
        } else {
            loadDayPriceInfo();
        }
    }

    /**
     * Each view is bound only if it was injected; the total is written only for a non-null day, so
     * with no record it keeps its previous text.
     */
    private void showDayPrice(DayPriceInfo dayPriceInfo) {
        if (overView != null) {
            overView.bind(getOrderType(), dayPriceInfo, unitBean, showOnly);
        }
        if (nightView != null) {
            nightView.bind(dayPriceInfo, unitBean, showOnly);
        }
        if (otherView != null) {
            otherView.showItems(dayPriceInfo, showOnly);
        }
        if (dayPriceInfo != null) {
            sumPriceView.setText(NumberFormatter.formatTwoDecimals(dayPriceInfo.getApplyfee()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.order_money_add2_menu, menu);
        return true;
    }


    /**
     * Returns the order_type extra; showOverDialogByType branches on it and
     * overView.bind receives it.
     */
    @Override
    String getOrderType() {
        return instanceBundle.getString("order_type");
    }

    /**
     * Storing the units before refreshing makes refreshContent skip the network request and go
     * straight to loading the day.
     */
    @Override
    protected void onUnitPriceLoaded(OrderMoneyUnitBean orderMoneyUnitBean) {
        unitBean = orderMoneyUnitBean;
        refreshContent();
    }

    /**
     * Home closes the screen and the menu item opens DrpDetailActivity with the rule title and
     * articleUrl; both cases still fall through to the base implementation, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.order_money_add2_menu_go:
                Intent intentGo = new Intent(this, DrpDetailActivity.class);
                intentGo.putExtra("key_title", getString(R.string.money_add_rule_title_txt));
                intentGo.putExtra("url", articleUrl);
                startActivity(intentGo);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Order types 1, 2 and 4 open the overtime-only dialog, while 3 and 5 open the
     * overtime-or-distance dialog; any other value, including a null order_type, opens nothing.
     */
    public void showOverDialogByType() {
        if ("1".equals(getOrderType()) ||
                "2".equals(getOrderType()) ||
                "4".equals(getOrderType())) {
            showOverDialog();
        } else if ("3".equals(getOrderType()) || "5".equals(getOrderType())) {
            showOverDisDialog();
        }
    }

    /**
     * Resets the stored overtime for this user, order and day, then rereads so the views and the
     * total reflect it.
     */
    public void clearOverPrice() {
        DayPriceManager.resetOvertime(UserPreferences.getInstance(this).getString("userid", ""),instanceBundle.getString("order_no"), instanceBundle.getString(DATE_STR_KEY));
        refreshContent();
    }

    /**
     * The dialog may be absent from the layout, in which case this does nothing.
     */
    private void showOverDialog() {
        if (overDialog == null) {
            return;
        }

        overDialog.show(unitBean, new ChargeCallback() {
            @Override
            public void onConfirm(int count, int flags, String others) {
                // Both confirm and cancel hand the dialog to collapseSoftInputMethod before doing
                // anything else.
                collapseSoftInputMethod(overDialog);
                // Only the count is stored, with unitBean passed along; flags and others are
                // ignored here.
                DayPriceManager.updateOvertime(UserPreferences.getInstance(OrderMoneyAdd2Activity.this).getString("userid", ""), instanceBundle.getString("order_no"),count,instanceBundle.getString(DATE_STR_KEY), unitBean);
                refreshContent();
            }

            @Override
            public void onCancel() {
                collapseSoftInputMethod(overDialog);
            }
        });
    }

    private void showOverDisDialog() {
        if (overDisDialog == null) {
            return;
        }
        overDisDialog.show(unitBean, new ChargeCallback() {
            @Override
            public void onConfirm(int count, int distance, String others) {
                collapseSoftInputMethod(overDisDialog);
                // Stores both the overtime count and the distance for the day, with unitBean
                // passed along.
                DayPriceManager.updateOvertimeOrDistance(UserPreferences.getInstance(OrderMoneyAdd2Activity.this).getString("userid", ""), instanceBundle.getString("order_no"),instanceBundle.getString(DATE_STR_KEY),count,distance,unitBean);
                refreshContent();
            }

            @Override
            public void onCancel() {
                collapseSoftInputMethod(overDisDialog);
            }
        });
    }

    public void showNightDialog() {
        if (nightDialog == null) {
            return;
        }
        nightDialog.show(unitBean, new ChargeCallback() {
            @Override
            public void onConfirm(int count, int distance, String others) {
                collapseSoftInputMethod(nightDialog);
                // The night fee is recorded with unitBean alone; the count and distance the dialog
                // reports are not used.
                DayPriceManager.updateNightFee(UserPreferences.getInstance(OrderMoneyAdd2Activity.this).getString("userid", ""), instanceBundle.getString("order_no"),instanceBundle.getString(DATE_STR_KEY), unitBean);
                refreshContent();
            }

            @Override
            public void onCancel() {
                collapseSoftInputMethod(nightDialog);
            }
        });
    }

    /**
     * Resets the stored night fee for this user, order and day, then rereads the day.
     */
    public void clearNightPrice() {
        DayPriceManager.resetNightFee(UserPreferences.getInstance(this).getString("userid", ""), instanceBundle.getString("order_no"), instanceBundle.getString(DATE_STR_KEY));
        refreshContent();
    }

    public void showOtherDialog() {
        if (otherDialog == null) {
            return;
        }
        otherDialog.show(new ChargeCallback() {
            @Override
            public void onConfirm(int price, int disPrice, String others) {
                collapseSoftInputMethod(otherDialog);
                // Adds a new other cost with the entered description and price; disPrice is not
                // used.
                DayPriceManager.addOtherCost(UserPreferences.getInstance(OrderMoneyAdd2Activity.this).getString("userid", ""),instanceBundle.getString("order_no"),instanceBundle.getString(DATE_STR_KEY),others,price);
                refreshContent();
                scrollView.smoothScrollTo(0, scrollView.getHeight());
            }

            @Override
            public void onCancel() {
                collapseSoftInputMethod(otherDialog);
            }
        });
    }

    /**
     * Persists an already built DayPriceOther as given, then rereads the day so the views and
     * total pick it up.
     */
    public void saveOtherPrice(DayPriceOther dayPriceOther) {
        DayPriceManager.removeOtherCost(dayPriceOther);
        refreshContent();
    }

    /**
     * On success the day is loaded directly rather than through refreshContent; a result of any
     * other type is ignored and the screen stays unbound.
     */
    protected void requestMoneyUnit() {
        AdditionalChargeRequest request = new AdditionalChargeRequest(instanceBundle.getString("order_no"));
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                if (result instanceof OrderMoneyUnitBean) {
                    unitBean = (OrderMoneyUnitBean) result;
                    loadDayPriceInfo();
                }
            }
        });
        apiRequest.send();
    }

    /**
     * In show-only mode only the first parsed day is used, and an empty or null list gives a null
     * day. Otherwise the stored record for user, order and day is looked up, and a missing record
     * is also null. Either way showDayPrice runs, so the views are bound even with null.
     */
    private void loadDayPriceInfo() {
        DayPriceInfo dayPriceInfo = null;
        if (showOnly) {
            List<DayPriceInfo> dayInfoList = parseDayPrices(instanceBundle.getString("key_show_dayprice"));
            if (dayInfoList != null && dayInfoList.size() > 0) {
                dayPriceInfo = dayInfoList.get(0);
            }
        } else {
            dayPriceInfo = DayPriceManager.findDayPrice(UserPreferences.getInstance(this).getString("userid", ""), instanceBundle.getString("order_no"), instanceBundle.getString(DATE_STR_KEY));
        }
        showDayPrice(dayPriceInfo);
    }
}
