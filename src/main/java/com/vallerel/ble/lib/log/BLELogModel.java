/*
 * Holds one log entry for a BLE exchange, stamped with its creation time, and renders it as
 * multi-line text. toString always starts with the formatted time and adds a labelled line for
 * each non-empty value among the command, data and sending log. Unless logCaseSensitive is set,
 * the whole text is uppercased. getCMDName turns a hexadecimal command string into a label from a
 * fixed table, falling back to the raw string or to Unknown.
 */
package com.vallerel.ble.lib.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BLELogModel {
    /**
     * Each instance has its own formatter. The pattern gives second precision in the device's
     * default time zone.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** 时间戳 */
    private long timeStamp;
    /**
     * getCMDName reads this as hex text, while toString prints it verbatim.
     */
    private String cmd;
    private String data;
    private String sendingLog;
    /** 日志是否区分大小写 */
    private boolean logCaseSensitive;

    /**
     * Stores the construction time in epoch milliseconds. setTimeStamp can replace it.
     */
    public BLELogModel() {
        timeStamp = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("时间：").append(format.format(new Date(timeStamp)));

        // TextUtils.isEmpty treats null and the empty string alike, so unset fields add no line.
        if (!TextUtils.isEmpty(cmd)) {
            sb.append("\n指令：").append(cmd).append("");
        }
        if (!TextUtils.isEmpty(data)) {
            sb.append("\n数据：").append(data);
        }
        if (!TextUtils.isEmpty(sendingLog)) {
            sb.append("\n发送日志：").append(sendingLog);
        }

        String ret;

        // The flag defaults to false, so toString normally returns uppercase text; for example,
        // data set to 0a ff prints as 0A FF.
        if (logCaseSensitive) {
            ret = sb.toString();
        } else {
            ret = sb.toString().toUpperCase();
        }

        return ret;
    }

    /**
     * Parses cmd in base 16: "1a" gives 26, which matches case 0x1a. A string that does not parse,
     * including a null cmd, prints a stack trace and is returned unchanged, so null gives null.
     */
    private String getCMDName() {
        int data = -1;
        try {
            data = Integer.parseInt(getCmd(), 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return getCmd();
        }
        // Each case returns a fixed label. A value between the listed ones, such as 0x0a, falls to
        // the default and gives Unknown.
        switch (data) {
            case 0x01:
                return "USER_CMD_SCOREA_ADD1"; //--------A队比分+1
            case 0x02:
                return "USER_CMD_SCOREA_ADD1"; //--------A队比分+1
            case 0x03:
                return "USER_CMD_SCOREA_ADD3"; //--------A队比分+3
            case 0x04:
                return "USER_CMD_SCOREB_ADD1"; //--------B队比分+1
            case 0x05:
                return "USER_CMD_SCOREB_ADD2"; //--------B队比分+2
            case 0x06:
                return "USER_CMD_SCOREB_ADD3"; //--------B队比分+3
            case 0x07:
                return "USER_CMD_SCOREA_DEC1"; //--------A队比分-1
            case 0x08:
                return "USER_CMD_SCOREB_DEC1"; //--------B队比分-1
            case 0x09:
                return "USER_CMD_GAME_START  比赛计时开始";
            case 0x0b:
                return "USER_CMD_GAME_PAUSE 比赛计时暂停";
            case 0x0f:
                return "USER_CMD_GAME_TIME_RESET 比赛计时复位";
            case 0x10:
                return "USER_CMD_GAME_ASTOP（A暂停加）";
            case 0x11:
                return "USER_CMD_GAME_BSTOP（B暂停加）";
            case 0x12:
                return "USER_CMD_GAME_AFOUL（A犯规加）";
            case 0x13:
                return "USER_CMD_GAME_BFOUL（B犯规加）";
            case 0x16:
                return "USER_CMD_24_14_SEC_START 进攻计时开始";
            case 0x17:
                return "USER_CMD_24_14_SEC_PAUSE 进攻计时暂停";
            case 0x1a:
                return "USER_CMD_SCORE_EXCHANGE（交换场地）";
            case 0x1d:
                return "USER_CMD_GAME_RIGHTA A队球权";
            case 0x1e:
                return "USER_CMD_GAME_RIGHTB B队球权";
            case 0x24:
                return "USER_CMD_SEC_ADD 设置时间秒位加";
            case 0x25:
                return "USER_CMD_SEC_DEC 设置时间秒位减";
            case 0x26:
                return "USER_CMD_24SEC_ADD 24秒矫正加";
            case 0x27:
                return "USER_CMD_24SEC_DEC 24秒矫正减";
            case 0x43:
                return "USER_CMD_GAME_MT_SETTING（比赛时间同步）";
            case 0x44:
                return "USER_CMD_GAME_ST_SETTING（进攻时间同步）";
            case 0x50:
                return "USER_CMD_GAME_ASTOP_DEC（A暂停减）";
            case 0x51:
                return "USER_CMD_GAME_BSTOP_DEC（B暂停减）";
            case 0x52:
                return "USER_CMD_GAME_AFOUL_DEC（A犯规减）";
            case 0x53:
                return "USER_CMD_GAME_BFOUL_DEC（B犯规减）";
            case 0x54:
                return "USER_CMD_24SEC_FUNC_ENABLE 24秒开/关";
            case 0x57:
                return "USER_CMD_SOUND_OUT_OPEN 讯响开";
            case 0x58:
                return "USER_CMD_SOUND_OUT_CLOSE 讯响关";
            case 0x71:
                return "USER_CMD_STATUS_SYNC（同步）";
            case 0x78:
                return "USER_CMD_GAME_AFOUL_DEC（A队名称）";
            case 0x79:
                return "USER_CMD_TEAMBNAME（B队名称）";
            case 0xA0:
                return "USER_CMD_SCOREA（A队比分设置）";
            case 0xA1:
                return "USER_CMD_SCOREB（B队比分设置）";
            case 0xA2:
                return "USER_CMD_FOULA（A队犯规数设置）";
            case 0xA3:
                return "USER_CMD_FOULB（B队犯规数设置）";
            case 0xA4:
                return "USER_CMD_PAUSEA（A队暂停数设置）";
            case 0xA5:
                return "USER_CMD_PAUSEB（B队暂停数设置）";
            default:
                return "Unknown";
        }
    }

    public String getCmd() {
        return cmd;
    }

    public String getData() {
        return data;
    }

    public String getSendingLog() {
        return sendingLog;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isLogCaseSensitive() {
        return logCaseSensitive;
    }

    /**
     * Not validated here. A non-hex value only affects getCMDName, which then returns that value
     * unchanged.
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLogCaseSensitive(boolean logCaseSensitive) {
        this.logCaseSensitive = logCaseSensitive;
    }

    public void setSendingLog(String sendingLog) {
        this.sendingLog = sendingLog;
    }

    /**
     * Overwrites the construction time, which toString then formats.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
