/*
 * Shows a dialog for editing a match's settings: rules, quarter count, section and overtime length
 * in minutes, challenge flag, scoring mode and whether playing time is counted.
 * show(MatchListDataBean, boolean) stores the match and must be used, because onStart reads
 * matchData to fill the views. Text watchers and selection listeners keep the fields in step with
 * the views. The OK button validates the input, then a background task sends the match edit and
 * then the display config. On success the local match copy is updated, the listener is told, and
 * the dialog closes.
 */
package com.vallerel.scoreboard.basketball;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.MatchRules;
import co.vallerel.common.widget.BaseLifeCycleDialog;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.constants.MatchType;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallerel.commonbean.BaseMatchEditParam;
import com.vallerel.commonbean.CompMatchEditParam;
import com.vallerel.commonbean.MatchDisplayConfig;
import com.vallerel.commonbean.MatchEditParam;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.BottomOptionDialog;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.RulesListDialogFragment;
import com.vallerel.scoreboard.param.MatchConfigParam;
import com.vallerel.utils.IDChecker;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MatchConfigDialog extends BaseLifeCycleDialog {

    /**
     * Default section length in minutes, used at save time when the field is empty; "12" becomes
     * 720 seconds through getParamSectionTime.
     */
    private static final String DEF_SECTION_TIME = "12";

    /**
     * One display config object is reused across saves; only its playing-time flag is set, in
     * saveDisplayConfig, and it is then handed to the listener.
     */
    private final MatchDisplayConfig displayConfig = new MatchDisplayConfig();
    /**
     * Raw section-field text in minutes, kept equal to the field by its watcher, so it can be
     * empty or non-numeric until prepareParams parses it.
     */
    private String sectionTime = DEF_SECTION_TIME;
    /**
     * Null until onStart fills it or the watcher fires; getSavingParams puts "5" in place of an
     * empty value.
     */
    private String overTime;
    private LinearLayout llRules;
    private TextView tvChooseRules;
    /**
     * Selected rules number, read from matchData in onStart and changed by the rules picker;
     * prepareParams refuses to save while it is zero or below.
     */
    private int rulesNum;
    private LinearLayout llQuarter;
    private TextView tvChooseQuarter;
    /**
     * Shown as 4 only until onStart replaces it with the match's quarter count or the rules
     * default.
     */
    private int bsQuarterNum = 4;
    private LinearLayout llSectionTime;
    private LinearLayout llOverTime;
    private EditText edtSectionTime;
    private EditText edtOverTime;
    private TextView tvSectionTime;
    private TextView tvOverTime;

    private CheckBox cbRingMatch;
    /**
     * A value of 1 checks the normal-mode radio button; any other value checks the pro one. The
     * radio listener writes back only 1 or 0.
     */
    private int bsScoreboardMode = 0;
    private RadioGroup rgScoreMode;
    /**
     * Flag passed to show and applied to the checked text view in onStart; the value saved is read
     * from the view, not from this field.
     */
    private boolean enablePlayingTime = false;
    private CheckedTextView ctvPlayingTime;

    private MatchListDataBean matchData;
    private RulesListDialogFragment rulesDialog;
    private BottomOptionDialog quarterSelectionDialog;
    /**
     * Both picker rows share this handler, and neither picker opens unless canEdit allows editing.
     */
    private final View.OnClickListener onClickListener = v -> {
        int id = v.getId();
        if (id == R.id.tv_choose_rules) {
            if (canEdit()) {
                showRulesPickerView();
            }
        } else if (id == R.id.tv_choose_quarter) {
            if (canEdit()) {
                showQuarterSelectionDialog();
            }
        }
    };
    private CenterLoadingDialog loadingDialog;

    private View root;
    private AppCompatActivity activity;

    /**
     * The context is cast to AppCompatActivity, so any other context type throws here. Landscape
     * picks the centered dim style; portrait picks the bottom-sheet style, and the flag also
     * drives sizing in onStart and padding in initView.
     */
    public MatchConfigDialog(Context context, boolean landscape) {
        super(context, landscape ? R.style.CustomDimDialogStyle : R.style.BottomSheetDialogStyle);
        activity = (AppCompatActivity) context;
        this.landscape = landscape;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The save in progress; starting a new save cancels it first.
     */
    private ThreadUtils.Task<Boolean> savingTask;

    /**
     * 显示比赛编辑界面
     *
     * @param matchData        比赛信息
     * @param enablePlayingTime 是否启用上场时间统计
     */
    public void show(MatchListDataBean matchData, boolean enablePlayingTime) {
        // Stored before show() because show triggers onStart, which calls matchData getters.
        this.matchData = matchData;
        this.enablePlayingTime = enablePlayingTime;
        show();
        if (getWindow().getDecorView() != null) {
            View.OnClickListener onClickListener;
            // In landscape, taps on the window background do nothing here, since outside touches
            // are handled by dispatchTouchEvent. In portrait they dismiss the dialog.
            if (landscape) {
                getWindow().getDecorView().getRootView().setOnClickListener(null);
                getWindow().getDecorView().setOnClickListener(null);
            } else {
                onClickListener = v -> dismiss();
                getWindow().getDecorView().getRootView().setOnClickListener(onClickListener);
                getWindow().getDecorView().setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_layout_match_info_config;
    }

    @Override
    protected void initView() {
        super.initView();
        root = findViewById(R.id.root);
        setWindowParams();
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        llRules = findViewById(R.id.ll_rules);
        setItemSize(llRules);
        setLeftTextSize(findViewById(R.id.tv_rules));
        tvChooseRules = findViewById(R.id.tv_choose_rules);
        setRightTextSize(tvChooseRules);
        tvChooseRules.setOnClickListener(onClickListener);
        // Placeholder rules text; onStart overwrites it with the match's own rules.
        tvChooseRules.setText(MatchRules.Basketball.getRulesText(5));

        llQuarter = findViewById(R.id.ll_quarter);
        setItemSize(llQuarter);
        setLeftTextSize(findViewById(R.id.tv_quarter));
        tvChooseQuarter = findViewById(R.id.tv_choose_quarter);
        setRightTextSize(tvChooseQuarter);
        tvChooseQuarter.setOnClickListener(onClickListener);
        llQuarter.setVisibility(View.VISIBLE);

        tvChooseQuarter.setText(String.valueOf(bsQuarterNum));

        llSectionTime = findViewById(R.id.ll_section_time);
        tvSectionTime = findViewById(R.id.tv_section_time);
        setItemSize(llSectionTime);
        setLeftTextSize(tvSectionTime);
        edtSectionTime = findViewById(R.id.edt_section_time);
        setRightTextSize(edtSectionTime);
        // Initial "5" is only a placeholder; onStart writes the match's stored minutes.
        edtSectionTime.setText(String.valueOf(5));
        edtSectionTime.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Keeps the raw text, including empty input. Parsing and its failure are left to
                // prepareParams.
                sectionTime = s.toString();
            }
        });

        llOverTime = findViewById(R.id.ll_overtime);
        tvOverTime = findViewById(R.id.tv_overtime);
        edtOverTime = findViewById(R.id.edt_overtime);
        setItemSize(llOverTime);
        setLeftTextSize(tvOverTime);
        setRightTextSize(edtOverTime);
        edtOverTime.setText(String.valueOf(5));
        edtOverTime.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                overTime = s.toString();
            }
        });

        LinearLayout llRingMatch = findViewById(R.id.ll_ring_match);
        setItemSize(llRingMatch);
        setLeftTextSize(findViewById(R.id.tv_ring_match));
        cbRingMatch = findViewById(R.id.cb_ring_match);
        setCheckBoxStyle(cbRingMatch);
        // The challenge checkbox is always enabled, not gated by canEdit like the rules, quarter
        // and time rows.
        setCheckBoxEnable(cbRingMatch, true);

        // 积分模式
        LinearLayout llScoreMode = findViewById(R.id.ll_score_mode);
        setItemSize(llScoreMode);
        setLeftTextSize(findViewById(R.id.tv_score_mode));
        rgScoreMode = findViewById(R.id.rg_cbs_score_mode);
        // With the default mode 0 the pro button starts checked; onStart repeats this with the
        // match's mode.
        rgScoreMode.check(bsScoreboardMode == 1 ? R.id.cb_mode_normal : R.id.cb_mode_pro);
        rgScoreMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cb_mode_normal) {
                    bsScoreboardMode = 1;
                } else {
                    bsScoreboardMode = 0;
                }
            }
        });
        setCheckBoxStyle(findViewById(R.id.cb_mode_normal));
        setCheckBoxStyle(findViewById(R.id.cb_mode_pro));

        // 统计上场时间
        LinearLayout llPlayingTime = findViewById(R.id.ll_playing_time);
        setItemSize(llPlayingTime);
        setLeftTextSize(findViewById(R.id.tv_playing_time));
        ctvPlayingTime = findViewById(R.id.cb_playing_time);
        // Starts unchecked; onStart applies enablePlayingTime.
        ctvPlayingTime.setChecked(false);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.res_selector_album_check);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_12, style.DP_12);
        }
        ctvPlayingTime.setCompoundDrawables(drawable, null, null, null);
        ctvPlayingTime.setCompoundDrawablePadding(style.DP_4);
        MethodBean.setTextViewSize_24(ctvPlayingTime);
        setCheckBoxEnable(ctvPlayingTime, true);
        // CheckedTextView does not toggle itself on click, so the listener flips the checked state
        // by hand.
        ctvPlayingTime.setOnClickListener(v -> {
            ctvPlayingTime.setChecked(!ctvPlayingTime.isChecked());
        });
        // Portrait uses a larger bottom padding than landscape.
        int paddingBottom = landscape ? style.DP_10 : style.DP_40;
        findViewById(R.id.ll_buttons).setPadding(0, style.DP_10, 0, paddingBottom);
        findViewById(R.id.tv_ok).setOnClickListener(v -> saveEditedMatchInfo());
    }

    @Override
    protected void onStart() {
        super.onStart();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        if (landscape) {
            // Landscape size is the design size of 316 by 328 units scaled by calDesign. Each is
            // capped by the screen, with the height cap reduced by the status bar. Portrait keeps
            // full width and wraps the height, pinned to the bottom.
            params.width = Math.min(ScreenUtils.getScreenWidth(), MethodBean.calDesign(316.0));
            params.height = Math.min(ScreenUtils.getScreenHeight() - style.statusBarHeight, MethodBean.calDesign(328.0));
            params.gravity = Gravity.CENTER;
        } else {
            params.height = WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
        }
        root.setLayoutParams(params);
        // Every start reloads all fields from matchData, so unsaved edits from an earlier showing
        // are replaced by the stored values.
        rulesNum = matchData.getMatchRulesInt();
        tvChooseRules.setText(MatchRules.Basketball.getRulesText(matchData.getMatchRulesInt()));
        // A stored quarter of 0 counts as unset and falls back to the rules default.
        bsQuarterNum = matchData.getQuarter() == 0 ? MatchRules.Basketball.getDefaultQuarter(rulesNum) : matchData.getQuarter();
        tvChooseQuarter.setText(String.valueOf(bsQuarterNum));
        // Football matches get the half-length label; all other sport types get the section-length
        // label.
        tvSectionTime.setText(matchData.getSportType() == MatchType.FOOTBALL ? "半场时长" : "小节时长");
        // Stored time is in seconds; integer division gives minutes, for example 750 gives "12".
        sectionTime = String.valueOf(matchData.getTimeValue() / 60);
        edtSectionTime.setText(sectionTime);
        long overTimeValue = matchData.getOverQuarterTime() / 60;
        // Overtime seconds become minutes, with zero or below falling back to 5. For example, 0
        // gives "5" and 600 gives "10".
        overTime = String.valueOf(overTimeValue <= 0 ? 5L : overTimeValue);
        edtOverTime.setText(overTime);
        cbRingMatch.setChecked(matchData.isChallengeMatch());
        bsScoreboardMode = matchData.getScoringCommandMode();
        rgScoreMode.check(bsScoreboardMode == 1 ? R.id.cb_mode_normal : R.id.cb_mode_pro);
        ctvPlayingTime.setChecked(enablePlayingTime);

        // Rows are disabled and faded to 0.4 alpha when the match has a competition ID. The edit
        // texts are disabled separately because disabling a parent layout does not disable its
        // children.
        setViewEnable(llRules);
        setViewEnable(llSectionTime);
        setViewEnable(llQuarter);
        setViewEnable(llOverTime);
        edtOverTime.setEnabled(canEdit());
        edtSectionTime.setEnabled(canEdit());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are compared with root's bounds in window coordinates. A touch inside is passed
        // on as usual; a touch outside dismisses the dialog and is consumed.
        int[] location = new int[2];
        root.getLocationInWindow(location);
        if (ev.getX() >= location[0] && ev.getX() <= location[0] + root.getMeasuredWidth()
                && ev.getY() >= location[1] && ev.getY() <= location[1] + root.getMeasuredHeight()) {
            return super.dispatchTouchEvent(ev);
        } else {
            dismiss();
            return true;
        }
    }

    @Override
    public int getHeight() {
        // The window fills the screen; the visible panel is sized and placed through root's layout
        // params in onStart.
        return MATCH_PARENT;
    }

    @Override
    public int getWidth() {
        return MATCH_PARENT;
    }


    /**
     * Each row spans the full width, with 4dp margins above and below and 14dp padding left and
     * right.
     */
    private void setItemSize(LinearLayout view) {
        MethodBean.setMargin(view, MATCH_PARENT, WRAP_CONTENT, 0, style.DP_4, 0, style.DP_4, true);
        view.setPadding(style.DP_14, 0, style.DP_14, 0);
    }

    private void setLeftTextSize(TextView textView) {
        // The params are cast to LinearLayout.LayoutParams, so the label must sit in a
        // LinearLayout row. A weight of 1 against the value cell's 2 splits the row between them.
        ViewGroup.LayoutParams params = textView.getLayoutParams() == null ?
                new LinearLayout.LayoutParams(0, MATCH_PARENT) : textView.getLayoutParams();
        ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER_VERTICAL;
        ((LinearLayout.LayoutParams) params).weight = 1;
        textView.setLayoutParams(params);
        MethodBean.setTextViewSize_24(textView);
        textView.setPadding(0, 0, style.DP_14, 0);
        // When the label holds a star, the text up to and including the first star is colored red
        // and the rest gray. For example, "*Rules" gives a red "*" and a gray "Rules". Labels
        // without a star are gray throughout.
        if (textView.getText().toString().contains("*")) {

            // 找到特定位置
            int indexOfStar = textView.getText().toString().indexOf("*");
            SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#d81e06"));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(getContext().getResources().getColor((R.color.res_color_707070)));
            // 用红色字体显示
            ssb.setSpan(redSpan, 0, indexOfStar + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(blackSpan, indexOfStar + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(ssb);
        } else {
            textView.setTextColor(getContext().getResources().getColor((R.color.res_color_707070)));
        }

    }

    private void setRightTextSize(TextView textView) {
        // Value cells use weight 2, twice the label's share, with padding that widens the touch
        // area and dark text.
        ViewGroup.LayoutParams params = textView.getLayoutParams() == null ?
                new LinearLayout.LayoutParams(0, MATCH_PARENT) : textView.getLayoutParams();
        ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER_VERTICAL;
        ((LinearLayout.LayoutParams) params).weight = 2;
        textView.setLayoutParams(params);
        MethodBean.setTextViewSize_24(textView);
        textView.setPadding(style.DP_14, style.DP_7, style.DP_14, style.DP_7);
        textView.setTextColor(getContext().getResources().getColor((R.color.common_color_333333)));

    }

    /**
     * Replaces the compound button's left drawable with the check selector sized 12dp square, so
     * the radio buttons and the checkbox look the same.
     */
    private void setCheckBoxStyle(CompoundButton cb) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.res_selector_album_check);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_12, style.DP_12);
        }
        cb.setCompoundDrawables(drawable, null, null, null);
        cb.setCompoundDrawablePadding(style.DP_4);
        MethodBean.setTextViewSize_24(cb);
    }

    /**
     * Enabled views get dark text and disabled ones get light gray; the state itself is also set.
     */
    private void setCheckBoxEnable(TextView cb, boolean enable) {
        cb.setEnabled(enable);
        cb.setTextColor(ContextCompat.getColor(getContext(), enable ? R.color.res_color_333333 : R.color.res_color_999999));
    }

    private void showRulesPickerView() {
        // The picker is created once with the sport type of the match at first open; later
        // openings reuse it.
        if (rulesDialog == null) {
            rulesDialog = new RulesListDialogFragment();
            rulesDialog.setType(matchData.getSportType());
        }
        rulesDialog.setSelectedNum(rulesNum);
        // Picking a rule also resets the quarter count to that rule's default, discarding any
        // quarter chosen earlier.
        rulesDialog.setOnItemSelectedListener((rulesText, rulesNum) -> {
            MatchConfigDialog.this.rulesNum = rulesNum;
            tvChooseRules.setText(rulesText);
            MatchConfigDialog.this.bsQuarterNum = MatchRules.Basketball.getDefaultQuarter(MatchConfigDialog.this.rulesNum);
            tvChooseQuarter.setText(String.valueOf(MatchConfigDialog.this.bsQuarterNum));
        });
        rulesDialog.show(activity.getSupportFragmentManager(), "RulesListDialogFragment");
    }

    private void showQuarterSelectionDialog() {
        // Options 1 to 4 are built once, each label matching its value. Choosing one stores the
        // number, updates the text and closes the picker.
        if (quarterSelectionDialog == null) {
            quarterSelectionDialog = new BottomOptionDialog(activity);
            List<BottomOptionDialog.KeyValue> items = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                items.add(new BottomOptionDialog.KeyValue(String.valueOf(i), i));
            }
            quarterSelectionDialog.updateSelections(items);
            quarterSelectionDialog.setOnItemSelectedListener((dialog, quarterNum) -> {
                bsQuarterNum = quarterNum;
                tvChooseQuarter.setText(String.valueOf(bsQuarterNum));
                dialog.dismiss();
            });
        }
        // The current quarter is highlighted on every opening; show is skipped if the picker is
        // already visible.
        quarterSelectionDialog.setSelected(bsQuarterNum);
        if (!quarterSelectionDialog.isShowing()) {
            quarterSelectionDialog.show();
        }
    }

    private void saveEditedMatchInfo() {
        // Validation runs first; invalid input shows a toast and no request is made.
        if (!prepareParams()) {
            return;
        }
        if (savingTask != null) {
            // Cancelling the earlier task leaves only the newest save to report.
            savingTask.cancel();
        }
        savingTask = new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // The match edit is sent first. If it throws, the display config is never sent,
                // and onFail receives the match-info error.
                saveMatch(); // 保存比赛信息
                saveDisplayConfig(); // 保存展示配置
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                // doInBackground only ever returns true, so failures reach the user through
                // onFail, not the else branch.
                if (result) {
                    updateMatchData();
                    if (onMatchConfigUpdateListener != null) {
                        onMatchConfigUpdateListener.onMatchConfigUpdated(matchData, displayConfig);
                    }
                    showToast("保存成功");
                    dismiss();
                } else {
                    showToast("保存失败，请稍后重试");
                }
                hideLoading();
            }

            @Override
            public void onCancel() {
                hideLoading();
            }

            @Override
            public void onFail(Throwable t) {
                hideLoading();
                // A match-info failure means nothing was saved, so local data stays untouched. A
                // display-config failure happens after the match edit succeeded, so the local copy
                // is updated and the listener told before the message is shown.
                if (t instanceof MatchInfoConfigThrowable) {
                    if (((MatchInfoConfigThrowable) t).type != MatchInfoConfigThrowable.TYPE_MATCH_INFO) {
                        updateMatchData(); // 更新比赛数据
                        if (onMatchConfigUpdateListener != null) {
                            onMatchConfigUpdateListener.onMatchConfigUpdated(matchData, displayConfig);
                        }
                    }
                    showToast(t.getMessage());
                } else {
                    showToast("保存失败：" + t.getMessage());
                }
            }

            private void updateMatchData() {
                // Only matches without a competition ID get their local copy updated, matching the
                // rule in canEdit.
                if (IDChecker.isEmpty(matchData.getCompetitionID())) {
                    matchData.setMatchRules(String.valueOf(rulesNum));
                    matchData.setQuarter(bsQuarterNum);
                    // Time is stored back as seconds, so a field of "12" becomes "720".
                    matchData.setTime(String.valueOf(getParamSectionTime()));
                    matchData.setOverQuarterTime(getParamOverSectionTime());
                    matchData.setChallengeMatch(cbRingMatch.isChecked());
                    matchData.setScoringCommandMode(bsScoreboardMode);
                }
            }

            private void saveMatch() throws Throwable {
                BaseMatchEditParam param = getSavingParams();
                // A null response or any code other than 200 is turned into a match-info failure
                // carrying the server message or a fixed text.
                BaseBean<String> response = NetworkFactory.editMatchSync(getContext(), param);
                if (response == null) {
                    throw new MatchInfoConfigThrowable(MatchInfoConfigThrowable.TYPE_MATCH_INFO, "比赛信息保存失败，请稍后再试");
                } else {
                    if (response.getCode() != 200) {
                        throw new MatchInfoConfigThrowable(MatchInfoConfigThrowable.TYPE_MATCH_INFO, response.getMsg());
                    }
                }
            }

            private void saveDisplayConfig() throws Throwable {
                MatchConfigParam displayConfigParam = new MatchConfigParam();
                displayConfigParam.setMatchId(matchData.getMatchID());
                displayConfigParam.setSportType(matchData.getSportType());
                // The playing-time choice is read from the view at save time and copied into the
                // shared config object.
                displayConfig.setPlayingTimeEnabled(ctvPlayingTime.isChecked());
                displayConfigParam.setDisplayConfig(displayConfig);
                BaseBean<Object> displayConfigResp = NetworkFactory.uploadMatchInfoConfigSync(getContext(), displayConfigParam);
                if (displayConfigResp == null) {
                    throw new MatchInfoConfigThrowable(MatchInfoConfigThrowable.TYPE_DISPLAY_CONFIG, "球员时间统计设置保存失败，请重试");
                } else {
                    if (displayConfigResp.getCode() != 200) {
                        throw new MatchInfoConfigThrowable(MatchInfoConfigThrowable.TYPE_DISPLAY_CONFIG, displayConfigResp.getMsg());
                    }
                }
            }

            private BaseMatchEditParam getSavingParams() {
                BaseMatchEditParam param;
                // Empty fields fall back to 12 and 5 minutes before conversion, so the request
                // never carries an empty time.
                if (TextUtils.isEmpty(sectionTime)) {
                    sectionTime = DEF_SECTION_TIME;
                }
                if (TextUtils.isEmpty(overTime)) {
                    overTime = String.valueOf(5);
                }
                // These locals shadow the fields and hold seconds, for example "720" and "300" for
                // 12 and 5 minutes.
                String sectionTime = String.valueOf(getParamSectionTime());
                String overTime = String.valueOf(getParamOverSectionTime());
                showLoadingDialog();
                String matchId = TextUtils.isEmpty(matchData.getMatchID()) ? "" : matchData.getMatchID();
                String competitionId = StringUtil.isEmpty(matchData.getCompetitionID()) ? "" : matchData.getCompetitionID();
                competitionId = String.valueOf(competitionId);
                String scheduleId = matchData.getScheduleID();
                // Competition matches use CompMatchEditParam, which carries no time, rules or
                // quarter values. Other matches use MatchEditParam with rules, quarter, section
                // time and overtime included.
                if (!TextUtils.isEmpty(competitionId)) {
                    param = CompMatchEditParam.builder()
                            .competitionId(competitionId)
                            .matchId(matchId)
                            .scheduleId(scheduleId)
                            .homeId(matchData.getHomeTeamID())
                            .homeName(matchData.getHomeTeamName())
                            .awayId(matchData.getAwayTeamID())
                            .awayName(matchData.getAwayTeamName())
                            .sportType(matchData.getSportType())
                            .matchDate(matchData.getDate())
                            .isPrivate(matchData.isPrivate())
                            .accessPassword(matchData.getAccessPassword())
                            .protectionTypes(matchData.getProtectionTypes())
                            .challengeMatch(cbRingMatch.isChecked())
                            .matchTimeDown(matchData.isMatchTimeDown())
                            .scoringCommandMode(bsScoreboardMode)
                            .build();
                } else {
                    param = com.vallerel.commonbean.MatchEditParam.builder().matchId(matchId)
                            .competitionId(competitionId)
                            .scheduleId(scheduleId)
                            .title(matchData.getCompetitionName())
                            .homeID(matchData.getHomeTeamID())
                            .homeName(matchData.getHomeTeamName())
                            .homeColor(matchData.getHomeClothesColor())
                            .awayID(matchData.getAwayTeamID())
                            .awayName(matchData.getAwayTeamName())
                            .awayColor(matchData.getAwayClothesColor())
                            .sportType(matchData.getSportType())
                            .date(matchData.getDate())
                            .cityId(String.valueOf(matchData.getCityID()))
                            .stadium(matchData.getStadiumName())
                            .isPrivate(matchData.isPrivate())
                            .time(sectionTime)
                            .rule(String.valueOf(rulesNum))
                            .quarter(bsQuarterNum)
                            .matchTimeDown(matchData.isMatchTimeDown())
                            .challengeMatch(cbRingMatch.isChecked())
                            .scoringCommandMode(bsScoreboardMode)
                            .accessPassword(matchData.getAccessPassword())
                            .protectionTypes(matchData.getProtectionTypes())
                            .overQuarterTime(overTime)
                            .build();
                }
                // Both builder types are flagged as an edit request before being returned to
                // saveMatch.
                param.setEdit(true);
                return param;
            }
        };
        // The loading dialog is shown before the task is queued on the IO thread pool; every task
        // callback hides it.
        showLoadingDialog();
        ThreadUtils.executeByIo(savingTask);
    }

    /**
     * The loading dialog is created once and reused, and show is skipped when it is already
     * visible.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showToast(String msg) {
        ToastUtils.showLong(msg);
    }

    private boolean prepareParams() {
        // 检测比赛规制是否选择
        if (rulesNum <= 0) {
            MatchConfigDialog.this.showToast("请选择比赛人制");
            return false;
        }
        try {
            // 检测小节时间输入的数值是否过大
            getParamSectionTime();
        } catch (Exception e) {
            e.printStackTrace();
            MatchConfigDialog.this.showToast("您输入的小节时长数值过大，请重新输入！");
            return false;
        }
        try {
            // A null overtime, before onStart has run, also fails to parse and lands in this
            // branch.
            getParamOverSectionTime();
        } catch (Exception e) {
            e.printStackTrace();
            MatchConfigDialog.this.showToast("您输入的加时时长数值过大，请重新输入！");
            return false;
        }
        return true;
    }

    // 设置使能的同时设置透明度
    private void setViewEnable(final View view) {
        // Enabled state and alpha both follow canEdit, so a locked row looks faded.
        view.setEnabled(canEdit());
        setViewAlpha(view);
    }

    private void setViewAlpha(final View view) {
        view.setAlpha(canEdit() ? 1f : 0.4f);
    }

    // 未合作的比赛均可以编辑
    private boolean canEdit() {
        // An empty competition ID means the match is editable; otherwise rules, quarter and times
        // are locked.
        return IDChecker.isEmpty(matchData.getCompetitionID());
    }

    private long getParamSectionTime() {
        // Minutes text becomes seconds, for example "12" gives 720. Non-numeric or empty text
        // throws NumberFormatException.
        return Long.parseLong(sectionTime) * 60;
    }

    private long getParamOverSectionTime() {
        // Same conversion for overtime: "5" gives 300. A null or empty value throws
        // NumberFormatException.
        return Long.parseLong(overTime) * 60;
    }

    /**
     * Receives the match object after its local update, together with the display config that was
     * sent.
     */
    public interface OnMatchConfigUpdateListener {
        void onMatchConfigUpdated(MatchListDataBean matchData, MatchDisplayConfig displayConfig);
    }

    /**
     * The type tells onFail which request failed, so it can decide whether to update the local
     * copy.
     */
    private class MatchInfoConfigThrowable extends Throwable {
        public static final int TYPE_MATCH_INFO = 1;
        public static final int TYPE_DISPLAY_CONFIG = 2;
        private int type;

        public MatchInfoConfigThrowable(int type, String message) {
            super(message);
            this.type = type;
        }

        public MatchInfoConfigThrowable(String message, Throwable cause, int type) {
            super(message, cause);
            this.type = type;
        }

        public MatchInfoConfigThrowable(Throwable cause, int type) {
            super(cause);
            this.type = type;
        }

        public MatchInfoConfigThrowable(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace, int type) {
            super(message, cause, enableSuppression, writableStackTrace);
            this.type = type;
        }
    }

    /**
     * Set once in the constructor; it chooses the dialog style, the panel size and the padding.
     */
    private final boolean landscape;

    private OnMatchConfigUpdateListener onMatchConfigUpdateListener;

    /**
     * Optional; both save callbacks check for null before calling it.
     */
    public void setOnMatchConfigUpdateListener(OnMatchConfigUpdateListener onMatchConfigUpdateListener) {
        this.onMatchConfigUpdateListener = onMatchConfigUpdateListener;
    }
}
