/*
 * Loads the summary of a guide's panel with a GET call that sends no parameters, and turns the
 * reply's data into a list of DataCenter entries through DataCenter.parse.
 */
package app.request;

import com.evnevex.guide.data.entity.DataCenter;
import com.evnevex.guide.data.entity.RequestResult;

import java.util.List;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GuideSummaryRequest extends BaseRequest {
    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parseDataCenters(result);
    }

    public List<DataCenter> parseDataCenters(RequestResult result) throws JSONException {
        // parseDataCenters is public and returns the typed List, whereas parseResponse hands the
        // same list back only as Object.
        List<DataCenter> centers = DataCenter.parse(result.getData());
        return centers;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/supplier/v1.0/g/guide/panel/summary";
    }

    @Override
    public String getRequestCode() {
        return "30278";
    }
}
