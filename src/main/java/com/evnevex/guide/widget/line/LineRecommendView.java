/*
 * Overlay that edits a text for a line, prefilled from show's reason, and sends it as a
 * SaveRecommendedRequest. show stores the activity and line id, reveals the view, focuses the
 * field, sets the text and raises the keyboard. The watcher keeps a remaining-character counter
 * and enables OK only for non-blank text. OK hides the keyboard and, when a line id is known,
 * hides the view and sends the trimmed text, and on success the activity reopens with it. Cancel
 * and root taps only close the overlay.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.evnevex.guide.R;
import com.evnevex.guide.activity.LinesInfoActivity;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;
import com.evnevex.guide.widget.CustomToast;

import app.request.SaveRecommendedRequest;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LineRecommendView extends RelativeLayout {

    @ViewInject(R.id.line_confirm_reply_txt)
    TextInputEditText replyInput;
    @ViewInject(R.id.line_confirm_input_num)
    TextView inputNumText;
    /**
     * Held as a field so that its enabled state can follow the text.
     */
    @ViewInject(R.id.line_confirm_view_ok)
    Button okButton;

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
            int selectedTextNum = replyInput.getText().toString().trim().length();
            int rest = 200 - selectedTextNum;
            inputNumText.setText("可输入 "+rest+" 字");
            // Whitespace-only text trims to length 0 and disables OK. For example, "ok " counts as
            // 2, which enables OK and shows 198.
            okButton.setEnabled(selectedTextNum > 0);
        }
    };

    public LineRecommendView(Context context) {
        this(context, null);
    }

    public LineRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.line_recommend_view, this);
        ViewInjector.getInstance().inject(this, view);
        replyInput.addTextChangedListener(textWatcher);
    }

    @Event({R.id.line_confirm_view_ok, R.id.line_confirm_view_cancel, R.id.line_confirm_root_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_confirm_view_ok:
                hideKeyboard(replyInput);
                // With no line id, the overlay stays open and only the keyboard is hidden.
                if (!TextUtils.isEmpty(lineId)) {
                    setVisibility(GONE);
                    submitRecommend(lineId, replyInput.getText().toString().trim());
                }
                break;
            case R.id.line_confirm_view_cancel:
            case R.id.line_confirm_root_layout:
                hideKeyboard(replyInput);
                setVisibility(GONE);
                break;
        }
    }

    private void submitRecommend(String lineId, final String desc) {
        SaveRecommendedRequest request = new SaveRecommendedRequest(lineId, desc);
        // There is no failure override, so a failed save gets only the default error handling, and
        // by then the overlay is already hidden.
        ApiRequest apiRequest = new ApiRequest(getContext(), request, new ErrorHandlingCallback(getContext()){
            @Override
            public void onResponse(Object response) {
                CustomToast toast = CustomToast.makeText(linesInfoActivity, "提交成功", 3000);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Passes on the trimmed text that was sent.
                linesInfoActivity.reopenWithReason(desc);
            }
        });
        apiRequest.send();
    }

    public void show(LinesInfoActivity linesInfoActivity, String lineId, String reason) {
        this.linesInfoActivity = linesInfoActivity;
        this.lineId = lineId;
        setVisibility(VISIBLE);
        replyInput.requestFocus();
        // setText fires the watcher, so the counter and OK state match the prefilled text. A null
        // reason leaves the field empty and OK disabled.
        replyInput.setText(reason);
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
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
