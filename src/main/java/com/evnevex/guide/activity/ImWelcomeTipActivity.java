/*
 * Lets the guide view and edit the IM welcome message and whether it is turned on. onCreate loads
 * the current text and status from the server into the input and the switch. The toolbar's confirm
 * item checks that the text is not blank, then sends it with status 1 when the switch is on and 0
 * when it is off. After a successful save the keyboard is hidden and the screen closes.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.GuideWelcomeTipEntity;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.GuideWelcomeTipRequest;
import app.request.EditGuideWelcomeRequest;

import app.util.StatisticsTracker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置IM欢迎语
 */
@ContentView(R.layout.im_welcome_tip_activity)
public class ImWelcomeTipActivity extends BaseMessageHandlerActivity {
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.im_welcome_tip_switcher)
    Switch switcher;
    @ViewInject(R.id.im_welcome_tip_input)
    EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTitle("欢迎语");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadWelcomeTip();
        StatisticsTracker.getInstance().trackEventWithParam( "introduceing", "introduceingSettingPage",  "进入设置欢迎语页面");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard raised by the input on the way out.
        collapseSoftInputMethod(input);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_layout, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.common_menu);
        // The shared menu layout gets this screen's confirm title each time the menu is prepared.
        item.setTitle("确定");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            collapseSoftInputMethod(input);
            this.finish();
        }

        // Checked separately from the home item; both cases still fall through to the superclass.
        if (item.getItemId() == R.id.common_menu) {
            saveWelcomeTip();
        }

        return super.onOptionsItemSelected(item);
    }


    private void loadWelcomeTip() {

        GuideWelcomeTipRequest request = new GuideWelcomeTipRequest();
        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object response) {
                showWelcomeTip((GuideWelcomeTipEntity) response);
            }
        });
        apiRequest.send();
    }

    private void showWelcomeTip(GuideWelcomeTipEntity entity) {
        // Only status 1 turns the switch on; every other value shows it off.
        switcher.setChecked(1 == entity.status);
        input.setText(entity.guideWelcome);
    }

    private void saveWelcomeTip() {
        String welcome_tip = input.getText().toString();
        // Whitespace-only input such as "   " is rejected, but valid text is sent exactly as
        // typed, without trimming.
        if (TextUtils.isEmpty(welcome_tip) || welcome_tip.trim().length() == 0) {
            Toast.makeText(this, "请输入欢迎语", Toast.LENGTH_SHORT).show();
            return;
        }
        // Tracked only after validation passes, so rejected attempts are not counted.
        StatisticsTracker.getInstance().trackEventWithParam( "introduceing", "SaveintroduceSetting",  "保存欢迎语句");
        int status = switcher.isChecked() ? 1 : 0;
        EditGuideWelcomeRequest editGuideWelcomeRequest = new EditGuideWelcomeRequest(welcome_tip, status);

        ApiRequest apiRequest = new ApiRequest(this, editGuideWelcomeRequest, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object response) {
                // Runs 300 ms later on the input's handler, then hides the keyboard and closes the
                // screen. This happens only on success; after a failed save the screen stays open
                // with the text intact.
                input.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collapseSoftInputMethod(input);
                        finish();
                    }
                }, 300);
            }
        });
        apiRequest.send();
    }
}
