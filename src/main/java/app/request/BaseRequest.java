/*
 * Base for the app's requests. The constructor seeds params with the stored user id as guideId,
 * subclasses add fields and override URL, code and type, and send hands a request and a listener
 * to RequestTask. By default a request uses POST, returns the raw data as its parsed response,
 * prepares no extra params and needs login.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.ApiListener;
import com.evnevex.guide.utils.net.RequestTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import app.util.ResponseParser;
import preference.UserPreferences;
import tk.hongbo.network.RetrofitTools;

public abstract class BaseRequest<T> implements ApiRequest {

    String tag;
    protected Map<String, Object> params = new HashMap<>();
    protected ResponseParser parser;

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Runs before each subclass constructor body, so a subclass that puts its own guideId replaces
     * this value.
     */
    public BaseRequest() {
        String userid = UserPreferences.getInstance(HBCApplication.instance).getString("userid","");
        if(!TextUtils.isEmpty(userid)){
            params.put("guideId",userid);
        }
        if(parser == null){
            parser = new ResponseParser();
        }
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return result.getData();
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.POST;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Sends the request passed in, which need not be this one. The listener's type T comes from
     * the subclass's generic argument.
     */
    public void send(BaseRequest baseRequest, ApiListener<T> listener) {
        RequestTask requestTask = new RequestTask(HBCApplication.instance, baseRequest, listener);
        requestTask.send();
    }

    @Override
    public void prepareParams() {
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
