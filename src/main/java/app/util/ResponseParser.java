/*
 * Turns JSON response strings into the app's entity objects with org.json, one method for each
 * response shape. Most methods build a JSONObject or JSONArray straight from their input, so
 * malformed text reaches the caller as a JSONException. Fields are read with opt getters, so a
 * missing key gives 0, false or an empty string instead of an error. Lists come either from a
 * top-level array or from a named array such as listData. Several methods return plain String or
 * Object arrays whose element order callers must follow. Only parseRequestResult and
 * parsePushMessage are static.
 */
package app.util;

import android.text.TextUtils;

import com.evnevex.guide.data.entity.CarBrands;
import com.evnevex.guide.data.entity.CarCheckResult;
import com.evnevex.guide.data.entity.CarModel;
import com.evnevex.guide.data.entity.CarModels;
import com.evnevex.guide.data.entity.CarResult;
import com.evnevex.guide.data.entity.Cities;
import com.evnevex.guide.data.entity.City;
import com.evnevex.guide.data.entity.LetterOrder;
import com.evnevex.guide.data.entity.Province;
import com.evnevex.guide.data.entity.PushMessage;
import com.evnevex.guide.data.entity.RequestResult;
import com.evnevex.guide.data.entity.Resource;
import com.evnevex.guide.data.entity.ResourceRes;
import com.evnevex.guide.data.entity.TransferGuide;
import com.evnevex.guide.data.entity.TransferGuideCar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * status defaults to 0 when absent. data is kept as text even when it holds a nested object or
     * array, so it can be handed to another parse method.
     */
    public static RequestResult parseRequestResult(String jsonStr) throws JSONException {
        JSONObject jobj = new JSONObject(jsonStr);
        RequestResult result = new RequestResult();
        result.setStatus(jobj.optInt("status"));
        result.setData(jobj.optString("data"));
        result.setMessage(jobj.optString("message"));
        return result;
    }


    /**
     * orderNo is stored as the order id. tid and recordId default to 0 when missing or not
     * numeric.
     */
    public static PushMessage parsePushMessage(String jsonStr) throws JSONException {
        PushMessage pushMessage = new PushMessage();
        JSONObject json = new JSONObject(jsonStr);
        pushMessage.setType(json.optString("type"));
        pushMessage.setOrderId(json.optString("orderNo"));
        pushMessage.setGuideCarId(json.optString("guideCarId"));
        pushMessage.setOrderType(json.optString("orderType"));
        pushMessage.setUrl(json.optString("url"));
        pushMessage.setAction(json.optString("action"));
        pushMessage.setTid(json.optInt("tid"));
        pushMessage.setRecordId(json.optInt("recordId"));
        return pushMessage;
    }

    /**
     * Expects a top-level array, and cityName fills both name and cityName. An element that is not
     * an object makes optJSONObject return null, and the next read then throws a
     * NullPointerException.
     */
    public Cities parseCities(String jsonStr) throws JSONException {
        Cities cities = new Cities();
        JSONArray cityArray = new JSONArray(jsonStr);
        for (int i = 0; i < cityArray.length(); i++) {
            JSONObject object = cityArray.optJSONObject(i);
            City city = new City();
            city.setCityId(object.optInt("cityId"));
            city.setName(getOptString(object, "cityName"));
            city.setCityName(getOptString(object, "cityName"));
            city.setFirstPy(getOptString(object, "initial"));
            city.setEnName(getOptString(object, "enName"));
            city.setSpell(getOptString(object, "spell"));
            cities.getCities().add(city);
        }
        return cities;
    }

    /**
     * Reads the listData array of a wrapping object. A missing listData gives an empty list rather
     * than an error.
     */
    public List<Province> parseProvinces(String jsonStr) throws JSONException {
        List<Province> provinces = new ArrayList<>();
        JSONObject jsonResult = new JSONObject(jsonStr);
        JSONArray jaProv = jsonResult.optJSONArray("listData");
        if (jaProv != null) {
            for (int j = 0; j < jaProv.length(); j++) {
                JSONObject jobjProv = jaProv.optJSONObject(j);
                Province prov = new Province();
                prov.setProvinceId(jobjProv.optInt("provinceId"));
                prov.setProvinceName(getOptString(jobjProv, "provinceName"));
                prov.setCountry(jobjProv.optInt("country"));
                prov.setCountryName(getOptString(jobjProv, "countryName"));
                provinces.add(prov);
            }
        }
        return provinces;
    }

    /**
     * Expects a top-level array of brand objects and makes one CarBrands per element, in input
     * order.
     */
    public List<CarBrands> parseCarBrands(String jsonStr) throws JSONException {
        List<CarBrands> carBrandsList = new ArrayList<>();
        JSONArray carBrandsArray = new JSONArray(jsonStr);
        for (int i = 0; i < carBrandsArray.length(); i++) {
            JSONObject object = carBrandsArray.optJSONObject(i);
            CarBrands carBrands = new CarBrands();
            carBrands.setBrandId(object.optInt("brandId"));
            carBrands.setCnName(getOptString(object, "cnName"));
            carBrands.setEnName(getOptString(object, "enName"));
            carBrands.setSpell(getOptString(object, "spell"));
            carBrands.setInitial(getOptString(object, "initial"));
            carBrandsList.add(carBrands);
        }
        return carBrandsList;
    }

    /**
     * Each numeric car field is read with optInt, so an absent seat, guest or luggage count
     * becomes 0, the same as a real zero.
     */
    public CarModels parseCarModels(String jsonStr) throws JSONException {
        CarModels carModels = new CarModels();
        JSONArray carModelArray = new JSONArray(jsonStr);
        for (int i = 0; i < carModelArray.length(); i++) {
            JSONObject object = carModelArray.optJSONObject(i);
            CarModel carModel = new CarModel();
            carModel.setCarId(object.optInt("carId"));
            carModel.setCarBrandId(object.optInt("carBrandId"));
            carModel.setCarModel(getOptString(object, "carModel"));
            carModel.setCarType(object.optInt("carType"));
            carModel.setSeatType(object.optInt("seatType"));
            carModel.setSeatNum(object.optInt("seatNum"));
            carModel.setGuestNum(object.optInt("guestNum"));
            carModel.setLuggageNum(object.optInt("luggageNum"));
            carModel.setCarClass(object.optInt("carClass"));
            carModel.setSpell(getOptString(object, "spell"));
            carModel.setEnName(getOptString(object, "enName"));
            carModel.setInitial(getOptString(object, "initial"));
            carModels.getCarModels().add(carModel);
        }
        return carModels;
    }

    /**
     * The city id comes from key city here, not cityId as in parseCities, and only the id and name
     * are filled in.
     */
    public List<City> parseCityList(String jsonStr) throws JSONException {
        List<City> list = new ArrayList<>();
        JSONObject object = new JSONObject(jsonStr);
        JSONArray jsonArray = object.optJSONArray("listData");
        if (jsonArray != null) {
            for (int a = 0; a < jsonArray.length(); a++) {
                JSONObject jsonObject = jsonArray.optJSONObject(a);
                City city = new City();
                city.setCityId(jsonObject.optInt("city"));
                city.setName(getOptString(jsonObject, "cityName"));
                list.add(city);
            }
        }
        return list;
    }

    /**
     * A null array gives an empty list. Each element's type key is stored as the order-type
     * string, apart from orderType.
     */
    private ArrayList<LetterOrder> parseLetterOrders(JSONArray jsonArray) {
        ArrayList<LetterOrder> orderList = new ArrayList<LetterOrder>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                LetterOrder letterOrder = new LetterOrder();
                letterOrder.setOrderNo(jsonObject.optString("orderNo"));
                letterOrder.setStatus(jsonObject.optString("status"));
                letterOrder.setOrderTypeStr(jsonObject.optString("type"));
                letterOrder.setStartAddress(jsonObject.optString("startAddress"));
                letterOrder.setDestAddress(jsonObject.optString("destAddress"));
                letterOrder.setServiceTime(jsonObject.optString("serviceTime"));
                letterOrder.setServiceEndTime(jsonObject.optString("serviceEndTime"));
                letterOrder.setFlightNo(jsonObject.optString("flightNo"));
                letterOrder.setOrderType(jsonObject.optString("orderType"));
                letterOrder.setOrderStatus(jsonObject.optString("orderStatus"));
                orderList.add(letterOrder);
            }
        }
        return orderList;
    }

    /**
     * Returns {totalSize, orders}: element 0 is an Integer and element 1 is an ArrayList of
     * LetterOrder. Null or empty input returns null. A missing resultBean gives an empty list, but
     * the total is still read.
     */
    public Object[] parseOrderPage(String str) throws JSONException {
        if (str == null || str.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(str);
        int totalSize = jsonObject.optInt("totalSize");
        JSONArray jsonArray = jsonObject.optJSONArray("resultBean");
        return new Object[]{totalSize, parseLetterOrders(jsonArray)};
    }


    /**
     * resUpdates is read with getJSONArray, so a response without it throws a JSONException, and
     * each element is cast to JSONObject. forceUpdate is parsed from text, so only "true" in any
     * letter case gives true. The other three flags use optBoolean and default to false.
     */
    public Resource parseResource(String jsonStr) throws JSONException {
        JSONObject object = new JSONObject(jsonStr);
        Resource resource = new Resource();
        resource.setAppVersion(getOptString(object, "appVersion"));
        resource.setAppDownloadLink(getOptString(object, "appDownloadLink"));
        resource.setAppFileMD5(getOptString(object, "fileMd5"));
        resource.setReleaseNote(getOptString(object, "releaseNote"));
        resource.setForceUpdate(Boolean.parseBoolean(object.optString("forceUpdate", "false")));
        resource.setDbVersion(getOptString(object, "dbVersion"));
        resource.setDbDownloadLink(getOptString(object, "dbDownloadLink"));
        resource.setAppVersionCode(getOptString(object, "buildNo"));
        resource.setDebugMod(object.optBoolean("debugMod", false));
        resource.setHasAppUpdate(object.optBoolean("hasAppUpdate", false));
        resource.setGrayUpdate(object.optBoolean("grayUpdate", false));
        //多个资源
        JSONArray resourceArray = object.getJSONArray("resUpdates");
        List<ResourceRes> resources = new ArrayList<>();
        for (int i = 0; i < resourceArray.length(); i++) {
            ResourceRes resourceRes = new ResourceRes();
            JSONObject jsonObject = (JSONObject) resourceArray.get(i);
            resourceRes.setResName(getOptString(jsonObject, "resName"));
            resourceRes.setResVersion(getOptString(jsonObject, "resVersion"));
            resourceRes.setResDownloadLink(getOptString(jsonObject, "resDownloadLink"));
            resources.add(resourceRes);
        }
        resource.setReses(resources);
        return resource;
    }

    /**
     * A missing key gives the empty string rather than an exception.
     */
    private static String getOptString(JSONObject jsonObject, String name) {
        return jsonObject.optString(name);
    }

    /**
     * reasonList is optional. When it is absent, the car result list is never set, rather than set
     * to an empty list.
     */
    public CarCheckResult parseCarCheckResult(String jsonStr) throws JSONException {
        CarCheckResult carCheckResult = new CarCheckResult();
        JSONObject object = new JSONObject(jsonStr);
        carCheckResult.setTitle(object.optString("reasonTitle"));
        carCheckResult.setSignStatus(object.optString("signStatus"));
        carCheckResult.setSignStatusName(object.optString("signStatusName"));
        //多个结果
        JSONArray resourceArray = object.optJSONArray("reasonList");
        if (resourceArray != null) {
            List<CarResult> resources = new ArrayList<>();
            for (int i = 0; i < resourceArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) resourceArray.get(i);
                CarResult carResult = new CarResult();
                carResult.setTitle(getOptString(jsonObject, "title"));
                carResult.setContent(getOptString(jsonObject, "content"));
                resources.add(carResult);
            }
            carCheckResult.setCarResult(resources);
        }
        return carCheckResult;
    }

    /**
     * Returns a String[] typed as Object: index 0 is neUserId and index 1 is neToken, each empty
     * when missing.
     */
    public Object parseNeUser(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        String neUserId = jsonObject.optString("neUserId");
        String neToken = jsonObject.optString("neToken");
        return new String[]{neUserId, neToken};
    }

    /**
     * Returns {result, message, tag} in that order, each empty when its key is missing.
     */
    public Object[] parseResultList(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        String result = jsonObject.optString("result");
        String message = jsonObject.optString("message");
        String tag = jsonObject.optString("tag");
        return new String[]{result, message, tag};
    }

    /**
     * 解析司导数据
     */
    public TransferGuide parseTransferGuide(String jsonStr) throws JSONException {
        // The car list is set only when cars has at least one entry, so for a guide with no cars
        // setGuideCars is never called.
        JSONObject jsonObject = new JSONObject(jsonStr);
        TransferGuide transferGuide = new TransferGuide();
        transferGuide.setGuideId(jsonObject.optString("guideId"));
        transferGuide.setGuideName(jsonObject.optString("guideName"));
        JSONArray carInfos = jsonObject.optJSONArray("cars");
        if (carInfos != null && carInfos.length() > 0) {
            List<TransferGuideCar> teamInfoVoList = new ArrayList<>();
            for (int i = 0; i < carInfos.length(); i++) {
                TransferGuideCar teamInfoVo = new TransferGuideCar();
                JSONObject jobjCarInfo = carInfos.optJSONObject(i);
                teamInfoVo.setGuideCarId(jobjCarInfo.optString("guideCarId"));
                teamInfoVo.setCarInfo1(jobjCarInfo.optString("carInfo1"));
                teamInfoVo.setCarInfo2(jobjCarInfo.optString("carInfo2"));
                teamInfoVoList.add(teamInfoVo);
            }
            transferGuide.setGuideCars(teamInfoVoList);
        }
        return transferGuide;
    }

    /**
     * Same parsing and same order as parseResultList: {result, message, tag}.
     */
    public Object[] parseResultTag(String str) throws JSONException {
        JSONObject jsonObject = new JSONObject(str);
        String result = jsonObject.optString("result");
        String message = jsonObject.optString("message");
        String tag = jsonObject.optString("tag");
        return new String[]{result, message, tag};
    }

    /**
     * Empty input gives {"", ""}. The descArr entries are joined with newlines, with none leading
     * or trailing: code "1" with ["a", "b"] gives {"1", "a\nb"}. A missing or empty descArr gives
     * an empty second element.
     */
    public Object[] parseCodeAndDesc(String str) throws JSONException {
        if (TextUtils.isEmpty(str)) {
            return new String[]{"", ""};
        }
        JSONObject jsonObject = new JSONObject(str);
        String code = jsonObject.optString("code");
        StringBuilder descs = new StringBuilder();
        JSONArray jsonArray = jsonObject.optJSONArray("descArr");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                if (descs.length() > 0) {
                    descs.append("\n");
                }
                descs.append(jsonArray.optString(i));
            }
        }
        return new String[]{code, descs.toString()};
    }
}
