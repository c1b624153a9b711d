/*
 * Full-screen dialog for a challenge (ring) match series. A ViewSwitcher shows the round list at
 * child 0 and a matchup editor at child 1. The editor either changes the teams of the current
 * round or builds the next round. On start the rounds are fetched, and the status of the last
 * round decides whether the edit button or the next-round button is enabled. Confirming runs a
 * chain of requests: teams typed in without an id are created first, polled by a CheckerRunnable
 * on the main-looper Handler, then the alternative team list is extended and saved, and finally
 * the match is edited or the next round is created. selectedWinner and selectedFighter carry the
 * home and away choices through every step, and results reach the host through the two listeners.
 */
package com.vallerel.scoreboard.ringmatch;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.common.constants.MatchType;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.BaseMatchEditParam;
import com.vallerel.commonbean.CompMatchEditParam;
import com.vallerel.commonbean.MatchEditParam;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.MyTeamBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.PlaceHolder;
import com.vallerel.constants.team.TeamColor;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 创建 争霸模式 比赛页面
 */
public class RingMatchDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Match the dialog was opened for. Its ids, sport type, clothes colours and other fields feed
     * every request and the default next-round time, and show() refuses to open when it is null.
     */
    private final MatchListDataBean matchInfo;

    /**
     * Picks the landscape sizes in computeContainerW, computeContainerH and the button padding,
     * and is passed on to ChooseRingTeamDialog.
     */
    private final boolean landscape;

    // container
    private ViewSwitcher viewSwitcher;

    /**
     * Enabled after the round list loads only when editable() is true.
     */
    private TextView tvEdit;  // 编辑按钮
    /**
     * Always gets the opposite enabled state of tvEdit, so only one of the two buttons is active.
     */
    private Button btnEnterNext; // 继续下一轮按钮

    private View vLastMatchInfoTitleBg;
    /**
     * Shows the last round's total score as "home  -  away" in next-round mode.
     */
    private TextView tvLastMatchScore;  // 上一场的对阵比分
    /** 编辑比赛，上一场胜利方的标记 */
    private TextView tvLastTitleWinder;
    /** 编辑比赛，上一场失败方的标记 */
    private TextView tvLastTitleFighter;
    /**
     * Slot for the last round's home team. Its win tag is shown at construction, and later it
     * follows the score or, after a tie, the chosen winner.
     */
    private TeamInfoViewHolder lastTeamLeft;

    /**
     * Slot for the last round's away team, whose win tag is driven by the same rules as
     * lastTeamLeft.
     */
    private TeamInfoViewHolder lastTeamRight;

    /**
     * Title background of the matchup being chosen; setShowLastMatchInfo redraws it with a
     * different colour and corner shape for each mode.
     */
    private View vNextMatchInfoBg;
    /**
     * Gets the same score text as tvLastMatchScore in displayLastTeamInfo.
     */
    private TextView tvNextScore;
    // 编辑比赛，新一场预计胜利的主队
    private TeamInfoViewHolder nextTeamLeft;
    /**
     * Slot for the away (fighter) team being chosen; tapping its logo opens the team picker for
     * that side.
     */
    private TeamInfoViewHolder nextTeamRight;
    /**
     * Its label comes from nextRound in setShowLastMatchInfo, and buildNextRound disables it while
     * the create request is running.
     */
    private Button btnCreateNext;  // 编辑比赛界面的确定编辑按钮

    /**
     * Holds the rounds of the series. getLast() gives the latest round, which drives editable(),
     * the editor defaults and the tie handling in the team picker.
     */
    private RingMatchRecyclerAdapter mAdapter;

    /**
     * Only one picker is kept: showTeamDialog dismisses the old one before creating a new one, and
     * onBackPressed closes it first.
     */
    private ChooseRingTeamDialog mTeamDialog;

    /** 新一轮创建后的回调监听 */
    private NewRoundCreateListener newRoundCreateListener;
    /** 修改对阵球队 更新主页对阵伤的回调监听 */
    private RoundTeamChangedListener roundTeamChangedListener;

    /**
     * Confirmation shown before building the next round; it is created once and reused, with its
     * content and positive listener replaced on each use.
     */
    private RingMatchReminderDialog reminderDialog;

    /** 异常弹窗 */
    private ReminderDialog failedDialog;

    /** 创建比赛前队伍的检测，队伍一旦创建没传id，会来到这个监听 */
    private CheckerRunnable checkerRunnable;

    /** 上一场、下一场对阵信息 */
    private View lastMatchInfo;
    private View nextMatchInfo;

    /**
     * Team chosen as the home side (defender) of the matchup being edited or built. It stays set
     * between editor visits until it is replaced, and displayLastTeamInfo may reset it to null.
     */
    private RingTeamBean selectedWinner = null;
    /**
     * Team chosen as the away side (challenger). The picker refuses a team whose id equals the
     * home side's id.
     */
    private RingTeamBean selectedFighter = null;

    /**
     * Built by displayLastTeamInfo from the last round's score; it is null after a tie.
     */
    private RingTeamBean defSelectedWinner = null; // 默认胜利者
    /** 编辑比赛下一轮是否开始 */
    private boolean nextRound = false;

    // true：上一场比赛的胜利者为防守方
    private boolean winnerWin = true;

    /**
     * 等待创建的球队：checkCode  --->  球队
     */
    private final LongSparseArray<RingTeamBean> pendingArray = new LongSparseArray<>();
    /**
     * Number of team creations that answered with a non-200 code or failed outright. When above
     * zero, the checker shows the failure dialog instead of going on.
     */
    private int failedTeamCount = 0;
    /**
     * Failed team names, each followed by "、". It is created lazily, emptied by resetChecker, and
     * shaped into a message by showTeamCreateFailedDialog.
     */
    private StringBuilder failedTeamNameBuilder;
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private CenterLoadingDialog loadingDialog;

    /**
     * Handler on the main looper that runs the CheckerRunnable; resetChecker clears every callback
     * and message on it.
     */
    private final Handler mH;

    /**
     * The Handler is bound to the main looper, so the checker runs on the UI thread.
     */
    public RingMatchDialog(@NonNull Context context, MatchListDataBean matchInfo, boolean isLandscape) {
        super(context, R.style.ResDialogFullscreen);
        this.mH = new Handler(Looper.getMainLooper());
        this.matchInfo = matchInfo;
        this.landscape = isLandscape;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_ring_match;
    }

    @Override
    protected void initView() {
        // setWindowParams is also called from resetDialogParams whenever the displayed child
        // changes, so size and cancelability are refreshed.
        setWindowParams();
        super.initView();

        viewSwitcher = findViewById(R.id.vs_content);

        initMatchListView();
        initMatchEditor();
    }

    private void initMatchListView() {
        View layoutListHeader = findViewById(R.id.layout_list_header);
        layoutListHeader.setPadding(0, style.DP_9, 0, style.DP_9);
        // Posted so the header has been laid out and its getHeight returns the real height when
        // the rounded background is sized.
        layoutListHeader.post(new Runnable() {
            @Override
            public void run() {
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
                // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so
                // only the top corners are rounded by DP_8.
                gd.setCornerRadii(new float[]{style.DP_8, style.DP_8, style.DP_8, style.DP_8, 0, 0, 0, 0});
                // The width is the dialog's computed getWidth(), not the header view's own width.
                gd.setBounds(0, 0, getWidth(), layoutListHeader.getHeight());
                layoutListHeader.setBackground(gd);
            }
        });

        // Column titles for round, matchup and result.
        TextView tvRound = layoutListHeader.findViewById(R.id.tv_round);
        MethodBean.setTextViewSize_22(tvRound);
        tvRound.setText("轮次");
        TextView tvScore = layoutListHeader.findViewById(R.id.tv_score);
        MethodBean.setTextViewSize_22(tvScore);
        tvScore.setText("对阵情况");
        TextView tvResult = layoutListHeader.findViewById(R.id.tv_result);
        MethodBean.setTextViewSize_22(tvResult);
        tvResult.setText("赛果");

        // Both buttons found here get their enabled state later, once loadMatchList has evaluated
        // editable().
        View layoutRingMatchList = findViewById(R.id.layout_ring_match_list);
        tvEdit = layoutRingMatchList.findViewById(R.id.tv_edit_lineup);
        MethodBean.setTextViewSize_26(tvEdit);
        tvEdit.setCompoundDrawablePadding(style.DP_6);
        Drawable drawableEdit = ContextCompat.getDrawable(getContext(), R.drawable.res_selector_ring_match_edit);
        // getDrawable may return null; the null is then passed on, leaving the right side of the
        // text empty.
        if (drawableEdit != null) {
            drawableEdit.setBounds(0, 0, style.DP_13, style.DP_13);
        }
        tvEdit.setCompoundDrawables(null, null, drawableEdit, null);
        tvEdit.setOnClickListener(this);


        // Landscape gets wider horizontal padding on the next-round button.
        int paddingHorizontal = landscape ? style.DP_45 : style.DP_30;
        btnEnterNext = layoutRingMatchList.findViewById(R.id.btn_enter_next);
        MethodBean.setTextViewSize_30(btnEnterNext);
        MethodBean.setMargin(btnEnterNext, 0, 0, 0, style.DP_8);
        btnEnterNext.setMinHeight(style.DP_35);
        btnEnterNext.setPadding(paddingHorizontal, style.DP_8, paddingHorizontal, style.DP_8);
        btnEnterNext.setOnClickListener(this);

        RecyclerView rvData = layoutRingMatchList.findViewById(R.id.rv_data);
        // Gives every row DP_8 above and below, and paints a band behind every second row so the
        // list is striped.
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            final Paint paint = new Paint();
            final Rect rect = new Rect();
            final int verticalSpace = style.DP_8;

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    // The band reaches verticalSpace past the child on both sides, so it also
                    // covers the offsets added in getItemOffsets.
                    rect.set(0, parent.getChildAt(i).getTop() - verticalSpace, parent.getRight(), parent.getChildAt(i).getBottom() + verticalSpace);
                    // Even adapter positions stay transparent and odd ones are filled: rows 0, 2
                    // and 4 have no band, while rows 1 and 3 do.
                    if (parent.getChildAdapterPosition(parent.getChildAt(i)) % 2 == 0) {
                        paint.setColor(Color.TRANSPARENT);
                    } else {
                        paint.setColor(Color.parseColor("#3C64B9"));
                    }
                    c.drawRect(rect, paint);
                }
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Same space on top and bottom, so two neighbouring rows end up 2 × DP_8 apart.
                outRect.top = outRect.bottom = verticalSpace;
            }
        });
        rvData.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvData.setAdapter(mAdapter = new RingMatchRecyclerAdapter());
    }

    /**
     * Builds the editor page: the last-round block (shown only in next-round mode), the block of
     * the matchup being chosen, and the back and confirm buttons.
     */
    private void initMatchEditor() {
        View layoutRingMatchEdit = findViewById(R.id.layout_ring_match_edit);
        ImageView ivBack = layoutRingMatchEdit.findViewById(R.id.iv_back);
        MethodBean.setLayoutSize(ivBack, style.DP_40, style.DP_32);
        ivBack.setPadding(style.DP_14, style.DP_8, style.DP_14, style.DP_8);
        ivBack.setOnClickListener(this);
        btnCreateNext = layoutRingMatchEdit.findViewById(R.id.btn_create_next);
        MethodBean.setTextViewSize_30(btnCreateNext);
        MethodBean.setMargin(btnCreateNext, 0, style.DP_20, 0, style.DP_16);
        btnCreateNext.setMinHeight(style.DP_35);
        btnCreateNext.setPadding(style.DP_45, style.DP_8, style.DP_45, style.DP_8);
        btnCreateNext.setOnClickListener(this);

        // Last-round block; setShowLastMatchInfo hides it in edit mode.
        lastMatchInfo = layoutRingMatchEdit.findViewById(R.id.layout_last_last_match_info);
        MethodBean.setMargin(lastMatchInfo, 0, 0, 0, style.DP_11);
        tvLastMatchScore = lastMatchInfo.findViewById(R.id.tv_score);
        tvLastMatchScore.setVisibility(View.VISIBLE);
        MethodBean.setTextViewSize(tvLastMatchScore, 30.0F);
        vLastMatchInfoTitleBg = lastMatchInfo.findViewById(R.id.v_bg);
        // Theme-coloured title strip with rounded top corners.
        drawMatchInfoTitleBg(vLastMatchInfoTitleBg, ContextCompat.getColor(getContext(), R.color.res_colorTheme), true);

        tvLastTitleWinder = lastMatchInfo.findViewById(R.id.tv_title_winner);
        MethodBean.setTextViewSize_30(tvLastTitleWinder);
        MethodBean.setLayoutSize(tvLastTitleWinder, 0, style.DP_32);
        tvLastTitleFighter = lastMatchInfo.findViewById(R.id.tv_title_fighter);
        MethodBean.setTextViewSize_30(tvLastTitleFighter);
        MethodBean.setLayoutSize(tvLastTitleFighter, 0, style.DP_32);
        // In each block the left slot is the home side (winner) and the right slot is the away
        // side (fighter), matching selectedWinner and selectedFighter.
        lastTeamLeft = new TeamInfoViewHolder(lastMatchInfo.findViewById(R.id.layout_winner));
        // Until a round is loaded, the slot shows only the sport's placeholder logo.
        lastTeamLeft.setLogo(null, getTeamLogoPlaceHolderRes(matchInfo.getSportType()));
        lastTeamLeft.setShowWinTag(true);
        lastTeamRight = new TeamInfoViewHolder(lastMatchInfo.findViewById(R.id.layout_fighter));
        lastTeamRight.setLogo(null, getTeamLogoPlaceHolderRes(matchInfo.getSportType()));

        // Block of the matchup being chosen; its two logos open the picker for each side.
        nextMatchInfo = layoutRingMatchEdit.findViewById(R.id.layout_next_match_info);
        vNextMatchInfoBg = nextMatchInfo.findViewById(R.id.v_bg);
        tvNextScore = nextMatchInfo.findViewById(R.id.tv_score);
        MethodBean.setTextViewSize(tvNextScore, 30.0F);
        drawMatchInfoTitleBg(vNextMatchInfoBg, ContextCompat.getColor(getContext(), R.color.res_colorTheme), true);


        TextView tvTitleWinner = nextMatchInfo.findViewById(R.id.tv_title_winner);
        MethodBean.setTextViewSize_30(tvTitleWinner);
        MethodBean.setLayoutSize(tvTitleWinner, 0, style.DP_32);
        TextView tvTitleFighter = nextMatchInfo.findViewById(R.id.tv_title_fighter);
        MethodBean.setTextViewSize_30(tvTitleFighter);
        MethodBean.setLayoutSize(tvTitleFighter, 0, style.DP_32);

        nextTeamLeft = new TeamInfoViewHolder(nextMatchInfo.findViewById(R.id.layout_winner));
        // Tapping a logo opens the team picker for that side: true for the home side, false for
        // the away side.
        nextTeamLeft.ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamDialog(true);
            }
        });
        nextTeamRight = new TeamInfoViewHolder(nextMatchInfo.findViewById(R.id.layout_fighter));
        nextTeamRight.ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamDialog(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_edit_lineup) {  //-------------------------------------> 编辑按钮
            // nextRound is set before setShowLastMatchInfo, which reads it for the button label,
            // and before resetDialogParams, whose height depends on it.
            nextRound = false;
            setShowLastMatchInfo(false);
            viewSwitcher.setDisplayedChild(1);
            // Edit mode fills the new matchup from the last round, unless teams have already been
            // chosen.
            displayNextTeamInfo();
            // Called after switching children, because cancelability and height depend on the
            // displayed child.
            resetDialogParams();
        } else if (id == R.id.btn_enter_next) {  //-------------------------------------> 继续下一轮按钮
            nextRound = true;
            setShowLastMatchInfo(true);
            viewSwitcher.setDisplayedChild(1);
            // Next-round mode fills the last-round block and presets the winner from the last
            // score.
            displayLastTeamInfo();
            resetDialogParams();
        } else if (id == R.id.iv_back) {  //-------------------------------------> 编辑比赛 返回按钮
            viewSwitcher.setDisplayedChild(0);
            resetDialogParams();
        } else if (id == R.id.btn_create_next) {  //-------------------------------------> 编辑该场轮次 确定 按钮
            // Next-round mode asks for confirmation first; edit mode validates and starts the
            // chain directly.
            if (nextRound) {  //-------------------------------------> 下一轮按钮
                remindBuildNextRound();
            } else {  //-------------------------------------> 编辑场次
                checkAndEditMatch();
            }
        }
    }

    /** ----------------------------------- 编辑场次区域 ----------------------------------- **/

    private void displayLastTeamInfo() {
        // Without any round, nothing is shown or preset.
        MatchListDataBean bean = mAdapter.getLast();
        if (bean == null) return;
        lastTeamLeft.setTeamName(bean.getHomeTeamName());
        lastTeamLeft.setLogo(bean.getHomeTeamPhoto(), getTeamLogoPlaceHolderRes(matchInfo.getSportType()));
        lastTeamRight.setTeamName(bean.getAwayTeamName());
        lastTeamRight.setLogo(bean.getAwayTeamPhoto(), getTeamLogoPlaceHolderRes(matchInfo.getSportType()));
        // Positive means home won, negative means away won, zero is a tie. For example 3 - 1 gives
        // 2 and makes the home team the default winner.
        int win = bean.getHomeScoreAll() - bean.getAwayScoreAll();
        defSelectedWinner = new RingTeamBean();
        // winnerWin ends up true only when the home side won; an away win or a tie leaves it
        // false.
        winnerWin = false;
        if (win > 0) {
            winnerWin = true;
            lastTeamLeft.setShowWinTag(true);
            lastTeamRight.setShowWinTag(false);
            defSelectedWinner.setLogo(bean.getHomeTeamPhoto());
            defSelectedWinner.setId(String.valueOf(bean.getHomeTeamID()));
            defSelectedWinner.setName(bean.getHomeTeamName());
        } else if (win < 0) {
            lastTeamLeft.setShowWinTag(false);
            lastTeamRight.setShowWinTag(true);
            defSelectedWinner.setLogo(bean.getAwayTeamPhoto());
            defSelectedWinner.setId(String.valueOf(bean.getAwayTeamID()));
            defSelectedWinner.setName(bean.getAwayTeamName());
        } else {
            lastTeamLeft.setShowWinTag(false);
            lastTeamRight.setShowWinTag(false);
            // A tie leaves no default winner, so the user must pick one in the editor.
            defSelectedWinner = null;
        }
        String score = bean.getHomeScoreAll() + "  -  " + bean.getAwayScoreAll();
        tvLastMatchScore.setText(score);
        // The next-matchup block shows the last score as well.
        tvNextScore.setText(score);
        if (defSelectedWinner != null) {
            // Only the left slot is preset here; the right slot keeps whatever it showed before.
            nextTeamLeft.setTeamName(defSelectedWinner.getName());
            nextTeamLeft.setLogo(defSelectedWinner.getLogo(), getTeamLogoPlaceHolderRes(matchInfo.getSportType()));
        }

        // Replaces any earlier winner choice, with null after a tie, while selectedFighter is
        // kept.
        selectedWinner = defSelectedWinner;

        if (selectedWinner != null) {
            // The colour lookup uses winnerWin as the home flag, so an away winner is coloured
            // through TeamColor.ofAway with its old away clothes colour.
            selectedWinner.setClothColor(getNextRoundTeamColor(selectedWinner.getId(), winnerWin));
        }
    }

    /**
     * Opens a fresh team picker for one side, where isLeft true means the home (winner) side.
     * Typed-in new teams arrive through the add-team listener and existing teams through the
     * team-click listener. Both refuse a team whose id equals the other side's choice.
     */
    private void showTeamDialog(final boolean isLeft) {
        if (mTeamDialog != null) mTeamDialog.dismiss();
        // An empty competition id is passed as null; the picker is scoped by the challenge-match
        // id and the sport type.
        mTeamDialog = new ChooseRingTeamDialog(getContext(), StringUtil.isEmpty(matchInfo.getCompetitionID()) ? null : matchInfo.getCompetitionID(), String.valueOf(matchInfo.getChallengeMatchID()), matchInfo.getSportType(), landscape);
        mTeamDialog.setOnAddTeamButtonClickListener(new ChooseRingTeamDialog.OnAddTeamButtonClickListener() {
            @Override
            public void onAddTeamButtonClicked(Dialog myDialog, RingTeamBean team) {
                if (isLeft) {  // 选的是擂主
                    // Compared only when the other side has a non-empty id; a new team without an
                    // id never matches.
                    if (selectedFighter != null && !TextUtils.isEmpty(selectedFighter.getId()) && selectedFighter.getId().equals(team.getId())) {
                        showToast("请选择不同的球队");
                        return;
                    }
                    selectedWinner = team;
                    // Colour lookup with isLeft as the home flag, which is true in this branch.
                    selectedWinner.setClothColor(getNextRoundTeamColor(selectedWinner.getId(), isLeft));
                    nextTeamLeft.setTeamName(team.getName());
                    nextTeamLeft.setLogo(team.getLogo(), getTeamLogoPlaceHolderRes(matchInfo.getSportType()));
                    MatchListDataBean bean = mAdapter.getLast();
                    // After a tied last round there was no default winner, so the last round's win
                    // tag follows the chosen winner: on the home team, on the away team, or on
                    // neither when a different team is chosen.
                    if (bean != null && bean.getHomeScoreAll() - bean.getAwayScoreAll() == 0) {
                        if (selectedWinner.getId() != null && selectedWinner.getId().equals(String.valueOf(bean.getHomeTeamID()))) {
                            lastTeamLeft.setShowWinTag(true);
                            lastTeamRight.setShowWinTag(false);
                        } else if (selectedWinner.getId() != null && selectedWinner.getId().equals(String.valueOf(bean.getAwayTeamID()))) {
                            lastTeamLeft.setShowWinTag(false);
                            lastTeamRight.setShowWinTag(true);
                        } else {
                            lastTeamLeft.setShowWinTag(false);
                            lastTeamRight.setShowWinTag(false);
                        }
                    }
                } else {
                    if (selectedWinner != null && !TextUtils.isEmpty(selectedWinner.getId()) && selectedWinner.getId().equals(team.getId())) {
                        showToast("请选择不同的球队");
                        return;
                    }
                    selectedFighter = team;
                    selectedFighter.setClothColor(getNextRoundTeamColor(selectedFighter.getId(), isLeft));
                    nextTeamRight.setTeamName(team.getName());
                    nextTeamRight.setLogo(team.getLogo(), getTeamLogoPlaceHolderRes(matchInfo.getSportType()));
                }
                // The picker closes only when the choice was accepted; a rejected duplicate leaves
                // it open.
                mTeamDialog.dismiss();
            }
        });
        mTeamDialog.setOnTeamClickListener(new ChooseRingTeamDialog.OnTeamClickListener() {
            @Override
            public void onTeamClicked(RingTeamBean team) {
                // pickIsFighter blocks a winner pick that equals the current fighter, and pickIsWinner blocks a fighter
                // pick that equals the current winner.
                boolean pickIsFighter = isLeft && selectedFighter != null && !TextUtils.isEmpty(selectedFighter.getId()) && selectedFighter.getId().equals(team.getId());
                boolean pickIsWinner = !isLeft && selectedWinner != null && !TextUtils.isEmpty(selectedWinner.getId()) && selectedWinner.getId().equals(team.getId());
                if (pickIsFighter || pickIsWinner) {
                    showToast("请选择不同队伍");
                    return;
                }

                // On this path the picker is dismissed after the duplicate check and before the
                // choice is applied.
                mTeamDialog.dismiss();
                if (isLeft) {
                    selectedWinner = team;
                    selectedWinner.setClothColor(getNextRoundTeamColor(selectedWinner.getId(), isLeft));
                    nextTeamLeft.setTeamName(team.getName());
                    nextTeamLeft.setLogo(team.getLogo(), getTeamLogoPlaceHolderRes(matchInfo.getSportType()));
                    MatchListDataBean bean = mAdapter.getLast();
                    if (bean != null && bean.getHomeScoreAll() - bean.getAwayScoreAll() == 0) {
                        // Same tie handling as in the add-team listener.
                        if (selectedWinner.getId().equals(String.valueOf(bean.getHomeTeamID()))) {
                            lastTeamLeft.setShowWinTag(true);
                            lastTeamRight.setShowWinTag(false);
                        } else if (selectedWinner.getId().equals(String.valueOf(bean.getAwayTeamID()))) {
                            lastTeamLeft.setShowWinTag(false);
                            lastTeamRight.setShowWinTag(true);
                        } else {
                            lastTeamLeft.setShowWinTag(false);
                            lastTeamRight.setShowWinTag(false);
                        }
                    }
                } else {
                    selectedFighter = team;
                    selectedFighter.setClothColor(getNextRoundTeamColor(selectedFighter.getId(), isLeft));
                    nextTeamRight.setTeamName(team.getName());
                    nextTeamRight.setLogo(team.getLogo(), getTeamLogoPlaceHolderRes(matchInfo.getSportType()));
                }
            }
        });
        mTeamDialog.show();
    }

    /** ----------------------------------- 下一轮区域 ----------------------------------- **/

    private void remindBuildNextRound() {
        // Validates both sides before the confirmation; checkAndBuildNextRound does not check them
        // itself.
        if (!checkParams()) return;
        if (reminderDialog == null) {
            reminderDialog = new RingMatchReminderDialog(getContext())
                    .setTitle("提示")
                    .setNegativeButtonText("否")
                    .setPositiveButtonText("是");
        }

        // A null fighter name appears as empty text in the prompt.
        String selectFighterName = selectedFighter.getName() == null ? "" : selectedFighter.getName();
        // The prompt names the defender when the home side won the last round and the attacker
        // otherwise.
        String next_winner_hint = winnerWin ? "擂主" : "攻方";

        reminderDialog
                .setContent("确定" + next_winner_hint + "胜利（产生新擂主)， 并由 " + selectFighterName + " 继续挑战？").setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        // The confirmation is dismissed before the request chain starts.
                        checkAndBuildNextRound();
                    }
                }).show();
    }

    private void checkAndBuildNextRound() {
        // Loading stays up across the whole chain; the chain's result and error callbacks hide it.
        showLoading();
        // Clears what an earlier attempt left behind: pending teams, failure count and names, and
        // any posted checker.
        resetChecker();
        // A team without an id was typed into the picker and must be created on the server first;
        // the checker then continues the chain once every answer is in.
        if (selectedWinner.getId() == null || selectedFighter.getId() == null) {  // 需要通过队伍传入的本地自增id来获取到新id
            if (selectedWinner.getId() == null) {
                createTeamAndEditMatch(selectedWinner, CheckerRunnable.TYPE_NEXT_ROUND);
            }
            if (selectedFighter.getId() == null) {
                createTeamAndEditMatch(selectedFighter, CheckerRunnable.TYPE_NEXT_ROUND);
            }
        } else {
            // Both teams already exist, so team creation is skipped.
            checkSaveParticipatingAndBuildNext();
        }
    }

    /**
     * Same steps as checkAndBuildNextRound, but the chosen teams replace those of the current
     * round: teams typed in are created first, then the team list is saved and the match edited.
     */
    private void checkAndEditMatch() {
        // Validation happens here because edit mode has no confirmation step.
        if (!checkParams()) return;
        showLoading();
        resetChecker();
        if (selectedWinner.getId() == null || selectedFighter.getId() == null) {
            if (selectedWinner.getId() == null) {
                createTeamAndEditMatch(selectedWinner, CheckerRunnable.TYPE_EDIT);
            }
            if (selectedFighter.getId() == null) {
                createTeamAndEditMatch(selectedFighter, CheckerRunnable.TYPE_EDIT);
            }
        } else {
            checkSaveParticipatingAndEdit();
        }
    }

    // 1.挑选的本来就是现有队伍
    // 2. 新建两个队伍
    private void buildNextRound() {
        // Checked again because the checker can reach this method directly.
        if (!checkParams()) return;
        // Disabled until the request answers, so the round cannot be submitted twice.
        btnCreateNext.setClickable(false);
        btnCreateNext.setEnabled(false);

        // Reuses the current match's time value. When it is empty, football falls back to "30" and
        // basketball to "12"; other sports send it empty.
        String nextMatchStartTime = matchInfo.getTime();
        if (TextUtils.isEmpty(nextMatchStartTime)) {
            if (matchInfo.getSportType() == MatchType.FOOTBALL) {
                nextMatchStartTime = "30";
            } else if (matchInfo.getSportType() == MatchType.BASKETBALL) {
                nextMatchStartTime = "12";
            }
        }
        // Start date of the new round, taken from network time and moved one minute ahead unless
        // it sits on a whole minute.
        String date = getNewRoundMatchDate();
        RingMatchRoundParam param = new RingMatchRoundParam.Builder()
                .matchId(String.valueOf(matchInfo.getMatchID()))
                .competitionID(StringUtil.isEmpty(matchInfo.getCompetitionID()) ? null : matchInfo.getCompetitionID())
                .seasonID(matchInfo.getSeasonID())
                .homeTeamId(selectedWinner.getId())
                .homeTeamName(selectedWinner.getName())
                .homeClothColor(selectedWinner.getClothColor())
                .awayTeamId(selectedFighter.getId())
                .awayTeamName(selectedFighter.getName())
                .awayClothColor(selectedFighter.getClothColor())
                .date(date)
                .time(nextMatchStartTime)
                .sportType(matchInfo.getSportType())
                .build();
        // The param is sent in its string form.
        NetworkFactory.createNextChallengeMatch(getContext(), param.toString(), new RequestService.ObjectCallBack<RingMatchRoundResult>() {
            @Override
            public boolean onObjectCache(BaseBean<RingMatchRoundResult> baseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<RingMatchRoundResult> listBaseBean) {
                // Loading is hidden and the button re-enabled on every answer, successful or not.
                hideLoading();
                btnCreateNext.setClickable(true);
                btnCreateNext.setEnabled(true);
                // Success needs code 200 and a non-empty new match id; the listener then receives
                // that id together with both chosen teams.
                if (listBaseBean.getCode() == 200) {
                    if (listBaseBean.getData() == null || TextUtils.isEmpty(listBaseBean.getData().getMatchID())) {
                        showToast("创建下一轮比赛失败，接口返回的数据为空");
                    } else {
                        if (newRoundCreateListener != null) {
                            newRoundCreateListener.onNewRoundCreated(listBaseBean.getData().getMatchID(), selectedWinner, selectedFighter);
                        }
                    }
                } else {
                    // A non-200 answer shows the server's message.
                    showToast(listBaseBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable arg0, boolean arg1) {
                hideLoading();
                btnCreateNext.setClickable(true);
                btnCreateNext.setEnabled(true);
                showToast("操作失败：" + arg0.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException arg0) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Seconds come from time / 1000 % 60, with milliseconds ignored. For example, 125 000 ms gives
     * 125 s and second 5, so 60 000 ms is added; 120 500 ms gives second 0 and is kept. The result
     * is formatted by XqmTimeUtil.format.
     */
    private String getNewRoundMatchDate() {
        long time = XqmTimeUtil.getNetTimeMillis();
        long secondCount = time / 1000;
        long second = secondCount % 60;
        if (second > 0) {
            time = time + 60000; // 一分钟缓冲
        }
        return XqmTimeUtil.format(time);
    }

    /**
     * Returns false with a toast naming the missing side; the home side is checked first.
     */
    private boolean checkParams() {
        if (selectedWinner == null) {
            showToast("请选择擂主");
            return false;
        }
        if (selectedFighter == null) {
            showToast("请选择攻方");
            return false;
        }
        return true;
    }

    /** ----------------------------------- 合力基础逻辑区域 ----------------------------------- **/

    /**
     * 创建Team和编辑比赛，利用了消息延时的方式来检查每一个Team是否创建完成，如果成功创建，那么会把id给对应的RingTeamBean，
     * 只要还有等待创建的Team，就会一直检测，没有限制。
     */
    private void createTeamAndEditMatch(final RingTeamBean teamBean, final int type) {
        // Registered before the request so the checker sees it as pending. Entries are keyed by
        // checkCode, so two teams with the same checkCode would share one entry.
        pendingArray.put(teamBean.getCheckCode(), teamBean);
        // Only the name and sport type are sent; the answer's data is taken as the new team id.
        NetworkFactory.createTeam(getContext(), "", teamBean.getName(), teamBean.getSportType(), null, null, null, null, null, new RequestService.ObjectCallBack<String>() {
            @Override
            public boolean onObjectCache(BaseBean<String> baseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<String> baseBean) {
                if (baseBean.getCode() == 200) {
                    // The id is written into the same RingTeamBean that selectedWinner or
                    // selectedFighter points to, so later steps send it directly.
                    teamBean.setId(baseBean.getData());
                    pendingArray.remove(teamBean.getCheckCode());
                } else {
                    // A failed team is counted and its name recorded, but it is still removed from
                    // pending so the checker can finish.
                    failedTeamCount++;
                    if (failedTeamNameBuilder == null) failedTeamNameBuilder = new StringBuilder();
                    failedTeamNameBuilder.append(teamBean.getName()).append("、");
                    pendingArray.remove(teamBean.getCheckCode());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                // A transport failure is handled like a non-200 answer.
                failedTeamCount++;
                if (failedTeamNameBuilder == null) failedTeamNameBuilder = new StringBuilder();
                failedTeamNameBuilder.append(teamBean.getName()).append("、");
                pendingArray.remove(teamBean.getCheckCode());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });

        // Each created team restarts the single checker run. The type set last applies to it,
        // because all teams share one CheckerRunnable.
        runChecker(type);
    }

    /** 重置检测器 */
    private void resetChecker() {
        // Removes every callback and message on mH, not only the checker.
        mH.removeCallbacksAndMessages(null);
        pendingArray.clear();
        failedTeamCount = 0;
        if (failedTeamNameBuilder != null) {
            failedTeamNameBuilder.setLength(0);
        }
    }

    /**
     * Posts the shared checker after 50 ms and drops any earlier post, so only one run is queued;
     * the given type replaces the previous one.
     */
    private void runChecker(int type) {
        if (checkerRunnable == null) {
            checkerRunnable = new CheckerRunnable();
        }
        checkerRunnable.setType(type);
        mH.removeCallbacks(checkerRunnable);
        mH.postDelayed(checkerRunnable, 50);
    }

    /**
     * Builds a message from the failed names and offers to continue without those teams. For
     * example, with two failures and "Lions、Tigers、", the trailing "、" is removed, the
     * 12-character text is cut at 10 to "Lions、Tige...", and " 等" is added before the fixed
     * sentence.
     */
    private void showTeamCreateFailedDialog() {
        // Nothing is shown when no failure was recorded.
        if (failedTeamCount <= 0 || failedTeamNameBuilder.length() <= 0)
            return;

        if (failedTeamNameBuilder.toString().endsWith("、")) {
            failedTeamNameBuilder.deleteCharAt(failedTeamNameBuilder.length() - 1);
        }

        int startIndex = 10;
        if (failedTeamNameBuilder.length() > startIndex) {
            failedTeamNameBuilder.replace(startIndex, failedTeamNameBuilder.length(), "...");
        }

        if (failedTeamCount > 1) {
            failedTeamNameBuilder.append(" 等");
        }
        failedTeamNameBuilder.append("球队创建失败，无法添加到对阵球队列表中，是否继续？");

        showFailedDialog(failedTeamNameBuilder.toString(), new OnPositiveClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                // Loading is shown again because the checker hid it before this dialog appeared.
                showLoading();
                // Choosing to continue skips the failed teams and goes on to save the team list
                // and then edit the match or build the next round, following the checker's type.
                if (checkerRunnable != null && checkerRunnable.getType() == CheckerRunnable.TYPE_NEXT_ROUND) {
                    checkSaveParticipatingAndBuildNext();
                } else {
                    checkSaveParticipatingAndEdit();
                }
            }
        });
    }

    /**
     * Edits the current match in place with the chosen home and away teams, keeping its other
     * settings from matchInfo. Competition matches use CompMatchEditParam. Other matches use
     * MatchEditParam, which also carries the match's clothes colours, city, rules, title, time and
     * quarter.
     */
    private void editMatch() {
        BaseMatchEditParam param;

        if (!StringUtil.isEmpty(matchInfo.getCompetitionID())) {
            param = CompMatchEditParam.builder()
                            .competitionId(String.valueOf(matchInfo.getCompetitionID()))
                            .matchId(String.valueOf(matchInfo.getMatchID()))
                            .scheduleId(matchInfo.getScheduleID())
                            .homeId(selectedWinner.getId())
                            .homeName(selectedWinner.getName())
                            .awayId(selectedFighter.getId())
                            .awayName(selectedFighter.getName())
                            .sportType(matchInfo.getSportType())
                            // 比赛时间
                            .matchDate(matchInfo.getDate())
                            .stadium(matchInfo.getStadiumName())
                            .isPrivate(matchInfo.isPrivate())
                            .accessPassword(matchInfo.getAccessPassword())
                            .protectionTypes(matchInfo.getProtectionTypes())
                            .challengeMatch(null)
                            .matchTimeDown(matchInfo.isMatchTimeDown())
                            .scoringCommandMode(matchInfo.getScoringCommandMode())
                            .build();
        } else {
            // 非赛事比赛
            param = MatchEditParam.builder()
                            .matchId(String.valueOf(matchInfo.getMatchID()))
                            .scheduleId(matchInfo.getScheduleID())
                            .sportType(matchInfo.getSportType())
                            .homeID(selectedWinner.getId())
                            .homeName(selectedWinner.getName())
                            .homeColor(matchInfo.getHomeClothesColor())
                            .awayID(selectedFighter.getId())
                            .awayName(selectedFighter.getName())
                            .awayColor(matchInfo.getAwayClothesColor())
                            .cityId(String.valueOf(matchInfo.getCityID()))
                            .date(matchInfo.getDate())
                            .stadium(matchInfo.getStadiumName())
                            .rule(matchInfo.getMatchRules())
                            .title(matchInfo.getCompetitionName())
                            .time(matchInfo.getTime())
                            .isPrivate(matchInfo.isPrivate())
                            .accessPassword(matchInfo.getAccessPassword())
                            .protectionTypes(matchInfo.getProtectionTypes())
                            .challengeMatch(null)
                            .matchTimeDown(matchInfo.isMatchTimeDown())
                            .quarter(matchInfo.getQuarter())
                            .scoringCommandMode(matchInfo.getScoringCommandMode())
                            .build();
        }

        // Marks the request as an edit of an existing match.
        param.setEdit(true);
        NetworkFactory.editMatch(getContext(), param, new RequestService.ObjectCallBack<String>() {

            @Override
            public boolean onObjectCache(BaseBean<String> stringBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<String> stringBaseBean) {
                hideLoading();
                // The server's message is shown whether or not the edit succeeded.
                showToast(stringBaseBean.getMsg());
                // On success the editor closes, the adapter's round info gets the new ids and
                // names, and the host is told.
                if (stringBaseBean.isSuccess()) {
                    viewSwitcher.setDisplayedChild(0);
                    resetDialogParams();

                    mAdapter.updateRoundInfo(selectedWinner.getId(), selectedWinner.getName(), selectedFighter.getId(), selectedFighter.getName());
                    if (roundTeamChangedListener != null) {
                        roundTeamChangedListener.onRoundTeamChanged(selectedWinner, selectedFighter);
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                showToast("保存失败" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /** ----------------------------------- 队伍变动区域 ----------------------------------- **/
    private boolean checkAddTeam(List<MyTeamBean> list, RingTeamBean selectedWinner) {
        // Appends the team only when no entry has the same id, and reports whether it did. A team
        // whose creation failed keeps a null id, never matches and is appended; the save step
        // later drops such empty ids.
        for (MyTeamBean bean : list) {
            if (bean.getTeamId() != null && bean.getTeamId().equals(selectedWinner.getId())) {
                return false;
            }
        }
        MyTeamBean winnerBean = new MyTeamBean();
        winnerBean.setTeamId(selectedWinner.getId());
        winnerBean.setTeamName(selectedWinner.getName());
        winnerBean.setTeamLogo(selectedWinner.getLogo());
        winnerBean.setSportType(selectedWinner.getSportType());
        list.add(winnerBean);
        return true;
    }

    /**
     * Fetches the match's alternative team list, adds both chosen teams when missing, saves the
     * list when it changed, and then edits the match.
     */
    private void checkSaveParticipatingAndEdit() {
        NetworkFactory.getChallengeMatchAlternativeTeams(getContext(), String.valueOf(matchInfo.getMatchID()), matchInfo.getSportType(), new RequestService.ListCallBack<MyTeamBean>() {
            @Override
            public boolean onObjectCache(BaseListBean<MyTeamBean> baseBean) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<MyTeamBean> baseListBean) {
                if (baseListBean.getCode() == 200) {
                    List<MyTeamBean> list = baseListBean.getData();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // |= is used instead of || so the second team is still checked and added when
                    // the first one already changed the list.
                    boolean need = checkAddTeam(list, selectedFighter);
                    need |= checkAddTeam(list, selectedWinner);
                    if (need) {
                        saveParticipatingNEdit(list);
                    } else {
                        // The list did not change, so the save request is skipped.
                        editMatch();
                    }
                } else {
                    // A non-200 answer stops the chain with the server's message.
                    hideLoading();
                    showToast(baseListBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                showToast("球队创建失败，无法保存到对阵球队列表中，请稍后再试，错误信息：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback cacheCallback) {

            }
        });
    }

    /**
     * Same steps as checkSaveParticipatingAndEdit, but the chain ends in buildNextRound.
     */
    private void checkSaveParticipatingAndBuildNext() {
        NetworkFactory.getChallengeMatchAlternativeTeams(getContext(), String.valueOf(matchInfo.getMatchID()), matchInfo.getSportType(), new RequestService.ListCallBack<MyTeamBean>() {

            @Override
            public boolean onObjectCache(BaseListBean<MyTeamBean> myTeamBeanBaseListBean) {
                return false;
            }

            @Override
            public void onWin(BaseListBean<MyTeamBean> baseListBean) {
                if (baseListBean.getCode() == 200) {
                    List<MyTeamBean> list = baseListBean.getData();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    boolean need = checkAddTeam(list, selectedFighter);
                    need |= checkAddTeam(list, selectedWinner);
                    if (need) {
                        saveParticipatingNBuild(list);
                    } else {
                        buildNextRound();
                    }
                } else {
                    hideLoading();
                    showToast(baseListBean.getMsg());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                showToast("球队创建失败，无法保存到对阵球队列表中，请稍后再试，错误信息：" + throwable.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public void onSuccessWithParams(String result, RequestParams params, RequestService.LoggerCacheCallback cacheCallback) {

            }
        });
    }

    /**
     * Shared by the save-failure dialogs; it only closes the dialog, so the chain stays stopped.
     */
    OnPositiveClickListener saveParticipatingPositiveListener = new OnPositiveClickListener() {
        @Override
        public void onPositiveClick(Dialog dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Sends only non-empty team ids, then edits the match when the save answers 200.
     */
    private void saveParticipatingNEdit(List<MyTeamBean> list) {
        List<String> tmp = new ArrayList<>();
        for (MyTeamBean item : list) {
            if (!TextUtils.isEmpty(item.getTeamId())) {
                tmp.add(item.getTeamId());
            }
        }

        NetworkFactory.challengeMatchAlternativeTeamsSave(getContext(), String.valueOf(matchInfo.getMatchID()), tmp, matchInfo.getSportType(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> baseBean) {
                // Only code 200 goes on to editMatch; anything else stops the chain with a failure
                // dialog.
                if (baseBean.getCode() == 200) {
                    editMatch();
                } else {
                    hideLoading();
                    showFailedDialog("参赛球队保存失败，请稍后重新编辑添加", saveParticipatingPositiveListener);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                showFailedDialog("参赛球队保存失败，请稍后重现编辑添加，错误信息：" + throwable.getMessage(), saveParticipatingPositiveListener);
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Same as saveParticipatingNEdit, but continues with buildNextRound.
     */
    private void saveParticipatingNBuild(List<MyTeamBean> list) {
        List<String> tmp = new ArrayList<>();
        for (MyTeamBean item : list) {
            if (!TextUtils.isEmpty(item.getTeamId())) {
                tmp.add(item.getTeamId());
            }
        }

        NetworkFactory.challengeMatchAlternativeTeamsSave(getContext(), String.valueOf(matchInfo.getMatchID()), tmp, matchInfo.getSportType(), new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> objectBaseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> baseBean) {
                if (baseBean.getCode() == 200) {
                    buildNextRound();
                } else {
                    hideLoading();
                    showFailedDialog("参赛球队保存失败，请稍后重新编辑添加", saveParticipatingPositiveListener);
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                showFailedDialog("参赛球队保存失败，请稍后重现编辑添加，错误信息：" + throwable.getMessage(), saveParticipatingPositiveListener);
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }


    /**
     * Polls pendingArray after team creation requests. While any team is pending, it reposts
     * itself to run on the next pass of the main looper. Once every creation has answered, it
     * either shows the failure dialog or continues the chain chosen by type. One instance is
     * shared, so the type set last by runChecker applies.
     */
    private class CheckerRunnable implements Runnable {
        /**
         * Select the step after the teams are in: building the next round or editing the match.
         */
        public static final int TYPE_NEXT_ROUND = 1;
        public static final int TYPE_EDIT = 2;

        private int type;

        @Override
        public void run() {
            if (pendingArray.size() > 0) {
                // Reposted without delay, so checking repeats until the last creation callback
                // removes its entry.
                mH.post(checkerRunnable);
            } else {
                LogUtils.e("runChecker====================");
                // Loading is hidden so the user can answer the failure dialog.
                if (failedTeamCount > 0) {
                    hideLoading();
                    showTeamCreateFailedDialog();
                } else {
                    if (type == TYPE_EDIT) {
                        checkSaveParticipatingAndEdit();
                    } else if (type == TYPE_NEXT_ROUND) {
                        buildNextRound();
                    }
                }
            }
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Binds the logo, name and win-tag views of one team slot and applies their sizes and margins.
     */
    private class TeamInfoViewHolder {
        View contentView;
        ImageView ivLogo;

        TextView tvName;

        TextView tvWinTag;
        public TeamInfoViewHolder(View contentView) {
            this.contentView = contentView;
            MethodBean.setMargin(contentView, style.DP_8, style.DP_8, style.DP_8, 0);
            ivLogo = contentView.findViewById(R.id.iv_team_logo);
            MethodBean.setMargin(ivLogo, style.DP_48, style.DP_48, 0, style.DP_6, 0 ,0, true);
            tvWinTag = contentView.findViewById(R.id.tv_win_tag);
            MethodBean.setTextViewSize_22(tvWinTag);
            MethodBean.setMargin(tvWinTag, style.DP_30, style.DP_16, style.DP_32, 0, 0, 0, true);
            tvName = contentView.findViewById(R.id.tv_team_name);
            MethodBean.setTextViewSize_28(tvName);
            MethodBean.setMargin(tvName, 0, style.DP_4, 0, 0);
        }

        /**
         * Loads the logo with Glide, cropped to a circle, with the sport's placeholder shown while
         * loading.
         */
        public void setLogo(String logo, int defId) {
            GlideApp.with(contentView)
                    .load(logo)
                    .circleCrop()
                    .placeholder(defId)
                    .into(ivLogo);
        }

        public void setShowWinTag(boolean b) {
            int visibility = b ? View.VISIBLE : View.GONE;
            tvWinTag.setVisibility(visibility);
        }

        public void setTeamName(String name) {
            // A null name is shown as empty text.
            if (name == null) name = "";
            tvName.setText(name);
        }

        public void clear() {
            ivLogo.setImageResource(R.drawable.res_ic_ring_match_add_team);
            tvName.setText("");
        }
    }

    /**
     * Back first closes an open team picker, then returns from the editor to the list, and only on
     * the list closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (mTeamDialog != null && mTeamDialog.isShowing()) {
            mTeamDialog.dismiss();
            return;
        }

        if(viewSwitcher.getDisplayedChild() != 0){
            viewSwitcher.setDisplayedChild(0);
            resetDialogParams();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void show() {
        // Without a match nothing can be loaded, so the dialog stays closed and a toast is shown.
        if (matchInfo == null) {
            ToastUtils.show("操作失败，比赛信息为 null");
            return;
        }
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start begins on the round list and reloads it.
        viewSwitcher.setDisplayedChild(0);
        loadMatchList();
    }

    /** 比赛列表数据获取 */
    private void loadMatchList() {
        NetworkFactory.getChallengeMatch(getContext(), String.valueOf(matchInfo.getChallengeMatchID()), matchInfo.getSportType(), new RequestService.ObjectCallBack<RingMatchListResult>() {

            @Override
            public boolean onObjectCache(BaseBean<RingMatchListResult> baseBean) {
                return false;
            }

            @Override
            public void onWin(BaseBean<RingMatchListResult> baseBean) {
                if (baseBean.getCode() == 200 && baseBean.getData() != null) {
                    List<MatchListDataBean> list = handleLocalMatchStatusField(baseBean.getData().getMatchInfos());
                    mAdapter.setNewData(list);
                } else {
                    showToast(baseBean.getMsg());
                }

                // Runs on success and on failure: edit is enabled when editable() holds, and the
                // next-round button gets the opposite state.
                tvEdit.setEnabled(editable());
                btnEnterNext.setEnabled(!tvEdit.isEnabled());
            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                showToast("比赛列表获取失败：" + throwable.getMessage());

                tvEdit.setEnabled(editable());
                btnEnterNext.setEnabled(!tvEdit.isEnabled());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * Sets matchStatus from status for football and basketball: 0 stays 0 and any other value
     * becomes 1, so status 3 becomes 1. Other sport types are left unchanged, and a null or empty
     * list is returned as is.
     */
    private List<MatchListDataBean> handleLocalMatchStatusField(List<MatchListDataBean> matchInfos) {
        if (matchInfos != null && !matchInfos.isEmpty()) {
            for (MatchListDataBean item : matchInfos) {
                if (item.getSportType() == MatchType.FOOTBALL) {
                    item.setMatchStatus(item.getStatus() == 0 ? 0 : 1);
                } else if (item.getSportType() == MatchType.BASKETBALL) {
                    item.setMatchStatus(item.getStatus() == 0 ? 0 : 1);
                }
            }
        }
        return matchInfos;
    }

    /** 轮次列表为空，或最后一轮的状态为 0 时可编辑对阵；否则可继续下一轮 */
    private boolean editable() {
        return mAdapter.isDataEmpty() || mAdapter.getLast() == null || mAdapter.getLast().getMatchStatus() == 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A queued checker is removed when the dialog stops, so pending teams no longer trigger
        // the next step.
        if (checkerRunnable != null) {
            mH.removeCallbacks(checkerRunnable);
        }
    }

    /**
     * Landscape uses a design width of 420 through calDesign; portrait uses the screen width minus
     * 40 dp.
     */
    private int computeContainerW() {
        int w;
        if (landscape) {
            w = MethodBean.calDesign(420.0);
        } else {
            w = getContext().getResources().getDisplayMetrics().widthPixels - MethodBean.dip2px(getContext(), 40.0F);
        }
        LogUtils.i("ChatBlockList", "width=" + w);
        return w;
    }

    @Override
    public int getWidth() {
        return computeContainerW();
    }

    /**
     * Next-round mode gets a tall dialog. In landscape it is the screen height minus the status
     * bar and DP_16 while the editor shows, or minus twice 56 dp on the list. In portrait it is
     * the screen height minus twice 160 dp, but at least DP_260. Otherwise the height follows the
     * width at 260:496 plus the status bar; for example a width of 992 px gives 520 px plus the
     * status bar.
     */
    private int computeContainerH() {
        int h;
        if (nextRound) {
            if (landscape) {
                int offset = nextRound && viewSwitcher.getDisplayedChild() != 0 ? style.statusBarHeight + style.DP_16 : MethodBean.dip2px(getContext(), 56.0F) * 2;
                h = getContext().getResources().getDisplayMetrics().heightPixels - offset;
            } else {
                h = Math.max(style.DP_260, getContext().getResources().getDisplayMetrics().heightPixels - MethodBean.dip2px(getContext(), 160.0F) * 2);
            }
            LogUtils.i("ChatBlockList", "height=" + h);
        } else {
            h = (260 * computeContainerW() / 496) + style.statusBarHeight;
        }

        return h;
    }

    @Override
    public int getHeight() {
        return computeContainerH();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Fills the view with a solid colour; when type is true, only the top corners are rounded by
     * DP_8.
     */
    private void drawMatchInfoTitleBg(View v, @ColorInt int color, boolean type) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setBounds(0, 0, 0, style.DP_32);
        if (type) {
            gd.setCornerRadii(new float[]{style.DP_8, style.DP_8, style.DP_8, style.DP_8, 0, 0, 0, 0});
        }
        v.setBackground(gd);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Placeholder logo resource for the sport type, from PlaceHolder.TeamLogo.
     */
    public int getTeamLogoPlaceHolderRes(int sportType) {
        return PlaceHolder.TeamLogo.get(sportType);
    }

    /**
     * While editable() holds, any side not yet chosen defaults to the last round's home or away
     * team with its id, logo and colour. Both slots then show whatever is chosen, and earlier
     * choices are kept.
     */
    private void displayNextTeamInfo() {
        if (editable()) {
            MatchListDataBean bean = mAdapter.getLast();
            if (bean != null) {
                if (selectedWinner == null) {
                    selectedWinner = new RingTeamBean();
                    selectedWinner.setName(bean.getHomeTeamName());
                    selectedWinner.setId(String.valueOf(bean.getHomeTeamID()));
                    selectedWinner.setLogo(bean.getHomeTeamPhoto());
                    selectedWinner.setClothColor(getNextRoundTeamColor(selectedWinner.getId(), true)); // 上一轮擂主默认是防守方
                }
                if (selectedFighter == null) {
                    selectedFighter = new RingTeamBean();
                    selectedFighter.setName(bean.getAwayTeamName());
                    selectedFighter.setId(String.valueOf(bean.getAwayTeamID()));
                    selectedFighter.setLogo(bean.getAwayTeamPhoto());
                    selectedFighter.setClothColor(getNextRoundTeamColor(selectedFighter.getId(), false));
                }
            }
        }

        if (selectedWinner != null) {
            nextTeamLeft.setLogo(selectedWinner.getLogo(), getTeamLogoPlaceHolderRes(matchInfo.getSportType()));
            nextTeamLeft.setTeamName(selectedWinner.getName());
        }
        if (selectedFighter != null) {
            nextTeamRight.setLogo(selectedFighter.getLogo(), getTeamLogoPlaceHolderRes(matchInfo.getSportType()));
            nextTeamRight.setTeamName(selectedFighter.getName());
        }
    }

    /**
     * Shows or hides the last-round block and its title parts, and sets the confirm label from
     * nextRound. It also redraws the next block's title: one colour without rounded corners when
     * the last block sits above it, another colour with rounded top corners when it is hidden.
     */
    private void setShowLastMatchInfo(boolean show) {
        int vis = show ? View.VISIBLE : View.GONE;
        lastMatchInfo.setVisibility(vis);
        vLastMatchInfoTitleBg.setVisibility(vis);
        tvLastTitleWinder.setVisibility(vis);
        tvLastTitleFighter.setVisibility(vis);
        btnCreateNext.setText(nextRound ? "产生下一轮" : "调整对阵");

        @ColorInt int color = Color.parseColor(show ? "#3C64B9" : "#3067FF");
        drawMatchInfoTitleBg(vNextMatchInfoBg, color, !show);

    }

    /** 更新Dialog的外观和属性 */
    private void resetDialogParams() {
        // 只有在比赛列表页才可以取消Dialog
        boolean cancel = viewSwitcher.getDisplayedChild() == 0;
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
        setWindowParams();
    }

    /**
     * Replaces any open failure dialog with a new one that has only a positive button, wired to
     * listener.
     */
    private void showFailedDialog(String message, OnPositiveClickListener listener) {
        if (failedDialog != null && failedDialog.isShowing()) {
            failedDialog.dismiss();
        }
        String title = getContext().getResources().getString(com.vallerel.commonmodle.R.string.res_remind);
        failedDialog = ReminderDialog.of(getContext()).setTitle(title).setContent(message).setShowNegativeButton(false)
                        .setOnPositiveClickListener(listener);
        failedDialog.show();
    }

    private void showToast(String text) {
        ToastUtils.show(text);
    }

    /**
     * The listener is called with the new match id and both teams once the next round is created.
     */
    public void setNewRoundCreateListener(NewRoundCreateListener listener) {
        this.newRoundCreateListener = listener;
    }

    /**
     * The listener is called with both teams after a successful edit of the current round.
     */
    public void setRoundTeamChangedListener(RoundTeamChangedListener listener) {
        this.roundTeamChangedListener = listener;
    }

    /**
     * Finds the team's clothes colour label in the current match by matching its id to the home or
     * away team. The label is 0 when the id is empty or belongs to neither. The label becomes a
     * colour through TeamColor.ofHome or TeamColor.ofAway, as homeTeam says.
     */
    private int getNextRoundTeamColor(@Nullable String teamId, boolean homeTeam) {
        int mainTeamColorLabel = 0;// 该队上场球衣颜色
        if (StringUtil.isNotEmpty(teamId)) {
            if (teamId.equals(String.valueOf(matchInfo.getHomeTeamID()))) {
                mainTeamColorLabel = matchInfo.getHomeClothesColor();
            } else if (teamId.equals(String.valueOf(matchInfo.getAwayTeamID()))) {
                mainTeamColorLabel = matchInfo.getAwayClothesColor();
            }
        }
        TeamColor.ColorProvider tc = homeTeam ? TeamColor.ofHome(mainTeamColorLabel) : TeamColor.ofAway(mainTeamColorLabel);
        return tc.colorDef();
    }
}
