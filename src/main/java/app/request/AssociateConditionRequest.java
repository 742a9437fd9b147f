/*
 * Fetches, with a GET and no parameters, the search conditions offered for associated goods, and
 * parses the reply data into a GuideQueryConditionVo.
 */
package app.request;

import com.evnevex.guide.data.bean.GuideQueryConditionVo;
import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

/**
 * 查询关联商品搜索条件
 */
public class AssociateConditionRequest extends BaseRequest {

    /**
     * Takes no arguments because the query carries no parameters of its own.
     */
    public AssociateConditionRequest() {
    }

    @Override
    public Object parseResponse(RequestResult requestResult) throws JSONException {
        return new GuideQueryConditionVo().parse(requestResult.getData());
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripservice.example/gapp/goods/v1.0/g/associatecondition";
    }

    @Override
    public String getRequestCode() {
        return "30175";
    }
}
