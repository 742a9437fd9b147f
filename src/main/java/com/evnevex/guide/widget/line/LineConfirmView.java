/*
 * Overlay that collects a short text and sends it with a line id as an AddAssociateGuideRequest.
 * show stores the host activity and line id, reveals the view, focuses the field and raises the
 * keyboard, and a text watcher keeps a remaining-character counter. OK hides the keyboard and,
 * when a line id is known, hides the view and sends the trimmed text. On success the activity
 * reopens with that text; on failure it restores its bind state first. Cancel and taps on the root
 * only close the overlay.
 */
package com.evnevex.guide.widget.line;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.LinesInfoActivity;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.CustomToast;

import app.request.AddAssociateGuideRequest;
import app.request.BaseRequest;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LineConfirmView extends RelativeLayout {

    @ViewInject(R.id.line_confirm_reply_txt)
    TextInputEditText replyInput;
    @ViewInject(R.id.line_confirm_input_num)
    TextView inputNumText;
    /**
     * Set by show and used by the request callbacks, so a submit can only follow a show.
     */
    LinesInfoActivity linesInfoActivity;

    private String lineId;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the field's trimmed text, so spaces at either end are not counted. For
            // example, "  hi " counts as 2 and the label shows 198 of 200.
            int selectedTextNum = replyInput.getText().toString().trim().length();
            int rest = 200 - selectedTextNum;
            inputNumText.setText("可输入 "+rest+" 字");
        }
    };

    public LineConfirmView(Context context) {
        this(context, null);
    }

    public LineConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.line_confirm_view, this);
        ViewInjector.getInstance().inject(this, view);
        // The watcher fires only on later edits, so until the first edit the counter text comes
        // from the layout.
        replyInput.addTextChangedListener(textWatcher);
    }

    @Event({R.id.line_confirm_view_ok, R.id.line_confirm_view_cancel, R.id.line_confirm_root_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_confirm_view_ok:
                hideKeyboard(replyInput);
                // With no line id, the overlay stays open and only the keyboard is hidden.
                if (!TextUtils.isEmpty(lineId)) {
                    // The overlay is hidden before the request is sent, so the result is shown
                    // through the activity and not here.
                    setVisibility(GONE);
                    submitLine(lineId, replyInput.getText().toString().trim());
                }
                break;
            case R.id.line_confirm_view_cancel:
            case R.id.line_confirm_root_layout:
                hideKeyboard(replyInput);
                setVisibility(GONE);
                break;
        }
    }

    private void submitLine(String lineId, final String desc) {
        AddAssociateGuideRequest request = new AddAssociateGuideRequest(lineId, desc);
        ApiRequest apiRequest = new ApiRequest(getContext(), request, new ErrorHandlingCallback(getContext()){
            @Override
            public void onResponse(Object response) {
                // The toast uses the activity stored by show as its context, with a 3000 duration,
                // centered.
                CustomToast toast = CustomToast.makeText(linesInfoActivity, "添加线路成功", 3000);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                linesInfoActivity.reopenWithReason(desc);
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult result) {
                // Lets the activity restore its state before the default error handling runs.
                linesInfoActivity.showBindState();
                super.onFailure(request, result);
            }
        });
        apiRequest.send();
    }

    public void show(LinesInfoActivity linesInfoActivity, String lineId) {
        this.linesInfoActivity = linesInfoActivity;
        this.lineId = lineId;
        setVisibility(VISIBLE);
        // Focus is requested first because showSoftInput acts on a focused view.
        replyInput.requestFocus();
        showKeyboard(replyInput);
    }

    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     */
    public void showKeyboard(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘
     *
     * @param view 输入框
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no input manager is returned, hiding does nothing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
