/*
 * Wraps a single VersionBean.DataBean so it travels as one object; the value can also be replaced
 * through setData.
 */
package com.vallerel.update;

import com.vallerel.commonbean.VersionBean;

public class NewVersionEvent {

    private VersionBean.DataBean data;

    public NewVersionEvent(VersionBean.DataBean data) {
        this.data = data;
    }


    public VersionBean.DataBean getData() {
        return data;
    }

    public void setData(VersionBean.DataBean data) {
        this.data = data;
    }
}
