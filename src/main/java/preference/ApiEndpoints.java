/*
 * Gathers the full HTTPS addresses of remote endpoints as public static final String constants, so
 * other code can name an endpoint by field instead of spelling out its address. The class holds no
 * state beyond these constants and has no methods, so no call order applies. All but one address
 * share one gateway host, and most paths take the form gapp, then a service segment such as trade,
 * fund or supplier, then a version segment, then the resource path. Each field is a compile-time
 * constant, which Java inlines into any class that reads it, so an edited value reaches those
 * classes only once they are recompiled.
 */
package preference;

/**
 * No constructor is declared, so Java supplies a public no-argument one; the class can be
 * instantiated, but every member is static, so an instance adds nothing. Nothing here iterates
 * over or indexes the fields, so their order carries no meaning and a new constant can go anywhere
 * in the list.
 */
public class ApiEndpoints {

    /**
     * The push addresses (click, receive, token, sound/set, device, device/login, device/logout)
     * all sit under the communication service but at two versions: v2.0 for click, receive and
     * token, and v1.0 for the sound and device paths. Raising the version of one does not change
     * the others.
     */
    public final static String pushClickUrl = "https://api-gw.tripguide.example/gapp/communication/v2.0/g/push/click";
    /**
     * Unlike most entries, this passport path has no g segment after the version. The same holds
     * for updateDeviceInfoUrl, ossTokenUrl, updateDeviceCodesUrl and checkAppVersionUrl, and for
     * logStreamUrl under pt. A bulk edit that expects a version followed by g in every path would
     * miss these six.
     */
    public final static String accessKeyUrl = "https://api-gw.tripguide.example/gapp/passport/v1.0/getAccessKey";
    public final static String pushReceiveUrl = "https://api-gw.tripguide.example/gapp/communication/v2.0/g/push/receive";
    /**
     * The account and password paths use different supplier versions: resetPassword,
     * updatePassword and logout are at v1.0, while login and register/checkPassword are at v1.2.
     * Each must be edited on its own.
     */
    public final static String resetPasswordUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/accounts/resetPassword";
    /**
     * Of the three captcha-sending paths, the update-mobile and reset-password ones are at v1.0
     * and sendRegisterCaptcha is at v1.1.
     */
    public final static String updateMobileCaptchaUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/sendUpdateMobileCaptcha";
    public final static String resetPwdCaptchaUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/sendResetPwdCaptcha";
    /**
     * Under the price service, this address and the three resale price addresses use v1.1. The
     * three non-resale price addresses further down use v1.6.
     */
    public final static String additionChargeUrl = "https://api-gw.tripguide.example/gapp/price/v1.1/g/additionCharge";
    public final static String updatePasswordUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/accounts/updatePassword";
    public final static String logStreamUrl = "https://api-gw.tripguide.example/gapp/pt/v1.0/log/stream";
    /**
     * The guidepersonal paths are not at one version: personalinfo is at v2.0, while
     * getGuideWelcomeInfo, editGuideWelcomeInfo and updateInfo are at v1.0.
     */
    public final static String personalInfoUrl = "https://api-gw.tripguide.example/gapp/supplier/v2.0/g/guidepersonal/personalinfo";
    /**
     * This path segment is spelled carddirvingphoto, which differs from the cardphoto segment in
     * cardPhotoEditUrl. Each string must be kept exactly as written, because nothing here derives
     * one path from another.
     */
    public final static String drivingPhotoEditUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.2/g/guidecar/carddirvingphoto/edit";
    /**
     * The singular guidecar segment (detail and check at v1.4, photo edits at v1.2) and the plural
     * guidecars segment (lists at v1.5, delete at v1.4, editcar at v1.6) are distinct path
     * strings. Car registration paths sit under guides/register instead.
     */
    public final static String carDetailUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.4/g/guidecar/detail";
    public final static String carPhotoEditUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.2/g/guidecar/carphoto/edit";
    public final static String cardPhotoEditUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.2/g/guidecar/cardphoto/edit";
    /**
     * Most trade order addresses with a bare action name, such as leaveConfirm here and pickup,
     * transfer and contract further down, are at v1.0. Some actions are versioned higher:
     * complete, receivegust and guidearrive are at v1.1, and cancel is at v1.2.
     */
    public final static String leaveConfirmUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/leaveConfirm";
    public final static String carCheckUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.4/g/guidecar/check";
    public final static String registerCaptchaUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.1/g/guides/sendRegisterCaptcha";
    /**
     * The guides/register paths range from v1.0 to v2.1. main is at v1.3; person and personinfo
     * are at v2.1; initInfo, audit, carCardLabel, carInfo and addcar are at v1.6;
     * registerWithoutValid and the service city and language pair are at v1.0.
     */
    public final static String registerMainUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.3/g/guides/register/main";
    /**
     * Every basicdata address is at v1.0 except carsUrl at v1.1. citiesUrl and provinceCitiesUrl
     * are separate paths; the latter is nested under province.
     */
    public final static String citiesUrl = "https://api-gw.tripguide.example/gapp/basicdata/v1.0/g/cities";
    public final static String carsUrl = "https://api-gw.tripguide.example/gapp/basicdata/v1.1/g/cars";
    public final static String registerPersonUrl = "https://api-gw.tripguide.example/gapp/supplier/v2.1/g/guides/register/person";
    /**
     * This is the only basicdata path with a cn segment before the resource name.
     */
    public final static String provincesUrl = "https://api-gw.tripguide.example/gapp/basicdata/v1.0/g/cn/provinces";
    public final static String carBrandsUrl = "https://api-gw.tripguide.example/gapp/basicdata/v1.0/g/carbrands";
    public final static String provinceCitiesUrl = "https://api-gw.tripguide.example/gapp/basicdata/v1.0/g/province/cities";
    /**
     * This is one of two supplier addresses at v2.2, the highest supplier version here; the other
     * is guideCenterDetailUrl.
     */
    public final static String guideCheckUrl = "https://api-gw.tripguide.example/gapp/supplier/v2.2/g/guides/check";
    public final static String registerInitInfoUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.6/g/guides/register/initInfo";
    public final static String findCarByBrandUrl = "https://api-gw.tripguide.example/gapp/basicdata/v1.0/g/cars/findbybrandidandmodel";
    public final static String registerWithoutValidUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/register/registerWithoutValid";
    public final static String positionUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/position";
    /**
     * The withdraw paths under fund use four versions: switch and infolist at v1.0, detail,
     * getinfo and apply at v1.1, and history at v1.2.
     */
    public final static String withdrawSwitchUrl = "https://api-gw.tripguide.example/gapp/fund/v1.0/g/account/withdraw/switch";
    /**
     * The value equals positionUrl with a switch segment added, but it is spelled out in full
     * rather than built from positionUrl. Changing the base of one leaves the other unchanged.
     */
    public final static String positionSwitchUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/position/switch";
    /**
     * The deliveryorder paths refuse, cantransfer and guidetransfer are at v1.1, while
     * deliveryAgreeUrl is at v1.7.
     */
    public final static String deliveryRefuseUrl = "https://api-gw.tripguide.example/gapp/trade/v1.1/g/deliveryorder/refuse";
    public final static String dailyRangeUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/getDailyRange";
    public final static String poiCityUrl = "https://api-gw.tripguide.example/gapp/poi/v1.0/g/city";
    public final static String unreadMessageUrl = "https://api-gw.tripguide.example/gapp/communication/v2.0/g/message/unread";
    /**
     * This is the only address under the crm service segment.
     */
    public final static String adviceSourceUrl = "https://api-gw.tripguide.example/gapp/crm/v1.0/g/advice/source";
    public final static String guideCollegeUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/college";
    public final static String placesUrl = "https://api-gw.tripguide.example/gapp/poi/v1.1/g/places";
    public final static String availableLanguagesUrl = "https://api-gw.tripguide.example/gapp/basicdata/v1.0/g/languages/available";
    public final static String personInfoShareUrl = "https://api-gw.tripguide.example/gapp/supplier/v2.0/g/guides/personInfoShare";
    public final static String pushTokenUrl = "https://api-gw.tripguide.example/gapp/communication/v2.0/g/push/token";
    /**
     * This is the only address under the resale service segment. The other resale-named addresses
     * sit under trade with a gresale segment, or under price with a resale segment.
     */
    public final static String homeAggregationUrl = "https://api-gw.tripguide.example/gapp/resale/v1.1/g/home/aggregation";
    public final static String calendarModifyUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/calendar/modify";
    /**
     * guidelev and guidelevLog share the trade query path at v1.0 and differ only in their final
     * segment.
     */
    public final static String guideLevUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/query/guidelev";
    public final static String guideLevLogUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/query/guidelevLog";
    public final static String guidePrivilegeApplyUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guideprivilege/apply";
    /**
     * This is the only path with an extra fx segment between the service segment and the version.
     * A pattern that expects the version straight after the service name will not match it.
     */
    public final static String peaPrincessCookieUrl = "https://api-gw.tripguide.example/gapp/trade/fx/v1.0/g/peaPrincess/cookie";
    public final static String commentReplyUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/comment/reply";
    public final static String guideVoucherUploadUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/guideVoucher/upload";
    public final static String listGuideSelfUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/listGuideSelf";
    /**
     * The three associ paths under goods are at v1.0, as are addGoodsAssociateGuide,
     * deleteGoodsAssociateGuide and guide/saverecommended. queryGuideStock is at v2.0.
     */
    public final static String associableGoodsUrl = "https://api-gw.tripguide.example/gapp/goods/v1.0/g/associablegoods";
    public final static String associateConditionUrl = "https://api-gw.tripguide.example/gapp/goods/v1.0/g/associatecondition";
    public final static String associatedGoodsUrl = "https://api-gw.tripguide.example/gapp/goods/v1.0/g/associatedgoods";
    public final static String checkPasswordUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.2/g/guides/register/checkPassword";
    public final static String updateDeviceInfoUrl = "https://api-gw.tripguide.example/gapp/passport/v1.0/updateDeviceInfo";
    public final static String groupUpUrl = "https://api-gw.tripguide.example/gapp/supplier/v2.0/g/guide/groupup";
    public final static String tipClickUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guidecenter/tip/click";
    /**
     * The exam paths differ in version: gQueryAbleBookingExam is at v2.0 and gBookExam is at v1.4.
     */
    public final static String queryBookingExamUrl = "https://api-gw.tripguide.example/gapp/supplier/v2.0/g/guide/gQueryAbleBookingExam";
    public final static String bookExamUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.4/g/guide/gBookExam";
    /**
     * This is the only address under the ucenter service segment.
     */
    public final static String hasLoginRecordUrl = "https://api-gw.tripguide.example/gapp/ucenter/v1.0/g/user/has/login/record";
    public final static String canTransferUrl = "https://api-gw.tripguide.example/gapp/trade/v1.1/g/deliveryorder/cantransfer";
    public final static String judgeReceiveAssignUrl = "https://api-gw.tripguide.example/gapp/supplier/v2.0/g/guides/judgeReceiveAssign";
    public final static String guideTransferUrl = "https://api-gw.tripguide.example/gapp/trade/v1.1/g/deliveryorder/guidetransfer";
    /**
     * This is the only address that ends with a slash. Appending a segment to it directly gives
     * one separator, while appending to any other constant here needs a slash added first.
     */
    public final static String imListUrl = "https://api-gw.tripguide.example/gapp/communication/v5.1/g/im/list/";
    /**
     * The im paths use four versions under communication: list at v5.1; chat/remove, target/info
     * and chat/info at v5.0; black/add, black/remove and token at v3.0; and chat/edit/top and
     * group/edit/gname at v1.0.
     */
    public final static String chatRemoveUrl = "https://api-gw.tripguide.example/gapp/communication/v5.0/g/im/chat/remove";
    public final static String blackAddUrl = "https://api-gw.tripguide.example/gapp/communication/v3.0/g/im/black/add";
    public final static String blackRemoveUrl = "https://api-gw.tripguide.example/gapp/communication/v3.0/g/im/black/remove";
    public final static String imTokenUrl = "https://api-gw.tripguide.example/gapp/communication/v3.0/g/im/token";
    public final static String carListsUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.5/g/guidecars/lists";
    public final static String carDeleteUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.4/g/guidecars/delete";
    /**
     * The list and detail forms of cashDisable differ in version, v1.2 here and v1.1 for the
     * detail path.
     */
    public final static String cashDisableUrl = "https://api-gw.tripguide.example/gapp/fund/v1.2/g/account/log/cashDisable";
    public final static String cashDisableDetailUrl = "https://api-gw.tripguide.example/gapp/fund/v1.1/g/account/log/cashDisable/detail";
    public final static String withdrawDetailUrl = "https://api-gw.tripguide.example/gapp/fund/v1.1/g/account/withdraw/detail";
    /**
     * getCancelTips is at v1.0, while the cancel action itself is at v1.2.
     */
    public final static String cancelTipsUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/getCancelTips";
    public final static String cancelOrderUrl = "https://api-gw.tripguide.example/gapp/trade/v1.2/g/order/cancel";
    public final static String soundSetUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/push/sound/set";
    public final static String targetInfoUrl = "https://api-gw.tripguide.example/gapp/communication/v5.0/g/im/target/info";
    public final static String messageListUrl = "https://api-gw.tripguide.example/gapp/communication/v2.0/g/message/list";
    public final static String ossTokenUrl = "https://api-gw.tripguide.example/gapp/passport/v1.0/ossToken";
    /**
     * At v1.3, this is the highest fund version among these constants.
     */
    public final static String balancesUrl = "https://api-gw.tripguide.example/gapp/fund/v1.3/g/account/balances";
    public final static String addServiceCityLangUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/register/addServiceCityAndLang";
    public final static String serviceCityLangInfoUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/register/serviceCityAndLangInfo";
    public final static String registerAuditUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.6/g/guides/register/audit";
    public final static String editCarUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.6/g/guidecars/editcar";
    public final static String carCardLabelUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.6/g/guides/register/carCardLabel";
    public final static String deviceUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/push/device";
    public final static String deviceLoginUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/push/device/login";
    public final static String deviceLogoutUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/push/device/logout";
    /**
     * The messagefavorite list, add and del paths are all at v1.0 under communication.
     */
    public final static String favoriteListUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/messagefavorite/list";
    public final static String favoriteAddUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/messagefavorite/add";
    public final static String favoriteDelUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/messagefavorite/del";
    public final static String liveChangeUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/live/change";
    public final static String guideWelcomeInfoUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guidepersonal/getGuideWelcomeInfo";
    /**
     * The journey paths here sit under supplier at v1.0. journeyListUrl further down sits under
     * trade instead.
     */
    public final static String journeyRecommendUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/journey/recommend";
    public final static String myJourneyUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/journey/myJourney";
    public final static String sendJourneyUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/journey/sendToCustomer";
    public final static String editJourneyUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/journey/editJourney";
    public final static String journeyCarServiceUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/journey/carService";
    public final static String copyJourneyUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/journey/copyJourney";
    /**
     * The uncontacted count and list paths share the prefix order/uncontacted and differ only in
     * their last segment.
     */
    public final static String uncontactedCountUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/uncontacted/count";
    public final static String uncontactedListUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/uncontacted/list";
    public final static String preArticlesUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/prearticles";
    public final static String editGuideWelcomeUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guidepersonal/editGuideWelcomeInfo";
    /**
     * The popupplan list, read and getRecord paths are all at v1.0 under communication.
     */
    public final static String popupPlanListUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/popupplan/list";
    public final static String popupPlanReadUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/popupplan/read";
    public final static String popupPlanRecordUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/popupplan/getRecord";
    public final static String addGoodsAssociateUrl = "https://api-gw.tripguide.example/gapp/goods/v1.0/g/addGoodsAssociateGuide";
    public final static String saveRecommendedUrl = "https://api-gw.tripguide.example/gapp/goods/v1.0/g/guide/saverecommended";
    public final static String deleteGoodsAssociateUrl = "https://api-gw.tripguide.example/gapp/goods/v1.0/g/deleteGoodsAssociateGuide";
    /**
     * The order list variants carry separate versions: list at v1.1, list/missed at v1.2,
     * list/pking at v1.1, list/history and list/im at v1.0, list/purpose at v1.3, and
     * listGuideSelf at v1.0.
     */
    public final static String missedOrderListUrl = "https://api-gw.tripguide.example/gapp/trade/v1.2/g/order/list/missed";
    public final static String guideStockUrl = "https://api-gw.tripguide.example/gapp/goods/v2.0/g/queryGuideStock";
    /**
     * flightsUrl and cityFlightsUrl are the only flight service addresses, both at v1.1.
     */
    public final static String flightsUrl = "https://api-gw.tripguide.example/gapp/flight/v1.1/g/flights";
    public final static String cityFlightsUrl = "https://api-gw.tripguide.example/gapp/flight/v1.1/g/city/flights";
    public final static String guideComplainUrl = "https://api-gw.tripguide.example/gapp/trade/v1.1/g/voucher/getGuideComplain";
    /**
     * The own order add, update, remove and detail paths share the prefix order/own at v1.0.
     */
    public final static String ownOrderAddUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/own/add";
    public final static String ownOrderUpdateUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/own/update";
    public final static String ownOrderRemoveUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/own/remove";
    public final static String ownOrderDetailUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/own/detail";
    public final static String dayOrderListUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/day/list";
    public final static String contractUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/contract";
    public final static String trackListUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/getTrackList";
    public final static String collegeViewUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/college/view";
    public final static String articleEvaluateUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/article/evaluate";
    /**
     * This punish path sits under trade/voucher. guidePunishUrl at the end of the class is a
     * separate supplier path.
     */
    public final static String punishUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/voucher/getPunish";
    /**
     * message/center/list is at v1.0, while message/list and message/unread are at v2.0 under the
     * same service.
     */
    public final static String messageCenterListUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/message/center/list";
    public final static String updateInfoUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guidepersonal/updateInfo";
    public final static String auditInfoUrl = "https://api-gw.tripguide.example/gapp/supplier/v2.0/g/guide/audit/info";
    public final static String carInfoUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.6/g/guides/register/carInfo";
    public final static String registerPersonInfoUrl = "https://api-gw.tripguide.example/gapp/supplier/v2.1/g/guides/register/personinfo";
    public final static String citiesByCountryUrl = "https://api-gw.tripguide.example/gapp/basicdata/v1.0/g/citiesbycountryhotdesc";
    public final static String addCarUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.6/g/guides/register/addcar";
    public final static String passCitiesUrl = "https://api-gw.tripguide.example/gapp/basicdata/v1.0/g/passcitiesbycityid";
    public final static String updateContactUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/gUpdateContact";
    public final static String chatInfoUrl = "https://api-gw.tripguide.example/gapp/communication/v5.0/g/im/chat/info";
    public final static String sdkSwitchUrl = "https://api-gw.tripguide.example/gapp/basicdata/v1.0/g/sdk/switch";
    public final static String chatEditTopUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/im/chat/edit/top";
    public final static String groupEditNameUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/im/group/edit/gname";
    public final static String sensitiveWordsUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/getSensitiveWords";
    /**
     * The hotel service holds two addresses: chat/order here and studioOrderList further down.
     */
    public final static String hotelChatOrderUrl = "https://api-gw.tripguide.example/gapp/hotel/v1.0/g/hotel/chat/order";
    /**
     * pieCharts and summary sit under supplier, while the matching orderIncome and otherIncome
     * panel paths sit under trade.
     */
    public final static String panelPieChartsUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/panel/pieCharts";
    public final static String panelSummaryUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/panel/summary";
    public final static String panelOrderIncomeUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/guide/panel/orderIncome";
    public final static String panelOtherIncomeUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/guide/panel/otherIncome";
    public final static String homePageInfoUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/homePageInfo";
    public final static String shareholderRegisterInfosUrl = "https://api-gw.tripguide.example/gapp/fund/v1.0/g/account/shareholderPlan/registerInfos";
    public final static String orderCommissionInfosUrl = "https://api-gw.tripguide.example/gapp/fund/v1.0/g/account/shareholderPlan/orderCommissionInfos";
    /**
     * The studio addresses span four service segments: supplier guide/studio and guideStudio (two
     * distinct spellings), hotel, trade and communication.
     */
    public final static String studioHomeUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/studio/home";
    public final static String studioLastDataUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/studio/lastData";
    public final static String assistGuestsOrderUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/assistGuestsOrder";
    public final static String studioDetailUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guideStudio/detail";
    public final static String studioOrderListUrl = "https://api-gw.tripguide.example/gapp/hotel/v1.0/g/hotel/studioOrderList";
    public final static String studioOrderInfoListUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/guide/studio/orderInfoList";
    /**
     * announce/studioForce is at v1.0, while forceAnnounceUrl uses announce/force at v3.0.
     */
    public final static String studioForceAnnounceUrl = "https://api-gw.tripguide.example/gapp/communication/v1.0/g/announce/studioForce";
    public final static String cardDetailUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/card/detail";
    public final static String updateIdentityUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/card/updateIdentity";
    public final static String manageServiceUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/manageService";
    public final static String updateDeviceCodesUrl = "https://api-gw.tripguide.example/gapp/passport/v1.0/updateDeviceCodes";
    public final static String goodsDetailUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/goods/detail";
    public final static String weatherInfoUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/weatherInfo";
    public final static String switchConditionUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/weChat/getSwitchCondition";
    public final static String pushOrderSwitchUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/weChat/pushOrderSwitch";
    public final static String pkingListUrl = "https://api-gw.tripguide.example/gapp/trade/v1.1/g/order/list/pking";
    /**
     * The event/guide add, delete, update and select paths are all at trade v1.0.
     */
    public final static String eventGuideAddUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/event/guide/add";
    public final static String eventGuideDeleteUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/event/guide/delete";
    public final static String eventGuideUpdateUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/event/guide/update";
    public final static String journeyListUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/journey/list";
    public final static String eventGuideSelectUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/event/guide/select";
    public final static String markReadUrl = "https://api-gw.tripguide.example/gapp/trade/v1.2/g/order/markread";
    public final static String takingConfirmInfoUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/takingconfirminfo";
    /**
     * Each resale price address has a non-resale counterpart with the same final segment at v1.6
     * and no resale segment: airportPickupPrice, airportTransferPrice and singlePrice.
     */
    public final static String resaleAirportPickupPriceUrl = "https://api-gw.tripguide.example/gapp/price/v1.1/g/resale/airportPickupPrice";
    public final static String resaleAirportTransferPriceUrl = "https://api-gw.tripguide.example/gapp/price/v1.1/g/resale/airportTransferPrice";
    public final static String resaleSinglePriceUrl = "https://api-gw.tripguide.example/gapp/price/v1.1/g/resale/singlePrice";
    public final static String airportPickupPriceUrl = "https://api-gw.tripguide.example/gapp/price/v1.6/g/airportPickupPrice";
    public final static String airportTransferPriceUrl = "https://api-gw.tripguide.example/gapp/price/v1.6/g/airportTransferPrice";
    public final static String singlePriceUrl = "https://api-gw.tripguide.example/gapp/price/v1.6/g/singlePrice";
    /**
     * enterstatus and enterdetail sit under order/gresale, while getcoupon and getlamp sit
     * directly under gresale without the order segment.
     */
    public final static String resaleEnterStatusUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/gresale/enterstatus";
    public final static String resaleCouponUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/gresale/getcoupon";
    public final static String pickupUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/pickup";
    public final static String transferUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/transfer";
    public final static String resaleEnterDetailUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/gresale/enterdetail";
    public final static String resaleLampUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/gresale/getlamp";
    public final static String singleOrderUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/single";
    public final static String withdrawInfoListUrl = "https://api-gw.tripguide.example/gapp/fund/v1.0/g/account/withdraw/infolist";
    public final static String withdrawInfoUrl = "https://api-gw.tripguide.example/gapp/fund/v1.1/g/account/withdraw/getinfo";
    public final static String checkAppVersionUrl = "https://api-gw.tripguide.example/gapp/passport/v1.0/checkAppVersion";
    public final static String commentsUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.1/g/guide/comments";
    public final static String orderCountUrl = "https://api-gw.tripguide.example/gapp/trade/v1.2/g/order/count";
    public final static String logoutUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guides/accounts/logout";
    public final static String bankListUrl = "https://api-gw.tripguide.example/gapp/fund/v1.1/g/account/bank/list";
    public final static String forceAnnounceUrl = "https://api-gw.tripguide.example/gapp/communication/v3.0/g/announce/force";
    public final static String acpOrderPermUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.3/g/guides/acpOrderPerm";
    public final static String historyListUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/list/history";
    public final static String imOrderListUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/list/im";
    public final static String loginUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.2/g/guides/accounts/login";
    /**
     * This is the only address on a different host and the only one without the gapp prefix. A
     * change to the gateway host used by every other constant leaves this one as it is.
     */
    public final static String directionUrl = "https://api5.tripguide.example/proxy/v1.0/direction";
    public final static String withdrawApplyUrl = "https://api-gw.tripguide.example/gapp/fund/v1.1/g/account/withdraw/apply";
    public final static String withdrawHistoryUrl = "https://api-gw.tripguide.example/gapp/fund/v1.2/g/account/withdraw/history";
    public final static String guideCenterDetailUrl = "https://api-gw.tripguide.example/gapp/supplier/v2.2/g/guidecenter/detail";
    public final static String orderListUrl = "https://api-gw.tripguide.example/gapp/trade/v1.1/g/order/list";
    public final static String guideArriveUrl = "https://api-gw.tripguide.example/gapp/trade/v1.1/g/order/guidearrive";
    /**
     * At v1.7, this is the second-highest trade version here, after orderDetailUrl at v1.8.
     */
    public final static String deliveryAgreeUrl = "https://api-gw.tripguide.example/gapp/trade/v1.7/g/deliveryorder/agree";
    public final static String completeOrderUrl = "https://api-gw.tripguide.example/gapp/trade/v1.1/g/order/complete";
    public final static String confirmCostUrl = "https://api-gw.tripguide.example/gapp/trade/v1.0/g/order/confirmcost";
    public final static String receiveGuestUrl = "https://api-gw.tripguide.example/gapp/trade/v1.1/g/order/receivegust";
    public final static String purposeListUrl = "https://api-gw.tripguide.example/gapp/trade/v1.3/g/order/list/purpose";
    /**
     * At v1.8, this is the highest version among the trade addresses.
     */
    public final static String orderDetailUrl = "https://api-gw.tripguide.example/gapp/trade/v1.8/g/order/detail";
    /**
     * This supplier punish path is separate from punishUrl under trade/voucher; the two share no
     * prefix beyond gapp.
     */
    public final static String guidePunishUrl = "https://api-gw.tripguide.example/gapp/supplier/v1.0/g/guide/punish";
}
