package co.vallerel.common.net;

/**
 * Older names of the addresses that XqmApi holds; each one reads XqmApi.
 */
public class MyApiConst {

    /**
     * The value is fixed when this class loads and does not follow later XqmApi changes.
     */
    public static final String BASEURL = XqmApi.get().BASEURL;
    public static final String BASE_H5_URL = XqmApi.get().BASE_H5_URL;
    public static final String SERVICE_CLAUSE_URL = XqmApi.SERVICE_CLAUSE_URL;
    public static final String PRIVACY_CLAUSE_URL = XqmApi.PRIVACY_CLAUSE_URL;

    public static String getUrlWithParam(String url, String params) {
        return XqmApi.get().getUrlWithParam(url, params);
    }
}
