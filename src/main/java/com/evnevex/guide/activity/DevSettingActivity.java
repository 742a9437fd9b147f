/*
 * Developer settings screen with one persisted switch and two actions. The switch reads and writes
 * the auto-load order list flag in the env_config preference store, and it defaults to on. One row
 * opens a route-setup web page in DrpDetailActivity with the stored session appended as a query
 * parameter. Another row opens a single-choice dialog of three API hosts, which saves the chosen
 * host and its matching key into env_config.
 */
package com.evnevex.guide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;

import preference.UserPreferences;

import app.util.PrefsStore;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 开发环境配置页面
 */

@ContentView(R.layout.dev_setting_layout)
public class DevSettingActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.dev_load_order_list_auto)
    Switch autoLoadSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        setTitle("开发环境设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The default is true, so auto-loading counts as on until the switch is first turned off.
        // Every later toggle is written straight back to the same key.
        boolean switchValue = PrefsStore.getBooleanOr(this, "env_config", "key_auto_load_order_list", true);
        autoLoadSwitch.setChecked(switchValue);

        autoLoadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.putBoolean(DevSettingActivity.this, "env_config", "key_auto_load_order_list", isChecked);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ((android.R.id.home) == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置点击事件
     * 1：设置环境 运营路由
     * 2：切换环境
     */
    @Event(value = {R.id.setting_env_layout,R.id.setting_run_route_layout,R.id.switch_env_layout})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.setting_env_layout:
                Intent intent_env = new Intent(this, DrpDetailActivity.class);
                // The session is read with an empty default, so without a stored session the page
                // opens with an empty parameter.
                intent_env.putExtra("url", "https://cdms2.guideapp.example/app/switchRoute.html?ak=" + UserPreferences.getInstance(this).getString("session", ""));
                intent_env.putExtra("key_title", "环境设置");
                startActivity(intent_env);
                break;
            case R.id.switch_env_layout:
                showEnvDialog();
                break;
        }

    }

    private void showEnvDialog(){
        // ken_env_host is the same key the dialog writes. An empty or missing value is treated as
        // the third entry, the production host.
        String host = PrefsStore.getString(HBCApplication.instance, "env_config", "ken_env_host");
        String envHost ;
        if(TextUtils.isEmpty(host)){
            envHost = "https://api-gw.guideapp.example/gapp/";
        }else{
            envHost = host;
        }

        // items and keys are parallel arrays, so the host at index i is always saved together with
        // keys[i].
        final String[] items = new String[]{"http://api-gw.dev.internal-corp.example/gapp/","http://api-gw.test.internal-corp.example/gapp/","https://api-gw.guideapp.example/gapp/"};
        final String[] keys = {"YOUR_DEV_ENV_KEY", "YOUR_TEST_ENV_KEY", "YOUR_PROD_ENV_KEY"};

        // Preselects the stored host. A value matching none of the entries leaves index 0 checked.
        int index = 0;
        for(int i = 0;i<items.length;i++ ){
            if(envHost.equals(items[i])){
                index = i;
                break;
            }
        }

        new AlertDialog.Builder(this)
                .setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Host and key are both written on a single tap, which keeps them in step,
                        // and then the dialog closes.
                        PrefsStore.putString(HBCApplication.instance, "env_config", "ken_env_host", items[which]);
                        PrefsStore.putString(HBCApplication.instance, "env_config", "ken_env_host_key", keys[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
