/*
 * GETs the college data and parses the reply data through a fresh CollegeBean, returning the
 * result of its parse.
 */
package app.request;

import com.evnevex.guide.data.bean.CollegeBean;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class GetCollegeRequest extends BaseRequest{

    /**
     * The empty constructor adds nothing to params, so the request carries only what BaseRequest
     * itself supplies.
     */
    public GetCollegeRequest() {
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return new CollegeBean().parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/college";
    }

    @Override
    public String getRequestCode() {
        return "30149";
    }

}
