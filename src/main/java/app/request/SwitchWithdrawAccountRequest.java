/*
 * Sends a bank number to the withdraw switch endpoint with the inherited request type and parses
 * the reply data with the static WithdrawCheckEntity.parse, returning that entity.
 */
package app.request;

import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.WithdrawCheckEntity;

import org.json.JSONException;

public class SwitchWithdrawAccountRequest extends BaseRequest {

    public SwitchWithdrawAccountRequest(String bankNo) {
        params.put("bankNo", bankNo);
    }

    @Override
    public Object parseResponse(RequestResult response) throws JSONException {
        return WithdrawCheckEntity.parse(response.getData());
    }

    @Override
    public String getUrl() {
        return "https://api-gw.tripguide.example/gapp/fund/v1.0/g/account/withdraw/switch";
    }

    @Override
    public String getRequestCode() {
        return "30142";
    }
}
