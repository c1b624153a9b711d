/*
 * Runs the ticket check-in screen. The user picks a match, either passed in or typed in, then
 * scans a ticket QR code through QRCodeActivity. The ticket appears in a result panel that slides
 * up over the content, and the user confirms it to redeem the ticket. TicketCheckedModel holds the
 * match id, sport type and ticket records: the activity copies the current match into it before
 * loading, prechecking or redeeming, and shows its counts through ticketInfoUpdateListener.
 * Lookups switch to an offline path when there is no network or the user chooses it. Records are
 * saved on state save and destroy, and leaving with unsynced records prompts a sync first.
 */
package com.vallerel.scoreboard.ticket;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import co.vallerel.common.net.NetworkUtil;
import co.vallerel.common.widget.CheckedImageView;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.vallerel.activity.BaseAutoSizeActivity;
import com.vallerel.codeaction.QRCodeActivity;
import com.vallerel.codeaction.analyzer.TicketsQRCodeDataAnalyzer;
import com.vallerel.codeaction.resulthandler.TicketQRCodeResultHandler;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;

import java.io.Serializable;

public class CheckInActivity extends BaseAutoSizeActivity {

    /**
     * Request code passed to the scanner and matched again in onActivityResult to pick out scan
     * results.
     */
    private static final int                 REQUEST_QRCODE = 10110;
    private              EditText            edtPwd;
    private              ImageView           ivSync;
    private              TextView            tvCheckedCount;
    private              TextView            tvCheckInCount;
    private              TextView            tvFailedCount;
    private              TextView            tvNotSyncCount;
    private              TextView            tvUnusedCount;
    private              MatchInfoViewHolder teamInfoView;
    private              ConstraintLayout    clRoot;
    private              ConstraintSet       constraintSet;
    private              MatchListDataBean   matchData;
    private              CheckTicketResultViewHolder checkeResultView;
    /**
     * Last scanned ticket, or null when the scan result was not a TicketsModel; useTicket and
     * showTicketInfo read it, so they rely on handleTicketResult having accepted a ticket first.
     */
    private              TicketsModel                ticketCodeInfo;
    /**
     * Distance the result panel sits below its resting place while hidden; stays 0 until the
     * toolbar has been laid out in onCreate.
     */
    private              int                         contentTranslation    = 0;
    private              TicketCheckedModel          ticketCheckedModel    = new TicketCheckedModel();
    /**
     * Shared handler for the scan button and the result-panel button; the scan button checks its
     * preconditions before opening the scanner.
     */
    private View.OnClickListener onCheckOperationClickListener = v -> {
        int id = v.getId();
        if (id == R.id.v_bg_code) {
            // Modes 0 and 11 take the match id from the typed input, so an empty id blocks
            // scanning; the sport type check below applies in every mode.
            if (teamInfoView.getMode() == 0 || teamInfoView.getMode() == 11) {
                if (StringUtil.isEmpty(teamInfoView.getMatchId())) {
                    showToast("请输入比赛ID");
                    return;
                }
            }
            if (teamInfoView.getSportType() == -1) {
                showToast("请选择比赛类型");
                return;
            }
            // The scanner's result comes back through onActivityResult under REQUEST_QRCODE.
            QRCodeActivity.launch(mContext, new TicketsQRCodeDataAnalyzer(), TicketQRCodeResultHandler.class, REQUEST_QRCODE);
        } else if (id == R.id.v_bg_num) {
            setShowCheckedResultView(true);
        }
    };

    /**
     * Each label has the form "label: count"; the colon separator splits the label from the number
     * so getShownCountText can color the two parts differently.
     */
    private TicketInfoUpdateListener ticketInfoUpdateListener = new TicketInfoUpdateListener() {
        final String separator = ":";
        @Override
        public void onTicketInfoUpdated(TicketStateBean ticketStateBean) {
            tvCheckedCount.setText(getShownCountText("已验券: " + ticketStateBean.getTotalCheckCount() + "次", separator));
            tvCheckInCount.setText(getShownCountText("已核销: " + ticketStateBean.getUsedCount() + "张", separator));
            tvFailedCount.setText(getShownCountText("失败: " + ticketStateBean.getFailedCount() + "张", separator));
            tvNotSyncCount.setText(getShownCountText("未同步: " + ticketStateBean.getUnSyncCount() + "张", separator));
            tvUnusedCount.setText(getShownCountText("取消核销: " + ticketStateBean.getCheckCount() + "张", separator));
        }
    };

    /**
     * The "matchData" and "mode" extras are read back in onCreate; matchData travels as a
     * Serializable extra.
     */
    public static void launch(Context context, MatchListDataBean data, int mode) {
        Intent intent = new Intent(context, CheckInActivity.class);
        intent.putExtra("matchData", data);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_tickets_checkin);

        // Mode defaults to 0 when the caller passes none.
        int      mode = getIntent().getIntExtra("mode", 0);
        matchData = (MatchListDataBean) getIntent().getSerializableExtra("matchData");

        clRoot = findViewById(R.id.cl_root);
        constraintSet = new ConstraintSet();
        constraintSet.clone(clRoot);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        teamInfoView = new MatchInfoViewHolder(findViewById(R.id.layout_match_info), mode);
        // Mode 1 takes the match from matchData, so the manual input is hidden; other modes keep
        // it visible.
        if (teamInfoView.getMode() == 1) {
            teamInfoView.hideInputLayout();
            teamInfoView.show();
        } else {
            teamInfoView.show();
        }
        // When the user specifies a match by hand, the model is pointed at it and reloads its
        // records for that match.
        teamInfoView.setOnMatchInfoSpecifiedListener((matchId, sportType) -> {
            ticketCheckedModel.setMatchId(matchId);
            ticketCheckedModel.setSportType(sportType);
            ticketCheckedModel.load();
        });
        // The result panel starts hidden; back slides it away, confirm redeems the current ticket,
        // and scan-again reopens the scanner while sliding the panel down.
        checkeResultView = new CheckTicketResultViewHolder(findViewById(R.id.layout_ticket_checked));
        checkeResultView.hide();
        checkeResultView.setOnBackClickListener(v -> setShowCheckedResultView(false));
        checkeResultView.setOnCheckBackClickedListener(v -> useTicket());
        checkeResultView.setOnScanAgainClickListener(v -> {
            QRCodeActivity.launch(mContext, new TicketsQRCodeDataAnalyzer(), TicketQRCodeResultHandler.class, REQUEST_QRCODE);
            setShowCheckedResultView(false);
        });


        tvCheckedCount = findViewById(R.id.tv_checked_count);
        tvCheckInCount = findViewById(R.id.tv_checkin_in_count);
        tvFailedCount = findViewById(R.id.tv_check_failed_count);
        tvNotSyncCount = findViewById(R.id.tv_un_sync_count);
        tvUnusedCount = findViewById(R.id.tv_unused_count);

        View v_bg_code = findViewById(R.id.v_bg_code);
        View v_bg_num = findViewById(R.id.v_bg_num);
        v_bg_code.setOnClickListener(onCheckOperationClickListener);
        v_bg_num.setOnClickListener(onCheckOperationClickListener);

        CheckedImageView btnPwdToggle = findViewById(R.id.civ_pwd_toggle);
        btnPwdToggle.setOnClickListener(v -> btnPwdToggle.toggle());
        // Checked shows the password in plain text and unchecked masks it; the cursor is then put
        // back at the end of the text.
        btnPwdToggle.setOnCheckChangedListener(isChecked -> {
            if (isChecked) {
                edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            edtPwd.setSelection(edtPwd.getText().length());
        });
        // Assigned after the toggle listener is registered, which works because that listener only
        // runs on a later click.
        edtPwd = findViewById(R.id.edt_pwd);

        TextView tvClearNoSyncTickets = findViewById(R.id.tv_clear_no_sync_tickets);
        // Asks for confirmation before clearing the unsynced tickets; the loading dialog is closed
        // in the delete callback once clearing finishes.
        tvClearNoSyncTickets.setOnClickListener(v -> {
            ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(R.string.res_remind))
                    .setContent("是否清空本地所有未同步的门票数据？")
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            showLoadingDialog("正在清除未同步门票，请稍候...");
                            ticketCheckedModel.clearUnSyncTickets(new CommonDBUtil.MyUpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int i) {
                                    super.onFinish(i);
                                    showToast("已清除");
                                    hideLoadingDialog();
                                }
                            });
                        }
                    })
                    .show();
        });

        ivSync = findViewById(R.id.iv_sync);
        // Does nothing when there is nothing to sync. Otherwise the button is disabled until
        // syncTicket's callback enables it again, which blocks overlapping syncs.
        ivSync.setOnClickListener(v -> {
            if (!ticketCheckedModel.hasUnSyncTickets()) {
                return;
            }
            ReminderDialog.of(mContext)
                    .setTitle(getResources().getString(R.string.res_remind))
                    .setContent("立即同步本地门票记录？")
                    .setPositiveButtonText("同步")
                    .setOnPositiveClickListener(dialog -> {
                        dialog.dismiss();
                        ivSync.setEnabled(false);
                        ivSync.setClickable(false);
                        syncTicket(false);
                    })
                    .show();
        });

        // Posted so the toolbar height is measured. For example, a screen height of 2000 and a
        // toolbar of 150 give 1850, which pushes the hidden panel just below the toolbar's area.
        toolbar.post(() -> {
            contentTranslation = ScreenUtils.getAppScreenHeight() - toolbar.getHeight();
            checkeResultView.getView().setTranslationY(contentTranslation);
        });

        // Fills the count labels from a fresh TicketStateBean before the model starts sending
        // updates.
        ticketInfoUpdateListener.onTicketInfoUpdated(new TicketStateBean());
        ticketCheckedModel.setTicketInfoUpdateListener(ticketInfoUpdateListener);

        // Mode 1 needs matchData. Without it the user must choose offline mode, which reveals the
        // manual input, or exit. The dialog cannot be dismissed any other way.
        if (mode == 1 && matchData == null) {
            ReminderDialog dialog = ReminderDialog.of(CheckInActivity.this)
                    .setTitle(getResources().getString(R.string.res_remind))
                    .setContent("比赛信息为空，是否切换到离线模式？")
                    .setPositiveButtonText("离线模式")
                    .setNegativeButtonText(getResources().getString(R.string.res_exit))
                    .setOnPositiveClickListener(dialog1 -> {
                        dialog1.dismiss();
                        teamInfoView.showInputLayout();
                    })
                    .setOnNegativeClickListener(dialog12 -> {
                        dialog12.dismiss();
                        finish();
                    });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            loadData();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the result panel first. With the panel closed it asks to sync when unsynced
        // records exist, and only then leaves.
        if (checkeResultView.isShown()) {
            setShowCheckedResultView(false);
        } else {
            if (ticketCheckedModel.hasUnSyncTickets()) {
                showExitSyncTicketRemind();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or unrelated results are ignored.
        if (requestCode == REQUEST_QRCODE && resultCode == RESULT_OK) {
            handleTicketResult(data);
        }
    }

    /**
     * Rejects scans that are not a TicketsModel or fail checkSelf. For modes 0 and 11 it copies
     * the typed match into the model, since the model may not have it yet. preCheckTicket signals
     * rejection through InvalidTicketException, whose message is shown in the panel; otherwise the
     * ticket details are loaded.
     */
    private void handleTicketResult(Intent data) {
        hideLoadingDialog();
        Serializable ticket = data.getSerializableExtra("ticket");
        if (ticket instanceof TicketsModel) {
            ticketCodeInfo = (TicketsModel) ticket;
        } else {
            ticketCodeInfo = null;
        }

        if (ticketCodeInfo == null || !ticketCodeInfo.checkSelf()) {
            checkeResultView.showFailedView("门票二维码不合法");
            setShowCheckedResultView(true);
            return;
        }

        if (teamInfoView.getMode() == 0 || teamInfoView.getMode() == 11) {
            ticketCheckedModel.setMatchId(teamInfoView.getMatchId());
            ticketCheckedModel.setSportType(teamInfoView.getSportType());
        }
        checkeResultView.setTicketCode(ticketCodeInfo.getSecret());
        try {
            ticketCheckedModel.preCheckTicket(ticketCodeInfo);
            loadTicketInfo(teamInfoView.getMode());
        } catch (InvalidTicketException e) {
            checkeResultView.showFailedView(e.getMessage());
            setShowCheckedResultView(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the model's ticket records so they are kept if the activity is recreated;
        // onRestoreInstanceState reloads them.
        ticketCheckedModel.saveTicketLocal();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ticketCheckedModel.load();
    }

    @Override
    protected void onDestroy() {
        // Records are saved before super.onDestroy, and the listener is released afterwards.
        ticketCheckedModel.saveTicketLocal();
        super.onDestroy();
        ticketInfoUpdateListener = null;
    }

    /**
     * Returns early when no match was passed, as in the offline input path. Otherwise it fills the
     * header and the result panel from matchData, points the model at the match and loads its
     * records.
     */
    private void loadData() {
        if (matchData == null) {
            return;
        }
        ticketCheckedModel.setMatchId(matchData.getMatchID());
        ticketCheckedModel.setSportType(matchData.getSportType());
        teamInfoView.setSportType(matchData.getSportType());
        teamInfoView.setTeamLogo(matchData.getHomeTeamPhoto(), 1);
        teamInfoView.setTeamLogo(matchData.getAwayTeamPhoto(), 2);
        teamInfoView.setTeamName(matchData.getHomeTeamName(), 1);
        teamInfoView.setTeamName(matchData.getAwayTeamName(), 2);
        teamInfoView.setMatchDate(matchData.getDate());
        checkeResultView.setMatchInfo(matchData);
        ticketCheckedModel.load();
    }

    /**
     * countText must contain the separator. For "已核销: 4张", indexOf(":") is 3, so characters 0 to 3
     * get the first color and 3 to the end, colon and number included, get the second.
     */
    private SpannableStringBuilder getShownCountText(String countText, String separator) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(countText);
        ForegroundColorSpan     fcs1 = new ForegroundColorSpan(Color.parseColor("#7F7F7F"));
        ForegroundColorSpan     fcs2 = new ForegroundColorSpan(Color.parseColor("#292929"));
        int endIndex = countText.indexOf(separator);
        ssb.setSpan(fcs1, 0, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(fcs2, endIndex, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Moves the panel by a relative amount, so show and hide calls must alternate. With
     * contentTranslation 1850, show moves it by -1850 to its resting place and hide moves it by
     * +1850 back down.
     */
    private void setShowCheckedResultView(boolean show) {
        if (show) {
            // Made visible before the slide-in starts. Hiding waits for onAnimationEnd, so the
            // panel stays visible while it slides out.
            checkeResultView.show();
        }
        int translation = show ? contentTranslation * -1 : contentTranslation;
        checkeResultView.getView()
                .animate()
                .translationYBy(translation)
                .setDuration(150)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only on hide: the failure view is cleared so the next ticket does not
                        // open with an old error.
                        if (checkeResultView != null && !show) {
                            checkeResultView.hideFailedView();
                            checkeResultView.hide();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
    }

    /**
     * Mode 11 skips the network and shows the ticket without user or match details. Other modes
     * check connectivity first, and the loading dialog stays open until the lookup or its failure
     * handling closes it.
     */
    private void loadTicketInfo(int mode) {
        String msg = "正在获取门票信息，请稍候...";
        showLoadingDialog(msg);
        if (mode == 11) {
            hideLoadingDialog();
            showTicketInfo(true);
            return;
        }
        checkNet(state -> {
            // Going offline shows only the ticket code; any other state fetches the ticket details
            // from the server.
            if (state == CheckNetCallback.OFFLINE) {
                hideLoadingDialog();
                showTicketInfo(true);
            } else {
                actionLoadTicketInfo();
            }
        });
    }

    /**
     * A response code of 200 fills the panel with user, match and payment details, for example a
     * pay price of 12.5 shown as "12.50元". Any other code, or a thrown error, opens the reload or
     * offline reminder.
     */
    private void actionLoadTicketInfo() {
        ticketCheckedModel.loadTicketInfo(mContext, ticketCodeInfo.getTicketID(), new GetTicketInfoCallback() {
            @Override
            public void onTicketInfoGot(TicketInfoBean bean, int code, String msg) {
                hideLoadingDialog();
                if (code == 200) {
                    checkeResultView.setMatchInfo(bean.getMatch());
                    checkeResultView.setUserInfo(bean.getRecevieUser(), bean.getLevel() + "", bean.getPhoto());
                    String payTypeText = CouponPayType.getPayTypeText(bean.getPayType());
                    checkeResultView.setTicketInfo(String.format("%.2f元", bean.getPayPrice()), payTypeText, bean.getPayTime());
                    checkeResultView.setShowUserInfo(true);
                    checkeResultView.setShowMatchInfo(true);
                    showTicketInfo(false);
                } else {
                    showTickInfoLoadFailedRemind(msg);
                }
            }

            @Override
            public void onTicketInfoGetFailed(Throwable t) {
                hideLoadingDialog();
                showTickInfoLoadFailedRemind(t.getMessage());
            }
        });
    }

    /**
     * With a network connection, PASSED is delivered at once. Without one, a dialog that cannot be
     * dismissed otherwise reports OFFLINE for its positive button or CANCEL for its negative
     * button. A null callback is allowed.
     */
    private void checkNet(CheckNetCallback callback) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            if (callback != null) {
                callback.onCheckNetCallback(CheckNetCallback.PASSED);
            }
        } else {
            ReminderDialog.of(mContext)
                    .cancelable(false)
                    .outsideCancelable(false)
                    .setTitle(getResources().getString(R.string.res_remind))
                    .setContent("当前网络不可用，是否切换到离线模式？")
                    .setPositiveButtonText("离线模式")
                    .setOnPositiveClickListener(dialog -> {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCheckNetCallback(CheckNetCallback.OFFLINE);
                        }
                    })
                    .setOnNegativeClickListener(dialog -> {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCheckNetCallback(CheckNetCallback.CANCEL);
                        }
                    })
                    .show();
        }
    }

    private void showTickInfoLoadFailedRemind(String errMsg) {
        // The error message is appended only when it is not empty.
        String tips = StringUtil.isNotEmpty(errMsg) ? "门票信息加载失败，请选择重新获取门票信息或切换至离线模式\n错误信息：" + errMsg : "门票信息加载失败，请选择重新获取门票信息或切换至离线模式";
        ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent(tips)
                .setPositiveButtonText("重新加载")
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    // Retry uses the current mode, the negative button forces the offline path
                    // through mode 11, and the neutral button just closes the dialog.
                    loadTicketInfo(teamInfoView.getMode());
                })
                .setNegativeButtonText("离线模式")
                .setOnNegativeClickListener(dialog -> {
                    dialog.dismiss();
                    loadTicketInfo(11);
                })
                .setShowNeutralButton(true)
                .setNeutralButtonText(getResources().getString(R.string.common_cancel))
                .setOnNeutralClickListener(Dialog::dismiss)
                .show();
    }

    /**
     * Offline display hides the user and match sections; online display keeps what
     * actionLoadTicketInfo filled in.
     */
    private void showTicketInfo(boolean isOffLine) {
        setShowCheckedResultView(true);
        checkeResultView.setTicketCode(ticketCodeInfo.getSecret());
        if (isOffLine) {
            checkeResultView.setShowUserInfo(false);
            checkeResultView.setShowMatchInfo(false);
        }
    }

    /**
     * Copies the typed match into the model for modes 0 and 11 before redeeming. A 401 response
     * keeps the panel open with the returned message; any other code slides the panel away and
     * clears it.
     */
    private void useTicket() {
        if (teamInfoView.getMode() == 0 || teamInfoView.getMode() == 11) {
            ticketCheckedModel.setMatchId(teamInfoView.getMatchId());
            ticketCheckedModel.setSportType(teamInfoView.getSportType());
        }

        showLoadingDialog();
        ticketCheckedModel.useTicket(mContext, ticketCodeInfo, new TicketCheckedCallback() {
            @Override
            public void onTicketChecked(int code, String msg) {
                hideLoadingDialog();
                if (code == 401) {
                    checkeResultView.showFailedView(msg);
                } else {
                    setShowCheckedResultView(false);
                    checkeResultView.clear();
                }
            }

            @Override
            public void onTicketCheckFailed(Throwable t) {
                hideLoadingDialog();
                checkeResultView.showFailedView(t.getMessage());
            }
        });
    }

    /**
     * Shown when leaving with unsynced records. Sync runs with finishOnClose set, so the screen
     * closes once the user accepts the result; exit leaves without syncing.
     */
    private void showExitSyncTicketRemind() {
        ReminderDialog dialog = ReminderDialog.of(mContext)
                .setTitle(getResources().getString(R.string.res_remind))
                .setContent("当前存在未同步的门票记录，是否立即同步？")
                .setOnPositiveClickListener(dialog1 -> {
                    dialog1.dismiss();
                    ivSync.setEnabled(false);
                    ivSync.setClickable(false);
                    syncTicket(true);
                })
                .setNegativeButtonText(getResources().getString(R.string.res_exit))
                .setOnNegativeClickListener(dialog12 -> {
                    dialog12.dismiss();
                    finish();
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * finishOnClose is passed on to every retry, so a sync started from the exit prompt still
     * closes the screen once no retry is needed or the user declines one.
     */
    private void syncTicket(final boolean finishOnClose) {
        showLoadingDialog("正在同步本地门票，请稍候...");

        SyncTicketCallback ticketCallback = new SyncTicketCallback() {
            @Override
            public void onSyncTicketFinished(int success, int unsyncedCount, int failedCount) {
                // Re-enables the sync button that was disabled before syncing started.
                if (ivSync != null) {
                    ivSync.setEnabled(true);
                    ivSync.setClickable(true);
                }
                hideLoadingDialog();
                String  content;
                boolean showNegative = false;
                // Builds the result text from the counts. A retry is offered only when records
                // remain unsynced. For example, success 5, unsynced 2 and failed 0 gives "已同步 5
                // 张，剩余 2 张未同步或同步出错，是否重试？" with a negative button.
                if (unsyncedCount == 0 && failedCount == 0) {
                    content = "已同步 " + success + " 张";
                } else {
                    if (unsyncedCount == 0 && failedCount > 0) {
                        content = "已同步 " + success + " 张，失败 " + failedCount +
                                " 张";
                    } else if (unsyncedCount > 0 && failedCount == 0) {
                        content = "已同步 " + success + " 张，剩余 " + unsyncedCount + " 张未同步或同步出错，是否重试？";
                        showNegative = true;
                    } else {
                        content = "已同步 " + success + " 张，失败 " + failedCount +
                                " 张，剩余 " + unsyncedCount + " 张未同步或同步出错，是否重试？";
                        showNegative = true;
                    }
                }
                // showNegative is reassigned above, so the lambdas use this effectively final
                // copy.
                boolean needRetry = showNegative;
                Dialog dialog = ReminderDialog.of(mContext)
                        .setTitle("门票同步结果")
                        .setContent(content)
                        .setOnPositiveClickListener(dialog1 -> {
                            dialog1.dismiss();
                            // Positive either runs the whole sync again or, when no retry is
                            // needed, closes the screen if the sync came from the exit prompt.
                            if (needRetry) {
                                syncTicket(finishOnClose);
                            } else if (finishOnClose) {
                                finish();
                            }
                        })
                        .setShowNegativeButton(showNegative)
                        .setOnNegativeClickListener(dialog12 -> {
                            dialog12.dismiss();
                            if (finishOnClose) {
                                finish();
                            }
                        });
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        };
        ticketCheckedModel.syncTickets(mContext, ticketCallback);

    }

    /**
     * Connectivity outcomes passed from checkNet to its caller: PASSED when a network is
     * available, OFFLINE or CANCEL from the user's choice in the dialog.
     */
    private interface CheckNetCallback {
        int PASSED  = 0;
        int OFFLINE = 1;
        int CANCEL  = -1;

        void onCheckNetCallback(int state);
    }

}
