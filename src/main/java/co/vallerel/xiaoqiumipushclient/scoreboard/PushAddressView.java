/*
 * Shows the streaming addresses for one match or activity, lets the user copy them, sets a
 * watermark width, and opens or closes the user's live room bound to that item. The constructor
 * works out matchDataType and matchDataId, wires the widgets and fills the fixed addresses.
 * initData(true) then starts two requests: one reads the live-room list and one fetches a fresh
 * push URL. The flags isCustomPushing and isSameMatchOnline are set by checkLiving and by the open
 * and close callbacks. They decide the commit button's colour and text, the "another match is
 * live" banner, the listener calls, and whether the commit button asks for confirmation first.
 */
package co.vallerel.xiaoqiumipushclient.scoreboard;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.ShareUtil;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.ReminderDialog;

import com.vallerel.commonbean.ListUpdateEvent;
import com.vallerel.commonbean.LivePushUrlBean;
import com.vallerel.commonbean.LiveRoomBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.BottomOptionDialog;
import com.vallerel.commonevent.JumpParticipatingEvent;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.ScoreboardLauncher;
import com.vallerel.scoreboard.util.LiveTitleBuilder;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.LiveOpenChecker;
import com.vallerel.view.BaseView;
import com.vallerel.viewmodel.LivePushUrlParam;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * One screen bound to a single MatchListDataBean. Every network call is asynchronous, and its
 * callback updates the shared fields and widgets.
 */
public class PushAddressView extends BaseView {

    /**
     * Shows "有效时间：" plus a date once a push URL arrives, and is emptied when the server returns
     * none.
     */
    private TextView tvValidDate;

    private TextView tvPushUrl;
    private TextView tvCopyUrl;
    private LinearLayout llKeys;
    private TextView tvPushKey;
    private TextView tvCopyKey;
    private TextView tvWaterMarkAddress;
    private TextView tvScreenAddress;
    private LinearLayout llScreenAddress;
    private EditText edtResolutionW;
    private View vUp;
    private View vDown;
    private TextView tvResolutionH;
    private LinearLayout llLiveRemind;
    private TextView tvCurrentLiveName;
    private TextView tvRemindMsg;

    private TextView tvGoScoreboard;
    private TextView tvCommit;

    /**
     * The match or activity this view serves, used for live titles, covers and the scoreboard
     * launch.
     */
    private final MatchListDataBean matchData;

    /**
     * Program id for activities, match id otherwise. It stays null when the type resolves to
     * activity but getLiveProgram() is null.
     */
    private String matchDataId;

    /**
     * Set by checkLiving to the last online room in the list, or null when no room is online.
     */
    private LiveRoomBean currentLive = null;

    // 原生地址
    private String originUrl = null;

    // OBS 模式专用参数
    private String pushUrl = null;
    /**
     * Filled together with pushUrl from the same refresh response, and reset to "" before each
     * refresh.
     */
    private String pushKey = null;

    // 是否在推流
    private boolean isCustomPushing = false;
    // 直播间已有的比赛与当前比赛是否是同一个
    private boolean isSameMatchOnline = false;

    // 直播间的比赛 Id（比赛时用 matchId，活动时用 programId）
    private String liveId = null;
    // 直播间比赛运动类型
    private int liveSportType = -1;

    // 当前比赛类型（活动为 200）
    private int matchDataType = -1;

    // 当前的推流模式
    private AddressMode addressMode = AddressMode.FULL_MODE;

    /**
     * Created on first use by showResolutionSelectionDialog, reused afterwards, and dismissed in
     * onDestroy.
     */
    private BottomOptionDialog bottomOptionDialog;

    /**
     * Optional. Every call into it is null-checked, so a view without a listener still works.
     */
    private OnLiveStateUpdateListener onLiveStateUpdateListener;

    @Override
    public int getLayoutRes() {
        // The layout comes from the push-client module, while the ids and drawables used below
        // come from the common module's R.
        return co.vallerel.xiaoqiumipushclient.R.layout.res_layout_push_address;
    }

    @Override
    public void initData(boolean hasFocus) {
        super.initData(hasFocus);
        if (!hasFocus) { return;}

        // 获取当前的直播间状态
        loadLiveRoomData();
        // 生成并复制推流地址
        refreshAndCopyPushUrl();
    }

    @Override
    public void initData() {
        initData(true);
    }

    @Override
    public void onDestroy() {
        // Dismissing the bottom dialog stops it from outliving the view.
        if (bottomOptionDialog != null) {
            bottomOptionDialog.dismiss();
        }
        // Dropping the runnable means later editor actions or clicks can no longer run the width
        // normalisation.
        resolutionHandleRunnable = null;
        super.onDestroy();
    }

    public PushAddressView(Activity context , MatchListDataBean matchData) {
        super(context);
        this.matchData = matchData;
        // The presence of a live program decides the type. When the item is not a program, the
        // sport type is used as-is, and a sport type equal to ACTIVITY then leaves matchDataId
        // null.
        matchDataType = matchData.getLiveProgram() != null ?
                MatchType.ACTIVITY : matchData.getSportType();
        if (matchDataType == MatchType.ACTIVITY) {
            if (matchData.getLiveProgram() != null) {
                matchDataId = matchData.getLiveProgram().getId();
            }
        } else {
            matchDataId = matchData.getMatchID();
        }

        // initView must run before setData, because setData writes to the widgets that initView
        // looks up.
        initView();
        setData();
    }

    private void initView() {
        tvValidDate = findView(R.id.tv_valid_date);

        RadioGroup rgTab = findView(R.id.rg_tab);
        // Changing the mode only shows or hides the key row and relabels the copy button. The
        // shown URL keeps its old text until the next refresh, which the copy button triggers.
        rgTab.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbt_full_mode) {
                addressMode = AddressMode.FULL_MODE;
                llKeys.setVisibility(View.INVISIBLE);
                tvCopyUrl.setText("复制推流地址");
            } else if (checkedId == R.id.rbt_obs_mode) {
                addressMode = AddressMode.OBS_SPLIT_MODE;
                llKeys.setVisibility(View.VISIBLE);
                tvCopyUrl.setText("复制服务器地址");
            }
        });

        tvPushUrl = findView(R.id.tv_push_address);
        tvCopyUrl = findView(R.id.tv_copy_address);
        tvCopyUrl.setOnClickListener(onClickListener);
        llKeys = findView(R.id.ll_keys);
        llKeys.setVisibility(View.INVISIBLE);
        // This check fires the listener above, so it must come after llKeys and tvCopyUrl are
        // assigned, or the listener would dereference null. It starts the view in full mode.
        rgTab.check(R.id.rbt_full_mode);
        tvPushKey = findView(R.id.tv_push_keys);
        tvCopyKey = findView(R.id.tv_copy_keys);
        tvCopyKey.setOnClickListener(onClickListener);

        tvWaterMarkAddress = findView(R.id.tv_watermark_address);
        tvScreenAddress = findView(R.id.tv_screen_address);
        llScreenAddress = findView(R.id.ll_screen_address);

        TextView tvCpWatermarkAddress = findView(R.id.tv_cp_watermark_address);
        tvCpWatermarkAddress.setOnClickListener(onClickListener);
        TextView tvCpScreenAddress = findView(R.id.tv_cp_screen_address);
        tvCpScreenAddress.setOnClickListener(onClickListener);

        edtResolutionW = findView(R.id.edt_resolution_w);
        edtResolutionW.clearFocus();
        tvResolutionH = findView(R.id.tv_resolution_h);
        edtResolutionW.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of the four IME actions, or an Enter key-down, commits the typed width:
                // focus and keyboard are dropped, then the runnable clamps it.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_GO
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    edtResolutionW.clearFocus();
                    MethodBean.hideKeyboardForce(edtResolutionW, mContext);
                    resolutionHandleRunnable.run();
                }
                // Returning true consumes every editor action, including ones not listed above.
                return true;
            }
        });

        vUp = findView(R.id.v_up);
        vDown = findView(R.id.v_down);

        llLiveRemind = findView(R.id.ll_remind_live);
        tvCurrentLiveName = findView(R.id.tv_current_live_name);
        tvRemindMsg = findView(R.id.tv_remind_msg);

        tvGoScoreboard = findView(R.id.tv_scoreboard);
        tvGoScoreboard.setOnClickListener(onClickListener);
        tvCommit = findView(R.id.tv_commit);
        tvCommit.setOnClickListener(onClickListener);
        // Sets the idle label until checkLiving or a live open or close restyles the button.
        tvCommit.setText(getCommitButtonText(matchDataType));

        View.OnClickListener onResolutionSelect = v -> showResolutionSelectionDialog();
        findView(R.id.v_choose_resolution_w).setOnClickListener(onResolutionSelect);
        tvResolutionH.setOnClickListener(onResolutionSelect);
    }

    private void setData() {
        // The scoreboard button is hidden for activities and for types that MatchType.isTMatch
        // accepts.
        boolean isGone = MatchType.isTMatch(matchDataType) || matchDataType == MatchType.ACTIVITY;
        tvGoScoreboard.setVisibility(isGone ? View.GONE : View.VISIBLE);

        // Both templates come from the same id and type, differing only in the boolean flag. The
        // big-screen row below is shown only for basketball.
        tvWaterMarkAddress.setText(XqmApi.get().getLiveTempUrl(matchDataId, matchDataType, false));
        tvScreenAddress.setText(XqmApi.get().getLiveTempUrl(matchDataId, matchDataType, true));
        llScreenAddress.setVisibility(matchDataType == MatchType.BASKETBALL ? View.VISIBLE : View.GONE);

        // Default width 1920, so the height label reads "x 1080".
        edtResolutionW.setText(String.valueOf(1920));
        edtResolutionW.setSelection(edtResolutionW.getText().length());
        tvResolutionH.setText("x " + computeResolutionH(1920));
    }

    private void updateValidData(boolean noResult) {
        if (noResult) {
            tvValidDate.setText("");
            return;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("有效时间：");
        // Passes minus one day in milliseconds to XqmTimeUtil.getNetDateBefore and shows whatever
        // string it returns.
        stringBuilder.append(XqmTimeUtil.getNetDateBefore(-24 * 60 * 60 * 1000L));
        tvValidDate.setText(stringBuilder);
    }

    /**
     * Adds the item's ids as query parameters: "?" starts a new query and "&" extends an existing
     * one. For a match with id 42, "base" becomes "base?matchId=42&sportType=" plus the type. An
     * activity gets "programid=" plus its id instead. The url must not be null.
     */
    private String fixPushUrl(String url) {
        if (!url.contains("?")) {
            url += "?";
        } else {
            url += "&";
        }

        if (matchDataType == MatchType.ACTIVITY) {
            url += "programid=" + matchDataId;
        } else {
            url += "matchId=" + matchDataId;
            url += "&sportType=" + matchDataType;
        }

        return url;
    }

    private int computeResolutionH(int resolutionW) {
        // Height for a 16:9 frame, rounded up: 1920 gives 1080, 1280 gives 720, and 1000 gives
        // 562.5, which becomes 563.
        return (int) Math.ceil(resolutionW / (16.0 / 9));
    }

    private void showResolutionSelectionDialog() {
        // Normalising first guarantees the field holds digits, so the parseInt below does not fail
        // on an empty field. An empty field becomes 320.
        resolutionHandleRunnable.run();

        if (bottomOptionDialog == null) {
            bottomOptionDialog = new BottomOptionDialog(mContext);
        }

        // Offers eight preset widths from 320 to 3840. Typed widths may still reach the clamp
        // limit of 4096.
        List<BottomOptionDialog.KeyValue> resolutionWList = new ArrayList<>();
        resolutionWList.add(new BottomOptionDialog.KeyValue(String.valueOf(320), 320));
        resolutionWList.add(new BottomOptionDialog.KeyValue(String.valueOf(640), 640));
        resolutionWList.add(new BottomOptionDialog.KeyValue(String.valueOf(960), 960));
        resolutionWList.add(new BottomOptionDialog.KeyValue(String.valueOf(1280), 1280));
        resolutionWList.add(new BottomOptionDialog.KeyValue(String.valueOf(1600), 1600));
        resolutionWList.add(new BottomOptionDialog.KeyValue(String.valueOf(1920), 1920));
        resolutionWList.add(new BottomOptionDialog.KeyValue(String.valueOf(2560), 2560));
        resolutionWList.add(new BottomOptionDialog.KeyValue(String.valueOf(3840), 3840));
        bottomOptionDialog.updateSelections(resolutionWList);
        bottomOptionDialog.setSelected(Integer.parseInt(edtResolutionW.getText().toString()));
        // Picking a preset writes it back to the field, recomputes the height and arrows, then
        // closes the dialog. A preset is always inside the clamp range, so no further clamping is
        // needed.
        bottomOptionDialog.setOnItemSelectedListener((dialog, data) -> {
            edtResolutionW.setText(data + "");
            edtResolutionW.setSelection(edtResolutionW.getText().length());
            tvResolutionH.setText("x " + computeResolutionH(data));
            updateArrowStyle();

            dialog.dismiss();
        });

        if (!bottomOptionDialog.isShowing()) {
            bottomOptionDialog.show();
        }
    }

    private void updateArrowStyle() {
        // The field is clamped first, so text above int range still yields 4096 here.
        int resolution = getValidResolutionW(Long.parseLong(edtResolutionW.getText().toString()));

        // Each arrow turns gray at its end of the range: up at 320 or less, down at 4096 or more.
        vUp.setBackgroundResource(resolution <= 320 ? R.drawable.res_ic_triangle_up_gray : R.drawable.res_ic_triangle_up_blue);
        vDown.setBackgroundResource(resolution >= 4096 ? R.drawable.res_ic_triangle_down_gray : R.drawable.res_ic_triangle_down_blue);

    }

    private void loadLiveRoomData() {
        showLoadingDialog();
        NetworkFactory.getMyLive(mContext, new RequestService.ListCallBack<LiveRoomBean>() {
            @Override
            public void onWin(BaseListBean<LiveRoomBean> result) {
                hideLoadingDialog();
                // Only code 200 updates the state. Other codes and transport failures just toast,
                // leaving the flags and banner as they were.
                if (result.getCode() == 200) {
                    checkLiving(result.getData());
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isGetCache) {
                hideLoadingDialog();
                showToast("直播间状态获取失败：" + ex.getMessage());
            }

            @Override
            public boolean onObjectCache(BaseListBean<LiveRoomBean> result) {
                // Returning false means a cached response is never used in place of the live
                // request.
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public void onSuccessWithParams(String userParam, RequestParams params, RequestService.LoggerCacheCallback cb) {

            }
        });
    }

    private void checkLiving(List<LiveRoomBean> liveRoomMatches) {
        // Both are reset before the scan, so an empty or all-offline list reads as not pushing.
        currentLive = null;
        isCustomPushing = false;
        if (liveRoomMatches != null && !liveRoomMatches.isEmpty()) {
            // The loop does not stop at the first match, so with several online rooms the last one
            // in the list wins. Activity rooms are identified by program id and others by match
            // id.
            for (LiveRoomBean liveRoomBean : liveRoomMatches) {
                if (liveRoomBean != null && liveRoomBean.isOnline()) {
                    currentLive = liveRoomBean;
                    liveSportType = liveRoomBean.getSportType();
                    liveId = (liveSportType == MatchType.ACTIVITY) ?
                            liveRoomBean.getProgramId() : liveRoomBean.getMatchID();
                }
            }

            isCustomPushing = currentLive != null;
            if (matchDataType == MatchType.ACTIVITY) {
                // Same-match is only meaningful while a room is online. When isCustomPushing is
                // false, neither the button style nor the commit click reads isSameMatchOnline.
                isSameMatchOnline = isCustomPushing && liveId.equals(matchDataId);
            } else {
                isSameMatchOnline = isCustomPushing && String.valueOf(matchDataId).equals(liveId);
            }
            changeButtonStyle();
            // The banner appears only when some other match or activity holds the room.
            setLiveRoomInfo(isCustomPushing && !isSameMatchOnline, currentLive != null ? currentLive.getRoomName() : null);
            return;
        }

        changeButtonStyle();
        setLiveRoomInfo(false, null);
    }

    // 根据是否在直播改变按钮外观
    private void changeButtonStyle() {
        // Three states. Same item live gives the theme colour and "结束关联" (end association).
        // Another item live gives red with the associate text. Nothing live gives the theme colour
        // with the associate text.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(style.DP_64);

        String text;
        if (isCustomPushing) {
            if (isSameMatchOnline) {
                drawable.setColor(ContextCompat.getColor(mContext, R.color.res_colorTheme));
                text = "结束关联";
            } else {
                drawable.setColor(ContextCompat.getColor(mContext, R.color.res_color_ff0000));
                text = getCommitButtonText(matchDataType);
            }
        } else {
            drawable.setColor(ContextCompat.getColor(mContext, R.color.res_colorTheme));
            text = getCommitButtonText(matchDataType);
        }
        tvCommit.setBackground(drawable);
        tvCommit.setText(text);
    }

    private void setLiveRoomInfo(boolean isShow, String name) {
        // The listener receives false whenever the banner is shown, and true when it is hidden.
        if (isShow) {
            llLiveRemind.setVisibility(View.VISIBLE);
            tvRemindMsg.setVisibility(View.VISIBLE);

            if (onLiveStateUpdateListener != null) {
                onLiveStateUpdateListener.onLiveStateUpdated(false);
            }

            tvCurrentLiveName.setText(name != null ? name : "");
        } else {
            llLiveRemind.setVisibility(View.GONE);
            tvRemindMsg.setVisibility(View.GONE);

            if (onLiveStateUpdateListener != null) {
                onLiveStateUpdateListener.onLiveStateUpdated(true);
            }
        }
    }

    private void refreshAndCopyPushUrl() {
        // All three values are cleared before the request, so a failed or empty response leaves no
        // stale address in the fields.
        originUrl = null;
        pushUrl = "";
        pushKey = "";

        showLoadingDialog("正在生成推流地址，请稍候...");
        NetworkFactory.refreshPush(mContext, true, new RequestService.ObjectCallBack<LivePushUrlBean>() {
            @Override
            public void onWin(BaseBean<LivePushUrlBean> result) {
                hideLoadingDialog();

                if (result.getCode() == 200) {
                    // A 200 response without a push URL only clears the validity label. The
                    // address and key labels keep their previous text.
                    if (result.getData() == null || TextUtils.isEmpty(result.getData().getPushUrl())) {
                        updateValidData(true);
                    } else {
                        originUrl = result.getData().getPushUrl();
                        pushUrl = result.getData().getObsUrl();
                        pushKey = result.getData().getObsCode();

                        // OBS mode shows and copies the server URL as returned. Full mode shows
                        // the raw URL but copies it with the match or program parameters from
                        // fixPushUrl added. The key label is filled in both modes.
                        if (addressMode == AddressMode.OBS_SPLIT_MODE) {
                            tvPushUrl.setText(pushUrl);
                            ShareUtil.copyToClipboard(mContext, pushUrl);
                        } else {
                            tvPushUrl.setText(originUrl);
                            ShareUtil.copyToClipboard(mContext, fixPushUrl(originUrl));
                        }
                        tvPushKey.setText(pushKey);
                        updateValidData(false);
                    }
                } else {
                    tvPushUrl.setText("");
                    tvPushKey.setText("");
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isGetCache) {
                hideLoadingDialog();
                showToast("推流地址生成失败：" + ex.getMessage());
            }

            @Override
            public boolean onObjectCache(BaseBean<LivePushUrlBean> result) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * autoReopen matters only when closing: it makes a successful close open the room again for
     * this item.
     */
    private void togglePush(boolean autoReopen) {
        if (isCustomPushing) {
            liveClosed(autoReopen);
        } else {
            liveOpen();
        }
    }

    private void liveOpen() {
        // Every open uses template "hdp" and a null ratio. The activity or match branch below adds
        // the id, title and cover.
        LivePushUrlParam.Builder param = LivePushUrlParam.builder()
                .sportType(matchDataType)
                .ratio(null)
                .template("hdp");
        if (matchDataType == MatchType.ACTIVITY) {
            if (IDChecker.isEmpty(matchDataId)) {
                showToast("开启直播失败，活动ID为空");
                return;
            }
            // Activities use the program's own title and title image. Matches build their title
            // from the match data and send no cover.
            param.programId(matchDataId)
                    .title(matchData.getLiveProgram().getTitle())
                    .cover(matchData.getLiveProgram().getTitleImg());
        } else {
            if (IDChecker.isEmpty(matchDataId)){
                showToast("开启直播失败，比赛ID为空");
                return;
            }
            param.matchId(matchDataId)
                    .title(LiveTitleBuilder.build(matchData))
                    .cover(null);
        }

        showLoadingDialog("正在开启直播间，请稍候...");
        LivePushUrlParam p = param.build();
        NetworkFactory.getLivePushUrl(mContext, p.getTitle(), p.getCover(),
                p.getMatchId(), p.getProgramId(), p.getSportType(),
                p.getRatio(), p.getTemplate(), new RequestService.ObjectCallBack<LivePushUrlBean>() {
                    @Override
                    public void onWin(BaseBean<LivePushUrlBean> result) {
                        hideLoadingDialog();

                        // The server message is shown for every code, including success.
                        showToast(result.getMsg());
                        // Codes 200 and 406 both mark this item as the live one. Since
                        // isSameMatchOnline is now true, setLiveRoomInfo hides the banner and
                        // tells the listener true.
                        if (result.getCode() == 200 || result.getCode() == 406) {
                            isCustomPushing = true;
                            isSameMatchOnline = true;

                            liveSportType = matchDataType;
                            liveId = matchDataId;

                            changeButtonStyle();
                            setLiveRoomInfo(!isSameMatchOnline, p.getTitle());

                            // On 406, LiveOpenChecker is started with the same parameters. A
                            // transport failure releases it instead.
                            if (result.getCode() == 406) {
                                LiveOpenChecker.getInstance().start(getContext(), p);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable ex, boolean isGetCache) {
                        LiveOpenChecker.getInstance().release();
                        hideLoadingDialog();
                        showToast("直播间开启失败：" + ex.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) { }

                    @Override
                    public void onDone() {
                        // The loading dialog is hidden again here, so it closes whichever callback
                        // ran first.
                        hideLoadingDialog();
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<LivePushUrlBean> result) {
                        return false;
                    }
                });
    }

    private void liveClosed(boolean autoReopen) {
        showLoadingDialog("正在关闭直播间，请稍候...");
        NetworkFactory.closeLiveRoom(mContext, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> result) {
                hideLoadingDialog();

                showToast(result.getMsg());
                // Only a 200 clears the pushing flag. Any other code leaves the view in its live
                // state, with just a toast.
                if (result.getCode() == 200) {
                    isCustomPushing = false;

                    if (autoReopen) {
                        // Close-then-open path: liveOpen's own success callback restyles the
                        // button and banner, so nothing is updated here.
                        liveOpen();
                    } else {
                        // On a plain close, the listener receives false, the button returns to its
                        // idle style, and a ListUpdateEvent asks list screens to reload.
                        if (onLiveStateUpdateListener != null) {
                            onLiveStateUpdateListener.onLiveStateUpdated(false);
                        }
                        changeButtonStyle();
                        // 刷新列表
                        EventBus.getDefault().post(new ListUpdateEvent());
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isGetCache) {
                hideLoadingDialog();
                showToast("直播间关闭失败：" + ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) { }

            @Override
            public void onDone() {
                hideLoadingDialog();
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }
        });
    }

    /**
     * Returns "关联活动" (associate activity) for activities and "关联比赛" (associate match) otherwise.
     */
    private String getCommitButtonText(int matchDataType) {
        String sType = (matchDataType == MatchType.ACTIVITY ?
                "关联活动" : "关联比赛");
        return sType;
    }

    private Runnable resolutionHandleRunnable = () -> {
        // Skips all work once the activity is finishing or destroyed, so it can run late without
        // touching a dead UI.
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (edtResolutionW == null) { return; }

        if (edtResolutionW.getText().length() == 0) {
            // 等同于 320
            edtResolutionW.setText(String.valueOf(getValidResolutionW(0L)));
        }
        // Parsing as long lets entries above int range still be clamped to 4096 instead of
        // overflowing. For example, "5000" becomes 4096 and the height 2304.
        long resolution = Long.parseLong(edtResolutionW.getText().toString());
        int validResolution = getValidResolutionW(resolution);
        // The field is rewritten only when clamping changed the value, so valid input keeps its
        // text.
        if (resolution != validResolution) {
            edtResolutionW.setText("" + validResolution);
        }

        edtResolutionW.setSelection(edtResolutionW.getText().length());
        tvResolutionH.setText("x " + computeResolutionH(validResolution));
        updateArrowStyle();
    };

    private int getValidResolutionW(long resolutionW) {
        // Clamps the width to the range 320 to 4096. The int cast is replaced whenever the input
        // lies outside that range.
        int validResolution = (int) resolutionW;
        if (resolutionW < 320) {
            validResolution = 320;
        } else if (resolutionW > 4096) {
            validResolution = 4096;
        }
        return validResolution;
    }

    public void setOnLiveStateUpdateListener(OnLiveStateUpdateListener onLiveStateUpdateListener) {
        this.onLiveStateUpdateListener = onLiveStateUpdateListener;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // Copying the address requests a fresh URL instead of copying the label, and the
            // clipboard is set only if that request succeeds.
            if (vId == R.id.tv_copy_address) {
                // 复制地址
                refreshAndCopyPushUrl();
            } else if (vId == R.id.tv_copy_keys) {
                // 复制密钥
                ShareUtil.copyToClipboard(mContext, fixPushUrl(tvPushKey.getText().toString().trim()));
            } else if (vId == R.id.tv_cp_screen_address) {
                // 复制大屏地址
                ShareUtil.copyToClipboard(mContext, tvScreenAddress.getText().toString());
            } else if (vId == R.id.tv_cp_watermark_address) {
                // 复制水印地址（带宽度参数）
                resolutionHandleRunnable.run();

                String addressBody = tvWaterMarkAddress.getText().toString();
                String addressResolution = "&w=" + edtResolutionW.getText().toString().trim();

                String copyText = addressBody + addressResolution;
                ShareUtil.copyToClipboard(mContext, copyText);
            } else if (vId == R.id.tv_commit) {
                // 直播间状态变更：开启/关闭
                if (isCustomPushing && !isSameMatchOnline) {
                    // 重新关联直播间
                    ReminderDialog.of(mContext).setTitle(mContext.getResources()
                            .getString(co.vallerel.xiaoqiumipushclient.R.string.res_remind))
                            .setContent("确认关闭原有的直播场次，并将直播间关联到当前" +
                                    (matchDataType == MatchType.ACTIVITY ? "活动" : "比赛") +
                                    "?")
                            .setOnPositiveClickListener(d -> {
                                d.dismiss();
                                togglePush(true);
                            })
                            .setShowNeutralButton(true)
                            .setNeutralButtonText("结束关联")
                            .setOnNeutralClickListener(d -> {
                                d.dismiss();
                                togglePush(false);
                            })
                            .show();
                } else {
                    // 开启或关闭直播间
                    togglePush(false);
                }
            } else if (vId == R.id.tv_scoreboard) {
                // 跳转分数面板
                ScoreboardLauncher.with(mContext, matchData)
                        .resultCallback(result -> {
                            // Both PARTICIPATING and SUCCEED leave this screen. PARTICIPATING also
                            // posts an event so the participating match can be opened.
                            if (result == ScoreboardLauncher.Result.PARTICIPATING) {
                                mContext.onBackPressed();
                                // 返回到参与的比赛
                                EventBus.getDefault().post(new JumpParticipatingEvent(matchData));
                            }
                            if (result == ScoreboardLauncher.Result.SUCCEED) {
                                mContext.onBackPressed();
                            }
                        })
                        .launch();
            }
        }
    };

    /**
     * Receives false when another item holds the room or after a plain close. Receives true when
     * the banner is hidden, including when no room is online.
     */
    public interface OnLiveStateUpdateListener {
        void onLiveStateUpdated(boolean isOnline);
    }

    /**
     * FULL_MODE copies the single push URL with ids appended. OBS_SPLIT_MODE copies the server URL
     * and shows the key row separately.
     */
    public enum AddressMode {
        FULL_MODE(0),

        OBS_SPLIT_MODE(1);

        private final int value;
        AddressMode(int value) { this.value = value; }
    }
}
