// Stand-in for xUtils 3 (org.xutils): headers, parameters and body of a request.
package org.xutils.http;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.KeyValue;

public abstract class BaseParams {

    private HttpMethod method;
    /**
     * The charset is fixed at UTF-8 in this stub, whereas xUtils lets setCharset change it.
     */
    private final String charset = "UTF-8";
    private String bodyContent;
    private boolean asJsonContent;
    private boolean multipart;
    private final List<Header> headers = new ArrayList<>();
    private final List<KeyValue> bodyParams = new ArrayList<>();

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public String getCharset() {
        return charset;
    }

    public boolean isAsJsonContent() {
        return asJsonContent;
    }

    /** With JSON content the body is JSON: the body content, or else the parameters as an object. */
    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setBodyContent(String content) {
        this.bodyContent = content;
    }

    /** Sets a header, replacing any earlier value of the same name. */
    public void setHeader(String name, String value) {
        Iterator<Header> it = headers.iterator();
        while (it.hasNext()) {
            if (name != null && name.equals(it.next().key)) {
                it.remove();
            }
        }
        headers.add(new Header(name, value));
    }

    public List<Header> getHeaders() {
        return new ArrayList<>(headers);
    }

    /**
     * Adds a parameter: it goes into the query string for methods without a body (GET…) and into
     * the body otherwise.
     */
    public void addParameter(String name, Object value) {
        bodyParams.add(new KeyValue(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new KeyValue(name, value));
    }

    public void addBodyParameter(String name, Object value) {
        bodyParams.add(new KeyValue(name, value));
    }

    /** A file sent as a part of a multipart body. */
    public void addBodyParameter(String name, File file) {
        bodyParams.add(new KeyValue(name, file));
    }

    /** Parameters given with addParameter/addBodyParameter, in order. */
    public List<KeyValue> getBodyParams() {
        return new ArrayList<>(bodyParams);
    }

    /** Whether a parameter is a file or raw data, so the body must be multipart. */
    public boolean hasFileParams() {
        for (KeyValue kv : bodyParams) {
            if (kv.value instanceof File || kv.value instanceof byte[] || kv.value instanceof InputStream) {
                return true;
            }
        }
        return false;
    }

    /** The parameters as one JSON object; null values and files are left out. */
    public String toJSONString() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (KeyValue kv : bodyParams) {
            if (kv.key != null && kv.value != null && !(kv.value instanceof File)
                    && !(kv.value instanceof InputStream)) {
                map.put(kv.key, kv.value);
            }
        }
        return JSON.toJSONString(map);
    }

    @Override
    public String toString() {
        return "params: " + toJSONString() + (bodyContent == null ? "" : ", body: " + bodyContent);
    }

    /** A header with the name in {@code key} and the value in {@code value}. */
    public static final class Header extends KeyValue {
        public Header(String key, String value) {
            super(key, value);
        }
    }
}
