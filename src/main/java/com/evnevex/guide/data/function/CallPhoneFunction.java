/*
 * Action handler that reads a phone number from the action payload and passes it to the
 * customer-service helper, which shows a dial confirmation.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;

import app.util.CustomerServiceHelper;

import java.io.Serializable;

@BindFunction(15)
public class CallPhoneFunction extends ActionBase<CallPhoneFunction.PhoneData> {
    @Override
    protected void execute(Context context, ActionBean actionBean, PhoneData phoneData) {
          // The payload must be non-null because its number is read without a check, while a null
          // number is passed on as is.
          CustomerServiceHelper.getInstance().showDialConfirm(context, phoneData.phoneNum);
    }

    public static class PhoneData implements Serializable {
        public String phoneNum;
    }
}
