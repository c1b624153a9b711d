/*
 * Base for response objects whose toString renders the whole object as JSON through fastjson.
 */
package co.vallerel.common.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public abstract class BaseResponseBean implements Serializable {
    public BaseResponseBean() {
    }

    public String toString() {
        return JSON.toJSONString(this);
    }
}
