package com.vallerel.scoreboard.ticket;

/**
 * How a ticket was paid.
 */
public final class CouponPayType {
    public static final int FREE = 0;
    public static final int WECHAT = 1;
    public static final int ALIPAY = 2;

    private CouponPayType() {
    }

    public static String getPayTypeText(int payType) {
        switch (payType) {
            case FREE:
                return "免费";
            case WECHAT:
                return "微信支付";
            case ALIPAY:
                return "支付宝";
            // Any code other than 0, 1 or 2 shows as "其他" instead of failing.
            default:
                return "其他";
        }
    }
}
