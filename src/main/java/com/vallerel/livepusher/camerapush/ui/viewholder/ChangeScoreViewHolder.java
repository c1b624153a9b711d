/*
 * Controls a score-adjust panel with plus and minus buttons for each team. initData seeds two
 * local counters and the labels from a PushSettingBean. onClick then changes a counter, redraws
 * its label and reports the side through OnChangeScoreCallback. The counters are this holder's own
 * copy and nothing outside updates them, so initData must run again to pick up outside score
 * changes. toggle and hide change only the panel's visibility.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import com.vallerel.livepusher.ui.viewholder.BaseViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.livepusher.R;

public class ChangeScoreViewHolder extends BaseViewHolder implements View.OnClickListener {

    private static final long ANIMATE_DURATION = 800L;

    private boolean isHomeControlled = false;
    private int homeScore = 0;
    private int awayScore = 0;
    private TextView tvHomeName;
    private TextView tvHomeScore;
    private TextView tvAwayName;
    private TextView tvAwayScore;
    private ImageView ivHomeAdd;
    private ImageView ivHomeSub;
    private ImageView ivAwayAdd;
    private ImageView ivAwaySub;

    private OnChangeScoreCallback onChangeScoreCallback;

    public ChangeScoreViewHolder(View parent) {
        super(parent);
        // The root also routes its clicks to onClick, where they match neither button id and are
        // ignored.
        parent.setOnClickListener(this);
        tvHomeName = parent.findViewById(R.id.tv_home_name);
        tvHomeScore = parent.findViewById(R.id.tv_home_score);
        tvAwayName = parent.findViewById(R.id.tv_away_name);
        tvAwayScore = parent.findViewById(R.id.tv_away_score);

        // Both controllers reuse the ids iv_add and iv_remove, so each button is looked up inside
        // its own controller and told apart later by reference.
        View home = parent.findViewById(R.id.v_home_score_controller);
        ivHomeAdd = home.findViewById(R.id.iv_add);
        ivHomeSub = home.findViewById(R.id.iv_remove);

        View away = parent.findViewById(R.id.v_away_score_controller);
        ivAwayAdd = away.findViewById(R.id.iv_add);
        ivAwaySub = away.findViewById(R.id.iv_remove);

        ivHomeAdd.setOnClickListener(this);
        ivHomeSub.setOnClickListener(this);
        ivAwayAdd.setOnClickListener(this);
        ivAwaySub.setOnClickListener(this);
    }

    /**
     * A null bean leaves counters and labels unchanged.
     */
    public void initData(PushSettingBean data) {
        if(data!=null){
            homeScore = data.getHomeScore();
            awayScore = data.getAwayScore();
            tvHomeName.setText(data.getHomeName());
            tvHomeScore.setText(String.valueOf(data.getHomeScore()));
            tvAwayName.setText(data.getAwayName());
            tvAwayScore.setText(String.valueOf(data.getAwayScore()));
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The id only tells add from remove; the view reference decides which team.
        if (i == R.id.iv_add) {
            if (view == ivHomeAdd) {
                // With no callback set, a tap changes nothing, not even the label.
                if (onChangeScoreCallback != null) {
                    tvHomeScore.setText(String.valueOf(++homeScore));
                    onChangeScoreCallback.onAdd(true);
                }
            } else if (view == ivAwayAdd) {
                if (onChangeScoreCallback != null) {
                    tvAwayScore.setText(String.valueOf(++awayScore));
                    onChangeScoreCallback.onAdd(false);
                }
            }

        } else if (i == R.id.iv_remove) {
            if (view == ivHomeSub) {
                // Scores never go below zero. From 1, a tap shows 0 and calls onSub(true); a
                // further tap only shows the toast.
                if (homeScore > 0){
                    if (onChangeScoreCallback != null) {
                        tvHomeScore.setText(String.valueOf(--homeScore));
                        onChangeScoreCallback.onSub(true);
                    }
                }else {
                    showRemindToast();
                }
            } else if (view == ivAwaySub) {
                if (awayScore > 0){
                    if (onChangeScoreCallback != null) {
                        tvAwayScore.setText(String.valueOf(--awayScore));
                        onChangeScoreCallback.onSub(false);
                    }
                }else {
                    showRemindToast();
                }
            }
        }
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
     */
    public void toggle(){
        if(itemView.getVisibility() == View.VISIBLE){
            itemView.setVisibility(View.GONE);
        }else {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    public void hide(){
        itemView.setVisibility(View.GONE);
    }

    /**
     * isHome is true for the home side, the opposite sense to the isAway flag used by the
     * scoreboard holders.
     */
    public interface OnChangeScoreCallback {
        public void onAdd(boolean isHome);

        public void onSub(boolean isHome);
    }

    public void setOnChangeScoreCallback(OnChangeScoreCallback l) {
        this.onChangeScoreCallback = l;
    }

    /**
     * Shown when a minus tap would take a score below zero.
     */
    private void showRemindToast(){
        Toast.makeText(itemView.getContext(),"分数不能再减啦",Toast.LENGTH_SHORT).show();
    }
}
