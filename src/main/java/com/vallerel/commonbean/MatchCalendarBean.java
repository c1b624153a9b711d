/*
 * Serializable bean for one calendar day with its match count. It can also turn the day string
 * into a Date.
 */
package com.vallerel.commonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 赛程日历中某一天的比赛场数；matchDate 形如 yyyy-MM-dd
 */
public class MatchCalendarBean implements Serializable {

    private String matchDate;
    /**
     * A string, not an int, so any numeric use must parse it.
     */
    private String matchCount;

    /**
     * matchDate 转成的日期，无法解析时为 null
     */
    @JSONField(serialize = false)
    public Date getConvertedDate() {
        // A missing date gives null instead of throwing.
        if (matchDate == null) {
            return null;
        }
        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe,
            // so no instance is shared. parse reads from the start of the string and ignores text
            // after a valid date.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(matchDate);
        } catch (ParseException e) {
            // Unparsable text also gives null, so callers only have to handle null.
            return null;
        }
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchCount() {
        return matchCount;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public void setMatchCount(String matchCount) {
        this.matchCount = matchCount;
    }
}
