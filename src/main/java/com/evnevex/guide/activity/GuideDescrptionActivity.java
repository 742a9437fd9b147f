package com.evnevex.guide.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.bean.MyProfileBean;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.UpdateGuideInfoRequest;
import app.util.ProfileCache;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人描述: edits the description on the guide's homepage ("descrption_content") and saves it.
 */
@ContentView(R.layout.activity_guide_descrption)
public class GuideDescrptionActivity extends BaseMessageHandlerActivity {

    public static final String KEY_CONTENT = "descrption_content";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.guide_descrption_input)
    EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(toolbar, getTitle());
        String content = getIntent().getStringExtra(KEY_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            inputView.setText(content);
            inputView.setSelection(content.length());
        }
    }

    @Event(R.id.guide_descrption_save)
    private void onClick(View view) {
        final String content = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.guide_descrption_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("homeDesc", content);
        } catch (JSONException e) {
            return;
        }
        new ApiRequest(this, new UpdateGuideInfoRequest(body.toString()), new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object data) {
                MyProfileBean profile = ProfileCache.getProfile(HBCApplication.instance);
                if (profile != null) {
                    profile.setHomeDesc(content);
                }
                finish();
            }
        }).send();
    }
}
