package com.evnevex.guide.data.function.callback;

/**
 * Contract a host screen implements so page script can call back into the app; each registers
 * under a tag in FunctionObserver.
 */
public interface FunctionCallback {

    void showWebDailogMethod(String title, String message, String btnTxt, String callBack);

    void setBack(String back);

    void changeGuideRecommend(String guideRecommends);

    void gotoLogin(String countryName, String countryCode, String phone, String message);

    void initTitle(String title);

    void redirectUrl(String url);

    void requestUrl(String requestType, String method, String url, String params, String callBackMethod, String failMethod);

    void stateNavigationBar(String isHide);

    void webFinish();

    void getStringContentFromFile(String fileName, String function);

    void saveStringToFile(String fileName, String content);

    void searchCity(String locationMethod, String searchMethod);

    void translucentTitle();

    void webFinishAll(String url);

    void upLoadPic(String maxNum, String callBack);

    void loadBackUrl(String url);

    void jsFinish();

    void saveImage(String imgUrl);

    void saveBase64ToImage(String base64);

    /**
     * The only member that returns a value to the caller; every other call answers, if at all,
     * through a named script function such as callBackMethod.
     */
    String getWithdrawValue();

}
