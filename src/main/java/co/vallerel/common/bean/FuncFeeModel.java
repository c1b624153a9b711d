/*
 * Holds one fee response with accessors for three parts: the company VIP details, a list of expiry
 * entries and a list of orders. Each part has its own model type. As a LyBaseBean it can be
 * written to JSON and stored through LitePal.
 */
package co.vallerel.common.bean;

import java.util.List;

public class FuncFeeModel extends LyBaseBean<FuncFeeModel> {

    private FuncFeeCompVipInfoModel compVipInfo;
    private List<FuncFeeExpireInfoModel> expireInfo;
    private List<FuncFeeOrderModel> order;

    public FuncFeeCompVipInfoModel getCompVipInfo() {
        return compVipInfo;
    }

    public List<FuncFeeExpireInfoModel> getExpireInfo() {
        return expireInfo;
    }

    public List<FuncFeeOrderModel> getOrder() {
        return order;
    }

    public void setCompVipInfo(FuncFeeCompVipInfoModel compVipInfo) {
        this.compVipInfo = compVipInfo;
    }

    public void setExpireInfo(List<FuncFeeExpireInfoModel> expireInfo) {
        this.expireInfo = expireInfo;
    }

    public void setOrder(List<FuncFeeOrderModel> order) {
        this.order = order;
    }
}
