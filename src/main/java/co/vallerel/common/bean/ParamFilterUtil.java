package co.vallerel.common.bean;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ParamFilterUtil {

    /**
     * 过滤值为"0"的counts
     * @param value
     * @return true 保留  false 过滤掉
     */
    public static boolean filterZeroNumStrValue(Object value) {
        // A non-String value throws ClassCastException. "" and "0" are dropped, while "00" or
        // "0.0" are kept.
        if (value == null) return false;
        String number = (String) value;
        return !TextUtils.isEmpty(number) && !"0".equals(number);
    }

    /**
     * 过滤值为 null的一些内容
     * @param value
     * @return true 保留  false 过滤掉
     */
    public static boolean filterEmptyStrValue(Object value) {
        if (value == null) return false;
        return !TextUtils.isEmpty((String) value);
    }

    /**
     * 通过正则快速过滤字符串类型的无效0
     * @param value
     */
    public static boolean filterNoneZeroString(Object value){
        if (value == null)return false;
        String valueFilter = (String) value;
        return valueFilter.trim().length() == 0 || Pattern.compile("^0|[0]*[.]?[0]*0").matcher(valueFilter).matches();
    }


    /**
     * 过滤值为 null 或 0 的整数
     * @param value
     * @return true 保留  false 过滤掉
     */
    public static boolean filterZero(Object value) {
        if (value == null) return false;
        // Only Integer is checked, so a Long or Double 0 is kept.
        if(value instanceof Integer){
            return (int)value != 0;
        }
        return true;
    }
}
