/*
 * Holds one log entry for Bluetooth traffic, stamped with its creation time, carrying either a
 * command code with its data or a free-text sending log. toString renders it as timestamped
 * multi-line text with Chinese labels. A non-empty sending log selects the second layout and
 * leaves out cmd and data. Otherwise the hex command code is looked up in a fixed table to add a
 * readable name.
 */
package com.vallerel.ble.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BLELogModel {
    /**
     * Formats timeStamp as year-month-day and 24-hour time in the device's default time zone and
     * locale.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private long timeStamp;
    /**
     * Command code as hexadecimal text, such as 09; it is read only when sendingLog is empty.
     */
    private String cmd;
    private String data;
    private String sendingLog;

    public BLELogModel() {
        // Defaults to the moment of creation; setTimeStamp can replace it.
        timeStamp = System.currentTimeMillis();
    }

    public String getCmd() {
        return cmd;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSendingLog() {
        return sendingLog;
    }

    public void setSendingLog(String sendingLog) {
        this.sendingLog = sendingLog;
    }

    @Override
    public String toString() {
        String log = "";
        // Null and empty both count as no sending log, so in that branch cmd must hold a hex
        // string for getCMDName.
        if (TextUtils.isEmpty(sendingLog)) {
            log = "时间：" + format.format(new Date(timeStamp)) + "\n" +
                    "指令：" + cmd + "  " + getCMDName() +"\n" +
                    "数据:" + data;
        } else {
            log = "时间：" + format.format(new Date(timeStamp)) + "\n" +
                    "发送日志：\n" + sendingLog;
        }
        // Uppercasing changes only cased letters: data of ab 0f prints as AB 0F and Unknown
        // becomes UNKNOWN, while digits and the Chinese labels stay as they are.
        return log.toUpperCase();
    }

    private String getCMDName() {
        // cmd is read as hexadecimal, so "1A" gives 26 and matches case 0x1A; text with non-hex
        // characters makes parseInt throw NumberFormatException.
        int code = Integer.parseInt(getCmd(), 16);
        switch (code) {
            case 0x01:
                return "USER_CMD_SCOREA_ADD1";
            case 0x02:
                return "USER_CMD_SCOREA_ADD2";
            case 0x03:
                return "USER_CMD_SCOREA_ADD3";
            case 0x04:
                return "USER_CMD_SCOREB_ADD1";
            case 0x05:
                return "USER_CMD_SCOREB_ADD2";
            case 0x06:
                return "USER_CMD_SCOREB_ADD3";
            case 0x07:
                return "USER_CMD_SCOREA_DEC1";
            case 0x08:
                return "USER_CMD_SCOREB_DEC1";
            case 0x09:
                return "USER_CMD_GAME_START  比赛计时开始";
            case 0x0B:
                return "USER_CMD_GAME_PAUSE 比赛计时暂停";
            case 0x1A:
                return "USER_CMD_SCORE_EXCHANGE（交换场地）";
            case 0x0F:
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
                return "USER_CMD_24_14_SEC_START 进攻计时开始";//进攻计时开始
            case 0x17:
                return "USER_CMD_24_14_SEC_PAUSE 进攻计时暂停";//进攻计时暂停
            case 0x24:
                return "USER_CMD_SEC_ADD 设置时间秒位加";//设置时间秒位加
            case 0x25:
                return "USER_CMD_SEC_DEC 设置时间秒位减";//设置时间秒位减
            case 0x26:
                return "USER_CMD_24SEC_ADD 24秒矫正加";//24秒矫正加
            case 0x27:
                return "USER_CMD_24SEC_DEC 24秒矫正减";//24秒矫正减
            case 0x50:
                return "USER_CMD_GAME_ASTOP_DEC（A暂停减）";//A暂停减
            case 0x51:
                return "USER_CMD_GAME_BSTOP_DEC（B暂停减）";//B暂停减
            case 0x52:
                return "USER_CMD_GAME_AFOUL_DEC（A犯规减）";//A犯规减
            case 0x53:
                return "USER_CMD_GAME_BFOUL_DEC（B犯规减）";//B犯规减
            case 0x54:
                return "USER_CMD_24SEC_FUNC_ENABLE 24秒开/关";//24秒开/关
            case 0x1D:
                return "USER_CMD_GAME_RIGHTA A队球权";//A队球权
            case 0x1E:
                return "USER_CMD_GAME_RIGHTB B队球权";//B队球权
            case 0x71:
                return "USER_CMD_STATUS_SYNC（同步）";//同步
            case 0x57:
                return "USER_CMD_SOUND_OUT_OPEN 讯响开";//讯响开
            case 0x58:
                return "USER_CMD_SOUND_OUT_CLOSE 讯响关";//讯响关
            case 0x78:
                return "USER_CMD_GAME_AFOUL_DEC（A队名称）";//A队名称
            case 0x79:
                return "USER_CMD_TEAMBNAME（B队名称）";//B队名称
            case 0xa0:
                return "USER_CMD_SCOREA（A队比分设置）";//A队比分设置
            case 0xa1:
                return "USER_CMD_SCOREB（B队比分设置）";//B队比分设置
            case 0xa2:
                return "USER_CMD_FOULA（A队犯规数设置）";//A队犯规数设置
            case 0xa3:
                return "USER_CMD_FOULB（B队犯规数设置）";//B队犯规数设置
            case 0xa4:
                return "USER_CMD_PAUSEA（A队暂停数设置）";//A队暂停数设置
            case 0xa5:
                return "USER_CMD_PAUSEB（B队暂停数设置）";//B队暂停数设置
            case 0x43:
                return "USER_CMD_GAME_MT_SETTING（比赛时间同步）";//比赛时间同步
            case 0x44:
                return "USER_CMD_GAME_ST_SETTING（进攻时间同步）";//进攻时间同步
            // Any code missing from the table, such as 0x0A, ends up here.
            default:
                return "Unknown";
        }
    }
}
