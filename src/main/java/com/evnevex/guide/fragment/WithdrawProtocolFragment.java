/*
 * The first withdrawal agreement screen. It loads an agreement URL from its arguments into a web
 * view that tracks scrolling, and lets the user accept or refuse. It also declares the Callback
 * interface that its host activity must implement; onAttach stores the host as the callback and
 * onDetach clears it. Accept calls withdraw with the account number, amount and type read in
 * getValue, and refuse calls next.
 */
package com.evnevex.guide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evnevex.guide.R;
import com.evnevex.guide.activity.BasicActivity;
import com.evnevex.guide.data.entity.WithdrawCheckEntity;
import com.evnevex.guide.widget.ZScrollWebView;
import com.mato.sdk.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;

import inject.ViewInjector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@Instrumented
public class WithdrawProtocolFragment extends BaseFragment {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.withdraw_refused)
    TextView withdrawRefused;
    @ViewInject(R.id.withdraw_protocol_webview)
    ZScrollWebView webView;

    @ViewInject(R.id.agreement_all_toolbar_line)
    View toolbarLine;
    /**
     * Set from the host in onAttach and cleared in onDetach; both button branches check it for
     * null.
     */
    Callback callback;

    private String guideAccountNo;
    private String withdrawAmmout;
    private String withdrawType;
    private String accountJsonStr;
    /**
     * Starts empty, but getValue overwrites it from the arguments before loadUrl runs.
     */
    private String url = "";

    public static WithdrawProtocolFragment newInstance(Bundle bundle) {
        WithdrawProtocolFragment fragment = new WithdrawProtocolFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews() {
        View view = inflater.inflate(R.layout.activity_withdraw_web, null);
        ViewInjector.getInstance().inject(this, view);
        ((BasicActivity) getActivity()).setSupportActionBar(toolbar);
        ((BasicActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        // Must run after injection, because it writes to webView, and before loadUrl, because it
        // sets url.
        getValue();
        WebviewInstrumentation.loadUrl(webView, url);
        webView.setOnScrollChangeListener(new ZScrollWebView.ScrollListener() {
            @Override
            public void onScrollChanged(View webView, int l, int t, int oldL, int oldT) {
                // The toolbar divider shows only once the page has scrolled away from the top (t
                // != 0).
                if (t == 0) {
                    toolbarLine.setVisibility(View.GONE);
                } else {
                    toolbarLine.setVisibility(View.VISIBLE);
                }
            }
        });
        withdrawRefused.setText("拒绝");
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow clears the web view's focus, then goes back as the system back key
            // would.
            webView.clearFocus();
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event({R.id.withdraw_accept, R.id.withdraw_refused})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdraw_accept:
                if (callback != null)
                    callback.withdraw(guideAccountNo, withdrawAmmout, withdrawType);
                break;
            case R.id.withdraw_refused:
                if (callback != null)
                    callback.next();
                break;
        }
    }

    /**
     * Needs non-null arguments, as set by newInstance. Account data, when present, is turned into
     * the web view's status with the argument 1.
     */
    private void getValue() {
        Bundle bundle = getArguments();
        guideAccountNo = bundle.getString("key_guide_account_no");
        withdrawAmmout = bundle.getString("key_withdraw_ammount");
        withdrawType = bundle.getString("key_withdraw_type");
        accountJsonStr = bundle.getString("key_account_data");
        url = bundle.getString("key_account_url");
        if (!TextUtils.isEmpty(accountJsonStr)) {
            webView.setValue(WithdrawCheckEntity.getAccountInfoStatus(accountJsonStr, 1));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Callback makes attach throw, so the screen cannot run
        // without a receiver for its buttons.
        if (context instanceof Callback) {
            callback = (Callback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Implemented by the host activity and shared with WithdrawProtocolConfirmFragment. next is
     * called by this screen's refuse button, refused by the confirm screen's refuse button, and
     * withdraw by both accept buttons.
     */
    public interface Callback {
        void next();

        void withdraw(String guideAccountNo, String withdrawAmmout, String withdrawType);

        void refused(String guideAccountNo);
    }

    @Override
    public void onDestroyView() {
        // Focus is dropped before the view is torn down, matching the up-arrow path.
        webView.clearFocus();
        super.onDestroyView();
    }
}
