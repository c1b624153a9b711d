package com.vallerel.scoreboard.ticket;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.constants.MatchType;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.PlaceHolder;

/**
 * Header of the ticket check-in screen: the two teams and the date of the match. In modes 0 and 11
 * (no match handed over) the user types the match id and picks the sport, and confirming reports
 * them through OnMatchInfoSpecifiedListener. Mode 1 shows the match it was launched with.
 */
public class MatchInfoViewHolder extends BaseTicketViewHolder {

    private final int mode;
    /**
     * -1 means no sport is chosen, and confirm refuses until a radio button or setSportType sets
     * it.
     */
    private int sportType = -1;
    private final ImageView ivHomeLogo;
    private final ImageView ivAwayLogo;
    private final TextView tvHomeName;
    private final TextView tvAwayName;
    private final TextView tvMatchDate;
    private final View llInput;
    private final EditText edtMatchId;
    private final RadioGroup rgSportType;
    private OnMatchInfoSpecifiedListener onMatchInfoSpecifiedListener;

    public MatchInfoViewHolder(View rootView, int mode) {
        super(rootView);
        this.mode = mode;
        ivHomeLogo = findViewById(R.id.iv_home_logo);
        ivAwayLogo = findViewById(R.id.iv_away_logo);
        tvHomeName = findViewById(R.id.tv_home_name);
        tvAwayName = findViewById(R.id.tv_away_name);
        tvMatchDate = findViewById(R.id.tv_match_date);
        llInput = findViewById(R.id.ll_input);
        edtMatchId = findViewById(R.id.edt_match_id);
        rgSportType = findViewById(R.id.rg_sport_type);
        // Other ids leave sportType unchanged.
        rgSportType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_football) {
                sportType = MatchType.FOOTBALL;
            } else if (checkedId == R.id.rb_basketball) {
                sportType = MatchType.BASKETBALL;
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String matchId = getMatchId();
            // The id is checked before the sport, so only one toast shows at a time. The listener
            // is optional.
            if (TextUtils.isEmpty(matchId)) {
                ToastUtils.show("请输入比赛ID");
                return;
            }
            if (sportType == -1) {
                ToastUtils.show("请选择比赛类型");
                return;
            }
            if (onMatchInfoSpecifiedListener != null) {
                onMatchInfoSpecifiedListener.onMatchInfoSpecified(matchId, sportType);
            }
        });
    }

    public int getMode() {
        return mode;
    }

    /**
     * The typed match id, trimmed; empty when nothing was typed.
     */
    public String getMatchId() {
        // Trimmed, so a field of only spaces counts as empty.
        return edtMatchId.getText() == null ? "" : edtMatchId.getText().toString().trim();
    }

    /**
     * 0 football, 1 basketball, -1 while none is chosen.
     */
    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
        // check() fires the change listener, which writes the same value back. Other values set
        // the field but leave the radio group as it was.
        if (sportType == MatchType.FOOTBALL) {
            rgSportType.check(R.id.rb_football);
        } else if (sportType == MatchType.BASKETBALL) {
            rgSportType.check(R.id.rb_basketball);
        }
    }

    /**
     * @param team 1 home, 2 away
     */
    public void setTeamLogo(String logo, int team) {
        ImageView iv = team == 1 ? ivHomeLogo : ivAwayLogo;
        // The placeholder follows sportType, so set the sport before the logos. Any team value
        // other than 1 means away.
        GlideApp.with(iv).load(logo).circleCrop().placeholder(PlaceHolder.TeamLogo.get(sportType)).into(iv);
    }

    /**
     * @param team 1 home, 2 away
     */
    public void setTeamName(String name, int team) {
        (team == 1 ? tvHomeName : tvAwayName).setText(name == null ? "" : name);
    }

    public void setMatchDate(String date) {
        tvMatchDate.setText(date == null ? "" : date);
    }

    public void showInputLayout() {
        llInput.setVisibility(View.VISIBLE);
    }

    public void hideInputLayout() {
        llInput.setVisibility(View.GONE);
    }

    public void setOnMatchInfoSpecifiedListener(OnMatchInfoSpecifiedListener listener) {
        this.onMatchInfoSpecifiedListener = listener;
    }

    public interface OnMatchInfoSpecifiedListener {
        void onMatchInfoSpecified(String matchId, int sportType);
    }
}
