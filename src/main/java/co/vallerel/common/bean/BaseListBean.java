package co.vallerel.common.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The server envelope whose data is a list of T.
 */
public class BaseListBean<T> extends BaseBean<List<T>> {

    /**
     * Parses a whole envelope whose data is a list of itemClass. Invalid JSON gives null.
     */
    public BaseListBean<T> json2List(String json, Class<T> itemClass) {
        try {
            BaseBean<List<T>> bean = JSON.parseObject(json, listType(itemClass));
            if (bean == null) {
                return null;
            }
            // Fastjson creates a plain BaseBean, which cannot be cast to BaseListBean, so the
            // fields are copied into a new one.
            BaseListBean<T> list = new BaseListBean<>();
            list.setCode(bean.getCode());
            list.setMsg(bean.getMsg());
            list.setData(bean.getData());
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
