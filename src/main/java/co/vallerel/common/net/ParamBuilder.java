/*
 * Offers static factories: one for a JSON parameter builder and one for a URL-bound
 * RequestParamBuilder.
 */
package co.vallerel.common.net;

/**
 * 参数创建
 */

public final class ParamBuilder {

    private ParamBuilder() {
    }

    public static JSONParamBuilder get() {
        return new JSONParamBuilder();
    }

    public static RequestParamBuilder get(String url) {
        return new RequestParamBuilder(url);
    }

}
