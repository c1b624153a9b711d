package co.vallerel.xiaoqiumipushclient.bean;

import co.vallerel.common.bean.BaseBean;

import com.vallerel.commonbean.MatchListDataBean;

import java.util.List;

/**
 * One page of the matches the user organises, with the time cursors that came with it (the next
 * page is asked for with minTime).
 */
public class MyOrganizeMatchBean extends BaseBean<MyOrganizeMatchBean> {

    /**
     * Both cursors are kept as strings exactly as received. Nothing here parses or compares them.
     */
    private String maxTime;
    private String minTime;
    private List<MatchListDataBean> list;

    public List<MatchListDataBean> getList() {
        return list;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setList(List<MatchListDataBean> list) {
        this.list = list;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }
}
