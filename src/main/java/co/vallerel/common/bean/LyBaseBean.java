/*
 * Base for the app's beans. Through LitePalSupport each subclass can be saved as a LitePal row,
 * and through fastjson it can be written out by toJson, with an optional PropertyFilter.
 * NoDBFieldsFilter drops the bookkeeping fields, and DefaultFilter drops null values.
 */
package co.vallerel.common.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.Serializable;

public class LyBaseBean<T> extends LrLitePalSupport implements Serializable, Cloneable {

    public static final int PROCESSING = -10;//处理中

    /**
     * Being static and volatile, a write from one thread is seen by every other; it starts at the
     * device clock when the class loads.
     */
    public static volatile long currentNetTime = System.currentTimeMillis();
    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 更新时间
     */
    private String updateTime;

    public String shareContent = "小球迷直播助手";

    /**
     * 数据是否上传的标识
     */
    private int isUpload = 0;

    /**
     * Uses no instance state; the method's own T hides the class's T, so the result type follows
     * tClass.
     */
    public <T> T fromJson(String json, Class<T> tClass) {
        return JSON.parseObject(json, tClass);
    }

    public String toJson() {
        return toJson(null);
    }

    /**
     * toJson() reaches here with a null filter, and no serializer features are set either way.
     */
    public String toJson(PropertyFilter nameFilter) {
        return JSON.toJSONString(this, nameFilter, new SerializerFeature[0]);
    }

    public void errorProcess() {

    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getCreateTime() {
        return createTime;
    }


    public String getUpdateTime() {
        return updateTime;
    }

    public int getmUploadStatus() {
        return isUpload;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setmUploadStatus(int mUploadStatus) {
        this.isUpload = mUploadStatus;
    }

    public static class NoDBFieldsFilter implements PropertyFilter {
        public static NoDBFieldsFilter get() {
            return new NoDBFieldsFilter();
        }

        @Override
        public boolean apply(Object object, String name, Object value) {
            // A named property is kept unless it is one of the four bookkeeping names; a null
            // value is dropped only when the name itself is null. For example, name "createTime"
            // gives false, while name "title" with a null value gives true.
            if (name != null) {
                if ("isUpload".equals(name)) {
                    return false;
                } else if ("createTime".equals(name)) {
                    return false;
                } else if ("updateTime".equals(name)) {
                    return false;
                }else if ("shareContent".equals(name)) {
                    return false;
                }
            } else {
                if (value == null) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class DefaultFilter implements PropertyFilter {
        public static DefaultFilter get() {
            return new DefaultFilter();
        }

        @Override
        public boolean apply(Object object, String name, Object value) {
            if (value == null) return false;
            return true;
        }
    }
}
