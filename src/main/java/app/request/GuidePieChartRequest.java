/*
 * Fetches the pie chart figures of a guide's panel by GET; the guide id is always sent and the
 * month filter only when present, and the reply's data is parsed into a DataDetailPie.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.DataDetailPie;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GuidePieChartRequest extends BaseRequest {
    public GuidePieChartRequest(String guideId, String yearMonth) {
        params.put("guideId", guideId);
        // A null or empty yearMonth leaves the key out, so the query carries no month at all
        // rather than an empty one.
        if (!TextUtils.isEmpty(yearMonth)) {
            params.put("yearMonth", yearMonth);
        }
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parsePieChart(result);
    }

    public DataDetailPie parsePieChart(RequestResult result) throws JSONException {
        DataDetailPie detailPie = new DataDetailPie().parse(result.getData());
        return detailPie;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.travel.example/gapp/supplier/v1.0/g/guide/panel/pieCharts";
    }

    @Override
    public String getRequestCode() {
        return "30277";
    }
}
