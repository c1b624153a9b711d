/*
 * Carries a single loading status, meant to be one of the nested Status constants.
 */
package co.vallerel.xiaoqiumipushclient.event;

/**
 * 发布包比赛列表状态
 */
public class LoadMatchListSafeEvent {
    /**
     * The no-argument constructor leaves it at 0, which equals IDLE.
     */
    private int loadStatus;
    public static class Status {
        public static final int IDLE = 0; // 空闲状态
        public static final int PENDING = 1; // 等待处理
        public static final int START = 2; // 开始处理
    }

    public LoadMatchListSafeEvent(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public LoadMatchListSafeEvent() {
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }
}
