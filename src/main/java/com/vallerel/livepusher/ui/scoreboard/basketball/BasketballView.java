package com.vallerel.livepusher.ui.scoreboard.basketball;

import androidx.recyclerview.widget.DiffUtil;

import com.vallerel.commonbean.BasketballPlayerListData;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.scoreboard.ScoreboardLiveView;
import com.vallerel.scoreboard.ScoreboardView;
import com.vallerel.scoreboard.TimerViewControl;
import com.vallerel.view.WSGroupData;
import com.vallerel.view.XqmView;

import java.util.ArrayList;

/**
 * 篮球比赛的View接口
 */
public interface BasketballView extends XqmView, ScoreboardView, ScoreboardLiveView, TimerViewControl, WSGroupData {
    /**
     * 取消全场计时的暂停弹窗
     */
    void cancelPausedTimer();

    /**
     * 取消节间休息弹窗
     */
    void cancelQuarterPopup();

    /**
     * 更新布局策略
     *
     * @param isShowLiveName 文字层是否显示真人直播字样
     * @param matchData      比赛详细信息
     */
    void updateLayerConfigView(boolean isShowLiveName, MatchListDataBean matchData);

    /**
     * 显示直播文字
     *
     * @param text 需要显示的直播文字
     */
    void showLiveText(String text);

    /**
     * 设置球队比赛得分
     *
     * @param isLeft 球队
     * @param score  得分
     */
    void setTeamScore(int isLeft, int score);

    /**
     * 设置状态栏文字
     */
    void setStatusText(String text);

    /**
     * 设置球队犯规数
     *
     * @param isLeft 球队
     * @param foul   犯规数
     */
    void setTeamFoul(int isLeft, int foul);

    /**
     * 更新球员列表
     *
     * @param isHomeTeam 球队
     * @param dataList   球员名单
     */
    void updatePlayersView(int isHomeTeam, ArrayList<? extends BasketballPlayerListData> dataList);

    /**
     * 更新比赛规则视图
     *
     * @param countdownType 倒计时类型
     */
    void updateMatchRulesView(int countdownType);


    /**
     * 设置两个球队的色卡颜色
     *
     * @param isLeft 球队
     * @param color  色卡类型
     */
    void setTeamColor(int isLeft, int color);

    /**
     * 设置全场计时的暂停状态UI
     *
     * @param isPaused true为暂停状态，false为还原状态
     * @param isLeft   球队
     */
    void updatePauseUI(boolean isPaused, int isLeft);

    /**
     * 设置两个球队的暂停状态
     *
     * @param isLeft     球队
     * @param timesOfHit 该队剩余暂停次数
     */
    void setTeamPaused(int isLeft, int timesOfHit);

    /**
     * 设置Nice Time按钮为可点击状态或不可点击状态
     *
     * @param enabled true为可点击
     */
    void setNiceButtonEnabled(boolean enabled);

    /**
     * 刷新球员的事件log
     *
     * @param itemInfo 球员数据
     * @param itemType 项目编号
     */
    void setLogText(PlayerBasketDataBean itemInfo, boolean isFromLeft, int itemType);

    /**
     * 是否为编辑模式
     *
     * @return true为编辑模式
     */
    boolean isEditMode();

    /**
     * 显示球员编辑窗口
     *
     * @param playerData 球员信息
     */
    void showEditPlayerDialog(PlayerBasketDataBean playerData, boolean isFromLeft);

    /**
     * 显示阵容重试按钮
     *
     * @param isShow true为显示重试按钮，false为隐藏重试按钮
     */
    void showLineupReloadButton(int dataServerCode, boolean isShow);

    /**
     * 检查并显示阵容检查错误弹窗
     */
    void checkShowLineupRemindDialog(boolean isHomeSide, boolean continueGameAfterConfirmation);


    /**
     * Watermark time updates are ignored unless an implementation overrides this.
     */
    @Override
    default void setWaterMarkCurrentTime(long msg) {
    }

    /**
     * By default no start-live alert is shown.
     */
    @Override
    default void showCheckStartLiveAlert() {
        // do nothing
    }

    /**
     * 显示阵容错误弹窗
     */
    default void showLineupFailedDialog(int teamIndex, String msg, int dataStatus) {
    }

    /**
     * 刷新球员数据，对两队列表做差量更新
     *
     * @param homeTeamDiff 主队差异结果
     * @param awayTeamDiff 客队差异结果
     */
    default void updatePlayingTime(DiffUtil.DiffResult homeTeamDiff, DiffUtil.DiffResult awayTeamDiff) {

    }

    /**
     * 显示Nice Time失败提示
     */
    default void showNiceTimeFailed(int code, String message) {

    }
}
