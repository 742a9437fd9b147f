/*
 * Shows a car's check result from the server: the status name, then each reason as a numbered
 * title with an indented text. The car id from the intent is sent with the request and also passed
 * on when the car entry is tapped, which opens the service car settings. A network failure
 * inflates an error view whose reload link repeats the request, and any later response hides it
 * again. A logout link, visible only when the intent asks for it, logs out after confirmation and
 * closes the screen.
 */
package com.evnevex.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.CarCheckResult;
import com.evnevex.guide.data.entity.CarResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.GuideCarCheckRequest;
import app.util.LogoutHelper;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_car_result)
public class MyCarResultActivity extends BaseMessageHandlerActivity {

    /**
     * Read twice: parsed to the int carId for the settings screen, and passed unparsed as a string
     * to the check request.
     */
    public static final String KEY_CAR_ID = "key_car_id";
    /**
     * Boolean extra; absent means false, and the logout link keeps its layout visibility.
     */
    public static final String SHOW_LOGOUT_KEY = "show_logout_key";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.my_car_result_layout)
    LinearLayout resultLayout;
    @ViewInject(R.id.tv_result)
    TextView resultText;
    @ViewInject(R.id.logout)
    TextView logoutView;
    @ViewInject(R.id.inflated_neterror_layout)
    ViewStub neterrorStub;
    /**
     * Inflated from neterrorStub on the first network error and null until then; a ViewStub can be
     * inflated only once, so this reference is kept and reused.
     */
    View errorView;
    int carId;

    boolean showLogout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.regist_check_not_pass_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setStatusBarTransparent();
        showLogout = getIntent().getBooleanExtra(SHOW_LOGOUT_KEY, false);
        // KEY_CAR_ID must be a numeric string. A missing or empty value falls back to 0, matching
        // the request below, which has its own "0" fallback.
        String carIdExtra = getIntent().getStringExtra(KEY_CAR_ID);
        carId = TextUtils.isEmpty(carIdExtra) ? 0 : Integer.parseInt(carIdExtra);
        loadCarCheck();
        // The underline is applied whether or not showLogout is set; the branch below is the only
        // place that makes the link visible.
        logoutView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        logoutView.getPaint().setAntiAlias(true);
        if (showLogout) {
            logoutView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            logoutView.getPaint().setAntiAlias(true);
            logoutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event({R.id.logout, R.id.my_cars_result_car})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_cars_result_car:
                Intent cityServiceIntent = new Intent(this, ServiceCarSettingActivity.class);
                cityServiceIntent.putExtra("service_car_type", 2);
                // Passes the int parsed in onCreate, which is 0 when the extra was missing or
                // empty.
                cityServiceIntent.putExtra("guide_car_id", carId);
                startActivity(cityServiceIntent);
                break;
            case R.id.logout:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.alert_logout)
                        .setNegativeButton(R.string.order_info_cancel_btn1, null)
                        .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                                finish();
                            }
                        })
                        .show();
                break;
        }
    }

    private void loadCarCheck() {
        // Default sent when the intent has no car id, matching the 0 used for carId.
        String carID = "0";
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(KEY_CAR_ID))) carID = getIntent().getStringExtra(KEY_CAR_ID);

        GuideCarCheckRequest request = new GuideCarCheckRequest(carID);
        new ApiRequest(this, request, new ErrorHandlingCallback(this) {

            @Override
            public void onNetworkError(APIException exception) {
                super.onNetworkError(exception);
                showNetworkError();
            }

            @Override
            public void onResponse(Object data) {
                // The error view is hidden on any response, even one that is not a CarCheckResult.
                if (errorView != null && errorView.isShown()) {
                    errorView.setVisibility(View.GONE);
                }
                if (data instanceof CarCheckResult) {
                    showResult((CarCheckResult) data);
                }
            }
        }).send();
    }

    private void showResult(CarCheckResult result) {
        resultText.setText(result.getSignStatusName());
        // Clears reasons from an earlier result so a reload does not append them twice.
        resultLayout.removeAllViews();
        int grayColor = androidx.core.content.ContextCompat.getColor(HBCApplication.instance, R.color.common_gray_descr_text_color);
        int blackColor = androidx.core.content.ContextCompat.getColor(HBCApplication.instance, R.color.basic_black_plus);
        TextView textTitle = new TextView(this);
        textTitle.setTextColor(grayColor);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);// 单位为SP
        textTitle.setText("原因如下：\n");
        resultLayout.addView(textTitle);

        List<CarResult> carResultList = result.getCarResult();
        if (carResultList != null && carResultList.size() > 0) {
            // Numbering starts at 1 and post-increments, so two reasons show as "1. " and "2. "
            // before their titles.
            int i = 1;
            for (CarResult carResult : carResultList) {
                TextView title = new TextView(this);
                title.setTextColor(blackColor);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setText(i++ + ". " + carResult.getTitle());
                TextView content = new TextView(this);
                content.setTextColor(grayColor);
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Each reason text gets a four-space indent and a trailing newline that spaces it
                // from the next title.
                content.setText("    " + carResult.getContent() + "\n");
                resultLayout.addView(title);
                resultLayout.addView(content);
            }
        }
    }

    private void logout() {
        LogoutHelper helper = new LogoutHelper();
        helper.logout(HBCApplication.instance);
    }

    private void showNetworkError() {
        // Inflates only on the first failure; later failures reuse the same view.
        if (errorView == null) {
            errorView = neterrorStub.inflate();
        }
        errorView.setVisibility(View.VISIBLE);
        TextView reloadPage = errorView.findViewById(R.id.reload_page);
        reloadPage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The listener is reset on each failure; a tap repeats the request, and the error view
        // stays until a response arrives.
        reloadPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCarCheck();
            }
        });
    }
}
