/*
 * Queues football live-text beans and uploads them one at a time through NetworkFactory, and also
 * builds the display sentences for match events. A single shared instance holds the queue, the
 * in-flight flag and the success callback, so every caller feeds the same loop. Each send step
 * runs on the main-looper handler: it peeks the head, posts it, and removes it in onWin; only a
 * code of 200 schedules the next step after 100 ms, while failure or cancel just stops the loop.
 * Callers enqueue with prepareLiveTextData and then call postLiveText(), or use the deprecated
 * overloads that enqueue and start the loop in one call. The text helpers share one StringBuilder
 * and each returns a new String.
 */
package com.vallerel.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;

import com.vallerel.commonbean.EventFootBallBean;
import com.vallerel.commonbean.LiveTextPostBean;
import com.vallerel.commonbean.TeamFootBallBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;

import java.util.LinkedList;
import java.util.Locale;

import org.xutils.common.Callback;

import static co.vallerel.common.CommonAppConfig.appContext;
import static co.vallerel.common.utils.LogUtils.e;

/**
 * The holder below creates exactly one instance, so the queue, flag and callback are global to the
 * process.
 */
@Deprecated
public class FootballLiveTextPoster implements Runnable {

    /**
     * Called with the bean's live text after a post answers with code 200, before the next send is
     * scheduled.
     */
    public interface OnPostSucceedCallback {
        void onPosted(String liveText);
    }

    private static final String TAG = FootballLiveTextPoster.class.getSimpleName();

    /**
     * Bound to the main looper, so every send step, including the 100 ms re-runs, executes on the
     * main thread whichever thread asked for it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards against two uploads at once; it is cleared on success, on failure, on cancel, on an
     * empty queue and in clean().
     */
    private boolean isPosterRunning = false;
    /**
     * FIFO of pending uploads; the head stays in the list while its request is in flight and
     * leaves only in onWin.
     */
    private final LinkedList<LiveTextPostBean> postBeanLinkedList = new LinkedList<>();
    /**
     * Scratch buffer for the text helpers; each helper empties it first and returns toString(), so
     * a String already returned is not changed by later calls.
     */
    private final StringBuilder liveTextBuilder = new StringBuilder();
    private OnPostSucceedCallback postSucceedCallback;

    private FootballLiveTextPoster() {
    }

    /**
     * Holder-class idiom: the instance is built when LiveTextPosterInstance is first loaded, on
     * the first I() call, with JVM class initialisation making that creation thread-safe.
     */
    public static FootballLiveTextPoster I() {
        return LiveTextPosterInstance.instance;
    }

    private static class LiveTextPosterInstance {
        private static final FootballLiveTextPoster instance = new FootballLiveTextPoster();
    }

    /**
     * 使用post的LiveTextPostBean数据执行的实时文字直播，重载run方法，内部递归执行
     */
    @Override
    public void run() {

        // A run posted while a request is pending exits here; that request's onWin schedules the
        // next step instead.
        if (isPosterRunning) {
            e(TAG, "isPosterRunning, return.");
            return;
        }

        e(TAG, "Start to post...");
        // The flag is set before the empty check so nothing else can start a send in between; the
        // empty branch resets it.
        isPosterRunning = true;

        // On an empty queue both ends are null, so the loop ends here and stays idle until
        // postLiveText is called again.
        if (postBeanLinkedList.peekLast() == null) {
            isPosterRunning = false;
            e(TAG, "No more data to post, return.");
            return;
        }

        final LiveTextPostBean bean;
        // The head is only read here; removing it is left to onWin so that after onFailed the same
        // bean is still first and is sent again on the next run.
        bean = postBeanLinkedList.peekFirst();

        e(TAG, "Post data");
        NetworkFactory.addFootballLivingText(appContext, bean, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                // The head is dropped on any onWin, whatever the code; only code 200 notifies the
                // callback and reschedules, so another code discards that bean and leaves the loop
                // idle until the next postLiveText.
                postBeanLinkedList.pollFirst();
                isPosterRunning = false;
                if (result.getCode() == 200) {
                    e(TAG, "Poll last data from queue: " + (bean == null ? "" : bean.toString()));
                    if (postSucceedCallback != null) {
                        postSucceedCallback.onPosted(bean.getLiveText());
                    }
                    e(TAG, "Post done, rerun poster.");
                    // Re-posting this same Runnable walks the queue one bean per round trip, with
                    // a 100 ms gap between requests.
                    handler.postDelayed(FootballLiveTextPoster.this, 100);
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // Nothing is scheduled after a failure; the bean stays queued and the loop resumes
                // only on the next postLiveText call.
                isPosterRunning = false;
                e(TAG, "Post failed, stop poster.");
                if (null != ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
                // Like a failure: the flag is freed, the head stays queued, and no step is
                // scheduled.
                isPosterRunning = false;
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * Only enqueues; no request is made until postLiveText() starts the loop.
     */
    public void prepareLiveTextData(LiveTextPostBean bean) {
        postBeanLinkedList.addLast(bean);
    }

    /**
     * Example: hs 2, as 1 gives "2-1".
     */
    public String getScoreText(int hs, int as) {
        return String.format("%d-%d", hs, as);
    }

    /**
     * 请调用前保证已经prepareLiveTextData
     */
    public void postLiveText() {
        // With a non-empty queue and a request already in flight nothing is posted, since that
        // request's onWin will continue the loop; otherwise a new LiveTextPostRunnable is posted.
        if (postBeanLinkedList.isEmpty() ||
                !isPosterRunning) {
            handler.post(new LiveTextPostRunnable());
        }
    }

    /**
     * 使用post的LiveTextPostBean数据，执行的实时文字直播，内部递归执行
     */
    @Deprecated
    public void postLiveText(LiveTextPostBean bean) {
        // Emptiness is read before the add, so the check reflects whether the queue was idle
        // before this bean arrived.
        boolean emptyQueue = postBeanLinkedList.isEmpty();
        postBeanLinkedList.add(bean);
        if (emptyQueue || !isPosterRunning) {
            // Clearing pending posts of this instance first, including a queued 100 ms re-run,
            // leaves at most one scheduled run() of it.
            handler.removeCallbacks(this);
            handler.post(this);
        }
    }

    private void checkedAndAdd(LiveTextPostBean bean) {
        for (LiveTextPostBean postBean : postBeanLinkedList) {
            if (postBean != null) {
                if (postBean.getEventType() != bean.getEventType() ||
                        !postBean.getLiveText().equals(bean.getLiveText()) ||
                        !postBean.getMatchId().equals(bean.getMatchId()) ||
                        postBean.getTeamType() != bean.getTeamType() ||
                        postBean.getTime() != bean.getTime()) {
                    postBeanLinkedList.addLast(bean);
                }
            }
        }
    }

    /**
     * The handler's pending runs and messages are all dropped (a null token matches every one),
     * but a request already sent is not cancelled; when it answers, onWin polls the emptied queue
     * and finds no callback to notify.
     */
    public void clean() {
        postSucceedCallback = null;
        handler.removeCallbacksAndMessages(null);
        postBeanLinkedList.clear();
        isPosterRunning = false;
    }

    @Deprecated
    public void postStateChangedLiveText(int type, String matchId, String time, int hs, int as) {
        // Type 2 queues two beans in this order, the half-time score line with event type 17 and
        // then the break line with event type 15; types other than 1, 2 and 4 queue nothing.
        switch (type) {
            case 1:
                postLiveText("随着主裁判一声哨响，上半场比赛开始", 15, matchId, time);
                break;
            case 2:
                postLiveText(String.format(Locale.getDefault(), "随着裁判一声哨响，上半场结束，目前比分 %d-%d", hs, as), 17, matchId, time);
                postLiveText("中场休息", 15, matchId, time);
                break;
            case 4:
                postLiveText(String.format(Locale.getDefault(), "本场比赛结束，最终比分为%d-%d，感谢大家的关注，下次再会！", hs, as), 16, matchId, time);
                break;
        }
    }

    /**
     * For type 2 this returns only the break line, not the score line that
     * postStateChangedLiveText also queues; other unmatched types return an empty string.
     */
    public String getStateChangedLiveText(int type, int hs, int as) {
        switch (type) {
            case 1:
                return "随着主裁判一声哨响，上半场比赛开始";
            case 2:
                return "中场休息";
            case 4:
                return String.format(Locale.getDefault(), "本场比赛结束，最终比分为%d-%d，感谢大家的关注，下次再会！", hs, as);
        }
        return "";
    }

    @Deprecated
    public void postLiveText(String liveText, int eventType, String matchId, String time) {
        // Delegates with teamType -1 and a score of 0-0.
        postLiveText(liveText, eventType, -1, matchId, time, 0, 0);
    }

    @Deprecated
    public void postLiveText(String liveText, int eventType, int teamType, String matchId, String time, int hs, int as) {
        LiveTextPostBean bean = createLiveTextParam(liveText, eventType, teamType, matchId, time, hs, as);
        postLiveText(bean);
    }

    @Deprecated
    public LiveTextPostBean createLiveTextParam(String liveText, int eventType, int teamType, String matchId, String time, int hs, int as) {
        LiveTextPostBean bean = new LiveTextPostBean();
        bean.setLiveText(liveText);
        bean.setEventType(eventType);
        bean.setTeamType(teamType);
        bean.setMatchId(matchId);
        bean.setTime(time);
        // Example: hs 3, as 0 stores score "3-0".
        bean.setScore(String.format("%d-%d", hs, as));
        return bean;
    }

    public LiveTextPostBean createLiveTextParam(String liveText, String matchId, int eventType, int newScore) {
        // teamType -1 and all scores and extras 0, so the score text is "0-0".
        return createLiveTextParam(liveText, matchId, eventType, -1, newScore, 0, 0, 0, 0);
    }

    public LiveTextPostBean createLiveTextParam(String liveText, String matchId, int eventType, int teamType, int newScore, int hs, int as) {
        return createLiveTextParam(liveText, matchId, eventType, teamType, newScore, hs, as, 0, 0);
    }

    public LiveTextPostBean createLiveTextParam(String liveText, String matchId, int eventType, int teamType, int newScore, int hs, int as, int pa, int pb) {
        // pa and pb are added to the home and away scores before formatting: hs 1, as 1, pa 3, pb
        // 2 gives "4-3".
        return createLiveTextParam(liveText, eventType, teamType, matchId, newScore, getScoreText(hs + pa, as + pb));
    }

    public LiveTextPostBean createLiveTextParam(String liveText, int eventType, int teamType, String matchId, int newScore, String score) {
        LiveTextPostBean bean = new LiveTextPostBean();
        bean.setLiveText(liveText);
        // -1 leaves eventType unset, so the bean keeps whatever value it was created with.
        if (eventType != -1) {
            bean.setEventType(eventType);
        }
        bean.setTeamType(teamType);
        bean.setMatchId(matchId);
        // The newScore argument becomes the bean's time as a string, e.g. 5 gives "5"; a negative
        // value leaves time unset.
        if (newScore >= 0) {
            bean.setTime(String.valueOf(newScore));
        }
        bean.setScore(score);
        return bean;
    }

    ////////////////////////////////////////////////////////////////
    ///////////////////// 相关实时文字帮助方法 ///////////////////////
    ////////////////////////////////////////////////////////////////

    public String getLiveTextScore(int newScore, EventFootBallBean bean) {
        liveTextBuilder.setLength(0);
        // A value of 1 uses the first-score template; any other value uses the numbered event
        // template, then a suffix chosen from the event type.
        if (newScore == 1) {
            liveTextBuilder.append(appContext.getResources().getString(R.string.text_live_first_score, bean.getLiveTextPlayerName(), bean.getTeamName()));
        } else {
            liveTextBuilder.append(appContext.getResources().getString(R.string.text_live_num_event, newScore, "进球", bean.getLiveTextPlayerName(), bean.getTeamName()));
            if (bean.getType() == 2) {
                // type 1：点球，2：乌龙
                liveTextBuilder.append(" - 乌龙");
            }else if (bean.getType() == 1){
                liveTextBuilder.append(" - 点球");
            }
        }
        return liveTextBuilder.toString();
    }

    public String getLiveTextCornerKick(String teamName, String playerName, int count, int corner) {
        liveTextBuilder.setLength(0);
        // Clamped to at least 1 before use in the first-corner template; corner is read only in
        // that branch, while the other branch uses count.
        corner = Math.max(1, corner);
        if (count == 1) {
            liveTextBuilder.append(appContext.getResources().getString(R.string.text_live_first_corner_ball, corner, teamName));
        } else {
            liveTextBuilder.append(appContext.getResources().getString(R.string.text_live_num_event, count, "角球", playerName, teamName));
        }
        e("getLiveTextCornerKick", liveTextBuilder.toString());
        return liveTextBuilder.toString();
    }

    /**
     * 首先达到几个角球
     */
    public String getFirstArriveCornerKick(int corner, String team) {
        liveTextBuilder.setLength(0);
        // Example: corner 3, team "T" gives "T首先达到3个角球".
        liveTextBuilder.append(team).append("首先达到").append(corner).append("个角球");
        return liveTextBuilder.toString();
    }

    public String getLiveTextBreakRules(int newScore, String type, EventFootBallBean bean) {
        liveTextBuilder.setLength(0);
        // type fills two consecutive format arguments of the template, after the number.
        liveTextBuilder.append(appContext.getResources().getString(R.string.text_live_num_break_rules, newScore, type, type, bean.getLiveTextPlayerName(), bean.getTeamName()));
        return liveTextBuilder.toString();
    }

    public String getLiveTextExchanged(EventFootBallBean bean) {
        liveTextBuilder.setLength(0);
        // Four cases by which names are empty: both empty gives the team-only template; only the
        // player name empty gives the sub player with 下场; only the sub name empty gives the player
        // with 上场; neither empty gives the full exchange template.
        if (TextUtils.isEmpty(bean.getLiveTextPlayerName()) && TextUtils.isEmpty(bean.getLiveTextSubPlayerName())) {
            liveTextBuilder.append(appContext.getResources().getString(R.string.text_live_exchange_no_player, bean.getTeamName()));
        } else {
            if (TextUtils.isEmpty(bean.getLiveTextPlayerName())) {
                liveTextBuilder.append(appContext.getResources().getString(R.string.text_live_exchange_a_player, bean.getTeamName(), bean.getLiveTextSubPlayerName(), "下场"));
            } else if (TextUtils.isEmpty(bean.getLiveTextSubPlayerName())) {
                liveTextBuilder.append(appContext.getResources().getString(R.string.text_live_exchange_a_player, bean.getTeamName(), bean.getLiveTextPlayerName(), "上场"));
            } else {

                liveTextBuilder.append(appContext.getResources().getString(R.string.text_live_exchange, bean.getTeamName(), bean.getLiveTextPlayerName(), bean.getLiveTextSubPlayerName()));
            }
        }
        return liveTextBuilder.toString();
    }

    public String getLiveTextPenaltyKick(TeamFootBallBean homeBean, int score, boolean missed) {
        liveTextBuilder.setLength(0);
        if (missed) {
            liveTextBuilder.append("射失");
        }
        // A miss prefixes 射失 and omits 得分; a null team name leaves empty brackets. Example: score
        // 2, not missed, team "A" gives "第2个点球得分 - (A)".
        liveTextBuilder.append("第").append(score).append("个点球").append(missed ? "" : "得分").append(" - (").append(homeBean.getTeamName() != null ? homeBean.getTeamName() : "").append(")");
        return liveTextBuilder.toString();
    }

    public String getLIveTextDefault(EventFootBallBean bean) {
        liveTextBuilder.setLength(0);
        liveTextBuilder.append(bean.getTeamName()).append(" ").append(bean.getTypeNameWithPlayer(true));
        return liveTextBuilder.toString();
    }

    public String getLiveNumCard(int cardCount, String cardName, EventFootBallBean bean) {
        liveTextBuilder.setLength(0);
        // Example: cardCount 2, cardName "C", player "P", team "T" gives "第2张C - P(T)".
        liveTextBuilder.append("第").append(cardCount).append("张").append(cardName)
                .append(" - ").append(bean.getLiveTextPlayerName())
                .append("(").append(bean.getTeamName()).append(")");
        return liveTextBuilder.toString();
    }

    /**
     * Replaces any earlier callback; clean() sets it back to null.
     */
    public void setPostSucceedCallback(OnPostSucceedCallback callback) {
        this.postSucceedCallback = callback;
    }

    /**
     * Same send loop as run(), but each step is a new instance, so removeCallbacks(this) in the
     * deprecated path never cancels it; both loops share the queue and the flag, and the flag
     * keeps them from sending at the same time.
     */
    private class LiveTextPostRunnable implements Runnable {

        @Override
        public void run() {
            if (isPosterRunning) {
                e(TAG, "isPosterRunning, return.");
                return;
            }

            e(TAG, "Start to post...");
            isPosterRunning = true;

            if (postBeanLinkedList.peekFirst() == null) {
                isPosterRunning = false;
                e(TAG, "No more data to post, return.");
                handler.sendEmptyMessage(0);
                return;
            }

            final LiveTextPostBean bean;
            // As in run(), the head is only peeked here and removed in onWin, so a failed post
            // leaves it at the front and the next run resends it.
            bean = postBeanLinkedList.peekFirst();

            e(TAG, "Post data");
            NetworkFactory.addFootballLivingText(appContext, bean, new RequestService.ObjectCallBack<Object>() {
                @Override
                public boolean onObjectCache(BaseBean<Object> result) {
                    return false;
                }

                @Override
                public void onWin(BaseBean<Object> result) {
                    // As in run(), the head is removed on any onWin, but only code 200 notifies
                    // and reschedules.
                    postBeanLinkedList.pollFirst();
                    isPosterRunning = false;
                    if (result.getCode() == 200) {
                        e(TAG, "Poll last data from queue: " + (bean == null ? "" : bean.toString()));
                        if (postSucceedCallback != null) {
                            postSucceedCallback.onPosted(bean.getLiveText());
                        }
                        e(TAG, "Post done, rerun poster.");
                        // A fresh instance is scheduled for each step; 100 ms later it sends the
                        // new head or ends the loop if the queue is empty.
                        handler.postDelayed(new LiveTextPostRunnable(), 100);
                    }
                }

                @Override
                public void onFailed(Throwable ex, boolean isOnCallback) {
                    // The loop stops here with the failed bean still first in the queue.
                    isPosterRunning = false;
                    e(TAG, "Post failed, stop poster.");
                    if (null != ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onCancel(Callback.CancelledException cex) {
                    isPosterRunning = false;
                }

                @Override
                public void onDone() {
                }
            });
        }

    }
}
