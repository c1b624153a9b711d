/*
 * Base for match create and edit params; subclasses supply the request path.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 创建/编辑比赛参数的基类；edit 决定是编辑还是创建，getApiPath 给出请求路径
 */
public abstract class BaseMatchEditParam extends BaseParam {

    /**
     * Left out when fastjson serializes the param, so it steers the client without being sent.
     */
    @JSONField(serialize = false)
    private boolean edit;

    public abstract String getApiPath();

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
