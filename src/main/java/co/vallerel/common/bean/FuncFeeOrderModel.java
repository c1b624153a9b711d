/*
 * Carries a single order record with accessors. Its creation time and ID are strings, and its
 * status, price, price type and product type are Numbers. FuncFeeModel keeps a list of these
 * orders.
 */
package co.vallerel.common.bean;

public class FuncFeeOrderModel extends LyBaseBean<FuncFeeExpireInfoModel>{

    private String createdTime;

    private String orderID;

    /**
     * Being a Number rather than an int, an unset value stays null instead of 0, and any numeric
     * subtype can be held; the same is true of the Number fields below.
     */
    private Number orderStatus;

    private Number price;

    private Number priceType;

    private Number productType;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getOrderID() {
        return orderID;
    }

    public Number getOrderStatus() {
        return orderStatus;
    }

    public Number getPrice() {
        return price;
    }

    public Number getPriceType() {
        return priceType;
    }

    public Number getProductType() {
        return productType;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderStatus(Number orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPrice(Number price) {
        this.price = price;
    }

    public void setPriceType(Number priceType) {
        this.priceType = priceType;
    }

    public void setProductType(Number productType) {
        this.productType = productType;
    }
}
