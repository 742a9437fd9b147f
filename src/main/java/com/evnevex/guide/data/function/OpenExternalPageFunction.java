/*
 * Action handler that opens the payload's u as a URI with a view intent, so the system picks the
 * app that handles it.
 */
package com.evnevex.guide.data.function;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garravex.mobile.action.ActionBase;
import com.garravex.mobile.action.ActionBean;
import com.garravex.mobile.action.annotation.BindFunction;

import java.io.Serializable;

@BindFunction(55)
public class OpenExternalPageFunction extends ActionBase<OpenExternalPageFunction.Data> {

    @Override
    protected void execute(Context context, ActionBean actionBean, OpenExternalPageFunction.Data data) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(data.u));
            // The new-task flag lets a context that is not an activity start the activity.
            // Failures such as no app for the URI, or a null payload, are printed and ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Data implements Serializable {
        public String u;
    }
}
