/*
 * Overlay with a text box for replying to a customer review. showReplyBox records which review is
 * being answered, sets a hint with the customer's name, focuses the input and raises the keyboard.
 * A text watcher enables submit only while the trimmed input is non-empty. Submit also needs a
 * stored reply id and at least 8 trimmed characters; it then sends a ReplyCommentRequest, and on a
 * response it clears the box, hides it and asks the host view to show its empty state. Tapping the
 * root area dismisses the box and the keyboard.
 */
package com.evnevex.guide.widget.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.order.view.BaseOrderView2;
import app.request.ReplyCommentRequest;
import app.util.StatisticsTracker;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class OrderCommentReplyView extends RelativeLayout {

    @ViewInject(R.id.order_comment_reply_submit)
    TextView submitButton;

    @ViewInject(R.id.order_comment_reply_txt)
    TextInputEditText replyInput;

    /**
     * Null until showReplyBox runs; submitting without it does nothing.
     */
    private String replyId;

    /**
     * Optional host; without it a successful reply only clears and hides the box.
     */
    BaseOrderView2 statusActionView;

    public OrderCommentReplyView(Context context) {
        this(context, null);
    }

    public void setiOrderDetailStatusActionView(BaseOrderView2 statusActionView) {
        this.statusActionView = statusActionView;
    }

    public OrderCommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.order_comment_reply_layout, this);
        ViewInjector.getInstance().inject(this, view);
        // Registered after injection because replyInput is only assigned by the injector.
        replyInput.addTextChangedListener(textWatcher);
    }

    /**
     * Field initializers run right after the super constructor, so this watcher exists before the
     * constructor body registers it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the trimmed text, so input that is only whitespace keeps submit disabled.
            int inputLength = replyInput.getText().toString().trim().length();
            submitButton.setEnabled(inputLength > 0);
        }
    };

    @Event({R.id.order_comment_reply_txt, R.id.order_comment_reply_submit, R.id.order_comment_reply_root_layout})
    private void onClick(View view) {
        switch (view.getId()) {
            // A tap on the backdrop hides the box and the keyboard but keeps the typed text.
            case R.id.order_comment_reply_root_layout:
                this.setVisibility(View.GONE);
                hideKeyboard(replyInput);
                break;
            case R.id.order_comment_reply_submit:
                submitReply();
                // Recorded on every submit tap, including taps that validation rejects.
                StatisticsTracker.getInstance().trackEvent("customerReview_reply");
                break;
        }
    }

    /**
     * Earlier text stays in the box; only the hint and the target id change.
     */
    public void showReplyBox(String replyId, String cName) {
        this.replyId = replyId;
        this.setVisibility(View.VISIBLE);
        replyInput.setHint("回复" + cName + "：");
        replyInput.requestFocus();
        showKeyboard(replyInput);
    }

    private void submitReply() {
        if (TextUtils.isEmpty(replyId)) return;
        final String con = replyInput.getText().toString().trim();
        // Length counts characters after trimming, so "  great  " counts as 5 and is rejected with
        // a toast.
        if (con.length() < 8) {
            Toast.makeText(getContext(), "至少输入8个字", Toast.LENGTH_LONG).show();
            return;
        }

        hideKeyboard(replyInput);

        ReplyCommentRequest request = new ReplyCommentRequest(replyId, con);
        // Errors are left to ErrorHandlingCallback; this override handles only the response path.
        new ApiRequest(getContext(), request, new ErrorHandlingCallback(getContext()) {
            @Override
            public void onResponse(Object result) {
                // Clearing the text fires the watcher, which disables submit for the next reply.
                replyInput.setText("");
                setVisibility(View.GONE);
                if (statusActionView != null) {
                    statusActionView.showEmptyState();
                }
            }
        }).send();
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it.
     */
    public void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed using the given view's window token.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
