/*
 * Sends GetRegisterInitInfoRequest for the stored user ID without a loading dialog. When the
 * response result is a User, it is saved to UserPreferences, and then the caller's callback runs.
 */
package util;

import android.content.Context;

import com.evnevex.guide.data.entity.User;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.guide.utils.net.ErrorHandlingCallback;

import app.request.GetRegisterInitInfoRequest;
import preference.UserPreferences;

/** Brings the stored guide up to date from the server, then calls back. */
public class UserSyncTask {

    public interface Callback {
        void onComplete();
    }

    public void sync(Context context, final Callback callback) {
        final UserPreferences preferences = UserPreferences.getInstance(context);
        // A missing "userid" is sent as the empty string.
        GetRegisterInitInfoRequest request = new GetRegisterInitInfoRequest(preferences.getString("userid", ""));
        ApiRequest apiRequest = new ApiRequest(context, request, new ErrorHandlingCallback(context) {
            @Override
            public void onResponse(Object result) {
                // Any other result still completes the callback and leaves the stored guide as it
                // was.
                if (result instanceof User) {
                    preferences.saveUser((User) result);
                }
                callback.onComplete();
            }
        });
        apiRequest.setShowDialog(false);
        apiRequest.send();
    }
}
