package com.evnevex.guide.data.function.callback;

/**
 * Contract a host screen implements so page script can call back into the app; each registers
 * under a tag in FunctionObserver.
 */
public interface FunctionCallback {

    void showWebDailogMethod(String header, String backName, String cancleName, String sureName);

    void setBack(String back);

    void changeGuideRecommend(String guideRecommends);

    void gotoLogin(String phoneNumber, String phoneCode, String areaCode, String returnMethod);

    void initTitle(String backName);

    void redirectUrl(String url);

    void requestUrl(String url, String method, String params, String returnMethod, String errorMethod, String url_send);

    void stateNavigationBar(String paramString);

    void webFinish();

    void getStringContentFromFile(String fileName, String function);

    void saveStringToFile(String fileName, String content);

    void searchCity(String locationMethod, String searchMethod);

    void translucentTitle();

    void webFinishAll(String mainActivity);

    void upLoadPic(String maxNum, String binding);

    void loadBackUrl(String pageTag);

    void jsFinish();

    void saveImage(String imgUrl);

    void saveBase64ToImage(String base64);

    /**
     * The only member that returns a value to the caller; every other call answers, if at all,
     * through a named script function such as returnMethod.
     */
    String getWithdrawValue();

}
