/*
 * Accepts an offered delivery order for a chosen car. The constructor always sends the allocation
 * id, the order number, the car id and a fixed isUseGrain of "1". It adds the delivery category,
 * the float-price ids and the manual raise only when they are supplied. The response is reduced by
 * the shared parser's code-and-description reader rather than returned raw.
 */
package app.request;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.RequestResult;

import org.json.JSONException;

public class AgreeDeliveryOrderRequest extends BaseRequest {

    /**
     * @param allocateGid       订单分配Gid
     * @param orderNo           订单号
     * @param guideCarId        用户选择的车辆Id
     * @param floatIdStr        浮动价格Ids
     * @param priceGuideRaiseStr 手动加价金额
     */
    public AgreeDeliveryOrderRequest(String allocateGid, String orderNo, String guideCarId, String floatIdStr, String priceGuideRaiseStr, Integer props) {
        params.put("allocateGid", allocateGid);
        params.put("orderNo", orderNo);
        params.put("isUseGrain", "1");
        params.put("guideCarId", guideCarId);

        // props is sent as deliverCategory only when it is non-null, so a null leaves the key out
        // instead of sending an empty value.
        if (props != null) {
            params.put("deliverCategory", props);
        }
        // Null or empty strings are left out entirely. For example, an empty priceGuideRaiseStr
        // means no priceGuideRaise key at all.
        if (!TextUtils.isEmpty(floatIdStr)) {
            params.put("floatId", floatIdStr);
        }
        if (!TextUtils.isEmpty(priceGuideRaiseStr)) {
            params.put("priceGuideRaise", priceGuideRaiseStr);
        }
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return parser.parseCodeAndDesc(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.guideservice.example/gapp/trade/v1.7/g/deliveryorder/agree";
    }

    @Override
    public String getRequestCode() {
        return "30033";
    }
}
