package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.tools.Logger;

import app.request.ApiRequest;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Shows the server's message for a refused request and a short note for a network failure, and
 * logs failed answers.
 */
public class ErrorDialogHandler {

    /**
     * The server's message in a dialog over the screen (a toast when there is no screen).
     */
    public static void showErrorDialog(Context context, ApiRequest request, String message, int status) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = "请求失败(" + status + ")";
        }
        Logger.debug("request " + (request == null ? "" : request.getUrl()) + " refused: " + status + " " + message);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showNetworkError(Context context, APIException exception) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    public static void trackNetworkError(String message, String url) {
        Logger.warn("network error " + url + ": " + message);
    }

    /**
     * Logs an answer that was not HTTP 200 or whose status was not 200.
     */
    public static void trackHttpError(Response<ResponseBody> response, RequestResult result, String url) {
        if (!response.isSuccessful()) {
            Logger.warn("http " + response.code() + " " + url);
        } else if (result != null && result.getStatus() != null && result.getStatus() != 200) {
            Logger.warn("status " + result.getStatus() + " " + url + ": " + result.getMessage());
        }
    }
}
