/*
 * Data holder for an expiry time string, an expired flag and a product type. isExpire works out
 * expiry from the time string alone, parsing it afresh on each call.
 */
package co.vallerel.common.bean;

import com.blankj.utilcode.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FuncFeeExpireInfoModel extends LyBaseBean<FuncFeeExpireInfoModel> {
    private String expireTime;
    /**
     * Kept as set and never read by isExpire, so it can differ from what isExpire computes; being
     * a Boolean, it may also be null.
     */
    private Boolean expired;
    private Number productType;

    public FuncFeeExpireInfoModel() {
    }

    /**
     * Null or empty expireTime returns true. Otherwise the text is parsed as yyyy-MM-dd HH:mm:ss
     * in the default time zone, and a time equal to or before now returns true. Text whose start
     * does not fit the pattern throws ParseException.
     */
    public boolean isExpire() throws ParseException {
        if (StringUtils.isEmpty(this.expireTime)) {
            return true;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date vipDate = sdf.parse(this.expireTime);
            return !vipDate.after(new Date());
        }
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public Boolean getExpired() {
        return this.expired;
    }

    public Number getProductType() {
        return this.productType;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExpired(Boolean expired) {
        this.expired = expired;
    }

    public void setProductType(Number productType) {
        this.productType = productType;
    }
}
