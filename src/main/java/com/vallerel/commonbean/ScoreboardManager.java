/*
 * Shared base for sport scoreboards, keeping the match bean, both running scores, the push
 * settings, the period list and an optional match timer. setMatchData loads the stored copy of the
 * match and seeds the scores from it; most other members read matchData and fail if it was never
 * set. Score changes flow from computeScore, which adjusts the totals, through updateScoreData,
 * which persists the match and push settings, to the subclass's uploadData. Timer calls are
 * guarded no-ops until a subclass's initTimer creates mTimer, except for setTimerRunningListener.
 */
package com.vallerel.commonbean;

import android.content.Context;

import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.widget.TimerView;

import com.vallerel.utils.LivePusherDBUtil;
import com.vallerel.view.MatchTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象类，抽象公用的得记分板逻辑
 * 无法初始化，需要继承使用
 */
public abstract class ScoreboardManager {

    //抽象方法
    public abstract void initTimer();
    /**
     * Subclasses load their sport-specific data here, after setMatchData.
     */
    public abstract void init();

    /**
     * Only stored and returned through its getter and setter; it is not tied to mTimer.
     */
    private   long timerTimeS;//timer的时间,秒
    protected int leftScore;//主队比分
    protected int rightScore;//客队比分
    /**
     * Set by each subclass constructor; it selects the stored match and the period names.
     */
    protected int sportType;

    /**
     * 上传数据
     *
     * @param currentLiveStaus 新的赛事状态
     */
    public abstract void uploadData(int currentLiveStaus);
    protected Context context;
    /**
     * 当前比赛数据
     */
    protected MatchListDataBean matchData;
    /**
     * 推流设置
     */
    protected PushSettingBean pushSettingBean;
    /**
     * Stays null until initTimer runs.
     */
    protected MatchTimer mTimer;
    /**
     * 赛事阶段列表
     */
    protected List<PeriodBean> periodList = new ArrayList<>();
    /**
     * 比赛是否已开始（继续中）
     */
    protected boolean isContinue;

    private boolean isStartPushing = false; //是否开始推流

    /**
     * 是否可以进行操作
     */
    private boolean enableOperation = true;
    protected UploadDataCallback uploadDataCallback;
    /**
     * initTeamColor can fill coatColors here because field initializers run before the constructor
     * body.
     */
    public ScoreboardManager(Context context) {
        this.context=context;
        initTeamColor();
    }

    /**
     * Requires matchData to be set; otherwise this throws.
     */
    public String getMatchId(){
        return String.valueOf(matchData.getMatchID());
    }

    /**
     * 更新比赛信息
     */
    public void setMatchData(MatchListDataBean matchData) {
        // The stored copy wins. From the incoming bean, only the kit colours are taken when a
        // stored copy exists; when none exists, the incoming bean is saved as is.
        this.matchData=LivePusherDBUtil.I().getMatchData(String.valueOf(matchData.getMatchID()),sportType);
        if (this.matchData==null){
            this.matchData=matchData;
            LivePusherDBUtil.I().saveMatchData(this.matchData);

        }else {
            this.matchData.setHomeClothesColor(matchData.getHomeClothesColor());
            this.matchData.setAwayClothesColor(matchData.getAwayClothesColor());
            this.matchData.setPausedType(this.matchData.getPausedType());
        }
        // Scores are seeded from the stored all-time totals. Any status other than 0 marks the
        // match as already started.
        leftScore=this.matchData.getHomeScoreAll();
        rightScore=this.matchData.getAwayScoreAll();

        // 0：未开始
        isContinue=getStatusInMatch()!= 0;
    }

    /**
     * 保存比赛信息
     */
    public void saveMatchData(){
        // sportType selects which stored match record is written.
        LivePusherDBUtil.I().saveOrUpdateMatchData(matchData,sportType);
    }
    /**
     * Requires matchData to be set.
     */
    public boolean isPaused(){return matchData.isPaused();}
    /**
     * 设置推流配置，为空时从数据库读取或新建
     */
    public void setPushSettingBean(PushSettingBean pushSettingBean){
        this.pushSettingBean = pushSettingBean;
        // The source is chosen in order: the given bean, then the stored setting for this match,
        // then a new bean that is saved at once. The last step needs matchData.
        if (this.pushSettingBean==null && matchData!=null){
            this.pushSettingBean = LivePusherDBUtil.I().getMatchPushSetting(getMatchId());
        }

        if (this.pushSettingBean==null){
            this.pushSettingBean = new PushSettingBean();
            this.pushSettingBean.setMatchId(String.valueOf(matchData.getMatchID()));
            this.pushSettingBean.setSportType(matchData.getSportType());
            LivePusherDBUtil.I().saveMatchPushSetting(String.valueOf(matchData.getMatchID()),this.pushSettingBean);
        }
    }

    /**
     * 保存推流的设置
     */
    public void savePushSetting(){
        LivePusherDBUtil.I().saveMatchPushSetting(getMatchId(),pushSettingBean);
    }

    /**
     * 初始化小节名字
     */
    public void initPeriods(Context context) {
    }

    /**
     * 获取当前赛事的对应阶段的list
     * 根据name和type
     */
    public static List<PeriodBean> getPeriodList(Context context,int sportType) {
        List<PeriodBean> periodList = new ArrayList<>();
        // Names and values are paired by index, so the value array must be at least as long as the
        // name array. When no names are returned, the list is empty.
        String[] periodName = MatchState.getStateNameArray(context,sportType);
        int[] periodType = MatchState.getStateValueArray(context, sportType);
        if (periodName != null) {
            for (int i = 0; i < periodName.length; i++) {
                PeriodBean period = new PeriodBean();
                period.periodName = periodName[i];
                period.periodType = periodType[i];
                periodList.add(period);
            }
        }
        return periodList;
    }

    /**
     * 获取阶段列表里对应下标的阶段
     */
    public PeriodBean getPeriodByIndex(int pos){
        PeriodBean periodBean=null;
        // An index at or past the end gives null instead of throwing.
        if (periodList!=null && periodList.size()>pos){
            periodBean=periodList.get(pos);
        }
        return periodBean;

    }

    /**
     * 改变分数
     *
     * @param currentLiveStaus 分数变化量
     * @param isTeamB          哪支队伍的分数
     */
    public void changeScore(int currentLiveStaus, boolean isTeamB) {
        // This does not change the scores itself. Subclasses call computeScore first, and this
        // then persists the totals and uploads them with the current status.
        updateScoreData();
        uploadData(getStatusInMatch());
    }

    /**
     * 更新bean里的状态和上传
     * 改变赛事阶段
     */
    public void changeStatusInMatch(int newLiveStaus) {
        // Defaults to uploading the new status.
        changeStatusInMatch(newLiveStaus, true);
    }

    /**
     * 更新bean里的状态，isUpdate为true时上传
     */
    public void changeStatusInMatch(int newLiveStaus, boolean isUpdate) {
       // Only the status field changes here; the upload reads it back, so it sends the new value.
       getMatchData().setStatus(newLiveStaus);
          if (isUpdate) {
            uploadData(getStatusInMatch());
        }
    }

    /**
     * 设置计时总时长，
     * 并不开启计时
     */
    public void setTimerTotalTime(long totalMilliseconds) {
        if (mTimer != null) {
            mTimer.setTotalTime(totalMilliseconds);
        }
    }



    /**
     * 判断计时器是否已经开启
     */
    public boolean isTimerRunning() {
        boolean isRunning;
        if (mTimer != null) {
            isRunning = mTimer.isRunning();
        } else {
            isRunning = false;
        }
        return isRunning;
    }

    /**
     * 开始计时器
     */
    public void startTimer() {
        if (mTimer != null) {
            mTimer.start();
        }
    }

    /**
     * 设置总时长并开始计时器
     */
    public void startTimer(long totalMilliseconds) {
        if (mTimer != null) {
            mTimer.setTotalTime(totalMilliseconds);
        }
        // Even with no timer, this falls through to startTimer, which is then a no-op.
        startTimer();
    }

    /**
     * 从新开始计时器
     */
    public void restartTimer() {
        if (mTimer != null) {
            mTimer.restart();
        }
    }

    /**
     * 暂停计时器
     */
    public void pauseTimer() {
        if (mTimer != null) {
            mTimer.pause();
        }
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.stop();
        }
    }

    /**
     * 获取计时器的时间
     */
    public long timerTime() {
        // Returns 0 when no timer exists.
        if (mTimer == null) {
            return 0;
        }
        return mTimer.getTotalTime();
    }


    /**
     * 设置计时器运行监听
     */
    public void setTimerRunningListener(TimerView.TimerRunningListener listener){
        // Unlike the other timer methods this has no null guard, so initTimer must have run first.
        mTimer.setTimerRunningListener(listener);
    }

    /**
     * 获取比赛的阶段
     */
    public int getStatusInMatch() {
        // With no match, -100 is returned, which matches none of the status values that subclasses
        // compare against.
        return  matchData == null ? -100 : matchData.getStatus();
    }

    /**
     * 改变比分
     *
     * @param AddScoreWithTime 增加的比分
     * @param isTeamB          是否客队
     */
    protected void computeScore(int AddScoreWithTime, boolean isTeamB) {
        if (isTeamB){
            // Example: a score of 0 changed by -1 stays 0, so a total never goes negative.
            rightScore = Math.max(0,rightScore+AddScoreWithTime);
        }else {
            leftScore =  Math.max(0,leftScore+AddScoreWithTime);
        }
    }

    /**
     * 更新比分数据并保存
     */
    protected void updateScoreData() {
        // Both the match and the push settings are written on every score update.
        matchData.setAwayScoreAll(rightScore);
        matchData.setHomeScoreAll(leftScore);
        LivePusherDBUtil.I().saveOrUpdateMatchData(matchData,sportType);
        LivePusherDBUtil.I().saveMatchPushSetting(String.valueOf(matchData.getMatchID()),pushSettingBean);
    }

    /**
     * 保存球队数据
     */
    public  void saveTeamData(){};

    /**
     * 初始化球员的衣服颜色
     */
    protected void initTeamColor(){
        // Ten hex colours are added in this fixed order.
        coatColors.add("#d4237a");
        coatColors.add("#1296db");
        coatColors.add("#dd782d");
        coatColors.add("#d44f3e");
        coatColors.add("#2aa515");
        coatColors.add("#644e8d");
        coatColors.add("#f6c844");
        coatColors.add("#7dc3e0");
        coatColors.add("#f9f28b");
        coatColors.add("#ff0000");
    }

    public int getLeftScore() {
        return leftScore;
    }

    public MatchListDataBean getMatchData() {
        return matchData;
    }

    public List<PeriodBean> getPeriodList() {
        return periodList;
    }
    public int getRightScore() {
        return rightScore;
    }


    public long getTimerTimeS() {
        return timerTimeS;
    }

    private final List<String> coatColors = new ArrayList<>();

    public boolean isContinue() {
        return isContinue;
    }

    public boolean isEnableOperation() {
        return enableOperation;
    }

    public boolean isStartPushing() {
        return isStartPushing;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    public void setEnableOperation(boolean enableOperation) {
        this.enableOperation = enableOperation;
    }

    public void setLeftScore(int leftScore) {
        this.leftScore = leftScore;
    }

    public void setPeriodList(List<PeriodBean> periodList) {
        // This replaces the list, and initPeriods later appends to whatever list is set.
        this.periodList = periodList;
    }

    public void setRightScore(int rightScore) {
        this.rightScore = rightScore;
    }

    public void setStartPushing(boolean startPushing) {
        isStartPushing = startPushing;
    }

    public void setTimerTimeS(long timerTimeS) {
        this.timerTimeS = timerTimeS;
    }

    public void setUploadDataCallback(UploadDataCallback uploadDataCallback) {
        this.uploadDataCallback = uploadDataCallback;
    }

    public PushSettingBean settings() {
        return pushSettingBean;
    }

    /**
     * onRequestDone carries the server's code and message, and onError carries the exception
     * message.
     */
    public interface UploadDataCallback{
        void onRequestDone(int code, String msg);
        void onError(String msg);
    }
}
