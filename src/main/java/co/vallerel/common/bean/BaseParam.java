/*
 * Base for request parameter objects that render themselves as JSON through fastjson, either whole
 * or through a PropertyFilter; DefaultFilter is a ready-made filter for the second form.
 */
package co.vallerel.common.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;

import java.io.Serializable;

public abstract class BaseParam implements XQMReqParam, Serializable, Cloneable {
    public BaseParam() {
    }

    public String toString() {
        return JSON.toJSONString(this);
    }

    public String toString(PropertyFilter filter) {
        return JSON.toJSONString(this, filter);
    }

    public static class DefaultFilter implements PropertyFilter {
        public DefaultFilter() {
        }

        public static BaseParam.DefaultFilter get() {
            return new BaseParam.DefaultFilter();
        }

        /**
         * Keeps a property only when its value is non-null, so toString(DefaultFilter.get())
         * leaves null fields out of the JSON.
         */
        public boolean apply(Object object, String name, Object value) {
            return value != null;
        }
    }
}
