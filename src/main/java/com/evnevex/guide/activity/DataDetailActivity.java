/*
 * Shows one month's income breakdown for the logged-in guide as a pie chart, with an order count
 * and an income total. It also offers a year/month picker to choose another month and a
 * tap-through to income details. loadData requests chart data for the stored user id and
 * selectedDate, which stays empty until a month is confirmed. The callbacks switch among content,
 * empty and error layouts. The first successful response supplies sysDate and builds the year
 * list; the picker, inflated lazily from a ViewStub, cannot open before that. Confirming a month
 * sets selectedDate and reloads. The income tap passes selectedDate, or the month of sysDate, to
 * DataIncomeDetailActivity.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.qqtheme.framework.widget.WheelView;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.DataDetailPie;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.PieChartView;

import preference.UserPreferences;

import app.request.BaseRequest;
import app.request.GuidePieChartRequest;

import app.util.DateHelper;
import app.util.DeviceInfo;
import app.util.StatisticsTracker;

import com.evnevex.tools.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_data_detail)
public class DataDetailActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.data_detail_title)
    TextView titleView;

    @ViewInject(R.id.data_detail_pre_income_label)
    TextView preIncomeLabel;
    @ViewInject(R.id.data_detail_order_count)
    TextView orderCountView;
    @ViewInject(R.id.data_detail_income_value)
    TextView incomeView;
    @ViewInject(R.id.data_detail_chart_descrption)
    TextView chartDescView;

    @ViewInject(R.id.data_detail_chart)
    PieChartView chart;
    @ViewInject(R.id.data_detail_rl)
    RelativeLayout contentLayout;
    @ViewInject(R.id.data_detail_rl_empty)
    RelativeLayout emptyLayout;
    @ViewInject(R.id.data_detail_rl_error)
    RelativeLayout errorLayout;

    @ViewInject(R.id.data_detail_view_stub)
    ViewStub viewStub;

    View pickerView;
    View pickerLayout;
    View cancelButton;
    View okButton;
    WheelView yearPicker;
    WheelView monthPicker;

    private String[] yearItems;
    /**
     * Twelve fixed labels. confirmDate concatenates a year label with one of these, e.g. "2020年"
     * plus "03月" gives "2020年03月".
     */
    String[] monthItems = new String[]{"01月", "02月", "03月", "04月", "05月", "06月",
            "07月", "08月", "09月", "10月", "11月", "12月"};
    /**
     * Server date from the latest response; it is the fallback month for the income detail screen
     * when no month has been picked.
     */
    private String sysDate;
    /**
     * Empty until the user confirms a month. While empty, responses rebuild the year list and the
     * title shows the device's current month.
     */
    String selectedDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();

        loadData();
    }

    private void loadData() {
        // The user id comes from preferences under "userid", defaulting to an empty string.
        GuidePieChartRequest request = new GuidePieChartRequest(UserPreferences.getInstance(this).getString("userid", ""), selectedDate);
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object result) {
                // Shows content first; showData may still switch to the empty or error layout
                // depending on the payload.
                errorLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                showData((DataDetailPie) result);
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                super.onFailure(request, result);
                // On a server failure, as on a network error, only the error layout stays visible
                // and the title is hidden. The reload button calls loadData again.
                errorLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }

            @Override
            public void onNetworkError(APIException exception) {
                super.onNetworkError(exception);
                errorLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            }
        });
        // Loads without the blocking progress dialog; the layouts signal the state instead.
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }

    private void showData(DataDetailPie result) {
        // A null response or a null chart list is treated as an error, while an empty list is
        // treated as no data.
        if (result != null && result.orderPieCharts != null) {
            sysDate = result.sysDate;
            if (result.orderPieCharts.size() > 0) {
                ArrayList<PieChartView.PieItem> pieItems = new ArrayList<>();
                for (int i = 0; i < result.orderPieCharts.size(); i++) {
                    DataDetailPie.OrderPieCharts pieCharts = result.orderPieCharts.get(i);
                    String itemDesc = "";
                    // Orders are shown only when there are some, e.g. 3 becomes "3单", and 0 leaves
                    // the label blank.
                    if (pieCharts.orderNum > 0) {
                        itemDesc = pieCharts.orderNum + "单";
                    }
                    pieItems.add(new PieChartView.PieItem(pieCharts.orderTypeName, pieCharts.incomeNum, pieCharts.orderColor, itemDesc));
                }
                chart.setItems(pieItems);
                chart.setInnerRadius(0.7f);
                chart.setItemTextSize(DeviceInfo.dpToPx(this, 14));
                chart.setTextPadding(DeviceInfo.dpToPx(this, 1));
                chart.setMiddleText("收入占比");
                chart.postInvalidate();
                preIncomeLabel.setText(result.orderCensus.titleName);
                orderCountView.setText("共" + result.orderCensus.orderNum + "单");
                // The total passes through a string to parse as a double, then gets default-locale
                // grouping, e.g. 1234.5 shows as "¥1,234.5" where commas group digits.
                incomeView.setText("¥" + DecimalFormat.getInstance().format(Double.parseDouble(result.orderCensus.incomeTotal + "")));
            } else {
                // An empty chart list swaps the content for the empty layout.
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
            // Years are built only while no month has been chosen, so in practice from the first
            // response.
            if (TextUtils.isEmpty(selectedDate)) {
                buildYearItems(result);
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
        // Runs on every showData path, so the title is made visible again after an earlier failure
        // had hidden it.
        showDate();
    }

    private void buildYearItems(DataDetailPie pie) {
        // The years run from 2015 to one past the server year, e.g. a sysDate in 2020 gives 2020 -
        // 2015 + 2 = 7 entries, "2015年" through "2021年".
        int endYear = Integer.parseInt(DateHelper.getYearFromDateTime(pie.sysDate));
        int startYear = 2015;
        yearItems = new String[endYear - startYear + 2];
        for (int i = 0; i < yearItems.length; i++) {
            yearItems[i] = startYear + "年";
            startYear++;
        }
    }

    private void showDate() {
        titleView.setVisibility(View.VISIBLE);
        // The title is rewritten from the device clock only while no month is selected; after a
        // confirm it keeps the chosen text.
        if (TextUtils.isEmpty(selectedDate)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            titleView.setText(DateHelper.toChineseYearMonth(str));
        }
    }


    private void showPicker() {
        // The picker is inflated once, on the first tap, and preselected from the title text.
        // Later taps keep the wheels where the user left them. The picker does not open until
        // yearItems is built.
        if (yearItems == null) {
            return;
        }
        if (pickerView == null) {
            initPicker();
            // Every year label found in the title text is selected; if none matches, the wheel
            // keeps its default item. Months work the same way.
            for (int i = 0; i < yearItems.length; i++) {
                if (titleView.getText().toString().contains(yearItems[i])) {
                    yearPicker.setSelectedItem(yearItems[i]);
                }
            }
            for (int i = 0; i < monthItems.length; i++) {
                if (titleView.getText().toString().contains(monthItems[i])) {
                    monthPicker.setSelectedItem(monthItems[i]);
                }
            }
        }
        pickerView.setVisibility(View.VISIBLE);
        // Logged as an analytics event each time the picker opens, not only on first inflation.
        StatisticsTracker.getInstance().trackEvent("Dashboard_Time_screening");
    }

    private void initPicker() {
        pickerView = viewStub.inflate();
        // Gives the full-screen overlay its own click handler so that taps outside the picker
        // panel do not reach views underneath.
        pickerView.setOnClickListener(DataDetailActivity::ignoreClick);

        pickerLayout = pickerView.findViewById(R.id.date_picker_layout);
        cancelButton = pickerView.findViewById(R.id.date_picker_cancel);
        okButton = pickerView.findViewById(R.id.date_picker_ok);
        yearPicker = pickerView.findViewById(R.id.year_numberpicker);
        monthPicker = pickerView.findViewById(R.id.month_numberpicker);
        ViewGroup.LayoutParams layoutParams = pickerLayout.getLayoutParams();
        // The panel is 40% of the screen height, e.g. 2000 px gives 800 px.
        layoutParams.height = (int) (DeviceInfo.getScreenHeight(HBCApplication.instance) * 0.4);

        cancelButton.setOnClickListener(this::hidePicker);
        okButton.setOnClickListener(this::confirmDate);
        // Relies on yearItems being non-null, which showPicker checks before calling initPicker.
        setupWheels();
    }

    private static void ignoreClick(View v) {
        Logger.log("屏蔽点击");
    }

    private void hidePicker(View view) {
        pickerView.setVisibility(View.GONE);
    }

    private void confirmDate(View view) {
        // Both values are labels with their suffixes, e.g. "2020年03月", so the same text can later
        // be matched again by showPicker.
        String date = yearPicker.getSelectedItem() + monthPicker.getSelectedItem();
        titleView.setText(date);
        pickerView.setVisibility(View.GONE);
        // Now that selectedDate is non-empty, later responses skip rebuilding the years and leave
        // the title alone.
        selectedDate = DateHelper.yearMonthToIso(date);
        loadData();
    }

    private void setupWheels() {
        // Each wheel gets half the screen width so that the two sit side by side.
        yearPicker.getLayoutParams().width = DeviceInfo.getScreenWidth(this) / 2;
        monthPicker.getLayoutParams().width = DeviceInfo.getScreenWidth(this) / 2;
        WheelView.LineConfig lineConfig = new WheelView.LineConfig();
        lineConfig.setColor(0xFFE6E6E6);
        lineConfig.setShadowColor(0xFFF8F8F8);
        lineConfig.setWidth(DeviceInfo.getScreenWidth(HBCApplication.instance) / 2);
        yearPicker.setLineConfig(lineConfig);
        monthPicker.setLineConfig(lineConfig);
        yearPicker.setTextColor(0xFFADADAD, 0xFF262729);// 字体颜色
        yearPicker.setTextSize(17);
        monthPicker.setTextColor(0xFFADADAD, 0xFF262729);// 字体颜色
        monthPicker.setTextSize(17);
        yearPicker.setItems(yearItems);
        monthPicker.setItems(monthItems);
    }

    @Event({R.id.data_detail_title, R.id.data_detail_data_reload, R.id.data_detail_income_layout})
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.data_detail_title) {
            showPicker();
        } else if (id == R.id.data_detail_income_layout) {
            // Income detail is ignored until either a month has been picked or a response has
            // supplied sysDate.
            if (TextUtils.isEmpty(selectedDate) && TextUtils.isEmpty(sysDate)) {
                return;
            }
            String date = selectedDate;
            if (TextUtils.isEmpty(selectedDate)) {
                // Cuts the server timestamp down to a month, e.g. "2020-03-15 10:00:00" becomes
                // "2020-03".
                date = DateHelper.convertDatePattern("yyyy-MM-dd HH:mm:ss", "yyyy-MM", sysDate);
            }
            Intent intent = new Intent(this, DataIncomeDetailActivity.class);
            intent.putExtra("key_date", date);
            startActivity(intent);
            StatisticsTracker.getInstance().trackEvent("Dashboard_income");
        } else if (id == R.id.data_detail_data_reload) {
            loadData();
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
    public void onBackPressed() {
        // Back closes an open picker first and only leaves the screen when no picker is showing.
        if (pickerView != null && pickerView.isShown()) {
            pickerView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
