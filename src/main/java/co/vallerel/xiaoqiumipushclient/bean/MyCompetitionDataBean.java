/*
 * Holds one batch of competition entries together with maxTime and minTime strings, through plain
 * getters and setters; it extends BaseBean with its own type as the type parameter.
 */
package co.vallerel.xiaoqiumipushclient.bean;

import co.vallerel.common.bean.BaseBean;

import com.vallerel.commonbean.CompetitionInfoBean;

import java.util.List;

public class MyCompetitionDataBean extends BaseBean<MyCompetitionDataBean> {

    private String maxTime;
    private String minTime;

    /**
     * Null until setList assigns it; getList hands back the stored reference itself, so callers
     * changing the list change this bean's contents.
     */
    private List<CompetitionInfoBean> list;

    public List<CompetitionInfoBean> getList() {
        return list;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setList(List<CompetitionInfoBean> list) {
        this.list = list;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }
}
