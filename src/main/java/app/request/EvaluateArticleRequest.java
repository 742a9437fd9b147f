/*
 * Sends an article id and an evaluation value, both as decimal strings, with the guide id stored
 * under "userid", to the article evaluate endpoint. It returns the reply data as is.
 */
package app.request;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.RequestResult;
import preference.UserPreferences;

import org.json.JSONException;

public class EvaluateArticleRequest extends BaseRequest {

    public EvaluateArticleRequest(int articleId, int evaluate) {
        params.put("articleId", String.valueOf(articleId));
        params.put("evaluate",  String.valueOf(evaluate));
        // The guide id is read from UserPreferences when the request is built, and falls back to
        // an empty string when nothing is stored.
        params.put("guideId", UserPreferences.getInstance(HBCApplication.instance).getString("userid",""));
    }
    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return response.getData();
    }


    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/article/evaluate";
    }

    @Override
    public String getRequestCode() {
        return "30194";
    }
}
