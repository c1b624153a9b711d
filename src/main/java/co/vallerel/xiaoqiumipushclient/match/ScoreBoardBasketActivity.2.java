package co.vallerel.xiaoqiumipushclient.match;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonadapter.MyItemLongClickListener;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.commondialog.SwitchPlayerTeamSelectDialog;

import java.util.ArrayList;

@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener {

    private TeamBasketDataBean teamA, teamB;

    private TextView tvHomeScore, tvAwayScore;
    private ImageView ivHomeCloth, ivAwayCloth;
    private TextView tvTeamNameLeft, tvTeamNameRight, tvTeamFanguiLeft, tvTeamFanguiRight;
    private TextView tvTeamZantingLeft, tvTeamZantingRight;

    private CheckedTextView btnPauseHome, btnPauseAway;

    private SwitchPlayerTeamSelectDialog teamSelectDialog;
    private RecyclerView rvLeft, rvRight;
    private BaseRecycleViewAdapter<PlayerBasketDataBean> leftPlayerAdapter, rightPlayerAdapter;
    private TextView tvRollback;
    private TextView eventText;
    private Dialog dialog;
    private View viewStart;
    private Button btnLeft, btnRight;

    private MatchListDataBean matchDataBean;

    private void initScoreBar() {
        ConstraintLayout cl_root = (ConstraintLayout) findViewById(R.id.cl_root);
        cl_root.setPadding(style_2.DP_12, style_2.DP_11, style_2.DP_12, style_2.DP_11);
        ImageView iv_add_player_left = (ImageView) findViewById(R.id.iv_add_player_left);
        MethodBean.setMargin(iv_add_player_left, style_2.DP_32, style_2.DP_32, 0, 0, 0, 0, true);
        iv_add_player_left.setOnClickListener(this);
        iv_add_player_left.setVisibility(View.VISIBLE);
        ImageView iv_add_player_right = (ImageView) findViewById(R.id.iv_add_player_right);
        MethodBean.setMargin(iv_add_player_right, style_2.DP_32, style_2.DP_32, 0, 0, 0, 0, true);
        iv_add_player_right.setOnClickListener(this);
        iv_add_player_right.setVisibility(View.VISIBLE);
        tvHomeScore = (TextView) findViewById(R.id.tv_home_score);
        MethodBean.setTextViewSize_50(tvHomeScore);
        tvHomeScore.setOnClickListener(this);
        TextView tv_separator = (TextView) findViewById(R.id.tv_separator);
        MethodBean.setTextViewSize_50(tv_separator);
        tv_separator.setPadding(style_2.DP_8, 0, style_2.DP_8, 0);
        tvAwayScore = (TextView) findViewById(R.id.tv_away_score);
        MethodBean.setTextViewSize_50(tvAwayScore);
        tvAwayScore.setOnClickListener(this);
        ivHomeCloth = (ImageView) findViewById(R.id.iv_home_clothes);
        MethodBean.setMargin(ivHomeCloth, style_2.DP_22, style_2.DP_25, 0, 0, style_2.DP_18, 0, true);
        ivHomeCloth.setOnClickListener(this);
        ivAwayCloth = (ImageView) findViewById(R.id.iv_away_clothes);
        MethodBean.setMargin(ivAwayCloth, style_2.DP_22, style_2.DP_25, style_2.DP_18, 0, 0, 0, true);
        ivAwayCloth.setOnClickListener(this);

        View view = ((ViewStub) findViewById(R.id.stub_basketball_team_left)).inflate();
        MethodBean.setMargin(view, 0, -2, style_2.DP_8, 0, style_2.DP_10, 0, true);
        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        // The cast assumes ll_content sits directly in a FrameLayout in the stub layout. The
        // gravity pushes the left team block toward the centre.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_content.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        tvTeamNameLeft = (TextView) view.findViewById(R.id.tv_team_name);
        MethodBean.setTextViewSize_30(tvTeamNameLeft);
        tvTeamFanguiLeft = (TextView) view.findViewById(R.id.tv_break_rules);
        MethodBean.setTextViewSize_26(tvTeamFanguiLeft);
        tvTeamFanguiLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fouls are read and written per match status, so the same label shows a separate
                // count for each status value.
                showNumSelect(teamA.getCurrentFoul(matchDataBean.getStatus()), new NumSelectCallback() {
                    @Override
                    public void onSelect(int count) {
                        // The count is stored under the status current at selection time, which
                        // may differ from the one read when the picker opened if the status
                        // changed meanwhile.
                        teamA.setCurrentFoul(matchDataBean.getStatus(), count);
                        // This callback can run before initControlPanel has built the adapter,
                        // hence the null check. Player tiles are refreshed because they may show
                        // team foul state.
                        if (leftPlayerAdapter != null) {
                            leftPlayerAdapter.notifyDataSetChanged();
                        }
                        showTeamFoul();
                        // Persist only after the model and the views agree, so the saved
                        // statistics match what is on screen.
                        saveBasketTechnicalStatistics();
                    }
                });
            }
        });
        tvTeamZantingLeft = (TextView) view.findViewById(R.id.tv_pause);
        MethodBean.setTextViewSize_26(tvTeamZantingLeft);
        tvTeamZantingLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        view = ((ViewStub) findViewById(R.id.stub_basketball_team_right)).inflate();
        MethodBean.setMargin(view, 0, -2, style_2.DP_10, 0, style_2.DP_8, 0, true);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        layoutParams = (FrameLayout.LayoutParams) ll_content.getLayoutParams();
        if (layoutParams != null) {
            // Mirror of the left block: the right team content hugs the start so both sides meet
            // in the middle.
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        tvTeamNameRight = (TextView) view.findViewById(R.id.tv_team_name);
        MethodBean.setTextViewSize_30(tvTeamNameRight);
        tvTeamFanguiRight = (TextView) view.findViewById(R.id.tv_break_rules);
        MethodBean.setTextViewSize_26(tvTeamFanguiRight);
        tvTeamFanguiRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumSelect(teamB.getCurrentFoul(matchDataBean.getStatus()), new NumSelectCallback() {
                    @Override
                    public void onSelect(int count) {
                        teamB.setCurrentFoul(matchDataBean.getStatus(), count);
                        if (rightPlayerAdapter != null) {
                            rightPlayerAdapter.notifyDataSetChanged();
                        }
                        showTeamFoul();
                        saveBasketTechnicalStatistics();
                    }
                });
            }
        });
        tvTeamZantingRight = (TextView) view.findViewById(R.id.tv_pause);
        MethodBean.setTextViewSize_26(tvTeamZantingRight);
        tvTeamZantingRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A ViewStub can be inflated only once, so initScoreBar must run a single time per
        // activity.
        btnPauseHome = (CheckedTextView) ((ViewStub) findViewById(R.id.stub_paused_left)).inflate();
        MethodBean.setTextViewSize_28(btnPauseHome);
        btnPauseHome.setPadding(style_2.DP_10, style_2.DP_6, style_2.DP_10, style_2.DP_6);
        btnPauseHome.setCompoundDrawablePadding(style_2.DP_6);
        MethodBean.setMargin(btnPauseHome, style_2.DP_14, 0, 0, 0);
        btnPauseHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) {
                    return;
                }
                // Paused type 2 is the state this home button creates through homePause. A pause
                // of any other type is replaced by a home pause rather than resumed.
                if (matchDataBean.isPaused() && matchDataBean.getPausedType() == 2) {
                    resumeMatch();
                    btnPauseHome.setChecked(false);
                } else {
                    homePause();
                    // The checked state is set after the action, and the label below is derived
                    // from it, so the text always follows the toggle result.
                    btnPauseHome.setChecked(true);
                }
                setBtnPauseTxt(btnPauseHome, btnPauseHome.isChecked());
            }
        });

        btnPauseAway = (CheckedTextView) ((ViewStub) findViewById(R.id.stub_paused_right)).inflate();
        MethodBean.setTextViewSize_28(btnPauseAway);
        btnPauseAway.setPadding(style_2.DP_10, style_2.DP_6, style_2.DP_10, style_2.DP_6);
        btnPauseAway.setCompoundDrawablePadding(style_2.DP_6);
        MethodBean.setMargin(btnPauseAway, 0, 0, style_2.DP_14, 0);
        btnPauseAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionAvailable()) {
                    return;
                }
                // Paused type 3 pairs with awayPause, the counterpart of type 2 for the home
                // button.
                if (matchDataBean.isPaused() && matchDataBean.getPausedType() == 3) {
                    resumeMatch();
                    btnPauseAway.setChecked(false);
                } else {
                    awayPause();
                    btnPauseAway.setChecked(true);
                }
                setBtnPauseTxt(btnPauseAway, btnPauseAway.isChecked());
            }
        });
    }

    ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>();
    ArrayList<PlayerBasketDataBean> rightPlayers = new ArrayList<>();
    // Position of the player picked for substitution, -1 when none
    private int leftSwitchPos = -1;
    private int rightSwitchPos = -1;

    private void initControlPanel() {
        rvLeft = (RecyclerView) findViewById(R.id.rvLeft);
        rvRight = (RecyclerView) findViewById(R.id.rvRight);
        rvLeft.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 4dp on every edge of every item gives 8dp between neighbouring tiles and 4dp at
                // the grid edges.
                outRect.left = style_2.DP_4;
                outRect.top = style_2.DP_4;
                outRect.right = style_2.DP_4;
                outRect.bottom = style_2.DP_4;
            }
        });
        rvRight.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = style_2.DP_4;
                outRect.top = style_2.DP_4;
                outRect.right = style_2.DP_4;
                outRect.bottom = style_2.DP_4;
            }
        });
        // Both player grids use five columns.
        MethodBean.setRvGridLayout(rvLeft, mContext, 5);
        MethodBean.setRvGridLayout(rvRight, mContext, 5);

        leftPlayerAdapter = getScoreBoardPlayerAdapter(mContext, leftPlayers, false);
        leftPlayerAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping the selected player again cancels the pending substitution and redraws
                // only that tile.
                if (leftSwitchPos == position) {
                    // 取消换人
                    leftSwitchPos = -1;
                    leftPlayerAdapter.notifyItemChanged(position);
                } else if (leftSwitchPos >= 0 && leftSwitchPos < leftPlayers.size()) {
                    // 执行换人
                    switchPlayer(leftPlayers, position, leftSwitchPos, false);
                    leftSwitchPos = -1;
                    // The whole side is rebuilt after a swap because two positions changed.
                    setPlayerView(false);
                } else {
                    // 弹框
                    popEvent(leftPlayers.get(position), false, position);
                }
            }
        });
        rvLeft.setAdapter(leftPlayerAdapter);
        leftPlayerAdapter.setOnItemLongClickListener(new MyItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                // Long press toggles the substitution selection on this tile.
                if (leftSwitchPos == position) {
                    // 取消换人
                    leftSwitchPos = -1;
                    leftPlayerAdapter.notifyItemChanged(position);
                } else {
                    if (leftSwitchPos >= 0 && leftSwitchPos < leftPlayers.size()) {
                        // The previous tile is cleared before the new one is marked, so only one
                        // tile per side is highlighted at a time.
                        int oldPos = leftSwitchPos;
                        leftSwitchPos = -1;
                        leftPlayerAdapter.notifyItemChanged(oldPos);
                    }
                    // The selection is set before notifying, so the adapter binds the tile in its
                    // selected state.
                    leftSwitchPos = position;
                    leftPlayerAdapter.notifyItemChanged(position);
                }
                return true;
            }
        });


        rightPlayerAdapter = getScoreBoardPlayerAdapter(mContext, rightPlayers, true);
        rvRight.setAdapter(rightPlayerAdapter);
        rightPlayerAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (rightSwitchPos == position) {
                    // 取消换人
                    rightSwitchPos = -1;
                    rightPlayerAdapter.notifyItemChanged(position);
                } else if (rightSwitchPos >= 0 && rightSwitchPos < rightPlayers.size()) {
                    // 执行换人
                    switchPlayer(rightPlayers, position, rightSwitchPos, true);
                    rightSwitchPos = -1;
                    setPlayerView(true);
                } else {
                    // 弹框
                    popEvent(rightPlayers.get(position), true, position);
                }
            }
        });
        rightPlayerAdapter.setOnItemLongClickListener(new MyItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View v, int position) {
                if (rightSwitchPos == position) {
                    // 取消换人
                    rightSwitchPos = -1;
                    rightPlayerAdapter.notifyItemChanged(position);
                } else {
                    if (rightSwitchPos >= 0 && rightSwitchPos < rightPlayers.size()) {
                        int oldPos = rightSwitchPos;
                        rightSwitchPos = -1;
                        rightPlayerAdapter.notifyItemChanged(oldPos);
                    }
                    rightSwitchPos = position;
                    rightPlayerAdapter.notifyItemChanged(position);
                }
                return true;
            }
        });

        TextView tv_exchange = (TextView) findViewById(R.id.tv_exchange);
        MethodBean.setTextViewSize_32(tv_exchange);
        MethodBean.setMargin(tv_exchange, -2, style_2.DP_40, style_2.DP_10, style_2.DP_4, style_2.DP_10, 0, true);
        tv_exchange.setPadding(style_2.DP_16, 0, style_2.DP_16, 0);
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamSelectDialog == null) {
                    teamSelectDialog = new SwitchPlayerTeamSelectDialog(mContext);
                }
                // The callback is reattached and the names are reset on every click because the
                // dialog instance is reused and the team names can change between uses.
                teamSelectDialog.setTeamSelectedCallback(new SwitchPlayerTeamSelectDialog.TeamSelectedCallback() {
                    @Override
                    public void onTeamSelected(SwitchPlayerTeamSelectDialog dialog, int side) {
                        // Side 1 is passed to exchangePlayer as true; any other side value counts
                        // as false.
                        exchangePlayer(side == 1);
                        dialog.dismiss();
                    }
                }).setTeamName(matchDataBean.getHomeTeamName(), matchDataBean.getAwayTeamName());
                // Guards against a second show() while the reused dialog is already on screen.
                if (!teamSelectDialog.isShowing()) {
                    teamSelectDialog.show();
                }
            }
        });
    }

    private void initBottomBar() {
        eventText = (TextView) findViewById(R.id.tv_event);
        MethodBean.setTextViewSize_24(eventText);
        MethodBean.setMargin(eventText, 0, style_2.DP_17, 0, 0, style_2.DP_16, 0, true);
        eventText.setCompoundDrawablePadding(style_2.DP_12);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_speaker_black);
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set first or the icon is not sized as intended.
            drawable.setBounds(0, 0, style_2.DP_18, style_2.DP_17);
            eventText.setCompoundDrawables(drawable, null, null, null);
        }

        tvRollback = (TextView) findViewById(R.id.tv_rollback);
        MethodBean.setTextViewSize_28(tvRollback);
        MethodBean.setMargin(tvRollback, -2, style_2.DP_28, 0, style_2.DP_2, 0, style_2.DP_2, true);
        tvRollback.setPadding(style_2.DP_6, style_2.DP_4, style_2.DP_6, style_2.DP_4);
        drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_rollback_white);
        if (drawable != null) {
            drawable.setBounds(0, 0, style_2.DP_22, style_2.DP_22);
            tvRollback.setCompoundDrawables(drawable, null, null, null);
        }
        tvRollback.setOnClickListener(this);

        TextView tv_great_time = (TextView) findViewById(R.id.tv_great_time);
        MethodBean.setTextViewSize_28(tv_great_time);
        MethodBean.setMargin(tv_great_time, -2, style_2.DP_28, style_2.DP_16, style_2.DP_2, 0, style_2.DP_2, true);
        tv_great_time.setPadding(style_2.DP_6, style_2.DP_4, style_2.DP_6, style_2.DP_4);
        drawable = ContextCompat.getDrawable(mContext, R.drawable.res_ic_great_time_white);
        if (drawable != null) {
            drawable.setBounds(0, 0, style_2.DP_17, style_2.DP_18);
            tv_great_time.setCompoundDrawables(drawable, null, null, null);
        }
        tv_great_time.setOnClickListener(this);
    }

    private void initStartMatchView() {
        viewStart = findViewById(R.id.ll_start);
        // Tapping anywhere on the start overlay hides it without choosing a team.
        viewStart.findViewById(R.id.root_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewStart.setVisibility(View.GONE);
            }
        });
        btnLeft = (Button) viewStart.findViewById(R.id.btn_left);
        btnRight = (Button) viewStart.findViewById(R.id.btn_right);
        // matchDataBean must already be set, or this throws on the first access.
        btnLeft.setText(matchDataBean.getHomeTeamName());
        btnRight.setText(matchDataBean.getAwayTeamName());
    }

    /**
     * Receives the number chosen in showNumSelect, for example a new team foul count.
     */
    public interface NumSelectCallback {
        void onSelect(int number);
    }
}
