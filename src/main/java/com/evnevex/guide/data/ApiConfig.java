package com.evnevex.guide.data;

import com.lidroid.xutils.http.client.HttpRequest;

/**
 * How the oldest screens reach the server through xUtils' HttpUtils.
 */
public class ApiConfig {

    public static final HttpRequest.HttpMethod REQUEST_METHOD = HttpRequest.HttpMethod.POST;

    public static final String BASE_URL = "https://api-gw.guideservice.example/gapp/";
}
