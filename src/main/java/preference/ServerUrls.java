package preference;

/**
 * Addresses of the app's own H5 pages (opened in DrpDetailActivity), as opposed to the API
 * addresses of ApiEndpoints.
 */
public class ServerUrls {
    private static final String NS_BASE_URL = "https://ns.guideapp.example/";

    /** Base of the guide's H5 pages, ending with "/". */
    public static String getNsBaseUrl() {
        return NS_BASE_URL;
    }

    /** The page that picks an address in the order's city and returns it as "poi_data". */
    public static String getOrderCityUrl() {
        return NS_BASE_URL + "order/city";
    }

    /** The page of the guide's order settings. */
    public static String getOrderSetUrl() {
        return NS_BASE_URL + "order/set";
    }
}
