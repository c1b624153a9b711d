package co.vallerel.common.bean;

import co.vallerel.common.net.HttpResultCode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The server envelope {"code":200,"msg":"…","data":…}; data is parsed as T.
 */
public class BaseBean<T> {

    private int code;
    private String msg;
    private T data;

    /**
     * Parses a whole envelope whose data is of type dataClass. Invalid JSON gives null.
     */
    public BaseBean<T> fromJson(String json, Class<T> dataClass) {
        // The instance is not used: the result is a new object, and this receiver only fixes T.
        try {
            // Passing the full type BaseBean<dataClass> makes fastjson build data as dataClass
            // rather than as a generic JSON object.
            return JSON.parseObject(json, typeOf(dataClass));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The type BaseBean&lt;List&lt;T&gt;&gt;, for parsing an envelope whose data is a list.
     */
    public static <T> ParameterizedType listType(Class<T> clazz) {
        // This nests the item class in List and the list in BaseBean.
        return typeOf(new ParameterizedTypeImpl(new Type[]{clazz}, null, List.class));
    }

    private static ParameterizedType typeOf(Type dataType) {
        return new ParameterizedTypeImpl(new Type[]{dataType}, null, BaseBean.class);
    }

    public boolean isSuccess() {
        // A missing code parses as 0, so such a response is never a success.
        return code == HttpResultCode.SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
