package co.vallerel.xiaoqiumipushclient.match;

import android.graphics.Rect;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import co.vallerel.common.utils.TimeFormater;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.view.MethodBean;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.AdapterMgr;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.TeamBasketDataBean;
import com.vallerel.utils.CommonDBUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ScoreBoardBasketActivity extends BaseActivity implements View.OnClickListener {

    private MatchListDataBean matchDataBean;
    private AlertDialog lineupDialog;
    private TeamBasketDataBean teamA;
    private TeamBasketDataBean teamB;
    ArrayList<PlayerBasketDataBean> leftPlayers = new ArrayList<>();
    ArrayList<PlayerBasketDataBean> rightPlayers = new ArrayList<>();
    private int selectTimeValue = 0;
    private BaseRecycleViewAdapter<PlayerBasketDataBean> leftPlayerAdapter;
    private BaseRecycleViewAdapter<PlayerBasketDataBean> rightPlayerAdapter;
    int countA;
    int countB;

    public interface TimeSelectCallback {
        void onSelect(int fIndex);
    }

    private void setLineup() {
        final List<PlayerBasketDataBean> firstList = new ArrayList<>();
        final List<PlayerBasketDataBean> tibuList = new ArrayList<>();
        countA = 0;
        countB = 0;
        for (PlayerBasketDataBean playerDataBean : leftPlayers) {
            // Players whose ID is below the minimum known ID are placeholders. They are left out
            // of both dialog lists and are never counted.
            if (playerDataBean.getPlayerID() < PlayerBasketDataBean.getMinKnownId())
                continue;
            // The check state starts as the inverse of the stored substitution flag. A starter
            // opens checked, and countA counts the starters shown.
            playerDataBean.setSelected(!playerDataBean.isSubstitution());
            if (playerDataBean.isSelected())
                countA++;
            firstList.add(playerDataBean);

        }
        for (PlayerBasketDataBean playerDataBean : rightPlayers) {
            if (playerDataBean.getPlayerID() < PlayerBasketDataBean.getMinKnownId())
                continue;
            playerDataBean.setSelected(!playerDataBean.isSubstitution());
            if (playerDataBean.isSelected())
                countB++;
            tibuList.add(playerDataBean);
        }
        if (lineupDialog == null) {
            // The dialog is built once and reused. A second call while it is showing returns
            // before any view is inflated, but the selection and count reset above has already run
            // on the shared player objects.
            lineupDialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen).create();
            lineupDialog.setCancelable(true);
        }
        if (lineupDialog.isShowing()) {
            return;
        }
        lineupDialog.show();
        View v = View.inflate(mContext, R.layout.res_pop_team_player, null);
        View l_title = v.findViewById(R.id.ll_title);
        MethodBean.setLayoutSize(l_title, 0, style_2.DP_38);
        MethodBean.setLayoutMargin(l_title, 0, style_2.statusBarHeight, 0, 0);
        v.findViewById(R.id.ll_first).setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);
        TextView first = (TextView) v.findViewById(R.id.tv_first);
        MethodBean.setTextViewSize_30(first);
        MethodBean.setLayoutMargin(v.findViewById(R.id.ll_tibu), style_2.DP_9, 0, 0, 0);
        v.findViewById(R.id.ll_tibu).setPadding(style_2.DP_20, style_2.DP_7, style_2.DP_20, style_2.DP_15);
        TextView tibu = (TextView) v.findViewById(R.id.tv_tibu);
        MethodBean.setTextViewSize_30(tibu);
        MethodBean.setLayoutSize(v.findViewById(R.id.ll_btn), style_2.DP_150, style_2.DP_44);
        MethodBean.setLayoutMargin(v.findViewById(R.id.ll_btn), 0, 0, 0, style_2.DP_15);
        RecyclerView rvFirst = (RecyclerView) v.findViewById(R.id.rv_first);
        MethodBean.setLayoutMargin(rvFirst, 0, style_2.DP_8, 0, 0);
        RecyclerView rvTibu = (RecyclerView) v.findViewById(R.id.rv_tibu);
        MethodBean.setLayoutMargin(rvTibu, 0, style_2.DP_8, 0, 0);
        MethodBean.setRvNoExceptionVertical(rvFirst, mContext);
        MethodBean.setRvNoExceptionVertical(rvTibu, mContext);

        final TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
        // selectTimeValue is stored in seconds and multiplied by 1000 for formatMs. For example,
        // 90 becomes 90000 ms. The time row and its label are hidden just below, so this text is
        // not visible here.
        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
        TextView tvTimeDes = (TextView) v.findViewById(R.id.tv_time_des);
        first.setText(teamA.getTeamName() + "(" + countA + ")");
        tibu.setText(teamB.getTeamName() + "(" + countB + ")");
        tvTimeDes.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        v.findViewById(R.id.btn_line1).setVisibility(View.GONE);
        v.findViewById(R.id.btn_line2).setVisibility(View.GONE);
        v.findViewById(R.id.ll_time).setVisibility(View.GONE);

        rvFirst.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPos = parent.getChildAdapterPosition(view);
                // The last row gets a taller bottom gap, DP_50 instead of DP_7. This keeps it
                // clear of the button area. It relies on firstList not changing after the dialog
                // opens, because the size is read on every layout.
                if (childPos == firstList.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });
        rvTibu.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPos = parent.getChildAdapterPosition(view);
                if (childPos == tibuList.size() - 1) {
                    outRect.bottom = style_2.DP_50;
                } else {
                    outRect.bottom = style_2.DP_7;
                }
            }
        });
        // Sorting reorders the lists in place before the adapters are created. From here on,
        // adapter positions index the sorted lists, so the click handlers can call get(position)
        // on the same list.
        sortPlayersWithShirtNo(firstList);
        sortPlayersWithShirtNo(tibuList);
        // The two lists are really the two teams: firstList holds teamA's left players and
        // tibuList holds teamB's right players. Only the third argument differs between the two
        // adapters.
        final BaseRecycleViewAdapter firstAdapter = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, firstList, false, false);
        final BaseRecycleViewAdapter tibuAdapter = AdapterMgr.getBasketPlayerLineupListAdapter(mContext, tibuList, true, false);
        firstAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tap flips one player and moves countA by one in the same direction. The
                // title count therefore always equals the number checked in this list.
                PlayerBasketDataBean player = firstList.get(position);
                if (player.isSelected()) {
                    player.setSelected(false);
                    countA--;
                } else {
                    player.setSelected(true);
                    countA++;
                }
                firstAdapter.notifyItemChanged(position);
                first.setText(teamA.getTeamName() + "(" + countA + ")");
            }
        });
        tibuAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlayerBasketDataBean player = tibuList.get(position);
                if (player.isSelected()) {
                    player.setSelected(false);
                    countB--;
                } else {
                    player.setSelected(true);
                    countB++;
                }
                tibuAdapter.notifyItemChanged(position);
                tibu.setText(teamB.getTeamName() + "(" + countB + ")");
            }
        });
        rvFirst.setAdapter(firstAdapter);
        rvTibu.setAdapter(tibuAdapter);
        v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selections are written back before the dialog closes. Pressing back dismisses
                // the dialog without calling configLineup, so the toggled selected flags stay on
                // the shared beans while substitution flags remain unchanged.
                configLineup(firstList, tibuList);
                lineupDialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lineupDialog.dismiss();
            }
        });
        v.findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelect(new TimeSelectCallback() {
                    @Override
                    public void onSelect(int fIndex) {
                        selectTimeValue = fIndex;
                        tvTime.setText(TimeFormater.formatMs(selectTimeValue * 1000));
                    }
                });
            }
        });
        lineupDialog.setContentView(v);
    }

    void configLineup(List<PlayerBasketDataBean> firstList, List<PlayerBasketDataBean> tibuList) {
        // When value is true, only the substitution flags change. The enter-the-field mark is not
        // touched in that case.
        boolean value = false;
        // In these match states, newly chosen starters are not marked as having entered the field
        if (matchDataBean.getStatus() == 1
                || matchDataBean.getStatus() == 2
                || matchDataBean.getStatus() == 3
                || matchDataBean.getStatus() == 4
                || matchDataBean.getStatus() == 5
                || matchDataBean.getStatus() == 6
                || matchDataBean.getStatus() == 7
                || matchDataBean.getStatus() == 8
                || matchDataBean.getStatus() == 10
                || matchDataBean.getStatus() == 11)
            value = true;
        if (firstList != null)
            for (PlayerBasketDataBean data : firstList) {
                // Matching is done by player ID, not by object identity. Every left player with
                // the same ID receives the selection, so duplicate IDs would all be updated
                // together.
                for (PlayerBasketDataBean v : leftPlayers) {
                    if (v.getPlayerID() == data.getPlayerID()) {
                        // An unchecked player becomes a substitute and a checked player becomes a
                        // starter. This is the inverse of the mapping applied when the dialog
                        // opened.
                        v.setSubstitution(!data.isSelected());
                        if (!value) {
                            if (!v.isSubstitution() && !v.isPlaying())
                                v.setIsEnterTheField(1);
                        }
                    }
                }
            }
        if (tibuList != null)
            for (PlayerBasketDataBean data : tibuList) {
                for (PlayerBasketDataBean v : rightPlayers) {
                    if (v.getPlayerID() == data.getPlayerID()) {
                        v.setSubstitution(!data.isSelected());
                        if (!value) {
                            if (!v.isSubstitution() && !v.isPlaying())
                                v.setIsEnterTheField(1);
                        }
                    }
                }
            }
        // Players are saved before the statistics and before the re-sort. The sort only changes
        // list order, so it does not affect what is stored.
        CommonDBUtil.saveBasketballPlayers(leftPlayers);
        CommonDBUtil.saveBasketballPlayers(rightPlayers);
        saveBasketTechnicalStatistics();
        // The lists are re-sorted in place so the main boards reflect the new starters.
        // notifyDataSetChanged is needed because many rows may move.
        sortPlayers(leftPlayers);
        sortPlayers(rightPlayers);
        // The adapters may not exist yet, so each one is notified only when it is non-null.
        if (leftPlayerAdapter != null) {
            leftPlayerAdapter.notifyDataSetChanged();
        }
        if (rightPlayerAdapter != null) {
            rightPlayerAdapter.notifyDataSetChanged();
        }
    }
}
