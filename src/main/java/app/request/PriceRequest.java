/*
 * Asks for a price quote by GET, where the controller mode and the order type together pick among
 * the direct and resale price endpoints and the request code; the caller's map is copied in as
 * strings and the reply's data becomes a PriceInfo. The level is only stored and handed back by
 * getLevel.
 */
package app.request;

import com.evnevex.guide.data.entity.PriceInfo;
import com.evnevex.guide.data.entity.RequestResult;

import java.util.HashMap;

import org.json.JSONException;

import tk.hongbo.network.RetrofitTools;

public class PriceRequest extends BaseRequest<PriceInfo> {
    //接机
    public final static int TYPE_PICKUP = 1;
    //送机
    public final static int TYPE_TRANSFER = 2;

    /**
     * These are compared against the mode field, not the order type, even though both sets use the
     * values 1 and 2.
     */
    public final static int MODE_PICKUP = 1;
    public final static int MODE_TRANSFER = 2;

    //单次接送
    public final static int TYPE_SINGLE = 4;

    public final static int CODE_1001 = 1001;
    public final static int CODE_1003 = 1003;
    /**
     * Starts as MODE_PICKUP, but the constructor always replaces it with controllerMode.
     */
    private int mode = MODE_PICKUP;

    private int orderType;
    private int level;

    public PriceRequest(int orderType, int level, int controllerMode, HashMap<String, Object> params1) {
        // A null or empty map adds nothing; otherwise every value is stored through
        // String.valueOf, so a null value becomes the text "null" and a number its decimal form.
        if (params1 != null && params1.size() > 0) {
            for (String key : params1.keySet()) {
                Object object = params1.get(key);
                params.put(key, String.valueOf(object));
            }
        }
        this.orderType = orderType;
        this.level = level;
        this.mode = controllerMode;
    }

    @Override
    public Object parseResponse(RequestResult result) throws JSONException {
        return parsePriceInfo(result);
    }

    public int getLevel() {
        return level;
    }

    public PriceInfo parsePriceInfo(RequestResult result) throws JSONException {
        PriceInfo priceInfo = PriceInfo.newInstance(result.getData());
        return priceInfo;
    }

    @Override
    public RetrofitTools.RequestType getRequestType() {
        return RetrofitTools.RequestType.GET;
    }

    @Override
    public String getUrl() {
        // MODE_PICKUP leads to the v1.6 direct price calls and MODE_TRANSFER to the v1.1 resale
        // calls; any other mode, or an order type outside 1, 2 and 4, ends at the resale pickup
        // price. For example mode 1 with type 4 gives singlePrice on v1.6, and mode 2 with type 3
        // gives the resale airportPickupPrice.
        switch (mode) {
            case MODE_PICKUP:
                switch (orderType) {
                    case TYPE_PICKUP:
                        return "https://api-gw.travel.example/gapp/price/v1.6/g/airportPickupPrice";
                    case TYPE_TRANSFER:
                        return "https://api-gw.travel.example/gapp/price/v1.6/g/airportTransferPrice";
                    case TYPE_SINGLE:
                        return "https://api-gw.travel.example/gapp/price/v1.6/g/singlePrice";
                    default:
                        return "https://api-gw.travel.example/gapp/price/v1.1/g/resale/airportPickupPrice";
                }
            case MODE_TRANSFER:
                switch (orderType) {
                    case TYPE_PICKUP:
                        return "https://api-gw.travel.example/gapp/price/v1.1/g/resale/airportPickupPrice";
                    case TYPE_TRANSFER:
                        return "https://api-gw.travel.example/gapp/price/v1.1/g/resale/airportTransferPrice";
                    case TYPE_SINGLE:
                        return "https://api-gw.travel.example/gapp/price/v1.1/g/resale/singlePrice";
                    default:
                        return "https://api-gw.travel.example/gapp/price/v1.1/g/resale/airportPickupPrice";
                }
            default:
                return "https://api-gw.travel.example/gapp/price/v1.1/g/resale/airportPickupPrice";
        }
    }

    @Override
    public String getRequestCode() {
        // Only MODE_TRANSFER varies the code by order type; MODE_PICKUP and every other mode
        // return 30246, the same value as the transfer default.
        switch (mode) {
            case MODE_TRANSFER:
                switch (orderType) {
                    case TYPE_PICKUP:
                        return "30246";
                    case TYPE_TRANSFER:
                        return "30247";
                    case TYPE_SINGLE:
                        return "30248";
                    default:
                        return "30246";
                }
            default:
                return "30246";
        }
    }
}
