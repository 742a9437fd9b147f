/*
 * Builds a GET request keyed by one guide car id and parses the returned data into a
 * GuideSignBean. The id goes into the inherited params map in the constructor, so each instance
 * queries exactly one car.
 */
package app.request;

import com.evnevex.guide.data.bean.GuideSignBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class AcpOrderPermRequest extends BaseRequest {

    public AcpOrderPermRequest(String guideCarId) {
        params.put("guideCarId", guideCarId);
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        // A new GuideSignBean is created for each response and filled by its parse method.
        return new GuideSignBean().parse(result.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.huangbaoche.com/gapp/supplier/v1.3/g/guides/acpOrderPerm";
    }

    @Override
    public String getRequestCode() {
        return "30016";
    }
}
