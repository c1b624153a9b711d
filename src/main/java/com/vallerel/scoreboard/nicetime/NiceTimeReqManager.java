/*
 * Builds request parameters for highlight-clip creation, sends them with
 * NetworkFactory.matchClipVideo, and resends failed ones from a background retry loop. Callers use
 * one of two paths: the deprecated buildReqParam overloads with requestGreatMomentCreation, or the
 * fluent chain paramBuilder().build(), then request(), timing setters, niceParam(param), title
 * setters, generateTitle() and start(). Both send paths pass any transport failure, and any
 * response code other than 200, 400, 401 or 405, to addToRetryQueue. That method stamps the param
 * with a due time and starts the retry task. The task polls the shared failedList every 200 ms and
 * resends due entries through doRequest; its callbacks remove or reschedule each entry until it
 * succeeds, is rejected or passes the retry limit.
 */
package com.vallerel.scoreboard.nicetime;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.constants.MatchType;

import com.blankj.utilcode.util.ThreadUtils;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonnet.NetworkFactory;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.xutils.common.Callback;

/**
 * 负责打点请求
 * <p>
 * 可以统一的请求处理和失败重试机制。
 */
public class NiceTimeReqManager {
    private static final String TAG = "NiceTimeReqMgr";
    private final Context mContext;
    /** 存储失败的请求，后台线程会遍历这些进行重试 */
    private ConcurrentLinkedQueue<NiceTimeParam> failedList;
    /**
     * Checked by startRetryTask to skip starting another task; the task's onSuccess, onCancel and
     * onFail callbacks and release reset it to false.
     */
    private boolean taskRunning = false;
    /**
     * Reused by getNiceMomentTitle, which clears it with setLength(0) on each call; toString
     * returns a new String, so a later call does not change an earlier title.
     */
    private final StringBuilder titleBuilder = new StringBuilder();
    /**
     * An entry is dropped once reqTimes exceeds 5, not when it equals 5. A param queued with count
     * 0 is therefore resent at counts 0 through 5, six resends, and removed when the count reaches
     * 6.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Created lazily by getPauseTime on first use.
     */
    private Random random = null;

    /**
     * Latest retry task, kept so release can cancel it; replaced each time startRetryTask gets
     * past its taskRunning check.
     */
    private ThreadUtils.Task<Boolean> mTask;

    /**
     * 负责打点请求
     * 可以统一的请求处理和失败重试机制。
     *
     * @param context 上下文。
     */
    public NiceTimeReqManager(Context context) {
        // Retries sent from doRetry use this stored context.
        mContext = new SoftReference<Context>(context).get();
    }

    /**
     * Status text comes from the sport's MatchState helper; basketball also passes quarter and
     * overtime quarter, and sports not listed keep an empty status.
     */
    @Deprecated
    public NiceTimeParam buildReqParam(
            MatchListDataBean item,
            long trueTime,
            Date calendar) {
        int sportType = item.getSportType();
        String status = "";
        if (sportType == MatchType.FOOTBALL) {
            status = "" + MatchState.Football.getStatusName(item.getStatus());
        } else if (sportType == MatchType.BASKETBALL) {
            status = "" + MatchState.Basketball.getStatusName(item.getStatus(), item.getQuarter(), item.getOtQuarter());
        } else if (sportType == MatchType.BADMINTON || sportType == MatchType.VOLLEYBALL || sportType == MatchType.PING_PONG) {
            status = "" + MatchState.RoundedMatch.getName(item.getStatus(), item.getQuarter());
        }

        // With an empty status the title is only the formatted clock; otherwise it is the status,
        // one space, then the clock.
        String title = (!status.isEmpty() ? status + " " : status) + TimeFormater.formatSToMS(trueTime);

        // Basketball gets 15000 and every other sport 30000; beforeTime is built from calendar and
        // this value, afterTime from calendar alone.
        long millis = sportType == MatchType.BASKETBALL ? 15000 : 30000;
        return new NiceTimeParam.Builder()
                .matchID(String.valueOf(item.getMatchID()))
                .beforeTime(XqmTimeUtil.getDateBefore(calendar, millis))
                .afterTime(XqmTimeUtil.format(calendar))
                .title(title)
                .sportType(item.getSportType())
                .eventType(-1)
                .build();
    }

    /**
     * Same as the full overload, with subPlayerID, subPlayerName and subPlayerNo passed as null.
     */
    @Deprecated
    public NiceTimeParam buildReqParam(
            MatchListDataBean item,
            long trueTime,
            Date calendar,
            String teamID,
            String teamName,
            int teamType,
            String playerID,
            String playerName,
            String playerNo,
            String tag,
            int eventType) {

        return buildReqParam(item, trueTime, calendar, teamID, teamName, teamType, playerID, playerName, playerNo, null, null, null, tag, eventType);
    }

    /**
     * Builds a param that also carries team, player, substitute player, tag and event type, with a
     * title composed by getNiceMomentTitle.
     */
    @Deprecated
    public NiceTimeParam buildReqParam(
            MatchListDataBean item,
            long trueTime,
            Date calendar,
            String teamID,
            String teamName,
            int teamType,
            String playerID,
            String playerName,
            String playerNo,
            String subPlayerID,
            String subPlayerName,
            String subPlayerNo,
            String tag,
            int eventType) {
        int sportType = item.getSportType();
        String status = "";
        // Unlike the first overload, basketball status here ignores otQuarter, and badminton and
        // ping-pong get an empty status; only volleyball uses RoundedMatch.
        switch (sportType) {
            case MatchType.FOOTBALL:  // 足球
                status = MatchState.Football.getStatusName(item.getStatus());
                break;
            case MatchType.BASKETBALL:  // 篮球
                status = MatchState.Basketball.getStatusName(item.getStatus(), item.getQuarter());
                break;
            default:
                status = sportType != MatchType.VOLLEYBALL ? "" : MatchState.RoundedMatch.getName(item.getStatus(), item.getQuarter());
                // Every sport other than football and basketball gets trueTime 0, which makes
                // getNiceMomentTitle leave the clock off the title.
                trueTime = 0;
                break;
        }

        String title = getNiceMomentTitle(teamName, playerNo, playerName, tag, status, trueTime);

        long millis = 0;
        // Basketball and volleyball get 15000 here and all others 30000, whereas the first
        // overload gives volleyball 30000.
        if (item.getSportType() != MatchType.BASKETBALL && item.getSportType() != MatchType.VOLLEYBALL) {
            millis = 30000;
        } else {
            millis = 15000;
        }
        return new NiceTimeParam.Builder()
                .matchID(String.valueOf(item.getMatchID()))
                .beforeTime(XqmTimeUtil.getDateBefore(calendar, millis))
                .afterTime(XqmTimeUtil.format(calendar))
                .title(title)
                .sportType(item.getSportType())
                .teamID(teamID)
                .teamName(teamName)
                .teamType(teamType)
                .playerID(playerID)
                .playerName(playerName)
                .playerNo(playerNo)
                .subPlayerID(subPlayerID)
                .subPlayerName(subPlayerName)
                .subPlayerNo(subPlayerNo)
                .tag(tag)
                .eventType(eventType)
                .build();
    }

    /**
     * Sends param and applies the same retry decision as doRequest; the caller's callback, if
     * given, sees each result after that decision is made.
     */
    @Deprecated
    public void requestGreatMomentCreation(Context context, final NiceTimeParam param,
                                           RequestService.ObjectCallBack<Object> callBack) {
        LogUtils.i("NiceTimeReqManager", "请求参数： " + param.toString());
        // The param's string form is the payload sent to the endpoint.
        NetworkFactory.matchClipVideo(context, param.toString(), new RequestService.ObjectCallBack<Object>() {

            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                if (callBack != null) {
                    return callBack.onObjectCache(objectBaseBean);
                }
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                // Code 200 and codes 400, 401 and 405 end handling here; any other code, such as
                // 500, queues the param for retry before the callback runs.
                if (objectBaseBean.getCode() == 200) {
                    // requestSuccess
                } else if (objectBaseBean.getCode() == 400 || objectBaseBean.getCode() == 401 || objectBaseBean.getCode() == 405) {
                    // ignore
                } else {
                    addToRetryQueue(param);
                }
                if (callBack != null) {
                    callBack.onWin(objectBaseBean);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // Transport failures are always queued for retry; a cancelled request is not.
                addToRetryQueue(param);

                if (callBack != null) {
                    callBack.onFailed(throwable, b);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
                if (callBack != null) {
                    callBack.onCancel(e);
                }
            }

            @Override
            public void onDone() {
                if (callBack != null) {
                    callBack.onDone();
                }
            }
        });
    }

    /**
     * Returns a fresh builder on each call; the param it builds has no title or time strings,
     * which the request chain fills in later.
     */
    public NiceParamBuilder paramBuilder() {
        return new NiceParamBuilder();
    }

    /**
     * Starts a fluent chain bound to this manager, so start() sends through this manager's
     * doRequest and retry queue.
     */
    public NiceRequestBuilder request() {
        return new NiceRequestBuilder(this);
    }

    /**
     * Shared send path for start() and the retry loop. When doRetry calls it, both this wrapper
     * and the loop's own callback see the result; the wrapper's addToRetryQueue call then returns
     * early because the entry is still queued.
     */
    private void doRequest(Context context, final NiceTimeParam param,
                           RequestService.ObjectCallBack<Object> callBack) {
        LogUtils.i("NiceTimeReqManager", "请求参数： " + param.toString());
        NetworkFactory.matchClipVideo(context, param.toString(), new RequestService.ObjectCallBack<Object>() {

            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                if (callBack != null) {
                    return callBack.onObjectCache(objectBaseBean);
                }
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                if (objectBaseBean.getCode() == 200) {
                    // requestSuccess
                } else if (objectBaseBean.getCode() == 400 || objectBaseBean.getCode() == 401 || objectBaseBean.getCode() == 405) {
                    // ignore
                } else {
                    addToRetryQueue(param);
                }
                if (callBack != null) {
                    callBack.onWin(objectBaseBean);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                addToRetryQueue(param);

                if (callBack != null) {
                    callBack.onFailed(throwable, b);
                }
            }

            @Override
            public void onCancel(Callback.CancelledException e) {
                if (callBack != null) {
                    callBack.onCancel(e);
                }
            }

            @Override
            public void onDone() {
                if (callBack != null) {
                    callBack.onDone();
                }
            }
        });
    }

    /**
     * The queue is created on first use. The contains check relies on NiceTimeParam equality, so
     * an equal param already queued is not added twice.
     */
    public void addToRetryQueue(NiceTimeParam param) {
        if (this.failedList == null) {
            this.failedList = new ConcurrentLinkedQueue<>();
        }
        // An entry already queued (a retry's own failure) is rescheduled by the retry loop.
        if (this.failedList.contains(param)) {
            return;
        }
        // The due time uses the param's current count. With count 0 the pause is (1 + 0) * 1000
        // plus up to 999 ms, so it falls 1000 to 1999 ms after network time.
        param.setNextReqTime(computeNextRetryTime(param.getReqTimes()));
        // true marks the entry ready to send; doRetry clears it while a resend is in flight.
        param.setRetryDone(true);
        this.failedList.offer(param);
        // 启动失败重试。
        startRetryTask();
    }

    /**
     * Drops all pending retries and cancels the current task. Because taskRunning becomes false, a
     * param queued afterwards starts a new task.
     */
    public void release() {
        this.taskRunning = false;
        if (failedList != null) {
            failedList.clear();
        }
        if (mTask != null) {
            mTask.cancel();
        }
        mTask = null;
    }

    /**
     * Each present part is followed by a space. For example, teamName "A", playerNo "10",
     * playerName null, tag "T", status "S" and trueTime 0 give "A 10号 T S ". A playerNo already
     * ending in 号 gets no second one, an empty playerNo is skipped, and playerName 其他 is left out.
     */
    private String getNiceMomentTitle(String teamName, String playerNo, String playerName, String tag, String status, long trueTime) {
        titleBuilder.setLength(0);
        if (teamName != null) {
            titleBuilder.append(teamName).append(" ");
        }
        if (!TextUtils.isEmpty(playerNo)) {
            titleBuilder.append(playerNo);
            if (!playerNo.endsWith("号")) {
                titleBuilder.append("号");
            }
            titleBuilder.append(" ");
        }
        if (playerName != null && !"其他".equals(playerName)) {
            titleBuilder.append(playerName).append(" ");
        }
        if (tag != null) {
            titleBuilder.append(tag).append(" ");
        }
        if (status != null) {
            titleBuilder.append(status).append(" ");
        }
        titleBuilder.append(trueTime == 0 ? "" : TimeFormater.formatSToMS(trueTime));
        return titleBuilder.toString();
    }

    /**
     * Maps both null and empty to the empty string.
     */
    private String getNonNullString(String o) {
        return TextUtils.isEmpty(o) ? "" : o;
    }

    /**
     * executeBySingle runs the task on ThreadUtils' single-thread executor, so doRetry, including
     * its sleeps, stays off the caller's thread.
     */
    private void startRetryTask() {
        if (this.taskRunning) {
            LogUtils.i(TAG, "Task 已经在跑，跳过");
            return;
        }
        LogUtils.i(TAG, "启动重试任务");
        mTask = new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                return doRetry();
            }

            @Override
            public void onSuccess(Boolean result) {
                LogUtils.i(TAG, "任务结束： ");
                taskRunning = false;
            }

            @Override
            public void onCancel() {
                taskRunning = false;
                LogUtils.i(TAG, "任务取消： ");
            }

            @Override
            public void onFail(Throwable t) {
                taskRunning = false;
                LogUtils.i(TAG, "重试任务出错： " + t.getMessage());
            }
        };


        ThreadUtils.executeBySingle(mTask);

    }

    /**
     * Loops until the queue is empty, visiting every entry once per pass and then sleeping 200 ms.
     * Iterators of ConcurrentLinkedQueue are weakly consistent, so callbacks and removals during a
     * pass do not throw. Returns true once the queue drains.
     */
    private boolean doRetry() throws InterruptedException {
        LogUtils.i(TAG, "开始重试");
        while (failedList.peek() != null) {
            for (final NiceTimeParam param : failedList) {
                // Removal takes out this param itself, whatever its place in the queue.
                if (param.getReqTimes() > MAX_RETRY_COUNT) {
                    failedList.remove(param);
                    LogUtils.i(TAG, param.getTitle() + " 这条精彩瞬间超过重试次数，不再重试，移除。");
                } else {
                    // offset is network time minus the due time, so it stays negative until the
                    // entry is due. For example, due at 10000 with now at 9800 gives -200: the
                    // entry is skipped on this pass and tried on a later one.
                    long offset = XqmTimeUtil.getNetTimeMillis() - param.getNextReqTime();
                    LogUtils.i(TAG, "时间差：" + offset);
                    LogUtils.i(TAG, "RetryDone：" + param.isRetryDone());
                    LogUtils.i(TAG, "RetryCount：" + param.getReqTimes());
                    // A false retryDone means an earlier resend of this entry has not answered
                    // yet, so the same entry is never sent twice at once from here.
                    if (offset >= 0 && param.isRetryDone()) {
                        LogUtils.i(TAG, param.getTitle() + "  重试中...");
                        param.setRetryDone(false);
                        // The result callbacks run asynchronously, possibly after the loop has
                        // moved on, so each one acts on this param directly.
                        doRequest(mContext, param, new RequestService.ObjectCallBack<Object>() {
                            @Override
                            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                                return false;
                            }

                            @Override
                            public void onWin(BaseBean<Object> objectBaseBean) {
                                if (objectBaseBean.getCode() == 200) {
                                    // Removes this param, wherever it is in the queue.
                                    failedList.remove(param);
                                    LogUtils.i(TAG, param.getTitle() + "重试成功，移除");
                                } else if (objectBaseBean.getCode() == 400 || objectBaseBean.getCode() == 401 || objectBaseBean.getCode() == 405) {
                                    // Codes 400, 401 and 405 drop the entry for good without
                                    // counting a retry.
                                    failedList.remove(param);
                                } else {
                                    // Any other code, like a transport failure, counts one retry
                                    // and sets a new due time through scheduleNext.
                                    scheduleNext(param);
                                }
                            }

                            @Override
                            public void onFailed(Throwable throwable, boolean b) {
                                scheduleNext(param);
                            }

                            @Override
                            public void onCancel(Callback.CancelledException e) {

                            }

                            @Override
                            public void onDone() {

                            }
                        });
                    } else {
                        LogUtils.i(TAG, param.getTitle() + "  跳过...");
                    }
                }
            }
            // Interval between passes; it keeps the loop from spinning while entries wait for
            // their due time.
            Thread.sleep(200);
        }
        LogUtils.i(TAG, "重试任务结束");
        return true;
    }

    /** 计算下次重试的时间点 */
    private long computeNextRetryTime(int index) {
        return XqmTimeUtil.getNetTimeMillis() + getPauseTime(index);
    }

    /**
     * 重试间隔时间，不是时间点
     *
     * @return (2^index + index) 秒，再加上 1 秒以内的随机毫秒数
     */
    private long getPauseTime(int index) {
        if (random == null) {
            random = new Random();
        }
        // Math.pow yields a double, and the cast happens after multiplying by 1000. For example,
        // index 3 gives (8 + 3) * 1000 = 11000 ms plus 0 to 999 ms.
        return (long) ((Math.pow(2, index) + index) * 1000) + random.nextInt(1000);
    }

    /**
     * Acts on the given request. It raises the retry count, sets the next send time and clears
     * the in-flight mark.
     */
    private void scheduleNext(NiceTimeParam nowRequest) {
        if (nowRequest != null) {
            // An entry already over the limit is removed without raising its count.
            if (nowRequest.getReqTimes() > MAX_RETRY_COUNT) {
                failedList.remove(nowRequest);
                return;
            }
            // The count is raised before the pause is computed: a resend that fails at count 0
            // moves to 1 and waits (2 + 1) * 1000 = 3000 ms plus up to 999 ms.
            nowRequest.addReqTimes();
            long pauseTime = getPauseTime(nowRequest.getReqTimes());
            long nextReqTime = XqmTimeUtil.getNetTimeMillis() + pauseTime;
            nowRequest.setNextReqTime(nextReqTime);
            nowRequest.setRetryDone(true);
            LogUtils.i(TAG, nowRequest.getTitle() + "  重试第" + nowRequest.getReqTimes() + "次失败，下次重试时间：(" + XqmTimeUtil.format(nextReqTime) + ")" + pauseTime + "毫秒（" + (pauseTime / 1000) + "秒后)");
        }
    }

    /**
     * Collects timing inputs and holds the param chosen with niceParam. On start it writes the
     * param's before and after times and sends it. niceParam must be called before start, because
     * beforeStart writes to param.
     */
    public static class NiceRequestBuilder {
        private final NiceTimeReqManager manager;
        private AfterTimeCalculator afterTimeCalculator;
        private int aiOffset;
        private int timerTime;
        private long trueTime;
        private boolean countDownMode;
        private NiceTimeParam param;

        private NiceRequestBuilder(NiceTimeReqManager manager) {
            this.manager = manager;
        }

        /**
         * Returns a title builder over the same param object; its generateTitle hands control back
         * to this builder.
         */
        public NiceTitleBuilder niceParam(NiceTimeParam param) {
            this.param = param;
            return new NiceTitleBuilder(this, param);
        }


        /**
         * Each call recomputes both times from the current inputs and overwrites them on param
         * before sending.
         */
        public void start(Context context, RequestService.ObjectCallBack<Object> callBack) {
            beforeStart();
            manager.doRequest(context, param, callBack);
        }

        private void beforeStart() {
            long trueTime;
            // The calculator takes priority, but a result of 0 falls back to the value given to
            // trueTime; with neither set, the base time is 0.
            if (afterTimeCalculator == null) {
                trueTime = this.trueTime;
            } else {
                trueTime = afterTimeCalculator.compute();
            }
            if (trueTime == 0) {
                trueTime = this.trueTime;
            }

            int offset = aiOffset;
            // 1000L keeps the product in long; for example, trueTime 1000000 with aiOffset -5
            // gives 995000.
            long time = trueTime + offset * 1000L;

            String afterTime = XqmTimeUtil.format(time);
            param.setAfterTime(afterTime);

            // The start of the window depends on the sport type stored on param, so sportType must
            // be set on it beforehand.
            String beforeTime = NiceVideoTimeUtil.getBeforeTimeStampStr(time, param.getSportType());
            param.setBeforeTime(beforeTime);

        }

        /**
         * @param afterTimeCalculator 用于实时计算 精彩瞬间的时间戳
         */
        public NiceRequestBuilder afterTimeCalculator(AfterTimeCalculator afterTimeCalculator) {
            this.afterTimeCalculator = afterTimeCalculator;
            return this;
        }

        /**
         * @param aiOffset Ai条里的精彩瞬间 在时间戳基础上 需要偏移的值（秒）
         */
        public NiceRequestBuilder aiOffset(int aiOffset) {
            this.aiOffset = aiOffset;
            return this;
        }

        public NiceRequestBuilder countDownMode(boolean countDownMode) {
            this.countDownMode = countDownMode;
            return this;
        }

        /**
         * @param timerTime 记分牌或大屏上的倒计时或正计时时间。
         */
        public NiceRequestBuilder timerTime(int timerTime) {
            this.timerTime = timerTime;
            return this;
        }

        /**
         * @param trueTime 真实的时间戳。赛事的真实时间，可由 {@link XqmTimeUtil#getNetTimeMillis()} 提供
         */
        public NiceRequestBuilder trueTime(long trueTime) {
            this.trueTime = trueTime;
            return this;
        }
    }

    /**
     * 生成 NiceTimeParam 的 Title
     */
    public static class NiceTitleBuilder {
        private final NiceRequestBuilder builder;
        private final NiceTimeParam param;
        /**
         * A separate buffer from the manager's, cleared on each title build.
         */
        private final StringBuilder titleBuilder = new StringBuilder();
        private String eventName;
        /**
         * status, quarter and otQuarter default to 0 when their setters are not called, and 0 is
         * then passed to MatchState.
         */
        private int status;
        private int quarter;
        private int otQuarter;

        private NiceTitleBuilder(NiceRequestBuilder niceRequestBuilder, NiceTimeParam param) {
            this.builder = niceRequestBuilder;
            this.param = param;
        }

        /**
         * Reads the request builder's timerTime at this moment, so a timerTime set after this call
         * does not reach the title. The title is written onto the shared param.
         */
        public NiceRequestBuilder generateTitle() {
            param.setTitle(getNiceMomentTitle());
            return this.builder;
        }

        private String getNiceMomentTitle() {
            // Only football and basketball show the clock; for other sports the time is forced to
            // 0 and left out of the title.
            int trueTime = builder.timerTime;
            if (param.getSportType() != MatchType.FOOTBALL && param.getSportType() != MatchType.BASKETBALL) {
                trueTime = 0;
            }

            // Team and player parts are read from the param, so they must already be set through
            // paramBuilder.
            String teamName = param.getTeamName();
            String playerNo = param.getPlayerNo();
            String playerName = param.getPlayerName();

            String status = getStatusName();

            String tag = eventName;
            titleBuilder.setLength(0);
            if (teamName != null) {
                titleBuilder.append(teamName).append(" ");
            }
            if (!TextUtils.isEmpty(playerNo)) {
                titleBuilder.append(playerNo);
                if (!playerNo.endsWith("号")) {
                    titleBuilder.append("号");
                }
                titleBuilder.append(" ");
            }
            if (playerName != null && !"其他".equals(playerName)) {
                titleBuilder.append(playerName).append(" ");
            }
            if (tag != null) {
                titleBuilder.append(tag).append(" ");
            }
            // getStatusName returns an empty string, not null, for unlisted sports, so a space is
            // still appended in that case.
            if (status != null) {
                titleBuilder.append(status).append(" ");
            }
            titleBuilder.append(trueTime == 0 ? "" : TimeFormater.formatSToMS(trueTime));

            return titleBuilder.toString();
        }

        /**
         * Basketball uses quarter and otQuarter; badminton, ping-pong and volleyball use quarter
         * only; football uses status alone.
         */
        private String getStatusName() {
            int sportType = param.getSportType();

            switch (sportType) {
                case MatchType.FOOTBALL:
                    return MatchState.Football.getStatusName(status);
                case MatchType.BASKETBALL:
                    return MatchState.Basketball.getStatusName(status, quarter, otQuarter);
                case MatchType.BADMINTON:
                case MatchType.PING_PONG:
                case MatchType.VOLLEYBALL:
                    return MatchState.RoundedMatch.getName(status, quarter);
                default:
                    return "";
            }
        }

        /**
         * @param eventName 精彩瞬间的事件的名字，用于生成标题。
         */
        public NiceTitleBuilder eventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        /**
         * @param otQuarter 加时的赛制
         */
        public NiceTitleBuilder otQuarter(int otQuarter) {
            this.otQuarter = otQuarter;
            return this;
        }

        public NiceTitleBuilder quarter(int quarter) {
            this.quarter = quarter;
            return this;
        }

        public NiceTitleBuilder status(int status) {
            this.status = status;
            return this;
        }
    }

    /**
     * Copies each collected field onto a new NiceTimeParam. Unset ints default to 0, strings and
     * teamType to null and retryDone to false, so a built param has reqTimes 0 unless one is set.
     * Title and time strings are not part of it.
     */
    public static class NiceParamBuilder {
        private int reqTimes;
        private long nextReqTime;
        private boolean retryDone;
        private String matchID;
        private int sportType;
        private String teamID;
        private String teamName;
        private Integer teamType;
        private String playerID;
        private String playerName;
        private String playerNo;
        private String sPlayerID;
        private String sPlayerName;
        private String sPlayerNo;
        private String tag;
        private int eventType;
        private String roomId;
        private String commandId;

        /**
         * Instances come from paramBuilder() on the manager.
         */
        private NiceParamBuilder() {
        }

        public NiceTimeParam build() {
            NiceTimeParam param = new NiceTimeParam();
            param.setReqTimes(reqTimes);
            param.setNextReqTime(nextReqTime);
            param.setRetryDone(retryDone);
            param.setMatchID(matchID);
            param.setSportType(sportType);
            param.setTeamID(teamID);
            param.setTeamName(teamName);
            param.setTeamType(teamType);
            param.setPlayerID(playerID);
            param.setPlayerName(playerName);
            param.setPlayerNo(playerNo);
            param.setsPlayerID(sPlayerID);
            param.setsPlayerName(sPlayerName);
            param.setsPlayerNo(sPlayerNo);
            param.setTag(tag);
            param.setEventType(eventType);
            param.setRoomId(roomId);
            param.setCommandId(commandId);
            return param;
        }

        public NiceParamBuilder commandId(String commandId) {
            this.commandId = commandId;
            return this;
        }

        public NiceParamBuilder eventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public NiceParamBuilder matchID(String matchID) {
            this.matchID = matchID;
            return this;
        }

        /**
         * addToRetryQueue overwrites this when the param is queued.
         */
        public NiceParamBuilder nextReqTime(long nextReqTime) {
            this.nextReqTime = nextReqTime;
            return this;
        }

        public NiceParamBuilder playerID(String playerID) {
            this.playerID = playerID;
            return this;
        }

        public NiceParamBuilder playerName(String playerName) {
            this.playerName = playerName;
            return this;
        }

        public NiceParamBuilder playerNo(String playerNo) {
            this.playerNo = playerNo;
            return this;
        }

        /**
         * Starting count for retries; a value above 5 makes doRetry drop the entry on its first
         * pass after queuing.
         */
        public NiceParamBuilder reqTimes(int reqTimes) {
            this.reqTimes = reqTimes;
            return this;
        }

        /**
         * addToRetryQueue overwrites this with true when the param is queued.
         */
        public NiceParamBuilder retryDone(boolean retryDone) {
            this.retryDone = retryDone;
            return this;
        }

        public NiceParamBuilder roomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public NiceParamBuilder sportType(int sportType) {
            this.sportType = sportType;
            return this;
        }

        public NiceParamBuilder subPlayerID(String sPlayerID) {
            this.sPlayerID = sPlayerID;
            return this;
        }

        public NiceParamBuilder subPlayerName(String sPlayerName) {
            this.sPlayerName = sPlayerName;
            return this;
        }

        public NiceParamBuilder subPlayerNo(String sPlayerNo) {
            this.sPlayerNo = sPlayerNo;
            return this;
        }

        public NiceParamBuilder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public NiceParamBuilder teamID(String teamID) {
            this.teamID = teamID;
            return this;
        }

        public NiceParamBuilder teamName(String teamName) {
            this.teamName = teamName;
            return this;
        }

        /**
         * Boxed, so the param's team type can stay null when this is not called.
         */
        public NiceParamBuilder teamType(Integer teamType) {
            this.teamType = teamType;
            return this;
        }
    }

    /**
     * Called by beforeStart at send time to get the base timestamp in milliseconds; returning 0
     * falls back to the value given to trueTime.
     */
    public interface AfterTimeCalculator {
        long compute();
    }
}
