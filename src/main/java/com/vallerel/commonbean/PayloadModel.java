/*
 * Abstract serializable base that keeps a map of updated values keyed by field name. add replaces
 * any earlier value for a key, and get returns null both for an absent key and for a stored null.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件名：com.vallerel.commonbean</p>
 * 功能：记录被更新的字段值<p/>
 */

public abstract class PayloadModel implements Serializable {

    private final Map<String, Object> updatedValues = new HashMap<>();

    public void add(String key, Object value) {
        updatedValues.put(key, value);
    }

    public Object get(String key) {
        return updatedValues.get(key);
    }

    public void remove(String key) {
        updatedValues.remove(key);
    }

    public void clear() {
        updatedValues.clear();
    }

}
