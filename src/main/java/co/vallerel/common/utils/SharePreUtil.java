/*
 * Wraps one SharedPreferences file with typed setters and getters, where each overload also takes
 * a string-resource id that the stored Context turns into the key. All constructors lead to the
 * one taking a SharedPreferences, which creates a single Editor for this instance. Every setter,
 * remove and clear writes through that Editor and commits at once; reads go straight to the
 * SharedPreferences object.
 */
package co.vallerel.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * <pre>
 *     desc   : 共享存储工具类
 * </pre>
 */

public class SharePreUtil {

    /**
     * Kept to turn resource ids into key strings.
     */
    private final Context context;
    private SharedPreferences sp;
    /**
     * One Editor for every write on this instance, so a change left pending through edit() is also
     * committed by the next setter, remove or clear.
     */
    private SharedPreferences.Editor edit = null;
    private static final String FILE_NAME = "ease_date";

    public SharePreUtil(Context context) {
        // Uses the app's default preferences file.
        this(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    public SharePreUtil(Context context, String fileName) {
        // MODE_PRIVATE limits the named file to this app.
        this(context, context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public SharePreUtil(Context context, SharedPreferences sp) {
        this.context = context;
        this.sp = sp;
        // The Editor is created once here and reused; no method creates another.
        edit = sp.edit();
    }

    //region 存入数据
    public void setValue(String name, boolean data) {
        edit.putBoolean(name, data);
        // commit writes synchronously and blocks the calling thread until done; its boolean result
        // is ignored here.
        edit.commit();
    }

    /**
     * The id is turned into its string, so an id and its text address the same key.
     */
    public void setValue(int resId, boolean data) {
        setValue(context.getString(resId), data);
    }

    public void setValue(String name, float data) {
        edit.putFloat(name, data);
        edit.commit();
    }

    public void setValue(int resId, float data) {
        setValue(context.getString(resId), data);
    }

    public void setValue(String name, int data) {
        edit.putInt(name, data);
        edit.commit();
    }

    public void setValue(int resId, int data) {
        setValue(context.getString(resId), data);
    }

    public void setValue(String name, long data) {
        edit.putLong(name, data);
        edit.commit();
    }

    public void setValue(int resId, long data) {
        setValue(context.getString(resId), data);
    }

    public void setValue(String name, String data) {
        edit.putString(name, data);
        edit.commit();
    }

    public void setValue(int resId, String data) {
        setValue(context.getString(resId), data);
    }
    //endregion

    //region 取出数据

    /**
     * @param name
     * @param defalut
     * @Title: getValue
     * @Description: 取出值
     */
    public boolean getValue(String name, boolean defalut) {
        // Returns defalut when the key is absent; SharedPreferences throws ClassCastException if
        // the key was stored as another type.
        return sp.getBoolean(name, defalut);
    }

    public boolean getValue(int resId, boolean defalut) {
        return getValue(context.getString(resId), defalut);
    }

    public float getValue(String name, float defalut) {
        return sp.getFloat(name, defalut);
    }

    public float getValue(int resId, float defalut) {
        return getValue(context.getString(resId), defalut);
    }

    public int getValue(String name, int defalut) {
        return sp.getInt(name, defalut);
    }

    public int getValue(int resId, int defalut) {
        return getValue(context.getString(resId), defalut);
    }

    public long getValue(String name, long defalut) {
        return sp.getLong(name, defalut);
    }

    public long getValue(int resId, long defalut) {
        return getValue(context.getString(resId), defalut);
    }

    public String getValue(String name, String defalut) {
        return sp.getString(name, defalut);
    }

    public String getValue(int resId, String defalut) {
        return getValue(context.getString(resId), defalut);
    }
    //endregion

    /**
     * @param name
     * @Title: remove
     * @Description: 删除某个数据
     */
    public void remove(String name) {
        // Removes only this key and commits.
        edit.remove(name);
        edit.commit();
    }

    /**
     * @Title: clear
     * @Description: 清除数据
     */
    public void clear() {
        // Clears every key in the file, including those written by other instances or through
        // other Editors.
        edit.clear();
        edit.commit();
    }

    /**
     * @return SharedPreferences.Editor
     * @Title: edit
     * @Description: 获取编辑器 (慎用,仅仅针对于同一个文件名，共用一个编辑器)
     */
    public SharedPreferences.Editor edit() {
        // Changes made on the returned Editor still need commit or apply, unless a later setter on
        // this object commits them.
        return edit;
    }

    /**
     * 精彩瞬间取事件前的秒数，默认30
     */
    public int getNiceTimeLeft() {
        // Read as an int, so the value must have been saved through an int setter.
        return getValue(KEY_NICETIME_LEFT, 30);
    }

    /**
     * 精彩瞬间取事件后的秒数，默认0
     */
    public int getNiceTimeRight() {
        return getValue(KEY_NICETIME_RIGHT, 0);
    }

    /**
     * preference 保存键（Key）
     */
    public static final String KEY_NICETIME_LEFT = "key_nicetime_left";
    public static final String KEY_NICETIME_RIGHT = "key_nicetime_right";
}
