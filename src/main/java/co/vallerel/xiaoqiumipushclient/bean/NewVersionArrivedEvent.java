/*
 * Event carrying the details of a newly available version; the no-argument constructor leaves
 * versionInfo null until setVersionInfo fills it.
 */
package co.vallerel.xiaoqiumipushclient.bean;

import com.vallerel.commonbean.VersionBean;

public class NewVersionArrivedEvent {

    private VersionBean.DataBean versionInfo;

    public NewVersionArrivedEvent(){

    }

    public NewVersionArrivedEvent(VersionBean.DataBean versionInfo) {
        this.versionInfo = versionInfo;
    }

    public VersionBean.DataBean getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionBean.DataBean versionInfo) {
        this.versionInfo = versionInfo;
    }
}
