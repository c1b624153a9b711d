/*
 * Holds the views of one row in the basketball event list and fills them from plain strings. The
 * constructor looks up each child view once and applies margins, text sizes, a minimum width and
 * padding taken from the shared StyleNumbers dimensions. The adapter then fills a row with
 * setColor, setTeamName, setPlayer and setContent, or blanks it with reset. The view fields are
 * package-visible so the adapter can pass tvTime, tvSection and tvEvent to setContent and attach
 * its click listener to ivDel.
 */
package com.vallerel.scoreboard.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonmodle.R;

/**
 * @Description 篮球比赛数据弹窗，列表布局
 */
public class BSEventItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shared dimension source; its DP_ values size every margin, padding and minimum width set in
     * the constructor.
     */
    private final StyleNumbers style = StyleNumbers.I();

    TextView tvSection, tvTime, tvTeamName, tvScore, tvPlayer, tvEvent;
    ImageView ivDel;

    public BSEventItemViewHolder(View itemView) {
        super(itemView);
        // The layout must declare ll_section_time as a LinearLayout and cl_team_player as a
        // ConstraintLayout, or these casts throw.
        MethodBean.setMargin((LinearLayout) findViewById(R.id.ll_section_time), style.DP_10, 0, 0, 0);
        tvSection = findViewById(R.id.tv_section);
        MethodBean.setTextViewSize_24(tvSection);
        tvTime = findViewById(R.id.tv_time);
        MethodBean.setTextViewSize_22(tvTime);
        MethodBean.setMargin(tvTime, 0, style.DP_2, 0, 0);

        MethodBean.setMargin((ConstraintLayout) findViewById(R.id.cl_team_player), style.DP_18, 0, style.DP_16, 0);
        tvTeamName = findViewById(R.id.tv_team_name);
        MethodBean.setTextViewSize_24(tvTeamName);
        tvScore = findViewById(R.id.tv_score);
        MethodBean.setTextViewSize_24(tvScore);
        MethodBean.setMargin(tvScore, style.DP_2, 0, 0, 0);
        tvPlayer = findViewById(R.id.tv_player);
        MethodBean.setTextViewSize_22(tvPlayer);
        MethodBean.setMargin(tvPlayer, 0, style.DP_2, 0, 0);

        tvEvent = findViewById(R.id.tv_event);
        tvEvent.setMinWidth(style.DP_47);
        MethodBean.setTextViewSize_22(tvEvent);

        //ic del
        ivDel = findViewById(R.id.iv_del);
        // Padding widens the icon's bounds, so taps just outside the drawn icon still reach the
        // delete click listener.
        ivDel.setPadding(style.DP_10, style.DP_10, style.DP_10, style.DP_10);
    }

    /**
     * Gives all six text views one colour; the delete icon keeps its own look.
     */
    public void setColor(int color) {
        tvTeamName.setTextColor(color);
        tvTime.setTextColor(color);
        tvSection.setTextColor(color);
        tvPlayer.setTextColor(color);
        tvEvent.setTextColor(color);
        tvScore.setTextColor(color);
    }

    /**
     * Blanks every text so a recycled row shows nothing from the item it showed before.
     */
    public void reset() {
        tvTeamName.setText("");
        tvScore.setText("");
        tvTime.setText("");
        tvSection.setText("");
        tvPlayer.setText("");
        tvEvent.setText("");
    }

    public void setTeamName(String teamName, String score) {
        // Two trailing spaces separate the name from the score; e.g. "Lakers" and "12" give
        // "Lakers  " and "(12)", while a null or empty score leaves the score view empty.
        if(tvTeamName != null) tvTeamName.setText(teamName == null ? "" : teamName + "  ");
        if(tvScore != null) tvScore.setText(score == null || score.length() == 0 ? "" : "(" + score + ")");
    }

    public void setPlayer(String shirtNumber, String playerName) {
        if(tvPlayer == null) return;
        // setText followed by append builds one line; shirt "23" and name "James" give "23
        // James", and a null shirt number leaves only the name.
        tvPlayer.setText(shirtNumber == null ? "" : shirtNumber + "  ");
        tvPlayer.append(playerName == null ? "" : playerName);
    }

    public void setContent(TextView tv, String content) {
        if(tv == null) return;
        tv.setText(content == null ? "" : content);
    }

    /**
     * Looks ids up inside itemView; the generic return type lets callers assign to TextView or
     * ImageView without a cast.
     */
    private <T extends View> T findViewById(int resId) {
        return itemView.findViewById(resId);
    }
}
