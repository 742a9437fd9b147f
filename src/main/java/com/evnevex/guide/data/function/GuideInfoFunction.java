/*
 * Action handler that collects the stored session, token, user id, name, area code and phone from
 * user preferences into one JSON object. It builds a script call from the payload's callback name
 * and that JSON text, then hands the call to the source's callback to load. Any exception,
 * including a JSON error, is printed, and the call is then dropped.
 */
package com.evnevex.guide.data.function;

import android.content.Context;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;
import com.evnevex.guide.data.function.callback.FunctionCallback;
import com.evnevex.guide.data.function.callback.FunctionObserver;
import com.evnevex.guide.widget.ZWebView;

import preference.UserPreferences;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 导游信息
 */
@BindFunction(50)
public class GuideInfoFunction extends ActionBase<GuideInfoFunction.Data> {

    @Override
    protected void execute(Context context, ActionBean actionBean, GuideInfoFunction.Data data) {
        try {
            // Each preference that is missing becomes an empty string, so the JSON always has all
            // six keys.
            JSONObject userJson = new JSONObject();
            userJson.put("ak",UserPreferences.getInstance(context).getString("session", ""));
            userJson.put("ut",UserPreferences.getInstance(context).getString("token",""));
            userJson.put("id", UserPreferences.getInstance(context).getString("userid", ""));
            userJson.put("name", UserPreferences.getInstance(context).getString("username", ""));
            userJson.put("areacode", UserPreferences.getInstance(context).getString("areaCode", ""));
            userJson.put("phone", UserPreferences.getInstance(context).getString("userphone", ""));

            FunctionCallback functionCallback = FunctionObserver.getInstance().getFunctionCallback(actionBean.source);
            if (functionCallback != null) {
                // The payload must be non-null here, since its callBack is read directly and
                // combined with the JSON text by ZWebView.buildJsCall.
                functionCallback.loadBackUrl(ZWebView.buildJsCall(data.callBack, userJson.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Data implements Serializable {
        public String callBack;
    }

}
