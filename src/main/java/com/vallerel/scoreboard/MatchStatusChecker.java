/*
 * Periodically asks the server to check a match's status, but skips the request while the match is
 * in one of the states listed for its sport. The constructor stores the match id, sport and state,
 * and sets up a PeriodUtils timer whose callback runs the private check with the stored fields.
 * startCheck starts that timer, stopCheck stops it and release releases it. The public check
 * overwrites the stored fields and runs the private check at once with isNext true, and only that
 * path calls periodUtils.restart, either after a skipped check or when the request is done.
 * updateMatchStatus changes the state that the next timed check uses.
 */
package com.vallerel.scoreboard;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.constants.MatchState;

import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.PeriodUtils;

import java.lang.ref.SoftReference;

import org.xutils.common.Callback;

/**赛事状态检测
 */
public class MatchStatusChecker{
    /**
     * Context handed to the network call; the public check fills it only while it is still null.
     */
    private Context mContext;

    private static final String TAG="MatchStatusCheckPeriod";

    private String matchId;
    private int sportType;
    private int matchState;

    private PeriodUtils periodUtils;
    /**
     * Timer callback: it passes isNext false, so a timed check never calls restart itself.
     */
    private PeriodUtils.PeriodCallback mPeriodCallback = new PeriodUtils.PeriodCallback() {
        @Override
        public void onPeriod() {
            check(matchId,sportType,matchState,false);

        }
    };

    public MatchStatusChecker(Context context,String matchId, int sportType, int mState){
        mContext=new SoftReference<>(context).get();
        this.matchId=matchId;
        this.sportType=sportType;
        matchState=mState;

        periodUtils=new PeriodUtils();
        periodUtils.setPeriod(5*60*1000);
        periodUtils.setTimes(-1000);
        periodUtils.setCallback(mPeriodCallback);
    }

    public void startCheck(){
        periodUtils.start();
    }

    public void updateMatchStatus(int matchState){
        this.matchState=matchState;
    }

    public void check(Context context,String matchId, int sportType, int mState){
        if(mContext==null) {
            mContext = new SoftReference<>(context).get();
        }
        matchState=mState;
        this.matchId=matchId;
        this.sportType=sportType;
        check(matchId,sportType,mState,true);
    }

    private void check(String matchId, int sportType, int mState,boolean isNext){

        // Without a match id nothing is sent, and even with isNext true the timer is not
        // restarted.
        if(TextUtils.isEmpty(matchId)){
            return;
        }

        // 这些状态下不请求检测
        boolean skip=false;
        // Only football and basketball have skip lists, so any other sportType always goes on to
        // the request.
        if(sportType==MatchType.FOOTBALL){
            if(mState==MatchState.Football.UNOPENED||mState==MatchState.Football.CANCELED||mState==MatchState.Football.BREAK||mState==MatchState.Football.PUT_OFF||
                    mState==MatchState.Football.WAIST||mState==MatchState.Football.DETERMINED||mState==MatchState.Football.ABNORMA_GAME||mState==MatchState.Football.GIVE_UP){
                skip=true;
            }
        }else if(sportType==MatchType.BASKETBALL){
            if(mState==MatchState.Basketball.Unopened||mState==MatchState.Basketball.Break||mState==MatchState.Basketball.Cancel||mState==MatchState.Basketball.Extension||
                    mState==MatchState.Basketball.Waist||mState==MatchState.Basketball.BeDetermined||mState==MatchState.Basketball.AbnormalGame||mState==MatchState.Basketball.GIVE_UP){
                skip=true;
            }
        }

        if(skip){
            LogUtils.e(TAG,"不进行比赛状态检测❌");
            // A skipped manual check still restarts the timer, just as a finished request does in
            // onDone.
            if(isNext){
                periodUtils.restart();
            }
            return;
        }
        LogUtils.e(TAG,"进行比赛状态检测✔");
        NetworkFactory.matchStatusCheck(mContext, matchId, sportType, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                LogUtils.e(TAG,data.getMsg());
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> data) {
                return false;
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                LogUtils.e(TAG,ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {
                // The restart sits here rather than in onWin or onFailed, so neither of those
                // restarts the timer on its own.
                if(isNext){
                    periodUtils.restart();
                }
            }
        });
    }

    public void stopCheck(){
        periodUtils.stop();
    }

    public void release(){
        periodUtils.release();
    }
}
