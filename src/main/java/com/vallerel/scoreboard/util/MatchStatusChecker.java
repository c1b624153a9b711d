/*
 * Sends match-status heartbeat requests for one match, both on a five-minute repeating timer and
 * on demand. The constructor sets up a PeriodUtils timer whose callback runs the private check
 * with whatever match id, sport type and state are stored at tick time. The public check,
 * checkByUserAction and updateMatchStatus overwrite those stored fields, so later ticks use the
 * latest values. Heartbeats are skipped while the state is 0 unless a user action has set
 * forceHeartbeat. startCheck starts the timer, and stopCheck or release halts it and clears the
 * flags.
 */
package com.vallerel.scoreboard.util;

import android.content.Context;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.PeriodUtils;

import java.lang.ref.SoftReference;

import org.xutils.common.Callback;

public class MatchStatusChecker {
	private static final String TAG = "MatchStatusCheckPeriod";

	private Context mContext;

	private String matchId;
	private int sportType;
	private int matchState;

	private boolean hasSentHeartbeat = false;

	/**
	 * Once checkByUserAction sets this flag, it stays true until stopCheck or release. While it is
	 * true, state-0 checks still send heartbeats.
	 */
	private boolean forceHeartbeat = false;

	private final PeriodUtils periodUtils;

	private final PeriodUtils.PeriodCallback mPeriodCallback = new PeriodUtils.PeriodCallback() {
		@Override
		public void onPeriod() {
			// Reads the fields at each tick rather than constructor values, so updates made after
			// construction take effect.
			check(matchId, sportType, matchState, false);
		}
	};

	public MatchStatusChecker(Context context, String matchId, int sportType, int matchState) {
		// The soft reference is dereferenced at once, so mContext holds the context itself.
		SoftReference<Context> ctx = new SoftReference<>(context);
		this.mContext = ctx.get();
		this.matchId = matchId;
		this.sportType = sportType;
		this.matchState = matchState;

		this.periodUtils = new PeriodUtils();
		this.periodUtils.setPeriod(5 * 60 * 1000L); // 5分钟
		this.periodUtils.setTimes(-1000);
		this.periodUtils.setCallback(mPeriodCallback);
	}

	public void startCheck() {
		periodUtils.restart();
	}

	public void updateMatchStatus(int newMatchState) {
		int oldState = this.matchState;
		this.matchState = newMatchState;

		// 只有在状态从0变为非0时才发送心跳
		if (oldState == 0 && newMatchState != 0) {
			LogUtils.i(TAG, "推送：状态变更(" + oldState + "→" + newMatchState + ")，触发心跳");
			sendHeartbeat(this.matchId, this.sportType);
			hasSentHeartbeat = true;
		}
	}

	public void checkByUserAction(Context context, String matchId, int sportType, int newMatchState) {
		if (this.mContext == null) {
			SoftReference<Context> ctx = new SoftReference<>(context);
			this.mContext = ctx.get();
		}

		this.matchState = newMatchState;
		this.matchId = matchId;
		this.sportType = sportType;

		forceHeartbeat = true; // 用户操作强制发送一次
		// Restarting the timer makes the next periodic tick come a full period after this manual
		// heartbeat.
		periodUtils.restart();
		LogUtils.i(TAG, "用户操作：状态变更→" + newMatchState + "，触发心跳");
		sendHeartbeat(matchId, sportType);
		hasSentHeartbeat = true;
	}

	public void check(Context context, String matchId, int sportType, int matchState) {
		if (this.mContext == null) {
			SoftReference<Context> ctx = new SoftReference<>(context);
			this.mContext = ctx.get();
		}

		this.matchState = matchState;
		this.matchId = matchId;
		this.sportType = sportType;

		// A state of 0 is skipped here unless forceHeartbeat was set earlier by checkByUserAction.
		if (matchState == 0 && !forceHeartbeat) {
			LogUtils.i(TAG, "比赛未开始，跳过心跳检测");
			return;
		}

		sendHeartbeat(matchId, sportType);
	}

	/**
	 * An empty match id returns early. The force test reads the field this.forceHeartbeat, set by
	 * checkByUserAction.
	 */
	private void check(String matchId, int sportType, int matchState, boolean forceHeartbeat) {
		if (TextUtils.isEmpty(matchId)) {
			return;
		}

		if (matchState == 0 && !this.forceHeartbeat) {
			LogUtils.i(TAG, "比赛未开始，跳过心跳检测");
			return;
		}

		LogUtils.e(TAG, "进行比赛状态检测✔（状态=" + matchState + "，force=" + this.forceHeartbeat + "）");
		sendHeartbeat(matchId, sportType);
	}

	private void sendHeartbeat(String matchId, int sportType) {
		// The request callbacks only log. onObjectCache returns false, and success, failure and
		// cancellation leave the checker's state unchanged.
		NetworkFactory.matchStatusCheck(mContext, matchId, sportType, new RequestService.ObjectCallBack<Object>() {
			@Override
			public boolean onObjectCache(BaseBean<Object> baseBean) {
				return false;
			}

			@Override
			public void onWin(BaseBean<Object> baseBean) {
				LogUtils.e(TAG, baseBean.getMsg());
			}

			@Override
			public void onFailed(Throwable ex, boolean isOnCallback) {
				LogUtils.e(TAG, "心跳发送失败: " + (ex != null ? ex.getMessage() : "null"));
			}

			@Override
			public void onCancel(Callback.CancelledException cex) {
				LogUtils.e(TAG, "心跳发送被取消");
			}

			@Override
			public void onDone() {

			}
		});
	}

	public void stopCheck() {
		periodUtils.stop();
		hasSentHeartbeat = false;
		forceHeartbeat = false;
	}

	public void release() {
		periodUtils.release();
		hasSentHeartbeat = false;
		forceHeartbeat = false;
	}

}
