/*
 * Shows the total, withdrawable and frozen amounts as whole numbers prefixed with "￥". setData
 * runs in onCreateView after injection and takes the withdrawable amount from the
 * "key_active_money" argument. While totalMoneyValue is 0 it sends a BalanceRequest for the stored
 * userid, and resetValue then overwrites all three figures from the response's first two strings.
 * The frozen amount is always the total minus the withdrawable amount.
 */
package com.evnevex.guide.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import preference.UserPreferences;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.R;
import com.evnevex.guide.utils.net.RequestTask;
import com.evnevex.guide.utils.net.ResponseCallback;
import com.evnevex.tools.Logger;

import app.util.NumberFormatter;
import inject.ViewInjector;

import org.xutils.view.annotation.ViewInject;

import request.BalanceRequest;

public class TotalMoneyDetailFragment extends BasicFragment {

    @ViewInject(R.id.total_money)
    TextView totalMoney;
    @ViewInject(R.id.total_active_money)
    TextView totalActiveMoney;
    @ViewInject(R.id.total_frozen_money)
    TextView totalFrozenMoney;

    /**
     * Both amounts are held as ints; the total starts at 0, and that value sends setData down the
     * network path.
     */
    int totalMoneyValue;        //总金额
    int activeMoneyValue;       //可提现金额

    public TotalMoneyDetailFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.total_money_detail_fragment, container, false);
        ViewInjector.getInstance().inject(this, view);
        setData();
        return view;
    }

    /**
     *  设置显示值
     */
    private void setData() {
        // The fragment needs an arguments bundle, and a missing key yields 0.
        activeMoneyValue = getArguments().getInt("key_active_money");

        totalActiveMoney.setText("￥" + NumberFormatter.formatWholeNumber(activeMoneyValue));
        if (totalMoneyValue == 0) {
            // With total still 0, total and frozen are only shown once the network result arrives.
            loadUserData();
        } else {
            totalMoney.setText("￥" + NumberFormatter.formatWholeNumber(totalMoneyValue));
            // For example, a total of 1000 and a withdrawable amount of 600 show a frozen amount
            // of 400.
            totalFrozenMoney.setText("￥" + NumberFormatter.formatWholeNumber(totalMoneyValue - activeMoneyValue));
        }
    }

    /**
     *  网络获数据
     */
    public void loadUserData() {
        BalanceRequest request = new BalanceRequest(getActivity(),
                UserPreferences.getInstance(HBCApplication.appContext).getString("userid", ""));
        RequestTask task = new RequestTask(getActivity(), request, new ResponseCallback(getActivity()) {
            @Override
            public void onResponse(Object obj) {
                // The response is cast to a String array, and it needs at least two entries,
                // otherwise it is ignored.
                String[] datas = (String[]) obj;
                if (null != datas && datas.length > 1) {
                    resetValue(datas);
                }
            }
        });
        task.send();
    }

    private void resetValue(String[] datas) {
        try {
            // Index 0 is the withdrawable amount and index 1 the total. Each is parsed as a float
            // and truncated by the int cast, so "1234.56" shows as 1234.
            float active = Float.parseFloat(datas[0]);
            float total = Float.parseFloat(datas[1]);
            totalMoney.setText("￥" + NumberFormatter.formatWholeNumber((int)total));
            totalActiveMoney.setText("￥" + NumberFormatter.formatWholeNumber((int)active));
            // The frozen amount is subtracted before truncation: 1234.56 minus 1000.2 is 234.36,
            // which shows as 234.
            totalFrozenMoney.setText("￥" + NumberFormatter.formatWholeNumber((int)(total - active)));
        }catch (Exception e) {
            Logger.log("提现金额," + e);
        }
    }
}
