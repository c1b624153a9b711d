/*
 * Data holder for a VIP id and an expiry time string; isExpire decides from that string alone
 * whether the time has passed.
 */
package co.vallerel.common.bean;

import com.blankj.utilcode.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FuncFeeCompVipInfoModel extends LyBaseBean<FuncFeeCompVipInfoModel> {
    private String vipExpireTime;
    private String vipId;

    public FuncFeeCompVipInfoModel() {
    }

    /**
     * Null or empty text counts as expired without parsing. Otherwise the text is read as
     * yyyy-MM-dd HH:mm:ss in the default time zone; a time equal to now counts as expired because
     * after() is false for equal instants. Text whose start does not fit the pattern throws
     * ParseException to the caller.
     */
    public boolean isExpire() throws ParseException {
        if (StringUtils.isEmpty(this.vipExpireTime)) {
            return true;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date vipDate = sdf.parse(this.vipExpireTime);
            return !vipDate.after(new Date());
        }
    }

    public String getVipExpireTime() {
        return this.vipExpireTime;
    }

    public String getVipId() {
        return this.vipId;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }
}
