// Stand-in for xUtils 3 (org.xutils): a key and its value.
package org.xutils.common.util;

public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getValueStrOrNull() {
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        return "KeyValue{key='" + key + "', value=" + value + "}";
    }
}
