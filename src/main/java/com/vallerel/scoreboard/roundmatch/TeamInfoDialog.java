/*
 * Shows a dialog where the user picks or confirms which team won the current round and, when the
 * match ends, the whole match. Callers fill the fields through the chained setters and then show
 * the dialog. onStart reads those fields to choose the visible sections, fill in names and logos,
 * preselect winners from the scores and draw the scores. Taps on the team tiles change
 * roundWinTeam and matchWinTeam, which move the win flags and redraw the match score as it would
 * stand after the pick. The button passes both picks and the type to the listener.
 */
package com.vallerel.scoreboard.roundmatch;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.widget.BaseLifeCycleDialog;

import com.vallerel.commonmodle.R;
import com.vallerel.constants.PlaceHolder;

public class TeamInfoDialog extends BaseLifeCycleDialog {

    /**
     * Holds one of the Type constants. It chooses the visible sections in setShownItem and the
     * button label. For FINAL it also sets the dialog height and locks the match pick.
     */
    private int type;

    private String homeName;
    private String awayName;
    private String homeLogo;
    private String awayLogo;
    private int sportType;
    /**
     * The match score a team must reach. Once either side is at or above it, updateMatchScore
     * stops adding the picked win.
     */
    private int winOutCount;

    /**
     * Team codes used throughout: 0 means no pick, 1 home, 2 away.
     */
    private int matchWinTeam;
    private int roundWinTeam;

    private int homeRoundScore;
    private int awayRoundScore;

    /**
     * The match score before the current round's result. These fields never change here;
     * updateMatchScore only draws a copy with the pick added.
     */
    private int homeMatchScore;
    private int awayMatchScore;

    /**
     * Round-section views, bound by initRoundInfoView and initTeamInfoView.
     */
    private TextView tvRoundScore;
    private View roundTeamInfoView;
    private ImageView ivRoundTeamLogoHome;
    private ImageView ivRoundTeamLogoAway;
    private TextView tvRoundTeamNameHome;
    private TextView tvRoundTeamNameAway;
    private View roundHomeTeamView;
    private TextView tvRoundWinFlagHome;
    private View roundAwayTeamView;
    private TextView tvRoundWinFlagAway;

    /**
     * Match-section views, bound the same way through tag 1.
     */
    private TextView tvMatchTitle;
    private TextView tvMatchScore;
    private View matchTeamInfoView;
    private ImageView ivMatchTeamLogoHome;
    private ImageView ivMatchTeamLogoAway;
    private TextView tvMatchTeamNameHome;
    private TextView tvMatchTeamNameAway;
    private View matchHomeTeamView;
    private TextView tvMatchWinFlagHome;
    private View matchAwayTeamView;
    private TextView tvMatchWinFlagAway;

    private Button button;
    private OnButtonClickListener onButtonClickListener;

    public TeamInfoDialog(Context context) {
        super(context, R.style.ResDialogFullscreen);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_layout_round_info;
    }

    @Override
    protected void initView() {
        super.initView();
        roundTeamInfoView = findViewById(R.id.layout_round_team_info);
        // Both sections use the same child ids, so each view is looked up inside its own container
        // rather than on the whole dialog.
        TextView tvTitle = roundTeamInfoView.findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_28(tvTitle);
        tvTitle.setText("请选择本局获胜方");
        initRoundInfoView(roundTeamInfoView, 0);
        // The round title always gets rounded top corners.
        drawMatchInfoTitleBg(tvTitle, true);

        matchTeamInfoView = findViewById(R.id.layout_match_team_info);
        tvMatchTitle = matchTeamInfoView.findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_28(tvMatchTitle);
        tvMatchTitle.setText("请选择本场比赛获胜方");
        initRoundInfoView(matchTeamInfoView, 1);
        // Reads type as it is when initView runs. Only END_MATCH gets rounded corners here; for
        // FINAL both sections show and this title keeps square corners.
        drawMatchInfoTitleBg(tvMatchTitle, type == Type.END_MATCH);

        button = findViewById(R.id.btn_enter_next);
        MethodBean.setMargin(button, 0, style.DP_16, 0, style.DP_16);
        button.setMinHeight(style.DP_36);
        button.setPadding(
                style.DP_45, style.DP_8,
                style.DP_45, style.DP_8);
        MethodBean.setTextViewSize_30(button);
        // The listener receives the dialog itself, and nothing here dismisses it. With no listener
        // set, the tap does nothing.
        button.setOnClickListener(view -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onButtonClicked(this, roundWinTeam, matchWinTeam, type);
            }
        });

        // Picking a round winner while the match score is level also makes that team the match
        // winner. For example, at 1-1 a home pick marks home as match winner and shows 2-1. The
        // round flag is updated last.
        roundHomeTeamView.setOnClickListener(view -> {
            roundWinTeam = 1;
            if (homeMatchScore == awayMatchScore) {
                matchWinTeam = 1;
                setWinTeam(1, 1);
                updateMatchScore(matchWinTeam);
            }
            setWinTeam(0, roundWinTeam);
        });
        roundAwayTeamView.setOnClickListener(view -> {
            roundWinTeam = 2;
            if (homeMatchScore == awayMatchScore) {
                matchWinTeam = 2;
                setWinTeam(1, 2);
                updateMatchScore(matchWinTeam);
            }
            setWinTeam(0, roundWinTeam);
        });
        // With FINAL the match pick comes only from onStart and from round taps, so taps here are
        // ignored.
        matchHomeTeamView.setOnClickListener(view -> {
            if (type == Type.FINAL) {
                return;
            }
            matchWinTeam = 1;
            setWinTeam(1, 1);
            updateMatchScore(matchWinTeam);
        });
        matchAwayTeamView.setOnClickListener(view -> {
            if (type == Type.FINAL) {
                return;
            }
            matchWinTeam = 2;
            setWinTeam(1, 2);
            updateMatchScore(matchWinTeam);
        });
    }

    @Override
    protected void onStart() {
        setWindowParams();
        super.onStart();
        // Clears the flags of the section whose index equals type (0 round, 1 match). FINAL is
        // 100, so nothing is cleared here.
        setWinTeam(type, 0);
        setShownItem(type);
        if (type == Type.ROUND || type == Type.FINAL) {
            setTeamLogo(ivRoundTeamLogoHome, homeLogo);
            setTeamLogo(ivRoundTeamLogoAway, awayLogo);
            tvRoundTeamNameHome.setText(homeName == null ? "" : homeName);
            tvRoundTeamNameAway.setText(awayName == null ? "" : awayName);

            // Must run before the match block below, because a level FINAL match score copies
            // roundWinTeam.
            setRoundWinner();
            loadTeamLogo(ivRoundTeamLogoHome, homeLogo);
            loadTeamLogo(ivRoundTeamLogoAway, awayLogo);
        }
        if (type == Type.END_MATCH || type == Type.FINAL) {
            setTeamLogo(ivMatchTeamLogoHome, homeLogo);
            setTeamLogo(ivMatchTeamLogoAway, awayLogo);
            tvMatchTeamNameHome.setText(homeName == null ? "" : homeName);
            tvMatchTeamNameAway.setText(awayName == null ? "" : awayName);

            loadTeamLogo(ivMatchTeamLogoHome, homeLogo);
            loadTeamLogo(ivMatchTeamLogoAway, awayLogo);

            // Preselects the leader, so 3-1 gives home (1). A level score takes the round pick
            // only for FINAL. For END_MATCH it keeps the current matchWinTeam, which is 0 if
            // nothing was picked, so no flag shows.
            if (homeMatchScore > awayMatchScore) {
                matchWinTeam = 1;
            } else if (homeMatchScore < awayMatchScore) {
                matchWinTeam = 2;
            } else if (type == Type.FINAL) {
                matchWinTeam = roundWinTeam;
            }

            if (type == Type.FINAL) {
                tvMatchTitle.setText("本场比赛获胜方");
            } else {
                tvMatchTitle.setText("请选择本场比赛获胜方");
            }
            setWinTeam(1, matchWinTeam);
            // Draws the match score with the pick counted. For example, 2-1 with home picked and
            // winOutCount 3 shows 3-1.
            updateMatchScore(matchWinTeam);
        }

        // One label is used for END_MATCH and FINAL, another for ROUND.
        button.setText(type == Type.END_MATCH || type == Type.FINAL ? "确认结束比赛" : "进入下一局");
    }

    @Override
    public int getWidth() {
        return MethodBean.calDesign(420.0);
    }

    @Override
    public int getHeight() {
        if (type == Type.FINAL) {
            // FINAL shows both sections and takes the screen height less the status bar and a
            // DP_10 gap. Other types use a fixed design height.
            return ScreenUtil.getHeight(getContext()) - style.statusBarHeight - style.DP_10;
        }
        return MethodBean.calDesign(240.0);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Binds one section's score text and its two team tiles. Tag 0 fills the round fields; any
     * other value fills the match fields. The home tile is the layout_winner view and the away
     * tile is layout_fighter.
     */
    private void initRoundInfoView(View teamInfoView, int tag) {
        TextView tvScore = teamInfoView.findViewById(R.id.tv_score);
        MethodBean.setMargin(tvScore, style.DP_16, 0, style.DP_16, 0);
        MethodBean.setTextViewSize(tvScore, 30.0F);
        View viewHome = teamInfoView.findViewById(R.id.layout_winner);
        initTeamInfoView(viewHome, tag, 1);
        View viewAway = teamInfoView.findViewById(R.id.layout_fighter);
        initTeamInfoView(viewAway, tag, 2);

        if (tag == 0) {
            tvRoundScore = tvScore;
            roundHomeTeamView = viewHome;
            roundAwayTeamView = viewAway;
        } else {
            tvMatchScore = tvScore;
            matchHomeTeamView = viewHome;
            matchAwayTeamView = viewAway;
        }
    }

    /**
     * outerTag picks the round section (0) or the match section, and tag picks the side (1 home, 2
     * away). Other tag values size the views but store nothing.
     */
    private void initTeamInfoView(View teamInfoView, int outerTag, int tag) {
        ImageView ivTeamLogo = teamInfoView.findViewById(R.id.iv_team_logo);
        MethodBean.setMargin(ivTeamLogo, style.DP_48, style.DP_48,
                0, style.DP_6,
                0, 0, true);
        TextView tvTeamName = teamInfoView.findViewById(R.id.tv_team_name);
        MethodBean.setMargin(tvTeamName, 0, style.DP_4, 0, 0);
        MethodBean.setTextViewSize_26(tvTeamName);
        TextView tvWinFlag = teamInfoView.findViewById(R.id.tv_win_tag);
        MethodBean.setTextViewSize_22(tvWinFlag);
        MethodBean.setMargin(tvWinFlag, style.DP_30, style.DP_16,
                style.DP_32, 0 ,
                0, 0 ,true);
        if (outerTag == 0) {
            if (tag == 1) {
                ivRoundTeamLogoHome = ivTeamLogo;
                tvRoundWinFlagHome = tvWinFlag;
                tvRoundTeamNameHome = tvTeamName;
            } else if (tag == 2) {
                ivRoundTeamLogoAway = ivTeamLogo;
                tvRoundWinFlagAway = tvWinFlag;
                tvRoundTeamNameAway = tvTeamName;
            }
        } else {
            if (tag == 1) {
                ivMatchTeamLogoHome = ivTeamLogo;
                tvMatchWinFlagHome = tvWinFlag;
                tvMatchTeamNameHome = tvTeamName;
            } else if (tag == 2) {
                ivMatchTeamLogoAway = ivTeamLogo;
                tvMatchWinFlagAway = tvWinFlag;
                tvMatchTeamNameAway = tvTeamName;
            }
        }
    }

    /**
     * Uses the placeholder looked up for the fixed key -1000 rather than sportType, and applies no
     * crop.
     */
    private void setTeamLogo(ImageView ivTeamLogo, String logo) {
        GlideApp.with(getContext())
                .load(logo)
                .placeholder(getTeamLogoPlaceHolderRes(-1000))
                .into(ivTeamLogo);
    }

    /**
     * ROUND shows only the round section, END_MATCH only the match section, and any other type
     * both.
     */
    private void setShownItem(int type) {
        if (type == Type.ROUND) {
            roundTeamInfoView.setVisibility(View.VISIBLE);
            matchTeamInfoView.setVisibility(View.GONE);
        } else if (type == Type.END_MATCH) {
            roundTeamInfoView.setVisibility(View.GONE);
            matchTeamInfoView.setVisibility(View.VISIBLE);
        } else {
            roundTeamInfoView.setVisibility(View.VISIBLE);
            matchTeamInfoView.setVisibility(View.VISIBLE);
        }
    }

    private void setScore(TextView textView, int home, int away) {
        // Draws home-away, so 3 and 1 show as 3-1.
        textView.setText(String.format("%d-%d", home, away));
    }

    /**
     * type here is the section (0 round, 1 match), not a Type constant. Both flags of the section
     * are hidden first and then the picked one is shown. Team 0 leaves both hidden, and a section
     * other than 0 or 1 changes nothing.
     */
    private void setWinTeam(int type, int team) {
        TextView teamWin = null;
        if (type == 0) {
            tvRoundWinFlagHome.setVisibility(View.GONE);
            tvRoundWinFlagAway.setVisibility(View.GONE);
            if (team == 1) {
                teamWin = tvRoundWinFlagHome;
            } else if (team == 2) {
                teamWin = tvRoundWinFlagAway;
            }
        } else if (type == 1) {
            tvMatchWinFlagHome.setVisibility(View.GONE);
            tvMatchWinFlagAway.setVisibility(View.GONE);

            if (team == 1) {
                teamWin = tvMatchWinFlagHome;
            } else if (team == 2) {
                teamWin = tvMatchWinFlagAway;
            }
        }

        if (teamWin != null) {
            teamWin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the match score as it would be after the picked team wins, without changing the
     * fields. With winOutCount 2, 1-1 and team 2 shows 1-2. A score of 2-1 stays 2-1, because a
     * side has already reached the count.
     */
    private void updateMatchScore(int team) {
        int currentHome = homeMatchScore;
        int currentAway = awayMatchScore;
        if (currentHome >= winOutCount || currentAway >= winOutCount) {
            // no update
        } else {
            if (team == 1) {
                currentHome++;
            } else if (team == 2) {
                currentAway++;
            }
        }
        setScore(tvMatchScore, currentHome, currentAway);
    }

    /**
     * Equal round scores leave roundWinTeam as it was, which is 0 unless a tile was tapped before.
     */
    private void setRoundWinner() {
        if (homeRoundScore > awayRoundScore) {
            roundWinTeam = 1;
        } else if (homeRoundScore < awayRoundScore) {
            roundWinTeam = 2;
        }
        setWinTeam(0, roundWinTeam);
        setScore(tvRoundScore, homeRoundScore, awayRoundScore);
    }

    /**
     * Circle-cropped, with the placeholder for the current sportType.
     */
    private void loadTeamLogo(ImageView iv, String logo) {
        GlideApp.with(getContext())
                .load(logo)
                .circleCrop()
                .placeholder(PlaceHolder.TeamLogo.get(sportType))
                .into(iv);

    }

    /**
     * Corner radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
     * only the top two corners are rounded by DP_8. Without needRadius all corners stay square.
     */
    private void drawMatchInfoTitleBg(View view, boolean needRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
        drawable.setBounds(0, 0, 0, style.DP_32);
        if (needRadius) {
            drawable.setCornerRadii(new float[] {
                    style.DP_8, style.DP_8,
                    style.DP_8, style.DP_8,
                    0, 0, 0, 0
            });
        }
        view.setBackground(drawable);
    }

    /**
     * Looks up the team-logo placeholder drawable for the given sport type.
     */
    public int getTeamLogoPlaceHolderRes(int sportType) {
        return PlaceHolder.TeamLogo.get(sportType);
    }

    /**
     * Each setter stores a value for onStart and returns this for chaining. Values set after the
     * dialog starts show only on the next onStart.
     */
    public TeamInfoDialog setAwayLogo(String awayLogo) {
        this.awayLogo = awayLogo;
        return this;
    }

    public TeamInfoDialog setAwayMatchScore(int awayMatchScore) {
        this.awayMatchScore = awayMatchScore;
        return this;
    }

    public TeamInfoDialog setAwayName(String awayName) {
        this.awayName = awayName;
        return this;
    }

    public TeamInfoDialog setAwayRoundScore(int awayRoundScore) {
        this.awayRoundScore = awayRoundScore;
        return this;
    }

    public TeamInfoDialog setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
        return this;
    }

    public TeamInfoDialog setHomeMatchScore(int homeMatchScore) {
        this.homeMatchScore = homeMatchScore;
        return this;
    }

    public TeamInfoDialog setHomeName(String homeName) {
        this.homeName = homeName;
        return this;
    }

    public TeamInfoDialog setHomeRoundScore(int homeRoundScore) {
        this.homeRoundScore = homeRoundScore;
        return this;
    }

    public TeamInfoDialog setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
        return this;
    }

    /**
     * Chooses which placeholder loadTeamLogo uses.
     */
    public TeamInfoDialog setSpotType(int sportType) {
        this.sportType = sportType;
        return this;
    }

    public TeamInfoDialog setType(int type) {
        this.type = type;
        return this;
    }

    public TeamInfoDialog setWinOutCount(int winOutCount) {
        this.winOutCount = winOutCount;
        return this;
    }

    /**
     * Receives the dialog, the two team codes (0 none, 1 home, 2 away) and the Type the dialog was
     * shown with.
     */
    public interface OnButtonClickListener {
        void onButtonClicked(TeamInfoDialog dialog, int roundWinTeam, int matchWinTeam, int type);
    }

    /**
     * ROUND shows the round section and END_MATCH the match section. FINAL shows both and locks
     * the match pick.
     */
    public static final class Type {
        public static final int ROUND = 0;
        public static final int END_MATCH = 1;
        public static final int FINAL = 100;
    }
}
