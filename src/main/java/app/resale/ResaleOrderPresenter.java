/*
 * Prices an order in two quote tiers, keeps only vehicles that seat the group, applies a coupon to
 * the chosen quote and submits the order. setOrderParams must run first: it stores the shared
 * parameter map and derives the passenger count that every request, filter and price step reads.
 * Level 1001 quotes are matched against the guide's own cars, fetched by a follow-up request.
 * Level 1003 quotes are kept as they pass the capacity filter. confirmSelected prices the chosen
 * quote and writes the prices into the shared map, and placeOrder adds the order fields to that
 * same map and sends it.
 */
package app.resale;

import android.text.TextUtils;

import com.evnevex.guide.HBCApplication;
import com.evnevex.guide.data.entity.FxOrderCoupon;
import com.evnevex.guide.data.entity.GuideCar;
import com.evnevex.guide.data.entity.GuideCarEntity;
import com.evnevex.guide.data.entity.PriceInfo;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.utils.net.APIException;
import com.evnevex.guide.utils.net.ApiListener;
import com.evnevex.guide.utils.net.ApiRequest;
import com.evnevex.tools.Logger;

import app.base.presenter.BasePresenter;
import app.request.BaseRequest;
import app.request.FxOrderCouponRequest;
import app.request.GuideCarListRequest;
import app.request.OrderSubmitRequest;
import app.request.PriceRequest;
import app.util.StatisticsTracker;
import preference.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ResaleOrderPresenter extends BasePresenter<Object, ResaleOrderView> {

    /**
     * Replaced from the "orderType" parameter in setOrderParams. fillCommonParams picks the
     * airport or city field by it and sends it with every price request.
     */
    private int orderType = 1;
    // 渠道类型
    private int channelType = 1;

    /**
     * Latest price response for each level. The capacity filter trims its cars list in place, and
     * confirmSelected later reads it again for pricing.
     */
    PriceInfo firstPriceInfo;
    PriceInfo secondPriceInfo;

    /**
     * Quote currently chosen in each tier. The setters clear the isCheck flag on the previous
     * quote when a different one is chosen.
     */
    PriceInfo.QuoteVo firstSelectedQuote;
    PriceInfo.QuoteVo secondSelectedQuote;

    /**
     * Shared map supplied by the caller and changed throughout. Pricing, the coupon callbacks and
     * placeOrder all write into it, and submitOrder sends it.
     */
    HashMap<String, Object> orderParams;


    /**
     * Places needed, as derived in setOrderParams. Quotes and guide cars below this are dropped.
     */
    private int personCount;

    /**
     * Level 1003 quotes that pass the capacity filter. onSuccess appends to it and showQuoteList
     * displays it.
     */
    List<PriceInfo.QuoteVo> quoteList = new ArrayList<>();

    /**
     * Level 1001 quotes that found a guide car with the same model id. matchGuideCars rebuilds it.
     */
    List<PriceInfo.QuoteVo> matchedQuoteList = new ArrayList<>();

    /**
     * Guide cars from GuideCarListRequest, narrowed in place by filterGuideCars before matching.
     */
    List<GuideCar> guideCarList = new ArrayList<>();

    /**
     * Text shown when a tier has nothing to offer. Each starts empty and is set from the server's
     * noneCarsReason or from a fixed message.
     */
    String firstNoCarsReason = "";
    String secondNoCarsReason = "";

    /**
     * Sent with every order, except level 1001 orders on channel type 1, which send zero instead.
     */
    private int commission = 0;

    /**
     * Result of the last computeChildSeatPrice call. It is kept between calls and truncated to int
     * in the breakdown.
     */
    private double childSeatPrice = 0;

    /**
     * Fires both tier requests without waiting for either. Their responses can arrive in any
     * order, and onSuccess tells them apart by the request's level.
     */
    public void requestPrices() {
        requestFirstPrices();
        requestSecondPrices();
    }

    // 设置订单参数
    public void setOrderParams(HashMap<String, Object> params) {
        orderParams = params;

        // The casts below unbox Integer values, so orderType, adultNum and childNum must be
        // present as Integer. A missing key throws NullPointerException, and any other type throws
        // ClassCastException.
        Logger.info("order params:" + params.toString());

        orderType = (int)params.get("orderType");

        int adultNum = (int)params.get("adultNum");
        int childNum = (int)params.get("childNum");
        Object seat = params.get("childSeatNum");
        if (seat != null) {
            // 根据儿童座椅数量计算额外占用人数
            int childSeatNum = (int)seat;
            // Children in seats count as 1.5 places each, rounded up over all seats. For 2 adults
            // and 3 children with 2 seats: 2 + 1 + ceil(3.0) = 6. With 1 seat: 2 + 2 + ceil(1.5) =
            // 6.
            personCount = (int)(adultNum + (childNum - childSeatNum) + Math.ceil(childSeatNum * 1.5));
        } else {
            // Without a seat count, every child counts as one place.
            personCount = adultNum + childNum;
        }

    }

    public HashMap<String, Object> getOrderParams() {
        return orderParams;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }


    /**
     * When the "childSeatNum" key is absent, neither childSeatPrice nor the "childSeat" entry is
     * touched, so values from an earlier call remain.
     */
    private void computeChildSeatPrice(PriceInfo priceInfo) {
        Object seat = orderParams.get("childSeatNum");
        if (seat != null) {
            int childSeatNum = (int)seat;
            // The first seat is charged at childSeatPrice1 and every further seat at
            // childSeatPrice2: 3 seats at 100 and 60 give 100 + 2*60 = 220. A seat count of zero
            // costs nothing and stores no split.
            if (childSeatNum == 0) {
                childSeatPrice = 0;
                orderParams.remove("childSeat");
                return;
            }
            childSeatPrice = priceInfo.additionalServicePrice.childSeatPrice1*1 + (childSeatNum - 1)*priceInfo.additionalServicePrice.childSeatPrice2;

            // The split records one seat at the first rate and the rest at the second rate, which
            // agrees with the total above. If building it fails, the error is printed and any
            // earlier "childSeat" value stays, because the map is written last.
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("childSeatPrice1Count", 1);
                jsonObj.put("childSeatPrice1", priceInfo.additionalServicePrice.childSeatPrice1);
                jsonObj.put("childSeatPrice2Count", childSeatNum - 1);
                jsonObj.put("childSeatPrice2", priceInfo.additionalServicePrice.childSeatPrice2);
                orderParams.put("childSeat", jsonObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 设置渠道类型
    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    /**
     * Unchecks the old quote only when a different object is chosen, so re-selecting the same
     * quote keeps its flag. Passing null unchecks the old quote and clears the selection.
     */
    public void setFirstSelectedQuote(PriceInfo.QuoteVo value) {
        if (this.firstSelectedQuote != null && this.firstSelectedQuote != value) {
            this.firstSelectedQuote.isCheck = false;
        }
        this.firstSelectedQuote = value;
    }

    /**
     * Same rule as setFirstSelectedQuote, applied to the level 1003 tier.
     */
    public void setSecondSelectedQuote(PriceInfo.QuoteVo value) {
        if (secondSelectedQuote != null && secondSelectedQuote != value) {
            secondSelectedQuote.isCheck = false;
        }
        secondSelectedQuote = value;
    }

    /**
     * The level 1001 response returns to onSuccess and, if any quotes fit the group, leads on to
     * the guide-car lookup.
     */
    public void requestFirstPrices() {
        HashMap<String,Object> params = new HashMap<>();
        fillCommonParams(params);
        params.put("resaleType", "1001");

        requestData(true, new PriceRequest(orderType, PriceRequest.CODE_1001, channelType, params));
    }

    /**
     * The level 1003 response returns to onSuccess and only goes through the capacity filter.
     */
    public void requestSecondPrices() {
        HashMap<String,Object> params = new HashMap<>();
        fillCommonParams(params);
        params.put("resaleType", "1003");

        requestData(false, new PriceRequest(orderType, PriceRequest.CODE_1003, channelType, params));
    }

    // 填充一些值
    public void fillCommonParams(HashMap<String,Object> params) {

        // 渠道号
        if (channelType != 1) {
            // Any channelType other than 1 gets this id. placeOrder chooses between the same two
            // ids by the same test.
            params.put("channelId", "1901198716");
        } else {
            params.put("channelId", "1126426826");
        }

        // Order types without a case send no airportCode or cityId. For those, only the start and
        // end locations below place the trip.
        switch (orderType) {
            case 1:
                // 接机
                params.put("airportCode", orderParams.get("flightDestCode"));
                break;
            case 2:
                // 送机
                params.put("airportCode", orderParams.get("flightAirportCode"));
                break;
            case 4:
                // 包车
                params.put("cityId", orderParams.get("serviceCityId"));
                break;
            default:
                break;
        }

        // These values are copied from orderParams without checks, so a missing key is stored as
        // null.
        params.put("orderType", orderType);
        params.put("serviceDate", orderParams.get("serviceTime"));
        params.put("startLocation", orderParams.get("startAddressPoi"));
        params.put("endLocation", orderParams.get("destAddressPoi"));
        // 是否接非日常车型的单子
        params.put("specialCarsIncluded", "1");
    }


    /**
     * Called only after level 1001 quotes survive the capacity filter. The GuideCarEntity branch
     * of onSuccess handles the response.
     */
    private void requestGuideCars() {
        requestData(true, new GuideCarListRequest());
    }

    /**
     * Dispatches on both the result type and the request type: price responses by level, the
     * guide-car list, and an order result. Any other combination only reaches the base class.
     */
    @Override
    public void onSuccess(BaseRequest request, Object result) {
        super.onSuccess(request, result);

        if (result instanceof PriceInfo && request instanceof PriceRequest) {
            PriceInfo priceInfo = (PriceInfo) result;
            // For level 1001, quotes are trimmed to the group size; if any remain, the guide's own
            // cars are fetched for matching. Otherwise the reason text is written to both tiers
            // and shown at once.
            if (((PriceRequest) request).getLevel() == PriceRequest.CODE_1001) {
                firstPriceInfo = priceInfo;
                if (priceInfo.cars != null && priceInfo.cars.size() > 0) {
                    // 拿人数比较
                    if (filterCarsByCapacity(firstPriceInfo)) {
                        // 获取司导车型
                        requestGuideCars();
                    } else {
                        secondNoCarsReason = "很抱歉,您的出行人数过多,没有找到合适的车型";
                        firstNoCarsReason = secondNoCarsReason;
                        showMessage(secondNoCarsReason);
                        // "attr_self" tracks the guide's own tier (level 1001) and
                        // "attr_plantfrom" tracks the level 1003 tier, each recorded as a
                        // serviceable or unserviceable status.
                        StatisticsTracker.getInstance().trackEventWithParam("event_view_chooseVechicle_At_DistributionSales", "attr_self", "无法服务");
                    }
                } else {
                    secondNoCarsReason = priceInfo.noneCarsReason;
                    firstNoCarsReason = priceInfo.noneCarsReason;
                    showMessage(secondNoCarsReason);
                    StatisticsTracker.getInstance().trackEventWithParam("event_view_chooseVechicle_At_DistributionSales", "attr_self", "无法服务");
                }
            } else {
                // Any level other than 1001 is handled as the level 1003 tier. Surviving quotes
                // are appended to quoteList without clearing it, and no message is shown here;
                // showQuoteList shows it later.
                secondPriceInfo = priceInfo;
                if (secondPriceInfo.cars != null && secondPriceInfo.cars.size() > 0) {
                    // 拿人数比较
                    if (filterCarsByCapacity(secondPriceInfo)) {
                        quoteList.addAll(secondPriceInfo.cars);
                    } else {
                        secondNoCarsReason = "很抱歉,您的出行人数过多,没有找到合适的车型";
                    }
                } else {
                    secondNoCarsReason = secondPriceInfo.noneCarsReason;
                }
                String carStatus = "";
                if (quoteList != null && quoteList.size() > 0) {
                    carStatus = "有车服务";
                } else {
                    carStatus = "无法服务";
                }
                StatisticsTracker.getInstance().trackEventWithParam("event_view_chooseVechicle_At_DistributionSales", "attr_plantfrom", carStatus);
            }
        } else if (result instanceof GuideCarEntity && request instanceof GuideCarListRequest) {
            GuideCarEntity guideCarEntity = (GuideCarEntity) result;
            List<GuideCar> guideCars = guideCarEntity.getCarLists();
            // An empty guide-car list and a list emptied by filterGuideCars end with the same
            // message. When cars remain, matchGuideCars shows its own result.
            if (guideCars == null || guideCars.size() <= 0) {
                firstNoCarsReason = "您没有找到合适的车型";
                showMessage(firstNoCarsReason);
            } else {
                // Cars are appended to guideCarList, and the filter then removes unusable entries
                // from that list in place.
                guideCarList.addAll(guideCars);
                if (filterGuideCars()) {
                    matchGuideCars();
                } else {
                    firstNoCarsReason = "您没有找到合适的车型";
                    showMessage(firstNoCarsReason);
                }
            }
            String carStatus = "";
            // The reported status depends only on whether matchedQuoteList holds entries at this
            // point.
            if (matchedQuoteList != null && matchedQuoteList.size() > 0) {
                carStatus = "有车服务";
            } else {
                carStatus = "无法服务";
            }
            StatisticsTracker.getInstance().trackEventWithParam("event_view_chooseVechicle_At_DistributionSales", "attr_self", carStatus);
        } else if (request instanceof OrderSubmitRequest) {
            if (result == null) {
                getView().showOrderFailure("下单失败");
            } else {
                String orderNum = (String) result;
                if (!TextUtils.isEmpty(orderNum)) {
                    getView().showOrderSuccess(orderNum);
                } else {
                    getView().showOrderFailure("下单失败");
                }
            }
        }
    }


    // 根据出行人显示车型
    private boolean filterCarsByCapacity(PriceInfo priceInfo) {
        // Removes quotes through the iterator, so the loop stays valid while the list shrinks.
        // With personCount 6, a 5-seat quote is dropped and a 6-seat quote is kept. Returns
        // whether any quote remains.
        Iterator<PriceInfo.QuoteVo> it = priceInfo.cars.iterator();
        while(it.hasNext()) {
            PriceInfo.QuoteVo quote = it.next();

            if (quote.capOfPerson < personCount) {
                it.remove();
            }
        }
        return priceInfo.cars.size() > 0;
    }

    // 根据出行人显示车型
    private boolean filterGuideCars() {
        Iterator<GuideCar> it = guideCarList.iterator();
        while(it.hasNext()) {
            GuideCar guideCar = it.next();

            // The car class is parsed as an integer, so a non-numeric value throws
            // NumberFormatException. One place is held back, so a class 7 car is kept only for up
            // to 6 people, and only cars whose sign status is "5" stay.
            int maxPerson = Integer.valueOf(guideCar.getCarClass());
            // 剔除状态不符或载客量不足的车辆
            if (!"5".equals(guideCar.getSignStatus()) || maxPerson - 1 < personCount) {
                it.remove();
            }
        }
        return guideCarList.size() > 0;
    }

    // 确认所选车型,计算价格
    public void confirmSelected(int level) {

        // Any level other than 1001 or 1003 does nothing. So does a tier with no chosen quote.
        if (level == 1001) {
            confirmFirstSelection();
        } else if (level == 1003){
            confirmSecondSelection();
        }
    }

    private void confirmFirstSelection() {
        if (firstSelectedQuote != null) {
            calculateOrderPrice(firstPriceInfo, firstSelectedQuote);
        }
    }

    private void confirmSecondSelection() {
        if (secondSelectedQuote != null) {
            calculateOrderPrice(secondPriceInfo, secondSelectedQuote);
        }
    }

    // 计算价格
    private void calculateOrderPrice(PriceInfo priceInfo, PriceInfo.QuoteVo selectedQuote) {
        // Builds the breakdown synchronously, then requests a coupon and finishes the breakdown in
        // the listener. The view receives the breakdown only after that request returns.
        PriceBreakdown priceBreadown = new PriceBreakdown();

        // 车费
        priceBreadown.basePrice = (int)selectedQuote.price;

        Object flightSign = orderParams.get("isFlightSign");
        // The flag must be the String "1". A value of another type stored under this key throws
        // ClassCastException.
        if (flightSign != null && "1".equals((String)flightSign)) {
            priceBreadown.pickupSignPrice = (int)priceInfo.additionalServicePrice.pickupSignPrice;
            orderParams.put("priceFlightBrandSign", (int)priceInfo.additionalServicePrice.pickupSignPrice);
        }

        Object checkIn = orderParams.get("isCheckin");
        if (checkIn != null && "1".equals((String)checkIn)) {
            priceBreadown.checkInPrice = (int)priceInfo.additionalServicePrice.checkInPrice;
            orderParams.put("checkInPrice", (int)priceInfo.additionalServicePrice.checkInPrice);
        }

        orderParams.put("isSpecialCar", selectedQuote.special);

        // Service way 101 maps to delivery guide type 0, and every other value maps to 1.
        if (priceInfo.serviceWay == 101) {
            orderParams.put("deliveryGuideType", 0);
        } else {
            orderParams.put("deliveryGuideType", 1);
        }

        // 计算儿童座椅费用
        computeChildSeatPrice(priceInfo);
        // Truncated the same way as the base price, so 220.5 becomes 220.
        priceBreadown.childSeatPrice = (int)childSeatPrice;

        // 渠道结算费用
        priceBreadown.channelPrice = priceBreadown.basePrice
                + priceBreadown.childSeatPrice
                + priceBreadown.pickupSignPrice
                + priceBreadown.checkInPrice;


        // The channel price is the sum of the int parts; for example, 300 base + 220 seats + 50
        // sign + 0 check-in = 570. The coupon request is checked against this amount.
        getView().showCouponLoading();
        // userId must be stored as a String. The order type is turned into text by concatenation,
        // so a missing one is sent as "null".
        FxOrderCouponRequest request = new FxOrderCouponRequest((String) orderParams.get("userId"), orderParams.get("orderType") + "", priceBreadown.channelPrice);
        new ApiRequest(HBCApplication.instance, request, new ApiListener() {

            @Override
            public void onResponse(Object result) {
                handleCoupon((FxOrderCoupon) result);
            }

            public void handleCoupon(FxOrderCoupon data) {
                // With no coupon id, the customer pays the channel price and any earlier coupon id
                // is removed. Otherwise the server's actualPrice, truncated to int, is used
                // instead.
                if (TextUtils.isEmpty(data.couponId)) {
                    priceBreadown.actualPrice = priceBreadown.channelPrice;
                    orderParams.remove("coupId");
                } else {
                    priceBreadown.actualPrice = (int) data.actualPrice;
                    priceBreadown.couponName = data.couponBatchName;
                    orderParams.put("coupId", data.couponId);
                }

                // Both prices enter orderParams only here, so placeOrder has to follow a completed
                // price confirmation for them to be sent.
                orderParams.put("priceActual", priceBreadown.actualPrice);
                orderParams.put("priceChannel",priceBreadown.channelPrice);

                // The view may have detached while the request ran. The map is updated either way.
                if (!isViewDetached()) {
                    getView().hideCouponLoading();
                    getView().showPriceBreakdown(priceBreadown);
                }
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult requestResult) {
                // A failed request falls back to the undiscounted price, just like the no-coupon
                // case.
                priceBreadown.actualPrice = priceBreadown.channelPrice;
                orderParams.remove("coupId");

                orderParams.put("priceActual", priceBreadown.actualPrice);
                orderParams.put("priceChannel",priceBreadown.channelPrice);

                if (!isViewDetached()) {
                    getView().hideCouponLoading();
                    getView().showPriceBreakdown(priceBreadown);
                }
            }

            @Override
            public void onNetworkError(APIException exception) {
                // A network error follows the same fallback as a failed request.
                priceBreadown.actualPrice = priceBreadown.channelPrice;
                orderParams.remove("coupId");

                orderParams.put("priceActual", priceBreadown.actualPrice);
                orderParams.put("priceChannel",priceBreadown.channelPrice);

                if (!isViewDetached()) {
                    getView().hideCouponLoading();
                    getView().showPriceBreakdown(priceBreadown);
                }
            }
        }).send();
    }

    // 匹配平台车型和司导车型
    private void matchGuideCars() {
        // Pairs each remaining level 1001 quote with the first guide car whose model id equals its
        // carId, and attaches that car to the quote. Quotes without a match are left out. The
        // Integer unboxes, so ids are compared by value.
        if (firstPriceInfo == null || firstPriceInfo.cars == null) {
            return;
        }

        if (matchedQuoteList.size() > 0) {
            matchedQuoteList.clear();
        }

        if (guideCarList.size() > 0 && firstPriceInfo.cars.size() > 0) {

            for (PriceInfo.QuoteVo quote : firstPriceInfo.cars) {
                for (GuideCar guideCar : guideCarList) {
                    if (Integer.valueOf(guideCar.getCarModelId()) == quote.carId) {
                        // 找到对应的车
                        quote.guideCar = guideCar;
                        matchedQuoteList.add(quote);
                        break;
                    }
                }
            }
        }

        // Called even when nothing matched; showMatchedQuotes then shows the stored reason text.
        showMatchedQuotes();
    }


    private void showMessage(String info) {
        getView().showMessage(info);
    }

    /**
     * Clears the check mark on the chosen quote but keeps the reference, so confirmSelected can
     * still price that quote.
     */
    public void showMatchedQuotes() {
        if (firstSelectedQuote != null) {
            firstSelectedQuote.isCheck = false;
        }
        if (matchedQuoteList == null || matchedQuoteList.size() == 0) {
            getView().showMessage(firstNoCarsReason);
        } else {
            getView().showMatchedQuotes(matchedQuoteList);
        }
    }

    /**
     * Same as showMatchedQuotes, for the level 1003 tier.
     */
    public void showQuoteList() {
        if (secondSelectedQuote != null) {
            secondSelectedQuote.isCheck = false;
        }
        if (quoteList == null || quoteList.size() == 0) {

            getView().showMessage(secondNoCarsReason);

        } else {
            getView().showSecondQuotes(quoteList);
        }
    }



    /**
     * Level 1001 expects a chosen quote with an attached guide car, which only quotes from
     * matchGuideCars carry. Any other level is handled as the level 1003 tier.
     */
    public void placeOrder(PriceBreakdown priceBreadown, int level) {

        if (channelType == 1) {
            orderParams.put("orderChannel", "1126426826");
            orderParams.put("agentId", "1126426826");
        } else {
            orderParams.put("orderChannel", "1901198716");
            orderParams.put("agentId", "1901198716");
        }
        if (level == 1001) {
            // The current user is assigned as the guide, read from preferences with an empty
            // default.
            orderParams.put("assignGuideId", UserPreferences.getInstance(HBCApplication.instance).getString("userid", ""));
            orderParams.put("assignGuideCarId", firstSelectedQuote.guideCar.getGuideCarId());

            orderParams.put("resaleOrderType", 0);

            fillOrderDetails(firstPriceInfo, firstSelectedQuote);

            if (channelType == 1) {
                orderParams.put("commission", 0);
            } else {
                orderParams.put("commission", commission);
            }


        } else {
            orderParams.put("resaleOrderType", 1);

            // Removes guide assignments left in the shared map by an earlier level 1001 attempt.
            if (orderParams.containsKey("assignGuideCarId")) {
                orderParams.remove("assignGuideCarId");
            }
            if (orderParams.containsKey("assignGuideId")) {
                orderParams.remove("assignGuideId");
            }
            orderParams.put("commission", commission);

            fillOrderDetails(secondPriceInfo, secondSelectedQuote);
        }

        submitOrder();


        // Logged after the request is started, so the log shows the map as it was handed to the
        // request.
        Logger.debug("order params:" + orderParams.toString());
        StatisticsTracker.getInstance().trackEvent("event_click_Complete_At_DistributionSales");
    }

    /**
     * Status 82045 shows the server's message as it is. Other failures go to the view's general
     * handler.
     */
    private void submitOrder() {
        getView().showLoading();

        OrderSubmitRequest request = new OrderSubmitRequest(orderParams);
        new ApiRequest(HBCApplication.instance, request, new ApiListener() {

            @Override
            public void onResponse(Object result) {
                getView().hideLoading();
                if (result == null) {
                    getView().showOrderFailure("下单失败");
                } else {
                    String orderNum = (String) result;
                    if (!TextUtils.isEmpty(orderNum)) {
                        getView().showOrderSuccess(orderNum);
                    } else {
                        getView().showOrderFailure("下单失败");
                    }
                }
            }

            @Override
            public void onFailure(BaseRequest request, RequestResult requestResult) {
                getView().hideLoading();
                if (82045 == requestResult.getStatus()) {
                    getView().showResultMessage(requestResult.getMessage());
                } else {
                    getView().showLogicExecption(request, requestResult);
                }
            }

            @Override
            public void onNetworkError(APIException exception) {
                getView().hideLoading();
                getView().showNetErrorToastMsg(exception);
            }
        }).send();
    }

    /**
     * Copies the chosen quote's and tier's details into orderParams, overwriting keys set by any
     * earlier tier.
     */
    private void fillOrderDetails(PriceInfo priceInfo, PriceInfo.QuoteVo selectedQuote) {
        orderParams.put("expectedCompTime", priceInfo.estTime);
        orderParams.put("urgentFlag", selectedQuote.urgentFlag);
        orderParams.put("carClass", selectedQuote.seatType);
        orderParams.put("carDesc", selectedQuote.carDesc);
        orderParams.put("agentName", "二转订单");
        orderParams.put("orderChannelName", "二转订单");
        orderParams.put("luggageNumber", selectedQuote.capOfLuggage);

        // Only the first five comma-separated models are kept, so "A,B,C,D,E,F" becomes
        // "A,B,C,D,E". Five or fewer are sent unchanged, and an empty value leaves carName as it
        // was.
        if (!TextUtils.isEmpty(selectedQuote.models)) {
            String[] model = selectedQuote.models.split(",");
            if (model.length > 5) {
                String modelNew = model[0] + "," + model[1] + "," + model[2] + "," + model[3] + "," + model[4];
                orderParams.put("carName", modelNew);
            } else {
                orderParams.put("carName", selectedQuote.models);
            }
        }
        orderParams.put("distance", priceInfo.distance);
        orderParams.put("carTypeId", selectedQuote.carType);
        // Truncated the same way as basePrice in the breakdown.
        orderParams.put("priceChannelBase", (int)selectedQuote.price);
        orderParams.put("priceMark", selectedQuote.pricemark);
        orderParams.put("carModelId", selectedQuote.carId);
        orderParams.put("capOfPerson", selectedQuote.capOfPerson);
    }


    // 报价明细
    public static class PriceBreakdown {
        // 车费基础费用
        public int basePrice;
        // 儿童座椅
        public int childSeatPrice;
        // 接机牌
        public int pickupSignPrice;
        // 帮助客人办理登机手续
        public int checkInPrice;

        /**
         * Set only when a coupon applies; otherwise it stays null.
         */
        public String couponName;

        // 支付价格
        public int actualPrice;
        // 渠道结算费用
        public int channelPrice;
    }
}
