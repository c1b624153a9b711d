/*
 * Renders a basketball scoreboard into the views of one item layout: two three-digit scores, the
 * period, a match clock shown as minute, second and tenth digits, an attack clock, pause and foul
 * counts, and possession arrows. Callers push plain numbers through the setters, and private
 * helpers split or format them into per-digit text, so each setter only replaces what its views
 * show and keeps no score itself. Taps on the period area or on the clock are forwarded to
 * listeners that can be set at any time after construction. reset sends zeros through the same
 * setters, and showTimeAnim and cancelAnim start and stop a blink on the clock's minute or second
 * digits.
 */
package com.vallerel.scoreboard.basketball;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ScoreBoardViewHolder extends BLEControlVH {

    /**
     * 清除类型
     */
    public final static class ClearType {
        /**
         * 清空所有数据
         */
        public final static int ALL = -1;
        /**
         * 左边比分
         */
        public final static int SCORE_LEFT = 1;
        /**
         * 右边比分
         */
        public final static int SCORE_RIGHT = 2;
        /**
         * 节
         */
        public final static int SECTION = 3;
        /**
         * 比赛时间
         */
        public final static int TIMER = 4;
        /**
         * 左边暂停次数
         */
        public final static int PAUSE_LEFT = 5;
        /**
         * 右边暂停次数
         */
        public final static int PAUSE_RIGHT = 6;
        /**
         * 左边犯规数
         */
        public final static int FOUL_LEFT = 7;
        /**
         * 右边犯规数
         */
        public final static int FOUL_RIGHT = 8;
        /**
         * 扩展时间
         */
        public final static int TIMER_EXT = 9;
    }

    /**
     * Source-retention marker for ints meant to be one of the ClearType values; nothing checks it
     * at run time, so reset still accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
    public @interface ClearTypeInt {
    }

    private final StyleNumbers style = StyleNumbers.I();
    /**
     * Hundreds, tens and units digits of the left score, all three written by setLeftScore.
     */
    private final TextView tvScoreLeftH;
    private final TextView tvScoreLeftM;
    private final TextView tvScoreLeftL;
    private final TextView tvSection;
    private TextView tvSectionText;
    private TextView tvDi;
    private TextView tvJie;
    private boolean enableMatchTime = true;
    private final TextView tvScoreRightH;
    private final TextView tvScoreRightM;
    private final TextView tvScoreRightL;
    private final ImageView ivBallControlLeft;
    private final ImageView ivBallControlRight;
    private LinearLayout llMatchTimer;
    private final TextView tvTimeMH;
    private final TextView tvTimeML;
    private final TextView tvTimeSH;
    private final TextView tvTimeSL;
    private final TextView tvTimeMS;
    private final TextView tvPauseLeft;
    private final TextView tvFoulLeft;
    private final TextView tvPauseRight;
    private final TextView tvFoulRight;
    private final TextView tvExtTimeSH;
    private final TextView tvExtTimeSL;
    private final TextView tvExtTimeDot;
    private final TextView tvExtTimeMS;
    private OnMatchSectionClickListener onMatchSectionClickListener;
    private OnMatchTimeClickListener onMatchTimeClickListener;
    /**
     * Starts true so the attack clock's dot shows before any call; setExtTime reads it and
     * setEnableExtTime sets it.
     */
    private boolean isExtTimeEnable = true;
    /**
     * Joined with isExtTimeEnable in setEnableExtTime, so the dot shows only when both are true.
     */
    private boolean isAttackTimeLessThan10 = true;

    public ScoreBoardViewHolder(View itemView) {
        super(itemView);

        ImageView ivArrow = findView(R.id.iv_arrow);
        MethodBean.setMargin(ivArrow, style.DP_10, style.DP_20, style.DP_4, 0, 0, 0, true);

        tvScoreLeftH = findView(R.id.tv_score_left_h);
        tvScoreLeftM = findView(R.id.tv_score_left_m);
        tvScoreLeftL = findView(R.id.tv_score_left_l);

        // One listener is shared by the section number, its text form, the two words around it and
        // the arrow, so a tap anywhere on the period area gives the same callback; the field is
        // read at click time, so a listener set after construction still receives it.
        View.OnClickListener onSectionClickListener = view -> {
            if (null != onMatchSectionClickListener) {
                onMatchSectionClickListener.onMatchSectionClicked(view);
            }
        };
        tvSection = findView(R.id.tv_section);
        tvSectionText = findView(R.id.tv_section_text);
        MethodBean.setTextViewSize_36(tvSectionText);
        tvSection.setOnClickListener(onSectionClickListener);
        tvSectionText.setOnClickListener(onSectionClickListener);
        tvDi = findView(R.id.tv_di);
        tvJie = findView(R.id.tv_jie);
        tvDi.setOnClickListener(onSectionClickListener);
        tvJie.setOnClickListener(onSectionClickListener);
        ivArrow.setOnClickListener(onSectionClickListener);

        tvScoreRightH = findView(R.id.tv_score_right_h);
        tvScoreRightM = findView(R.id.tv_score_right_m);
        tvScoreRightL = findView(R.id.tv_score_right_l);

        ((TextView) findView(R.id.tv_title_left_ball)).setCompoundDrawablePadding(style.DP_2);
        ((TextView) findView(R.id.tv_title_right_ball)).setCompoundDrawablePadding(style.DP_2);
        ivBallControlLeft = findView(R.id.iv_ball_control_left);
        ivBallControlRight = findView(R.id.iv_ball_control_right);

        llMatchTimer = findView(R.id.ll_match_time);
        // Clock taps are forwarded without the view and are dropped while no time listener is set.
        llMatchTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onMatchTimeClickListener) {
                    onMatchTimeClickListener.onMatchTimeClicked();
                }
            }
        });
        tvTimeMH = findView(R.id.tv_time_m_h);
        tvTimeML = findView(R.id.tv_time_m_l);
        TextView tvTimeSep = findView(R.id.tv_time_sep);
        tvTimeSH = findView(R.id.tv_time_s_h);
        tvTimeSL = findView(R.id.tv_time_s_l);
        TextView tvTimeDot = findView(R.id.tv_time_dot);
        tvTimeMS = findView(R.id.tv_time_ms);

        tvPauseLeft = findView(R.id.tv_pause_left);
        tvFoulLeft = findView(R.id.tv_foul_left);
        tvPauseRight = findView(R.id.tv_pause_right);
        tvFoulRight = findView(R.id.tv_foul_right);

        tvExtTimeSH = findView(R.id.tv_ext_time_s_h);
        tvExtTimeSL = findView(R.id.tv_ext_time_s_l);
        tvExtTimeDot = findView(R.id.tv_ext_time_dot);
        tvExtTimeMS = findView(R.id.tv_ext_time_ms);
    }

    /**
     * Each digit view gets its own place value, and a place beyond the number's length comes back
     * as -1 and is shown as 0. For 87: hundreds gives -1, so "0", tens gives 8, units gives 7.
     * Only the last three places are read, so 1234 shows 2, 3, 4.
     */
    public void setLeftScore(int score) {
        int h = splitNum(score, 2);
        tvScoreLeftH.setText(String.valueOf(Math.max(0, h)));
        int m = splitNum(score, 1);
        tvScoreLeftM.setText(String.valueOf(Math.max(0, m)));
        int l = splitNum(score, 0);
        tvScoreLeftL.setText(String.valueOf(Math.max(0, l)));
    }

    /**
     * Same digit split as setLeftScore, written to the right-hand views.
     */
    public void setRightScore(int score) {
        int h = splitNum(score, 2);
        tvScoreRightH.setText(String.valueOf(Math.max(0, h)));
        int m = splitNum(score, 1);
        tvScoreRightM.setText(String.valueOf(Math.max(0, m)));
        int l = splitNum(score, 0);
        tvScoreRightL.setText(String.valueOf(Math.max(0, l)));
    }

    /**
     * Picks one of two views: an all-digit label goes to tvSection with tvDi and tvJie shown
     * around it, and any other label goes to tvSectionText with those two words hidden. Null
     * becomes empty, and an empty or blank label counts as digits because isDigitsOnly accepts an
     * empty string, so it takes the numeric view.
     */
    public void setSection(String section) {
        if (null == section) {
            section = "";
        }
        if (TextUtils.isDigitsOnly(section.trim())) {
            tvSection.setVisibility(View.VISIBLE);
            tvSectionText.setVisibility(View.GONE);
            tvSection.setText(section);
        } else {
            tvSectionText.setVisibility(View.VISIBLE);
            tvSection.setVisibility(View.GONE);
            tvSectionText.setText(section);
        }
        // Runs after the branch so the two words follow tvSection's final visibility.
        tvDi.setVisibility(tvSection.getVisibility());
        tvJie.setVisibility(tvSection.getVisibility());
    }

    /**
     * Caps the period at 9, e.g. 12 becomes 9; smaller values pass through unchanged.
     */
    public void setCurrentSection(int section) {
        section = Math.min(9, section);
        setNumText(tvSection, section);
    }

    /**
     * Formats to "MM:SS:d", strips the colons and writes the five characters to five views. For
     * 754300 ms: tenth 3, 754 seconds, so 12 min and 34 s, giving "12:34:3" and then "12343". The
     * fixed indexes assume a two-digit minute field, so the time has to stay below 100 minutes.
     */
    public void setTime(long time) {
        String timeStr = getMatchTimeStr(time);
        timeStr = timeStr.replace(":", "");
        char c = timeStr.charAt(0);
        tvTimeMH.setText(String.valueOf(c));
        c = timeStr.charAt(1);
        tvTimeML.setText(String.valueOf(c));
        c = timeStr.charAt(2);
        tvTimeSH.setText(String.valueOf(c));
        c = timeStr.charAt(3);
        tvTimeSL.setText(String.valueOf(c));
        c = timeStr.charAt(4);
        tvTimeMS.setText(String.valueOf(c));
    }

    /**
     * Splits "SS.d" at the dot, so the two second characters and the tenth go to their views; for
     * 24500 ms it writes 2, 4 and 5. Only the dot's visibility is set here, from isExtTimeEnable,
     * and the digits keep whatever setEnableExtTime gave them.
     */
    public void setExtTime(long time) {
        String timeStr = getAttackTimeStr(time);
        String[] timeParts = timeStr.split("\\.");

        char c = timeParts[0].charAt(0);
        tvExtTimeSH.setText(String.valueOf(c));
        c = timeParts[0].charAt(1);
        tvExtTimeSL.setText(String.valueOf(c));
        tvExtTimeMS.setText(timeParts[1]);
        tvExtTimeDot.setVisibility(isExtTimeEnable ? View.VISIBLE : View.GONE);
    }

    public void setPauseLeft(int num) {
        setNumText(tvPauseLeft, num);
    }

    public void setPauseRight(int num) {
        setNumText(tvPauseRight, num);
    }

    public void setFoulLeft(int num) {
        setNumText(tvFoulLeft, num);
    }

    public void setFoulRight(int num) {
        setNumText(tvFoulRight, num);
    }

    /**
     * 是否启用比赛计时
     */
    public void setEnableMatchTime(boolean enable) {
        // INVISIBLE rather than GONE keeps the clock's space, so the layout around it does not
        // shift when it is turned off.
        this.enableMatchTime = enable;
        if (null != llMatchTimer) {
            llMatchTimer.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 是否启用扩展时间（进攻时间）
     */
    public void setEnableExtTime(boolean enable) {
        // The digits use GONE and leave the layout when off, while the dot needs both the enable
        // flag and isAttackTimeLessThan10.
        this.isExtTimeEnable = enable;
        int extVisibility = enable ? View.VISIBLE : View.GONE;
        int dotVisibility = enable && isAttackTimeLessThan10 ? View.VISIBLE : View.GONE;
        tvExtTimeSH.setVisibility(extVisibility);
        tvExtTimeSL.setVisibility(extVisibility);
        tvExtTimeMS.setVisibility(extVisibility);
        tvExtTimeDot.setVisibility(dotVisibility);
    }

    /**
     * Codes are 1 for left and 2 for right; any other value, such as 0, hides both arrows, and
     * INVISIBLE keeps each arrow's space.
     */
    public void setBallControl(int ctrl) {
        int left = View.INVISIBLE;
        int right = View.INVISIBLE;
        switch (ctrl) {
            case 1:
                left = View.VISIBLE;
                break;
            case 2:
                right = View.VISIBLE;
                break;
        }
        ivBallControlLeft.setVisibility(left);
        ivBallControlRight.setVisibility(right);
    }

    /**
     * Each single type zeroes one part through its normal setter; ALL runs every one in turn, and
     * an int matching no case leaves the views as they are.
     */
    public void reset(@ClearTypeInt int type) {
        switch (type) {
            case ClearType.SCORE_LEFT:
                setLeftScore(0);
                break;
            case ClearType.SCORE_RIGHT:
                setRightScore(0);
                break;
            case ClearType.SECTION:
                setCurrentSection(0);
                break;
            case ClearType.TIMER:
                // Zero time goes through the formatter's "00" branches and draws 0, 0, 0, 0, 0.
                setTime(0);
                break;
            case ClearType.PAUSE_LEFT:
                setPauseLeft(0);
                break;
            case ClearType.PAUSE_RIGHT:
                setPauseRight(0);
                break;
            case ClearType.FOUL_LEFT:
                setFoulLeft(0);
                break;
            case ClearType.FOUL_RIGHT:
                setFoulRight(0);
                break;
            case ClearType.TIMER_EXT:
                setExtTime(0);
                break;
            case ClearType.ALL:
                setLeftScore(0);
                setRightScore(0);
                setCurrentSection(0);
                setTime(0);
                setPauseLeft(0);
                setPauseRight(0);
                setFoulLeft(0);
                setFoulRight(0);
                setExtTime(0);
                break;
        }
    }

    public void reset() {
        reset(ClearType.ALL);
    }

    /**
     * Unit 1 blinks the two minute digits and unit 2 the two second digits; any other unit starts
     * nothing, and the tenth digit is never animated.
     */
    public void showTimeAnim(int timeUnit) {
        switch (timeUnit) {
            case 1:
                startAnimator(tvTimeMH);
                startAnimator(tvTimeML);
                break;
            case 2:
                startAnimator(tvTimeSH);
                startAnimator(tvTimeSL);
                break;
        }
    }

    /**
     * Clears all four clock digits whatever was started, so it can be called when nothing is
     * blinking.
     */
    public void cancelAnim() {
        cancelAnimation(tvTimeMH);
        cancelAnimation(tvTimeML);
        cancelAnimation(tvTimeSH);
        cancelAnimation(tvTimeSL);
    }

    /**
     * Fades from opaque to clear over 400 ms and then reverses without end, one full blink per 800
     * ms, until cancelAnimation clears it.
     */
    private void startAnimator(View view) {
        Animation anim = new AlphaAnimation(1f, 0.0f);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(400L);
        view.setAnimation(anim);
        anim.start();
    }

    private void cancelAnimation(View view) {
        view.clearAnimation();
    }

    /**
     * Returns the decimal digit at a place (0 units, 1 tens, 2 hundreds), or -1 when the number
     * has fewer places. The length comes from the decimal string, so a minus sign counts: -5 has
     * length 2, its tens place gives 0 and its units give -5, which callers clamp to 0.
     */
    private int splitNum(int score, int digit) {
        if (digit >= String.valueOf(score).length()) {
            return -1;
        }
        return (score / Math.max(1, (int) Math.pow(10, digit))) % 10;
    }

    /**
     * Reused by every getMatchTimeStr call and emptied at its start, so two threads must not
     * format at once.
     */
    private final StringBuilder matchTimeBuilder = new StringBuilder();

    /**
     * Builds "MM:SS:d" from milliseconds, with the tenth taken from the remainder below one second
     * divided by 100. Minutes and seconds are padded to two digits, but minutes have no upper
     * wrap, so 100 minutes gives three digits.
     */
    private String getMatchTimeStr(long time) {
        matchTimeBuilder.setLength(0);

        int ms = (int) (time % 1000 / 100);
        int totalSeconds = (int) (time / 1000);
        final int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;

        if (minutes > 9) {
            matchTimeBuilder.append(minutes).append(":");
        } else if (minutes > 0) {
            matchTimeBuilder.append("0").append(minutes).append(":");
        } else {
            matchTimeBuilder.append("00").append(":");
        }
        if (seconds > 9) {
            matchTimeBuilder.append(seconds);
        } else if (seconds > 0) {
            matchTimeBuilder.append("0").append(seconds);
        } else {
            matchTimeBuilder.append("00");
        }
        matchTimeBuilder.append(":").append(ms);
        return matchTimeBuilder.toString();
    }

    /**
     * Shared by getAttackTimeStr calls the same way matchTimeBuilder is.
     */
    private final StringBuilder attackTimeBuilder = new StringBuilder();

    /**
     * Builds "SS.d"; the cast applies to time before the division, and seconds wrap at 60, so
     * 65000 ms gives "05.0" and whole minutes are dropped.
     */
    private String getAttackTimeStr(long time) {
        attackTimeBuilder.setLength(0);

        final int ms = (int) (time % 1000 / 100);
        final int seconds = (int) time / 1000 % 60;
        if (seconds > 9) {
            attackTimeBuilder.append(seconds);
        } else if (seconds > 0) {
            attackTimeBuilder.append("0").append(seconds);
        } else {
            attackTimeBuilder.append("00");
        }
        attackTimeBuilder.append(".").append(ms);
        return attackTimeBuilder.toString();
    }

    public boolean isExtTimeEnable() {
        return isExtTimeEnable;
    }

    /**
     * The listener is read at each click, so it can be set or replaced at any time, and null stops
     * forwarding.
     */
    public void setOnMatchSectionClickListener(OnMatchSectionClickListener onMatchSectionClickListener) {
        this.onMatchSectionClickListener = onMatchSectionClickListener;
    }

    public void setOnMatchTimeClickListener(OnMatchTimeClickListener onMatchTimeClickListener) {
        this.onMatchTimeClickListener = onMatchTimeClickListener;
    }
}
