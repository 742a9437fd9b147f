/*
 * Shows the chat settings screen under a toolbar titled 聊天设置, and its welcome row starts
 * ImWelcomeTipActivity; nothing else is kept or loaded here.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 聊天设置：设置聊天欢迎语（ImWelcomeTipActivity）。从设置页和推送动作打开。
 */
@ContentView(R.layout.activity_im_settings)
public class ImSettingsActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, "聊天设置");
        // The listener holds no state, so each tap simply starts another ImWelcomeTipActivity.
        findViewById(R.id.im_settings_welcome).setOnClickListener(v ->
                startActivity(new Intent(this, ImWelcomeTipActivity.class)));
    }
}
