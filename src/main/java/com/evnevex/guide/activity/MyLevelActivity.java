/*
 * Fetches the guide's level once on creation with GroupUpLevelRequest and shows its name. The
 * answer is kept in levelInfo so the more button can hand it, as JSON made by Gson, to
 * LevelAcceptActivity. Until a MyLevelInfo arrives the button does nothing.
 */
package com.evnevex.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.MyLevelInfo;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.google.gson.Gson;

import app.request.GroupUpLevelRequest;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的等级: the guide's grade; the grades and what each asks open in LevelAcceptActivity.
 */
@ContentView(R.layout.activity_my_level)
public class MyLevelActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.my_level_name)
    TextView levelName;

    /**
     * Null until the request answers with a MyLevelInfo; the click handler tests it to stay inert
     * before then.
     */
    MyLevelInfo levelInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        new ApiRequest(this, new GroupUpLevelRequest(), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                // Any other answer type is ignored, leaving the name and levelInfo unset.
                if (data instanceof MyLevelInfo) {
                    levelInfo = (MyLevelInfo) data;
                    levelName.setText(levelInfo.getGuideLevelName());
                }
            }
        }).send();
    }

    @Event(R.id.my_level_more)
    private void onClick(View view) {
        if (levelInfo != null) {
            Intent intent = new Intent(this, LevelAcceptActivity.class);
            // The level crosses the intent as a JSON string under MORE_LEVEL_KEY, so the receiving
            // screen must parse it back with the same field names.
            intent.putExtra(LevelAcceptActivity.MORE_LEVEL_KEY, new Gson().toJson(levelInfo));
            startActivity(intent);
        }
    }
}
