/*
 * Decides whether the current user may open a live scoreboard for a match and, if so, routes
 * through ARouter to the scoreboard screen for the match's sport. with() holds the activity weakly
 * along with the match, resultCallback() registers a listener, and launch() checks the role and
 * status. launch() then either reports an outcome at once or shows a start-scoring confirmation
 * before navigating. For basketball with no screen mode set, it first shows a mode picker. The
 * static jumpIntoScoreboard routes directly, and syncTimeThenJump first syncs server time behind a
 * loading dialog. Outcomes reach the listener through callback(), which does nothing when none is
 * registered.
 */
package com.vallerel.scoreboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.constants.BasketballConst;
import co.vallerel.common.utils.SharePreUtil;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.constants.MatchState;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.scoreboard.basketball.ScreenModeConfigDialog;

import java.lang.ref.WeakReference;
import static co.vallerel.common.constants.BasketballConstKt.BS_SCOREBOARD_PORTRAIT_1;
import static co.vallerel.common.constants.BasketballConstKt.BS_SCOREBOARD_PORTRAIT_2;

public class ScoreboardLauncher {

    private final MatchListDataBean matchData;
    /**
     * Weak so the launcher does not keep the activity alive; getContext and getActivity return
     * null once it is collected, and getActivity casts, so the referent must be an Activity.
     */
    private WeakReference<Context> mContextRef;
    private ResultCallback resultCallback;
    /**
     * Last outcome; it is assigned before each callback() call and on the screen-mode path.
     */
    private Result actionType = Result.UNKNOWN;
    /**
     * Holds whichever confirmation is current, either start-scoring or default-mode, and is
     * dismissed before being replaced.
     */
    private Dialog commonDialog;
    private ReminderDialog oneBtnRemindDialog;
    /**
     * Created on first use and reused; its selection listener is reset on each
     * showScreenModeDialog call.
     */
    private ScreenModeConfigDialog screenModeConfigDialog;

    private ScoreboardLauncher(Activity activity, MatchListDataBean matchData) {
        mContextRef = new WeakReference<>((Context) activity);
        this.matchData = matchData;
        actionType = Result.UNKNOWN;
    }

    public static ScoreboardLauncher with(Activity activity, MatchListDataBean data) {
        return new ScoreboardLauncher(activity, data);
    }

    /**
     * Navigates at once, with no role check, confirmation or time sync.
     */
    public static void jumpIntoScoreboard(Activity activity, MatchListDataBean data, boolean showTips) {
        actionJump(activity, data, showTips);
    }

    /**
     * On sync failure the dialog offers retry (recursing into this method), continue (navigate
     * anyway) or cancel (dismiss only), and cannot be dismissed by back or outside touch.
     */
    private static void syncTimeThenJump(Activity activity, MatchListDataBean data, boolean showTips) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog(null);
        }

        XqmTimeUtil.syncServerTime(isOk -> {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideLoadingDialog();
            }
            if (isOk) {
                actionJump(activity, data, showTips);
            } else {
                ReminderDialog dialog = ReminderDialog.of(activity)
                        .setTitle(activity.getResources().getString(R.string.res_remind))
                        .setContent(activity.getString(R.string.err_sync_time_cannot_scoreboard))
                        .setPositiveButtonText(activity.getResources().getString(R.string.res_retry))
                        .setOnPositiveClickListener(dialog12 -> {
                            dialog12.dismiss();
                            syncTimeThenJump(activity, data, showTips);
                        })
                        .setShowNegativeButton(true)
                        .setNegativeButtonText(activity.getString(R.string.res_goon))
                        .setOnNegativeClickListener(dialog1 -> {
                            dialog1.dismiss();
                            actionJump(activity, data, showTips);
                        })
                        .setShowNeutralButton(true)
                        .setNeutralButtonText(activity.getString(android.R.string.cancel))
                        .setOnNeutralClickListener(Dialog::dismiss);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // The sync result can arrive after the activity has finished, so the dialog is
                // shown only while the activity is alive.
                if (!dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.show();
                }
            }
        });
    }

    private static void actionJump(Activity activity, MatchListDataBean data, boolean showTips) {
        switch (data.getSportType()) {
            case MatchType.FOOTBALL:
                // Request code: a football match in state FINISH_THE_FIELD gives modify 1 and code
                // 1020, and any other status gives 0 and code 1010.
                int startCode = 1010;
                int endCode = 1020;
                int modify = data.getStatus() != MatchState.Football.FINISH_THE_FIELD ? 0 : 1;
                ARouter.getInstance().build("/vallerel/livepusher/liveFootballCloud")
                        .withSerializable("matchBean", data)
                        .withString("pushUrl", null)
                        .withBoolean("isEnablePusher", false)
                        .withBoolean("isEditMode", false)
                        .withBoolean("showTips", showTips)
                        .navigation(activity, modify != 0 ? endCode : startCode);
                break;
            case MatchType.BASKETBALL: {
                ARouter router = ARouter.getInstance();
                String path;
                // The route follows the global basketball screen mode: the two portrait modes get
                // their own routes, and any other value gets the landscape route.
                if (CommonAppConfig.basketballScreenMode == BS_SCOREBOARD_PORTRAIT_1) {
                    path = "/vallerel/livepusher/scoreboardBasketballCloudP";
                } else if (CommonAppConfig.basketballScreenMode == BS_SCOREBOARD_PORTRAIT_2) {
                    path = "/xiaoqiumi/livepusher/scoreboardBasketballCloudP2";
                } else {
                    path = "/vallerel/livepusher/scoreboardBasketballCloud";
                }

                router.build(path)
                        .withSerializable("matchBean", data)
                        .withBoolean("showMemberTips", showTips)
                        .navigation(activity, 1010);
                break;
            }
            // Badminton and volleyball share the round-match route, while ping pong uses a
            // separate route with a null push URL.
            case MatchType.BADMINTON:
            case MatchType.VOLLEYBALL:
                ARouter.getInstance().build("/vallerel/livepusher/scoreboardRoundMatch")
                        .withSerializable("matchBean", data)
                        .navigation(activity, 1010);
                break;
            case MatchType.PING_PONG: {
                ARouter.getInstance().build("/vallerel/livepusher/liveBadmintonCloud")
                        .withSerializable("matchBean", data)
                        .withString("pushUrl", null)
                        .navigation(activity, 1010);
            }
            break;
            default:
                break;
        }
    }

    public void launch() {
        launch(false);
    }

    public void launch(boolean override) {
        // Proceeds when override is set or the user role is 1 or 2. Football or basketball with
        // status 0 then reports PARTICIPATING with no dialog or navigation; other sports with
        // status 0 go on to scoring.
        if (override || matchData.getUserRole() == 2 || matchData.getUserRole() == 1) {
            if ((matchData.getSportType() == MatchType.FOOTBALL || matchData.getSportType() == MatchType.BASKETBALL)
                    && matchData.getStatus() == 0) {
                callback(actionType = Result.PARTICIPATING);
            } else {
                mContextRef = new WeakReference<>(getContext());

                showCountScoreDialog(matchData, true);
            }
        } else {
            // NO_PERMISSION is reported before the reminder dialog is shown.
            callback(actionType = Result.NO_PERMISSION);

            String errTips = getContext().getResources().getString(R.string.res_match_operate_unavailable);
            showSingleButtonReminderDialog(errTips);
        }
    }

    /**
     * start true shows the confirmation first, and false navigates directly; launch always passes
     * true.
     */
    private void showCountScoreDialog(MatchListDataBean matchData, boolean start) {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }

        if (matchData.getSportType() == MatchType.BASKETBALL) {
            // While the mode still holds -1000 it is loaded before the check below.
            if (CommonAppConfig.basketballScreenMode == -1000) {
                CommonAppConfig.loadBasketballScreenMode();
            }

            // A mode that is not yet specified sends the user to the picker instead of the
            // confirmation.
            if (BasketballConst.INSTANCE.isScreenModeSpecified(CommonAppConfig.basketballScreenMode)) {
                if (start) {
                    showStartCountScoreDialog();
                } else {
                    jumpIntoScoreboard();
                }
            } else {
                showScreenModeDialog();
            }
        } else {
            if (start) {
                showStartCountScoreDialog();
            } else {
                jumpIntoScoreboard();
            }
        }
    }

    /**
     * Confirm goes through jumpIntoScoreboard, which reports SUCCEED; cancel reports CANCELED.
     */
    private void showStartCountScoreDialog() {
        commonDialog = ReminderDialog.of(getContext())
                .setTitle("开始计分")
                .setContent("是否开始进行计分？")
                .setShowPositiveButton(true)
                .setPositiveButtonText(getContext().getResources().getString(android.R.string.ok))
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        jumpIntoScoreboard();
                    }
                })
                .setShowNegativeButton(true)
                .setNegativeButtonText(getContext().getResources().getString(android.R.string.cancel))
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        actionType = Result.CANCELED;
                        callback(actionType);
                    }
                });
        commonDialog.show();
    }

    private void jumpIntoScoreboard() {
        // SUCCEED is reported before navigation starts, and the static jump always gets showTips
        // true.
        callback(actionType = Result.SUCCEED);
        ScoreboardLauncher.jumpIntoScoreboard(getActivity(), matchData, true);
    }

    /**
     * Replaces any reminder still showing, and back or an outside touch can close it.
     */
    private void showSingleButtonReminderDialog(String content) {
        if (oneBtnRemindDialog != null && oneBtnRemindDialog.isShowing()) {
            oneBtnRemindDialog.dismiss();
        }

        oneBtnRemindDialog = ReminderDialog.of(getContext())
                .setTitle(getContext().getResources().getString(R.string.res_remind))
                .setContent(null == content ? "" : content)
                .setShowNegativeButton(false);

        oneBtnRemindDialog.setCanceledOnTouchOutside(true);
        oneBtnRemindDialog.setCancelable(true);
        oneBtnRemindDialog.show();
    }

    /**
     * Picking a mode opens a second confirmation. Its positive button saves the mode under
     * "bs_screen_mode" and in CommonAppConfig; its negative button uses the mode for this launch
     * only. Both set actionType to SUCCEED and navigate.
     */
    private void showScreenModeDialog() {
        if (null == screenModeConfigDialog) {
            screenModeConfigDialog = new ScreenModeConfigDialog(getContext());
        }
        screenModeConfigDialog.setOnItemSelectListener((dialog, view, mode) -> {
            dialog.dismiss();

            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }

            // Mode 1 is labelled portrait, 0 landscape, and any other mode leaves the label empty.
            String modeName = "";
            if (mode == 1) {
                modeName = getContext().getResources().getString(R.string.res_portrait);
            } else if (mode == 0) {
                modeName = getContext().getResources().getString(R.string.res_landscape);
            }
            String content = "将 \"" + modeName + "\" 设置为默认的篮球计分板展示模式？" +
                    "您随时可以通过点击首页 \"头像 -> 篮球计分板展示类型\" 对此项设置进行修改。";
            commonDialog = ReminderDialog.of(getContext())
                    .setTitle("设置默认" + modeName + "模式")
                    .setContent(content)
                    .setShowNegativeButton(true)
                    .setShowPositiveButton(true)
                    .setOnPositiveClickListener(dialog1 -> {
                        dialog1.dismiss();

                        actionType = Result.SUCCEED;
                        new SharePreUtil(getContext()).setValue("bs_screen_mode", mode);
                        CommonAppConfig.basketballScreenMode = mode;

                        launchBasketballForRemind(mode);
                    })
                    .setOnNegativeClickListener(dialog12 -> {
                        dialog12.dismiss();

                        actionType = Result.SUCCEED;

                        launchBasketballForRemind(mode);
                    });
            commonDialog.show();
        });
        if (!screenModeConfigDialog.isShowing()) {
            screenModeConfigDialog.show();
        }
    }

    /**
     * Mode 1 takes the portrait route and every other mode the landscape route, always with
     * showMemberTips true and request code 1010.
     */
    private void launchBasketballForRemind(int mode) {
        String path = "";
        if (mode == 1) {
            path = "/vallerel/livepusher/scoreboardBasketballCloudP";
        } else {
            path = "/vallerel/livepusher/scoreboardBasketballCloud";
        }
        ARouter.getInstance().build(path)
                .withSerializable("matchBean", matchData)
                .withBoolean("showMemberTips", true)
                .navigation(getActivity(), 1010);
    }

    private Context getContext() {
        return mContextRef.get();
    }

    private Activity getActivity() {
        return (Activity) mContextRef.get();
    }

    private void callback(Result actionType) {
        if (this.resultCallback != null) {
            resultCallback.onLaunchResult(actionType);
        }
    }

    /**
     * Returns this so it can be chained after with().
     */
    public ScoreboardLauncher resultCallback(ResultCallback callback) {
        this.resultCallback = callback;
        return this;
    }

    public interface ResultCallback {
        void onLaunchResult(Result result);
    }

    /**
     * Outcomes passed to ResultCallback; UNKNOWN is the initial value before any decision.
     */
    public enum Result {
        UNKNOWN,
        CANCELED,
        NO_PERMISSION,
        SUCCEED,
        PARTICIPATING
    }
}
