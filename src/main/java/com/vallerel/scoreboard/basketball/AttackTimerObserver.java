package com.vallerel.scoreboard.basketball;

public interface AttackTimerObserver {
    void onAttackTimerReset(int attackTimerTime); // 进攻计时重置时间。12 24
    void onAttackTimerStateChanged(int state); // 进攻计时状态变更通知。
    //暂停 开始 重新开始
    void onAttackTimerTimeChanged(long duration); // 调整时间（毫秒）
    void onChangeSecondTime(long time);// 按秒调整时间
    void onTimerAvailableChanged(boolean enable); // 进攻计时器可用状态变化通知。
}
