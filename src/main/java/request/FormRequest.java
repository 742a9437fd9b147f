package request;

import com.evnevex.guide.data.entity.RequestResult;
import com.google.gson.Gson;

import app.request.BaseRequest;
import tk.hongbo.network.RetrofitTools;

/**
 * The older registration requests: a form of named values posted to one address, or a GET whose
 * answer is read into an entity of the given class.
 */
public abstract class FormRequest extends BaseRequest {

    private final String path;
    private final Class<?> answer;

    protected FormRequest(String path, Class<?> answer) {
        this.path = path;
        this.answer = answer;
    }

    protected void put(String[] keys, Object... values) {
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return answer == null ? RetrofitTools.RequestType.POST : RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) {
        return answer == null ? result.getData() : new Gson().fromJson(result.getData(), answer);
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/supplier/v1.0/g/guides/" + path;
    }

    @Override
    public String getRequestCode() {
        return path;
    }
}
