/*
 * Hosts the message list: under a toolbar titled 我的消息 it places one NIMSessionListFragment in
 * mine_message_container.
 */
package com.evnevex.guide.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.fragment.NIMSessionListFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的消息：平台信息和聊天会话（与消息 tab 同一列表），从消息推送和动作打开。
 */
@ContentView(R.layout.activity_mine_message)
public class MineMessageActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, "我的消息");
        // Only on a fresh start; after recreation the fragment manager restores the earlier
        // fragment itself, and adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mine_message_container, new NIMSessionListFragment()).commit();
        }
    }
}
