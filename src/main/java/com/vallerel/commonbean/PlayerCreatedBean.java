/*
 * Holds a reply with an id, a message and a success flag, and builds it from JSON with Gson. The
 * factories take either the whole text or the string stored under one key, and return either one
 * object or a list. The keyed variants first parse the outer text with org.json and then give the
 * inner string to Gson. If that outer parse fails, the stack trace is printed and null (single) or
 * an empty list comes back.
 */
package com.vallerel.commonbean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerCreatedBean {

    private String id;
    private String msg;
    /**
     * Boxed, so it stays null when the JSON has no such key instead of defaulting to false.
     */
    private Boolean isSucc;

    public static PlayerCreatedBean objectFromData(String str) {

        return new Gson().fromJson(str, PlayerCreatedBean.class);
    }

    public static PlayerCreatedBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), PlayerCreatedBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<PlayerCreatedBean> arrayPlayerCreatedBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PlayerCreatedBean elements rather than plain maps.
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<PlayerCreatedBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<PlayerCreatedBean> arrayPlayerCreatedBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<PlayerCreatedBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed keyed parse yields an empty list here, where the single-object variant returns
        // null.
        return new ArrayList();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getIsSucc() {
        return isSucc;
    }

    public void setIsSucc(Boolean isSucc) {
        this.isSucc = isSucc;
    }


}
