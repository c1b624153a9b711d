/*
 * Binds one match row using findView and the style dimension set, both inherited from
 * BaseMatchListItemViewHolder. The constructor looks up each view and sets text sizes, margins and
 * paddings through MethodBean. Status text goes through the three-argument setStatus, which reads
 * the quarter field. setBasketballStatus and setTMatchStatus store a period or round there, then
 * go through setStatus(int, int). setCanControlDevice re-lays out the top and bottom option
 * buttons depending on whether the device button shows. The remaining setters each write one or
 * two views.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.xiaoqiumipushclient.R;

import com.blankj.utilcode.util.SizeUtils;
import com.vallerel.constants.PlaceHolder;
import com.vallerel.utils.StringUtil;

public class MatchListItemViewHolder extends BaseMatchListItemViewHolder {

    TextView tvRemove;
    TextView tvEdit;
    TextView tvDate;
    TextView tvState;
    TextView tvRingMatch;
    ImageView ivHome;
    TextView tvHomeName;
    TextView tvHomeScore;
    ImageView ivAway;
    TextView tvAwayName;
    TextView tvAwayScore;
    TextView tvCompetitionName;

    View vDivider;
    TextView tvOptionDev;
    TextView tvOptionTop;
    TextView tvOptionBottom;
    /**
     * Period or round for the current bind. Only setBasketballStatus and setTMatchStatus write it,
     * and the three-argument setStatus reads it. A row bound through setStatus(int, int) directly
     * reuses whatever value the holder last stored.
     */
    private int quarter;

    View vClickable;

    public MatchListItemViewHolder(View itemView) {
        super(itemView);
        tvRemove = findView(R.id.tv_remove);
        MethodBean.setTextViewSize_26(tvRemove);
        // The remove and edit buttons get identical treatment: size-26 text and a layout size of
        // style.DP_72 with MATCH_PARENT.
        MethodBean.setLayoutSize(tvRemove, style.DP_72, ViewGroup.LayoutParams.MATCH_PARENT);


        tvEdit = findView(R.id.tv_edit);
        MethodBean.setTextViewSize_26(tvEdit);
        MethodBean.setLayoutSize(tvEdit, style.DP_72, ViewGroup.LayoutParams.MATCH_PARENT);

        tvDate = findView(R.id.tv_date);
        MethodBean.setTextViewSize_24(tvDate);

        tvState = findView(R.id.tv_match_state);
        MethodBean.setTextViewSize_24(tvState);
        MethodBean.setMargin(tvState, style.DP_10, 0, 0, 0);

        tvRingMatch = findView(R.id.tv_ring_match);
        // The padding sets the gap between the ring icon, attached later by setRingMatchStyle, and
        // the label text.
        tvRingMatch.setCompoundDrawablePadding(style.DP_5);
        MethodBean.setTextViewSize_24(tvRingMatch);
        MethodBean.setMargin(tvRingMatch, style.DP_12, 0, style.DP_10, 0);

        ivHome = findView(R.id.iv_home);
        MethodBean.setMargin(ivHome, style.DP_23, style.DP_23, 0, style.DP_8, 0, 0, true);
        tvHomeName = findView(R.id.tv_home_name);
        MethodBean.setTextViewSize_26(tvHomeName);
        MethodBean.setMargin(tvHomeName, 0, -2, style.DP_4, 0, style.DP_16, 0, true);
        tvHomeScore = findView(R.id.tv_home_score);
        MethodBean.setTextViewSize_28(tvHomeScore);
        MethodBean.setMargin(tvHomeScore, 0, 0, style.DP_23, 0);

        ivAway = findView(R.id.iv_away);
        MethodBean.setMargin(ivAway, style.DP_23, style.DP_23, 0, style.DP_8, 0, 0, true);
        tvAwayName = findView(R.id.tv_away_name);
        MethodBean.setTextViewSize_26(tvAwayName);
        MethodBean.setMargin(tvAwayName, 0, -2, style.DP_4, 0, style.DP_16, 0, true);
        tvAwayScore = findView(R.id.tv_away_score);
        MethodBean.setTextViewSize_28(tvAwayScore);
        MethodBean.setMargin(tvAwayScore, 0, 0, style.DP_23, 0);


        tvCompetitionName = findView(R.id.tv_competition_name);
        MethodBean.setTextViewSize_22(tvCompetitionName);
        MethodBean.setMargin(tvCompetitionName, style.DP_21, style.DP_18, 0, 0);
        tvCompetitionName.setCompoundDrawablePadding(style.DP_6);

        vDivider = findView(R.id.v_divider);
        MethodBean.setMargin(vDivider, style.DP_1, 0, 0, 0, style.DP_24, style.DP_8, true);

        LinearLayout container = findView(R.id.ll_operations);
        MethodBean.setMargin(container, 0, 0, style.DP_16, 0);

        tvOptionDev = findView(R.id.tv_option_dev);
        // Here -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
        MethodBean.setLayoutSize(tvOptionDev, -2, style.DP_22);
        tvOptionDev.setPadding(style.DP_14, 0, style.DP_14, 0);
        MethodBean.setTextViewSize_24(tvOptionDev);
        tvOptionTop = findView(R.id.tv_option_top);
        // These starting margins and paddings for the top and bottom buttons hold only until
        // setCanControlDevice first runs and replaces them with its own values.
        MethodBean.setMargin(tvOptionTop, -2, style.DP_25, 0, 0, style.DP_8, 0, true);
        tvOptionTop.setPadding(style.DP_20, 0, style.DP_20, 0);
        MethodBean.setTextViewSize_24(tvOptionTop);
        tvOptionBottom = findView(R.id.tv_option_bottom);
        MethodBean.setMargin(tvOptionBottom, -2, style.DP_25, 0, style.DP_8, 0, style.DP_8, true);
        tvOptionBottom.setPadding(style.DP_20, 0, style.DP_20, 0);
        MethodBean.setTextViewSize_24(tvOptionBottom);


        vClickable = findView(R.id.v_clickable);

    }

    @Override
    public void setDate(String dateStr) {
        tvDate.setText(TimeUtils.trimS(dateStr));
    }

    /**
     * The argument order swaps on the way through: status becomes the first parameter and
     * competition the second. Passing quarter 0 selects the plain status-name branch for
     * basketball.
     */
    @Override
    public void setStatus(int competition, int status) {
        setStatus(status, competition, 0);
    }

    /**
     * quarter is stored before setStatus runs, so the label is built from this match's period.
     */
    public void setBasketballStatus(int state, int period) {
        this.quarter = period;
        setStatus(1, state);
    }

    /**
     * As in setBasketballStatus, the round is stored before the label is built from it.
     */
    public void setTMatchStatus(int competitionType, int state, int round) {
        this.quarter = round;
        setStatus(competitionType, state);
    }

    @Override
    public void setDescription(String desc, int competition) {
        setCompetitionName(desc, competition);
    }

    public void setRingMatch(boolean isRingMatch) {
        tvRingMatch.setVisibility(isRingMatch? View.VISIBLE : View.GONE);
    }

    public void setRingMatchStyle(boolean isRingMatch) {
        if(isRingMatch){
            // setCompoundDrawablesWithIntrinsicBounds sizes the icon from the drawable itself, so
            // no setBounds call is needed, unlike in MatchItemViewHolder.
            tvRingMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.res_ic_ring_match_small_blue, 0, 0,  0);
            tvRingMatch.setTextColor(Color.parseColor("#5072F6"));

        } else {
            tvRingMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.res_ic_ring_match_small_gray, 0, 0,  0);
            tvRingMatch.setTextColor(ContextCompat.getColor ( itemView.getContext(), R.color.res_color_9f9f9f));
        }
    }

    /**
     * 比赛状态
     *
     * @param state
     * @param competition
     */
    public void setStatus(int state, int competition, int quarter) {
        // Grey is the default, and only the in-play states below switch to red. For a competition
        // that no branch matches, the colour resets to grey but the text keeps its previous value.
        tvState.setTextColor(ContextCompat.getColor ( itemView.getContext(), R.color.res_color_9f9f9f));
        if (competition == MatchType.FOOTBALL) {
            tvState.setText(MatchState.Football.getStatusName(state));
            // Football turns red for first half, MIDFIELDER, second half and the three overtime
            // states; every other state stays grey.
            if (state == MatchState.Football.FIRST_HALF || state == MatchState.Football.MIDFIELDER || state == MatchState.Football.SECOND_HALF || state == MatchState.Football.OVER_TIME || state == MatchState.Football.OVER_TIME_FIRST_HALF || state == MatchState.Football.OVER_TIME_SECOND_HALF) {
                tvState.setTextColor(ContextCompat.getColor( itemView.getContext(), R.color.color_f70303));
            }
        } else if (competition == MatchType.BASKETBALL) {
            boolean isPlaying = false;
            // The quarter parameter, not the field, picks the branch. Case 0 builds the name from
            // state and the stored this.quarter, and is red only for Section1 to Section4 or
            // Overtime. Cases 1, 2 and 3 show the official, home and away pause strings. Any other
            // value shows the literal pause text. Every pause branch counts as playing and turns
            // red.
            switch (quarter){
                case 0:
                    tvState.setText(MatchState.Basketball.getStatusName(state, this.quarter));
                    isPlaying = (state == MatchState.Basketball.Section1 || state == MatchState.Basketball.Section2 || state == MatchState.Basketball.Section3 || state == MatchState.Basketball.Section4 || state == MatchState.Basketball.Overtime);
                    break;
                case 1:
                    tvState.setText(itemView.getContext().getResources().getString(R.string.res_paused_offical));
                    isPlaying = true;
                    break;
                case 2:
                    tvState.setText(itemView.getContext().getResources().getString(R.string.livepusher_paused_home));
                    isPlaying = true;
                    break;
                case 3:
                    tvState.setText(itemView.getContext().getResources().getString(R.string.livepusher_paused_away));
                    isPlaying = true;
                    break;
                default:
                    tvState.setText("暂停");
                    isPlaying = true;
                    break;
            }
            if (isPlaying) {
                tvState.setTextColor(ContextCompat.getColor ( itemView.getContext(), R.color.color_f70303));
            }
        } else if (competition == MatchType.BADMINTON ||
                competition == MatchType.PING_PONG ||
                competition == MatchType.VOLLEYBALL) {
            // Badminton, ping pong and volleyball share the rounded-match names, with this.quarter
            // passed as the round.
            tvState.setText(MatchState.RoundedMatch.getName(state, this.quarter));
            // The double negative reduces to state == PLAYING || state == GAME_POINT, so only
            // those two states turn red.
            if (!(state != MatchState.RoundedMatch.PLAYING && state != MatchState.RoundedMatch.GAME_POINT)) {
                tvState.setTextColor(ContextCompat.getColor ( itemView.getContext(), R.color.color_f70303));
            }
        }
    }

    /**
     * logo图片
     *
     * @param url
     * @param isHome
     */
    public void setTeamLogo(String url, boolean isHome) {
        // Loading into the ImageView cancels any earlier Glide request on it, which keeps a
        // recycled row from showing another team's logo.
        GlideApp.with(isHome ? ivHome : ivAway)
                .load(url)
                .circleCrop()
                .placeholder(PlaceHolder.TeamLogo.getDefault(isHome))
                .into(isHome ? ivHome : ivAway);
    }

    public void setTeamName(String name, boolean isHome) {
        if (name == null) name = "";
        if (isHome) {
            tvHomeName.setText(name);
        } else {
            tvAwayName.setText(name);
        }
    }

    /**
     * 比分
     *
     * @param score
     * @param isHome
     */
    public void setTeamScore(int score, boolean isHome) {
        setTeamScore(String.valueOf(score), isHome);
    }

    /**
     * 比分
     *
     * @param score
     * @param isHome
     */
    public void setTeamScore(String score, boolean isHome) {
        setTeamScore(score, null, isHome);
    }

    /**
     * Both numbers go through String.valueOf, so the result is never "-" or empty and the
     * bracketed form is always used: (88, 12) shows "88(12)".
     */
    public void setTeamScore(int score, int subScore, boolean isHome) {
        setTeamScore(String.valueOf(score), String.valueOf(subScore), isHome);
    }

    /**
     * The bracketed sub-score is drawn at 12 dp via an AbsoluteSizeSpan covering "(" to the end. A
     * null or empty subScore, or a "-" score, falls back to plain text.
     */
    public void setTeamScore(String score, String subScore, boolean isHome) {
        TextView tv = isHome ? tvHomeScore : tvAwayScore;
        if(StringUtil.isNotEmpty(subScore) && !"-".equals(score)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(String.valueOf(score));
            int length = ssb.length();
            ssb.append("(");
            ssb.append(subScore);
            ssb.append(")");
            ssb.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(12)), length, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(ssb);
        } else {
            tv.setText(score);
        }
    }

    /**
     * 比赛名称：足球  红外足球  男子U12
     *
     * @param desc
     */
    public void setCompetitionName(String desc, int competition) {
        tvCompetitionName.setText(desc);
        // setCompoundDrawables draws the icon at its existing bounds, so a null icon simply clears
        // the left drawable.
        tvCompetitionName.setCompoundDrawables(getSportIconByType(competition), null, null, null);
    }

    /**
     * 设置右侧操作栏按钮
     *
     * @param topButton
     * @param bottomButton
     */
    public void setOptionButtonText(String topButton, String bottomButton) {
        tvOptionTop.setText(topButton);
        tvOptionBottom.setText(bottomButton);
    }

    /**
     * 是否显示编辑按钮
     *
     * @param isVisible
     */
    public void setShowEditMenu(boolean isVisible) {
        tvEdit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否能控制设备
     *
     * @param canControlDevice
     * @param twoButtonsStacked
     */
    public void setCanControlDevice(boolean canControlDevice, boolean twoButtonsStacked) {
        // With the device button shown, the top and bottom buttons switch to -1 (the MATCH_PARENT
        // value) and style.DP_22, with zero padding. Without it they return to -2 (WRAP_CONTENT)
        // and style.DP_25.
        if (canControlDevice) {
            tvOptionDev.setVisibility(View.VISIBLE);
            MethodBean.setMargin(tvOptionTop, -1, style.DP_22, 0, style.DP_4, 0, 0, true);
            tvOptionTop.setPadding(0, 0, 0, 0);
            MethodBean.setMargin(tvOptionBottom, -1, style.DP_22, 0, style.DP_4, 0, 0, true);
            tvOptionBottom.setPadding(0, 0, 0, 0);
        } else {
            // Horizontal padding for both buttons: style.DP_20 when twoButtonsStacked is true,
            // style.DP_8 when it is false.
            int p = twoButtonsStacked ? style.DP_20 : style.DP_8;
            tvOptionDev.setVisibility(View.GONE);
            MethodBean.setMargin(tvOptionTop, -2, style.DP_25, 0, style.DP_8, 0, 0, true);
            tvOptionTop.setPadding(p, 0, p, 0);
            MethodBean.setMargin(tvOptionBottom, -2, style.DP_25, 0, style.DP_8, 0, 0, true);
            tvOptionBottom.setPadding(p, 0, p, 0);
        }
    }

    /**
     * 是否能取记分
     *
     * @param isVisible
     */
    public void setCanCountScore(boolean isVisible) {
        // setHasCollections toggles this same tvOptionTop, so the later of the two calls decides
        // visibility.
        tvOptionTop.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否能取直播
     *
     * @param isVisible
     */
    public void setCanLive(boolean isVisible) {
        // Shares tvOptionBottom with setHasRecords; whichever runs last wins.
        tvOptionBottom.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * 是否显示收藏
     *
     * @param hasCollections
     */
    public void setHasCollections(boolean hasCollections) {
        tvOptionTop.setVisibility(hasCollections ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否显示战绩
     *
     * @param hasRecords
     */
    public void setHasRecords(boolean hasRecords) {
        tvOptionBottom.setVisibility(hasRecords ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示全部操作按钮
     */
    public void showAllOptionsButton() {
        // Shows only the top and bottom option buttons. The device button keeps the visibility set
        // by setCanControlDevice.
        setCanCountScore(true);
        setCanLive(true);
    }
}
