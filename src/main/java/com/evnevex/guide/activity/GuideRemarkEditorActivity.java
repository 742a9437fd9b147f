/*
 * Lets the user edit a group chat remark, with a counter showing how many of 10 characters are
 * left. The old remark and the group IM id come from the launching intent. A TextWatcher keeps the
 * counter, the clear button and the save button in step with the text. Save hands the text and
 * group id to GuideRemarkPresenter. The show callback broadcasts ACTION_REMARK_UPDATED locally and
 * closes the screen. Cancel or back closes at once when nothing changed; otherwise it shows a
 * confirm-exit popup inflated from a ViewStub.
 */
package com.evnevex.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;

import app.popup.GuideRemarkView;

import app.message.GuideRemarkPresenter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.guide_remark_editor_activity)
public class GuideRemarkEditorActivity extends BaseMessageHandlerActivity implements GuideRemarkView {

    /**
     * These keys are read as launch intent extras and are also used as the extras of the
     * ACTION_REMARK_UPDATED broadcast.
     */
    public static final String KEY_GUIDE_REMARK = "key_guide_remark";
    public static final String KEY_GROUP_IM_ID = "key_group_im_id";
    public static final String ACTION_REMARK_UPDATED = "guide_group_remark_action";

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.save_remark)
    TextView saveButton;          // 保存按钮

    @ViewInject(R.id.im_guide_remark_editor)
    EditText editor;

    @ViewInject(R.id.im_guide_remark_words_count)
    TextView wordsCount;

    @ViewInject(R.id.clear_remark_btn)
    View clearButton;

    @ViewInject(R.id.guide_remark_pop_viewstub)
    ViewStub popStub;
    View popView;               // 退出提示的弹窗

    String originalRemark;    // 先前的备注信息
    String groupImId;         // 群聊的IM ID

    GuideRemarkPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        // An empty title keeps the toolbar from showing default title text.
        setTitle("");

        setStatusBarTransparent();

        presenter = new GuideRemarkPresenter();
        presenter.attachView(this);

        // readIntent must run before bindTextWatcher, which reads originalRemark to prefill the
        // editor and to decide the save state.
        readIntent();
        bindTextWatcher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.detachView();
        presenter = null;
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            // With no intent the remark and group id stay null and the screen closes.
            finish();
            return;
        }

        // 原有的备注信息
        originalRemark = intent.getStringExtra(KEY_GUIDE_REMARK);
        groupImId = intent.getStringExtra(KEY_GROUP_IM_ID);
    }

    private void bindTextWatcher() {
        // 监听输入框是否有变化
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s != null) {
                        // Whitespace-only input is wiped: typing "  " becomes "". That setText
                        // re-enters this watcher, which then shows 10 and hides the clear button.
                        if (s.toString().length() != 0 && s.toString().trim().length() == 0) {
                            editor.setText("");
                            wordsCount.setText(String.valueOf(10));
                        } else {
                            // The counter is 10 minus the text length, so "hello" shows 5.
                            wordsCount.setText(String.valueOf(10 - s.toString().length()));
                        }
                        // Reads the editor rather than s, because the branch above may have just
                        // cleared it.
                        if (editor.getText().length() == 0) {
                            clearButton.setVisibility(View.GONE);
                        } else {
                            clearButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                    updateSaveState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 有原始的备注信息，就显示在输入框中
        if (!TextUtils.isEmpty(originalRemark)) {
            // The text is prefilled after the watcher is attached, so the counter, clear button
            // and save state reflect the old remark from the start. With an old remark, this
            // leaves save disabled.
            editor.setText(originalRemark);
            // Puts the cursor after the old text.
            editor.setSelection(originalRemark.length());
        }
    }

    // 统一管理保存按钮状态
    private void updateSaveState() {
        String editorText = editor.getText().toString();
        // Save is disabled only when there was an old remark and the text still equals it. With no
        // old remark, save stays enabled even for empty text.
        if (!TextUtils.isEmpty(originalRemark) && originalRemark.equals(editorText)) {
            saveButton.setEnabled(false);
            saveButton.setTextColor(Color.GRAY);
        } else {
            saveButton.setEnabled(true);
            saveButton.setTextColor(0xFF333333);
        }
    }

    @Event({R.id.save_remark, R.id.cancel_edit_remark, R.id.clear_remark_btn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_remark:
                // 保存备注信息
                String editorText = editor.getText().toString();
                // Sends the text as is, including an empty string after clearing.
                presenter.sendMessage(groupImId, editorText);
                break;

            case R.id.cancel_edit_remark:
                handleCancel();
                break;

            case R.id.clear_remark_btn:
                // This triggers the watcher, which hides the clear button and resets the counter
                // to 10.
                editor.setText("");
                break;
        }
    }

    private void handleCancel() {
        hideKeyboard();
        String editorText = editor.getText().toString();
        // 内容未改变，直接关闭页面
        if (editorText.equals(originalRemark)) {
            finish();
            // 修改了原有的备注信息
        } else if (!TextUtils.isEmpty(originalRemark)) {
            showPopup();
            // 从没有备注信息状态开始编辑，且输入了内容
        } else if (!TextUtils.isEmpty(editorText)) {
            showPopup();
        } else {
            finish();
        }
    }

    private void showPopup() {
        if (popView == null) {
            // A ViewStub can be inflated only once, so the inflated view is kept and its listeners
            // are set only the first time.
            popView = popStub.inflate();
            // 退出页面
            popView.findViewById(R.id.remark_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // 继续编辑
            popView.findViewById(R.id.close_remark_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popView.setVisibility(View.GONE);
                }
            });
        }
        popView.setVisibility(View.VISIBLE);
    }

    // 收起键盘
    private void hideKeyboard() {
        InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editor.getWindowToken(),0);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // An open popup is dismissed first, so back acts as "continue editing" instead of leaving.
        if (popView != null && popView.isShown()) {
            popView.setVisibility(View.GONE);
            return;
        }
        handleCancel();
    }

    @Override
    public void show() {
        // 更新群信息中的备注
        if (!TextUtils.isEmpty(groupImId)) {
            // Broadcasts only when a group id was passed. Receivers get the group id and the saved
            // text under the same keys as the launch extras.
            Intent intent = new Intent(ACTION_REMARK_UPDATED);
            intent.putExtra(KEY_GROUP_IM_ID, groupImId);
            intent.putExtra(KEY_GUIDE_REMARK, editor.getText().toString());
            LocalBroadcastManager.getInstance(HBCApplication.instance).sendBroadcast(intent);
        }

        hideKeyboard();
        // Closes after the broadcast, so the editor text is read while the screen still exists.
        finish();
    }
}
