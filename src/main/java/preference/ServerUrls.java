package preference;

/**
 * Addresses of the web pages the app opens in its web container.
 */
public class ServerUrls {

    private static final String PAGES_HOST = "https://info.guideapp.example/guide/";

    /**
     * The guide's order preferences (which orders to be offered).
     */
    public static String getOrderSetUrl() {
        return PAGES_HOST + "orderSetting.html";
    }
}
