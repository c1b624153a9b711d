/*
 * Gathers shared constants: pause type codes with the display labels that getPauseText returns,
 * the heartbeat period in milliseconds, and one static DebugConfig instance for scoreboard mode
 * switches.
 */
package com.vallerel.commonbean;

public class Common {
    @Deprecated
    public static final int FOOT = 0;
    @Deprecated
    public static final int BASKET = 1;

    /**
     * 解除暂停
     */
    public static final int PAUSE_NO = 0;
    /**
     * 官方暂停
     */
    public static final int PAUSE_OFFICIAL = 1;
    /**
     * 主队暂停
     */
    public static final int PAUSE_HOME = 2;
    /**
     * 客队暂停
     */
    public static final int PAUSE_AWAY = 3;
    /**
     * 读秒暂停
     */
    public static final int PAUSE_TIME = 4;
    /**
     * 心跳周期, 5分钟
     * 5*60*1000 = 300000
     */
    public static final int HEART_BEAT_PERIOD = 5*60*1000;

    /**
     * 计分板模式：云端计分板(足球 cloudMode，篮球 bCloudMode)或本地计分板，默认云端
     */
    public static final DebugConfig debugConfig = new DebugConfig();

    /**
     * The single shared instance is reachable everywhere through Common.debugConfig. The final
     * reference fixes which object it is, but setCloudMode and setbCloudMode change it for every
     * reader.
     */
    public static class DebugConfig {
        private boolean cloudMode = true;
        private boolean bCloudMode = true;
        /**
         * 调试：比赛规则记录的过期比较单位，1 分钟、2 小时、3 天、4 月，其他（默认 0）按年
         */
        private int matchStatusCheckRules;

        public boolean isCloudMode() {
            return cloudMode;
        }

        public boolean isbCloudMode() {
            return bCloudMode;
        }

        public void setCloudMode(boolean cloudMode) {
            this.cloudMode = cloudMode;
        }

        public void setbCloudMode(boolean bCloudMode) {
            this.bCloudMode = bCloudMode;
        }

        public int getMatchStatusCheckRules() {
            return matchStatusCheckRules;
        }
    }
    
    /**
     * Maps a pause code to its label. For example, 2 (PAUSE_HOME) gives the home-team label,
     * PAUSE_NO gives an empty string, and any code outside 0–4 falls to the generic pause label
     * rather than failing.
     */
    public static String getPauseText(int type) {
        switch (type) {
            case PAUSE_OFFICIAL:
                return "官方暂停";
            case PAUSE_HOME:
                return "主队暂停";
            case PAUSE_AWAY:
                return "客队暂停";
            case PAUSE_TIME:
                return "读秒暂停";
            case PAUSE_NO:
                return "";
            default:
                return "暂停";

        }
    }
}
