/*
 * Shows the profile of a chat target (avatar, name, gender, location and past order count) and
 * lets the user blacklist or unblacklist a target that is not a group. On a fresh start it takes a
 * Letter from the intent, fetches the server's copy with ImTargetInfoRequest, and binds that copy.
 * After recreation it binds the saved Letter directly without a request. blackState mirrors the
 * server's flag and drives both the switch and its label. toggleBlack sends the add or remove
 * request and changes blackState only in the success callback.
 */
package com.evnevex.guide.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.data.entity.Letter;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.tools.Logger;

import app.request.ImTargetInfoRequest;
import app.request.AddBlacklistRequest;
import app.request.RemoveBlacklistRequest;

import app.util.ImageLoader;
import app.util.StatisticsTracker;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * IM 聊天界面用户信息
 * 订单信息，拉黑等
 */
@ContentView(R.layout.user_info_activity)
public class ImUserInfoActivity extends BaseMessageHandlerActivity {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.user_avator)
    ImageView avatar;
    @ViewInject(R.id.user_nick)
    TextView nick;
    @ViewInject(R.id.user_gender)
    ImageView gender;
    @ViewInject(R.id.user_address)
    TextView address;
    @ViewInject(R.id.user_history_order_count)
    TextView orderCount;
    @ViewInject(R.id.im_black_label)
    TextView blackLabel;
    @ViewInject(R.id.im_black_switch)
    Switch blackSwitch;
    @ViewInject(R.id.im_black_layout)
    View blackLayout;

    /**
     * Replaced whole by the server's copy in loadTargetInfo and saved across recreation in
     * onSaveInstanceState.
     */
    Letter user;

    int blackState = 0; // 1代表添加，0代表移除


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Chooses between binding saved state directly and loading from the server with the
        // intent's Letter.
        restoreUser(savedInstanceState);
    }

    private void loadTargetInfo() {
        int targetType = user.getTargetType();
        ImTargetInfoRequest request;
        // Groups are looked up by groupImId with the type as a string; every other target by its
        // NE target id.
        if (targetType == 11) {
            // 群聊
            request = new ImTargetInfoRequest(user.groupImId, String.valueOf(targetType));
        } else {
            request = new ImTargetInfoRequest(user.getNeTargetId());
        }

        ApiRequest apiRequest = new ApiRequest(this, request, new ErrorHandlingCallback(this) {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    // The response replaces the Letter from the intent entirely, so later reads
                    // such as getTargetId use the server's fields.
                    user = (Letter) response;
                    bindUser();
                }
            }
        });
        apiRequest.send();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written for a null user, so a restore can find no entry, and bindUser then
        // returns without binding.
        if (outState == null) {
            return;
        }
        if (user == null) {
            return;
        }
        outState.putSerializable("key_userinfo", user);
    }


    private void restoreUser(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Binding here does not refresh from the server, so the screen shows the data as it
            // was when saved.
            user = (Letter) savedInstanceState.get("key_userinfo");
            bindUser();

        } else {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing key_userinfo extra leaves user null and loadTargetInfo fails on
                // it.
                user = (Letter) intent.getSerializableExtra("key_userinfo");
                loadTargetInfo();
            }
        }
    }

    private void bindUser() {
        if (user == null) {
            return;
        }

        // Reloaded on every bind so the switch and label follow the Letter's flag.
        blackState = user.getInBlack();

        nick.setText(user.getTargetName());

        // 1 and 2 pick the man and woman icons. Any other non-null value keeps the layout's
        // default image visible, while a null gender hides the view.
        if (user.getGender() != null) {
            if (user.getGender() == 1) {
                gender.setImageResource(R.mipmap.icon_man);
            } else if (user.getGender() == 2) {
                gender.setImageResource(R.mipmap.icon_woman);
            }
        } else {
            gender.setVisibility(View.GONE);
        }

        // Shown when either part exists; a missing part is left out.
        if (!TextUtils.isEmpty(user.city_name) || !TextUtils.isEmpty(user.country_name)) {
            // Example: country "A" with city "B" gives "A-B", and city "B" alone gives "B". When
            // both parts are empty, the layout's text is left as it is.
            address.setText(TextUtils.isEmpty(user.country_name) ? user.city_name : TextUtils.isEmpty(user.city_name) ? user.country_name : user.country_name + "-" + user.city_name);
        }
        // An empty avatar URL keeps the image view's default picture.
        if (!TextUtils.isEmpty(user.getTargetAvatar())) {
            ImageLoader.loadImage(HBCApplication.instance, avatar, user.getTargetAvatar());
        }

        // Group targets cannot be blacklisted here, so the whole row is hidden.
        if (user.getTargetType() == 11) {
            // 群聊
            blackLayout.setVisibility(View.GONE);
        } else {
            blackLayout.setVisibility(View.VISIBLE);
        }


        if (blackState == 1) {
            blackSwitch.setChecked(true);
            blackLabel.setText("解除拉黑客人");
        } else {
            blackSwitch.setChecked(false);
            blackLabel.setText("拉黑客人");
        }

        // The count is shown with the order unit appended, e.g. 3 becomes "3单".
        orderCount.setText(user.orderNos + "单");

        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // made by this class never start toggleBlack again.
        blackSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBlack();
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Event({R.id.user_history_order_count})
    private void onClick(View view) {
        // Clicks before any user is available are ignored.
        if (user == null) {
            return;
        }

        if (view.getId() == R.id.user_history_order_count) {
            Logger.log("进入历史订单列表");
            Intent intent = new Intent(this, NewOrderActivity.class);
            intent.putExtra("search_type", 1);
            // Orders are searched by the target id, not the NE id used for chat lookups.
            intent.putExtra("search_user", user.getTargetId());
            startActivity(intent);
            StatisticsTracker.getInstance().trackEventWithParam( "im_op", "op", "查看历史订单");
        }
    }

    private void toggleBlack() {
        if (user == null) {
            return;
        }
        // The tap has already flipped the switch. It is set back to checked so the switch shows
        // the current blacklisted state until the server confirms removal.
        if (blackState == 1) {
            // 解除拉黑 blackState == 1
            blackSwitch.setChecked(true);
            RemoveBlacklistRequest removeBlacklistRequest = new RemoveBlacklistRequest(user.getTargetId());

            ApiRequest apiRequest = new ApiRequest(this, removeBlacklistRequest, new ErrorHandlingCallback(this) {

                @Override
                public void onResponse(Object response) {
                    // Runs only on success; on failure the switch stays in its previous position,
                    // matching blackState and label.
                    blackState = 0;
                    blackSwitch.setChecked(false);
                    blackLabel.setText("拉黑客人");
                }
            });
            apiRequest.send();
        } else {
            // 拉黑 blackState == 0

            new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(getString(R.string.conversation_add_blackname_msg)).setNegativeButton(R.string.conversation_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancelling returns the switch to unchecked, matching blackState 0.
                            blackSwitch.setChecked(false);
                        }
                    }).setCancelable(false).setPositiveButton(R.string.conversation_add_blackname_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The switch stays unchecked until the add request succeeds; on failure it
                    // already matches blackState 0.
                    blackSwitch.setChecked(false);
                    AddBlacklistRequest removeBlacklistRequest = new AddBlacklistRequest(user.getTargetId());

                    ApiRequest apiRequest = new ApiRequest(ImUserInfoActivity.this, removeBlacklistRequest, new ErrorHandlingCallback(ImUserInfoActivity.this) {

                        @Override
                        public void onResponse(Object response) {
                            blackState = 1;
                            blackSwitch.setChecked(true);
                            blackLabel.setText("解除拉黑客人");
                        }
                    });
                    apiRequest.send();
                }
            }).show();
        }


    }
}
