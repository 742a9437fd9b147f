/*
 * A second withdrawal agreement screen. It loads the agreement page from a URL in its arguments
 * and offers accept or a firmer refusal. getValue reads the arguments set through newInstance
 * before the page loads. Both buttons report to the host activity, which must implement
 * WithdrawProtocolFragment.Callback: accept passes the account number, amount and type, and refuse
 * passes only the account number.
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
public class WithdrawProtocolConfirmFragment extends BaseFragment{
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.withdraw_refused)
    TextView withdrawRefused;

    @ViewInject(R.id.withdraw_protocol_webview)
    ZScrollWebView webView;

    @ViewInject(R.id.agreement_all_toolbar_line)
    View toolbarLine;
    /**
     * Set in onAttach and cleared in onDetach; the click handler checks it for null.
     */
    WithdrawProtocolFragment.Callback callback;

    private String guideAccountNo;
    private String withdrawAmmout;
    private String withdrawType;
    private String accountJsonStr;
    private String url;

    public static WithdrawProtocolConfirmFragment newInstance(Bundle bundle){
        WithdrawProtocolConfirmFragment fragment = new WithdrawProtocolConfirmFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews() {
        View view = inflater.inflate(R.layout.activity_withdraw_web,null);
        ViewInjector.getInstance().inject(this,view);
        ((BasicActivity)getActivity()).setSupportActionBar(toolbar);
        ((BasicActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        // Must run after injection, because it writes to webView, and before loadUrl, because it
        // fills url.
        getValue();
        WebviewInstrumentation.loadUrl(webView, url);
        webView.setOnScrollChangeListener(new ZScrollWebView.ScrollListener() {
            @Override
            public void onScrollChanged(View webView, int l, int t, int oldL, int oldT) {
                // The divider under the toolbar is hidden only while the page is at its very top
                // (t == 0).
                if (t == 0){
                    toolbarLine.setVisibility(View.GONE);
                }else{
                    toolbarLine.setVisibility(View.VISIBLE);
                }
            }
        });
        withdrawRefused.setText("仍然拒绝");
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // The up arrow clears the web view's focus, then goes back as the system back key
            // would.
            webView.clearFocus();
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Event({R.id.withdraw_accept, R.id.withdraw_refused})
    private void onClick(View view){
        switch (view.getId()) {
            case R.id.withdraw_accept:
                if (callback != null)
                    callback.withdraw(guideAccountNo,withdrawAmmout,withdrawType);
                break;
            case R.id.withdraw_refused:
                if (callback != null)
                    callback.refused(guideAccountNo);
                break;
        }
    }

    /**
     * Needs arguments, as set by newInstance; a missing key leaves its field null. When account
     * data is present, the web view receives the status built from it with the argument 2.
     */
    private void getValue(){
        Bundle bundle = getArguments();
        guideAccountNo = bundle.getString("key_guide_account_no");
        withdrawAmmout = bundle.getString("key_withdraw_ammount");
        withdrawType = bundle.getString("key_withdraw_type");
        accountJsonStr = bundle.getString("key_account_data");
        url = bundle.getString("key_account_url");
        if(!TextUtils.isEmpty(accountJsonStr)){
            webView.setValue(WithdrawCheckEntity.getAccountInfoStatus(accountJsonStr,2));
        }
    }

    @Override
    public void onDestroyView() {
        // Focus is dropped before the view is torn down, matching the up-arrow path.
        webView.clearFocus();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback fails at attach time, not on the first
        // button press.
        if (context instanceof WithdrawProtocolFragment.Callback) {
            callback = (WithdrawProtocolFragment.Callback) context;
        }else{
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}
