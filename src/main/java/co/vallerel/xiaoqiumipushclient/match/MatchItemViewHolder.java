/*
 * Binds one match row in a RecyclerView: team logos, names and scores, a status label, the
 * competition line, the ring-match marker, and the pin, hide and option buttons inside a
 * SwipeLayout. The constructor looks up every view once and sizes two icons. After that the
 * adapter pushes data through setters, and each one writes straight to one or two cached views, so
 * a recycled row keeps old values in any view whose setter is not called again. The score
 * overloads all end in one three-argument form, and the swipe menu is driven only through the
 * SwipeLayout.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.GlideApp;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.constants.MatchState;
import co.vallerel.common.constants.MatchType;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.xiaoqiumipushclient.R;

import com.blankj.utilcode.util.SizeUtils;
import com.daimajia.swipe.SwipeLayout;
import com.vallerel.constants.PlaceHolder;
import com.vallerel.utils.StringUtil;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MatchItemViewHolder extends RecyclerView.ViewHolder implements IMatchListItem {


    SwipeLayout swipeLayout;
    TextView tvPinToTop;
    TextView tvHide;
    /**
     * Holds the FrameLayout fl_more; inside the constructor a local ImageView with the same name,
     * looked up from iv_more, hides this field.
     */
    FrameLayout ivMore;
    TextView tvRemove;
    TextView tvEdit;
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
    private int quarter;

    View vClickable;

    public MatchItemViewHolder(View itemView) {
        super(itemView);
        swipeLayout = findView(R.id.swipe_menu);
        tvPinToTop = findView(R.id.tv_pin_top);
        tvHide = findView(R.id.tv_hide);
        ivMore = findView(R.id.fl_more);
        tvRemove = findView(R.id.tv_remove);
        tvEdit = findView(R.id.tv_edit);
        tvState = findView(R.id.tv_match_state);
        tvRingMatch = findView(R.id.tv_ring_match);
        ivHome = findView(R.id.iv_home);
        tvHomeName  = findView(R.id.tv_home_name);
        tvHomeScore = findView(R.id.tv_home_score);
        ivAway = findView(R.id.iv_away);
        tvAwayName = findView(R.id.tv_away_name);
        tvAwayScore = findView(R.id.tv_away_score);
        tvCompetitionName = findView(R.id.tv_competition_name);

        vDivider = findView(R.id.v_divider);
        tvOptionDev = findView(R.id.tv_option_dev);
        tvOptionTop = findView(R.id.tv_option_top);
        tvOptionBottom = findView(R.id.tv_option_bottom);

        vClickable = findView(R.id.v_clickable);

        // init
        ImageView ivMore = findView(R.id.iv_more);
        // getDrawable may return null, so bounds are set only when a drawable exists; the icon is
        // sized from StyleNumbers to 19 by 4 dp.
        Drawable ico_more = ContextCompat.getDrawable(itemView.getContext(), R.drawable.res_ic_more_horizontal_gray);
        if (ico_more != null){
            ico_more.setBounds(0, 0, StyleNumbers.I().DP_19, StyleNumbers.I().DP_4);
        }
        ivMore.setImageDrawable(ico_more);

        // setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, draws with the
        // drawable's current bounds, which start at zero, so the 14 by 10 dp setBounds call must
        // come first.
        Drawable draweye = ContextCompat.getDrawable(itemView.getContext(),
                R.drawable.res_ic_eye_gray);
        if (draweye != null) {
            draweye.setBounds(0, 0, StyleNumbers.I().DP_14, StyleNumbers.I().DP_10);
        }
        tvHide.setCompoundDrawables(draweye, null, null, null);


    }

    /**
     * Picks a label source by type: 0 uses football names, 1 uses basketball names with state1 and
     * period, types accepted by MatchType.isTMatch use rounded-match names with state1, and any
     * other type blanks the text. The colour starts dark for state 0 and grey otherwise, and turns
     * red when that sport's playing check passes.
     */
    public void setStatus(int type, int state, int state1, int period, String matchDateStr) {
        tvState.setTextColor(ContextCompat.getColor(itemView.getContext(), state == 0 ? R.color.xiaoqiumires_color_292929 : R.color.res_color_9f9f9f));

        boolean isPlaying = false;
        boolean parseDate = false;
         if (type == 0) {
            tvState.setText(MatchState.Football.getStatusName(state));
            isPlaying = MatchState.Football.isPlaying(state);
            parseDate = state == 0;
        } else if (type == 1) {
            tvState.setText(MatchState.Basketball.getStatusName(state, state1, period));
            isPlaying = MatchState.Basketball.isStatusPlaying(state);
            parseDate = state == 0;
        } else if (MatchType.isTMatch(type)) {
            tvState.setText(MatchState.RoundedMatch.getName(state, state1));
            isPlaying = MatchState.RoundedMatch.isMatchPlaying(state);
            parseDate = state == 0;
        } else {
            tvState.setText("");
            parseDate = state == 0;
        }

        // Red overrides the colour chosen above; unknown types leave isPlaying false, so they keep
        // the dark or grey colour.
        if (isPlaying) {
            tvState.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_f70303));
        }

        // Runs after the sport branch, so for state 0 the start time overwrites any status name;
        // for example, a matchDateStr that parses to 19:30 shows "19:30".
        if(parseDate){
            tvState.setText(XqmTimeUtil.dateFormat("HH:mm").format(XqmTimeUtil.parse(matchDateStr)));
        }
    }

    @Override
    public void setStatus(int competition, int state) {

    }

    @Override
    public void setDate(String dateStr) {

    }

    @Override
    public void setDescription(String desc, int competition) {
        tvCompetitionName.setText(desc);
        // For an unmapped competition getSportIconByType returns null, which removes any left icon
        // from an earlier bind.
        tvCompetitionName.setCompoundDrawables(getSportIconByType(competition), null, null, null);
    }

    @Override
    public View itemView() {
        return itemView;
    }

    @Override
    public void addSwipeListener(SwipeLayout.SwipeListener listener) {
        // Each call stacks another listener on the SwipeLayout; removeSwipeListener takes the same
        // instance back off.
        swipeLayout.addSwipeListener(listener);
    }
    @Override
    public void removeSwipeListener(SwipeLayout.SwipeListener listener) {
        swipeLayout.removeSwipeListener(listener);
    }

    @Override
    public boolean isSwipeLayoutOpened() {
        // Only the fully open status counts, so a closed row or one caught mid-drag reports false.
        return swipeLayout.getOpenStatus() == SwipeLayout.Status.Open;
    }

    @Override
    public void setShowMenu(boolean isVisible) {
        if(isVisible){
            swipeLayout.open(true);
        } else {
            swipeLayout.close(true);
        }
    }

    public void setShowPinButton(boolean isVisible) {
        tvPinToTop.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setShowHide(boolean isVisible) {
        tvHide.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Pinned shows the cancel text with the blue icon, and unpinned shows the plain text and icon.
     * The icon gets 11 by 10 dp bounds because setCompoundDrawables draws at those bounds. The
     * null check returns early when tvPinToTop was not found.
     */
    public void setPinTop(boolean isPinToTop) {
        if (tvPinToTop == null) {
            return;
        }
        Drawable tvLeft = null;
        int res = 0;
        if (isPinToTop) {
            tvPinToTop.setText(R.string.res_canceled_keep_top);
            res = R.drawable.res_ic_pin_to_top_blue;
        } else {
            tvPinToTop.setText(R.string.res_keep_top);
            res = R.drawable.res_ic_pin_to_top;
        }
        if(res != 0){
            tvLeft = ContextCompat.getDrawable(itemView.getContext(), res);
            if (tvLeft != null) {
                tvLeft.setBounds(0, 0, StyleNumbers.I().DP_11, StyleNumbers.I().DP_10);
            }
        }
        tvPinToTop.setCompoundDrawables(tvLeft, null, null, null);

    }

    public void setRingMatch(boolean isRingMatch) {
        tvRingMatch.setVisibility(isRingMatch ? View.VISIBLE : View.GONE);
    }

    /**
     * A ring match gets blue text and the blue icon, and any other row gets grey. Here the icon is
     * sized through AutoSizeUtils.pt2px to 10 by 11 pt rather than through StyleNumbers.
     */
    public void setRingMatchStyle(boolean isRingMatch) {
        int res = 0;
        if (isRingMatch) {
            res = R.drawable.res_ic_ring_match_small_blue;
            tvRingMatch.setTextColor(Color.parseColor("#5072F6"));

        } else {
            res = R.drawable.res_ic_ring_match_small_gray;
            tvRingMatch.setTextColor(ContextCompat.getColor ( itemView.getContext(), R.color.res_color_9f9f9f));
        }

        Drawable drawable = null;
        if (res != 0) {
            drawable = ContextCompat.getDrawable(itemView.getContext(), res);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, AutoSizeUtils.pt2px(itemView.getContext(), 10f), AutoSizeUtils.pt2px(itemView.getContext(), 11f));
        }
        tvRingMatch.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Glide ties the request to the chosen ImageView, and loading into it cancels that view's
     * earlier request, so a recycled row does not show the previous team's logo. The image is
     * circle-cropped, with a placeholder chosen for the home or away side.
     */
    public void setTeamLogo(String url, boolean isHome) {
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
     * Converts the int and defers to the string overloads; all four overloads end in the
     * three-argument form.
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
        // A null subScore sends the three-argument form to its plain-text branch.
        setTeamScore(score, null, isHome);
    }

    public void setTeamScore(int score, int subScore, boolean isHome) {
        // String.valueOf never gives an empty string or "-", so this overload always adds
        // brackets: (3, 0) shows "3(0)".
        setTeamScore(String.valueOf(score), String.valueOf(subScore), isHome);
    }

    /**
     * With a non-empty subScore and a score other than "-", the text becomes score(subScore), and
     * a 12 dp size span runs from the opening bracket to the end. For example, "2" and "1" give
     * "2(1)" with a smaller "(1)". An empty or null subScore, or a "-" score, shows the score
     * alone.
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
     * Changes only the device button's visibility; the top and bottom option buttons are left as
     * they are.
     */
    public void setCanControlDevice(boolean canControlDevice, boolean twoButtonsStacked) {
        if (canControlDevice) {
            tvOptionDev.setVisibility(View.VISIBLE);
        } else {
            tvOptionDev.setVisibility(View.GONE);
        }
    }

    /**
     * setHasCollections toggles this same view, so whichever of the two runs last decides
     * tvOptionTop's visibility.
     */
    public void setCanCountScore(boolean isVisible) {
        tvOptionTop.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shares tvOptionBottom with setHasRecords; the last call wins.
     */
    public void setCanLive(boolean isVisible) {
        tvOptionBottom.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setOptionButtonText(String topButton, String bottomButton) {
        tvOptionTop.setText(topButton);
        tvOptionBottom.setText(bottomButton);
    }

    public void setShowEditMenu(boolean isVisible) {
        tvEdit.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setHasCollections(boolean hasCollections) {
        tvOptionTop.setVisibility(hasCollections ? View.VISIBLE : View.GONE);
    }

    public void setHasRecords(boolean hasRecords) {
        tvOptionBottom.setVisibility(hasRecords ? View.VISIBLE : View.GONE);
    }

    /**
     * The return type is inferred from the assignment target, and the cast is unchecked, so a
     * wrong view type fails with ClassCastException where the result is assigned.
     */
    private <T extends View> T findView(@IdRes int resId){
        return itemView.findViewById(resId);
    }

    /**
     * Maps a MatchType constant to a 10 dp square sport icon. Football, basketball, activity,
     * badminton, ping pong and volleyball each have an icon. Any other value sets id to 0 and
     * returns null. The drawable is loaded through CommonAppConfig.appContext, not through this
     * row's context.
     */
    private Drawable getSportIconByType(int sportType) {
        int id = R.drawable.res_ic_football;
        if (sportType == MatchType.FOOTBALL) {
            id = R.drawable.res_ic_football;
        } else if (sportType == MatchType.BASKETBALL) {
            id = R.drawable.res_ic_basketball;
        } else if (sportType == MatchType.ACTIVITY) {
            id = R.drawable.res_ic_sport_type_activity;
        } else if (sportType == MatchType.BADMINTON) {
            id = R.drawable.res_ic_sport_badminton;
        } else if (sportType == MatchType.PING_PONG) {
            id = R.drawable.res_ic_sport_ping_pong;
        } else if (sportType == MatchType.VOLLEYBALL) {
            id = R.drawable.res_ic_sport_volleyball;
        }else{
            id = 0;
        }
        if(id == 0){
            return null;
        }

        Drawable drawable = ContextCompat.getDrawable(CommonAppConfig.appContext, id);
        if (drawable != null) {
            int size = StyleNumbers.I().DP_10;
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }
}
