package com.garravex.mobile.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garravex.mobile.action.auto.CCLXMapping$$Function;
import com.garravex.mobile.action.auto.CCLXMapping$$Page;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

/**
 * Runs an action given as JSON (from an hbcg:// link, a push, a popup or a web page): the type picks the table, the
 * id the class in it (CCLXMapping$$Function for the web page bridge, CCLXMapping$$Page for the app's pages), and the
 * class's execute gets the action's data. An id that no class answers to is ignored.
 */
public class ActionUtils {

    private static final String TAG = "ActionUtils";

    /** A function of the web page bridge (data.function). */
    public static final int TYPE_FUNCTION = 1;
    /** A page of the app (data.action). */
    public static final int TYPE_PAGE = 2;

    private static final Map<Integer, String> functions = CCLXMapping$$Function.getMappingMap();
    private static final Map<Integer, String> pages = CCLXMapping$$Page.getMappingMap();

    public static void doActionOfJson(Context context, String json) {
        doActionOfJson(context, json, null);
    }

    /**
     * @param source the id under which the calling web page registered its callback, or null
     */
    public static void doActionOfJson(Context context, String json, String source) {
        if (context == null || TextUtils.isEmpty(json)) {
            return;
        }
        ActionBean actionBean;
        try {
            actionBean = new Gson().fromJson(json, ActionBean.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "bad action: " + json, e);
            return;
        }
        if (actionBean == null) {
            return;
        }
        actionBean.source = source;
        doAction(context, actionBean);
    }

    /**
     * @return whether a class was found for the action's type and id and run
     */
    public static boolean doAction(Context context, ActionBean actionBean) {
        String className;
        if (actionBean.t == TYPE_FUNCTION) {
            className = functions.get(actionBean.v);
        } else if (actionBean.t == TYPE_PAGE) {
            className = pages.get(actionBean.v);
        } else {
            className = null;
        }
        if (className == null) {
            Log.w(TAG, "no action for type " + actionBean.t + " id " + actionBean.v);
            return false;
        }
        ActionBase<?> action;
        try {
            action = (ActionBase<?>) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create " + className, e);
            return false;
        }
        action.doAction(context, actionBean);
        return true;
    }
}
