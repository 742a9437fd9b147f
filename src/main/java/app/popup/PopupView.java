/*
 * Base for popups that show a plan record inside a container view of an activity. create picks the
 * subclass from the record's plan type. handleAction, shared by the subclasses, dismisses the
 * popup and then runs the record's action. Subclasses implement show and dismiss, where the flag
 * says whether the record is also removed from its cache.
 */
package app.popup;

import android.app.Activity;
import android.view.ViewGroup;

import com.garravex.mobile.action.ActionUtils;
import com.google.gson.Gson;
import com.evnevex.guide.data.bean.PopupPlanGetRecord;

import app.popup.callback.PopupListener;
import app.util.SchemaTools;

public abstract class PopupView {
    protected PopupPlanGetRecord planRecord;
    protected Activity activity;
    protected ViewGroup container;
    protected PopupListener listener;


    public static PopupView create(Activity activity,PopupPlanGetRecord planRecord, ViewGroup container, PopupListener listener) {
        PopupView popupView = null;
        // Type 2 gives a FullScreenPopup, built without the listener; type 1 and any other value
        // give a TopMessagePopup.
        switch (planRecord.getPlanType()) {
            case 1:
                // 顶部缩略框
                popupView = new TopMessagePopup(activity, planRecord, container,listener);
                break;
            case 2:
                // 全屏弹框
                popupView = new FullScreenPopup(activity, planRecord, container);
                break;
            default:
                popupView = new TopMessagePopup(activity, planRecord, container,listener);
                break;
        }
        return popupView;
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public PopupView(Activity activity, PopupPlanGetRecord planRecord, ViewGroup container) {
        this(activity, planRecord, container, null);
    }

    public PopupView(Activity activity, PopupPlanGetRecord planRecord, ViewGroup container, PopupListener listener) {
        this.activity = activity;
        this.planRecord = planRecord;
        this.container = container;
        this.listener = listener;
    }


    public void handleAction(SchemaTools.BaseAction action) {
        // Dismisses with delete set before the action runs, so the popup is gone even if the
        // action fails.
        dismiss(true);
        if (action != null) {
            try {
                // The action is turned into JSON with Gson and passed to ActionUtils; any
                // exception is printed and swallowed.
                ActionUtils.doActionOfJson(activity, new Gson().toJson(action));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public abstract void show();

    public abstract void dismiss(boolean delete);

}
