/*
 * Describes one flight with its dates, times, terminals, cities and airports, and turns a JSON
 * object's "flightInfos" array into a list of these with fastjson.
 */
package com.evnevex.guide.data.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlightBean implements Serializable {
    private static final long serialVersionUID = -4484992592489933542L;
    public String depDate;
    public String depTerminal;      // 出发航站楼
    public String arrTerminal;      // 到达航站楼
    public String depTime;
    public String arrTime;
    public String depCityName;      // 出发城市
    public String arrCityName;      // 到达城市
    public String depAirport;       // 出发航班机场
    public String arrAirport;       // 到达航班机场
    public String company;
    public String flightNo;
    public String arrDate;
    public int depCityId;
    public int arrCityId;

    public String depLocation;
    public String arrLocation;
    public String depAirportCode;   // 出发机场IATA编码
    public String arrAirportCode;   // 到达机场IATA编码


    /**
     * Any exception is printed and the initial empty list is returned, so callers never see it;
     * this covers malformed JSON, and a missing "flightInfos" key whose null array makes toString
     * throw.
     */
    public static List<FlightBean> getFlightBeen(String flightJson) {
        JSONObject obj;
        List<FlightBean> flightBeens = new ArrayList<>();
        try {
            obj = JSON.parseObject(flightJson);
            // The array is written back to a string so that fastjson can map each element onto
            // FlightBean's public fields.
            flightBeens = JSONArray.parseArray(obj.getJSONArray("flightInfos").toString(), FlightBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flightBeens;
    }

}
