/*
 * Collects named parameters into an xUtils RequestParams for one URL and hands them back either as
 * that object or as JSON text. The putOpt variants replace zero numbers and blank strings with
 * null before going through put. put catches and prints any exception from addParameter, while
 * putAlways lets it propagate.
 */
package co.vallerel.common.net;

import java.util.List;
import java.util.regex.Pattern;

import org.xutils.http.RequestParams;

public class RequestParamBuilder implements IParamBuilder {

    private final RequestParams params;

    public RequestParamBuilder(String url) {
        params = new RequestParams(url);
    }

    @Override
    public RequestParamBuilder put(String name, Object value) {
        try {
            params.addParameter(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public RequestParamBuilder putOpt(String name, int value) {
        // Example: putOpt("page", 0) passes null, while putOpt("page", 3) passes the boxed 3.
        return put(name, value == 0 ? null : value);
    }

    @Override
    public RequestParamBuilder putOpt(String name, long value) {
        return put(name, value == 0 ? null : value);
    }

    @Override
    public RequestParamBuilder putOpt(String name, float value) {
        return put(name, value == 0 ? null : value);
    }

    @Override
    public RequestParamBuilder putOpt(String name, double value) {
        return put(name, value == 0 ? null : value);
    }

    @Override
    public RequestParamBuilder putOpt(String name, String value) {
        // Strings that are null, empty or all whitespace become null; other strings are kept as
        // given, without trimming.
        return put(name, (value == null || value.trim().length() == 0) ? null : value);
    }

    @Override
    public RequestParamBuilder putNoneZeroString(String name, String value) {
        if (value == null || value.trim().length() == 0) {
            return put(name, null);
        }
        // matches() needs the whole value to fit, so "0", "00", "0.0" and ".00" become null, while
        // "0.5", "10" and "0." are kept.
        if (Pattern.compile("^0|[0]*[.]?[0]*0").matcher(value).matches()) {
            return put(name, null);
        }
        return put(name, value);
    }

    @Override
    public RequestParamBuilder putList(String name, List value) {
        return put(name, value);
    }

    @Override
    public RequestParamBuilder putAlways(String name, Object value) {
        params.addParameter(name, value);
        return this;
    }

    @Override
    public String build() {
        return params.toJSONString();
    }

    @Override
    public RequestParams get() {
        // Returns the same object the builder writes into, so later puts also show up here and in
        // build.
        return params;
    }

}
