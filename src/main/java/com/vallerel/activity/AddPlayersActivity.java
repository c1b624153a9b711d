/*
 * Shows a vertical list of player-creation rows for one team and sport type, both passed in as
 * Intent extras by launch. A toolbar sits under the status bar, and each list row gets fixed
 * spacing. When the adapter reports a confirm, the collected players go to uploadPlayerList. That
 * checks the team id and shows a reusable loading dialog.
 */
package com.vallerel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.CenterLoadingDialog;

import com.vallerel.commonadapter.CreatePlayerRecyclerAdapter;
import com.vallerel.commonbean.PlayerParamBean;
import com.vallerel.commonmodle.R;

import java.util.List;

public class AddPlayersActivity extends BaseActivity {
    private static final String EXTRA_TEAM_ID = "teamId";
    private static final String EXTRA_SPORT_TYPE = "sportType";

    /**
     * Builds the Intent that onCreate reads back. The extra keys must match EXTRA_TEAM_ID and
     * EXTRA_SPORT_TYPE.
     */
    public static void launch(Context context, String teamId, int sportType){
        Intent intent = new Intent(context, AddPlayersActivity.class);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        context.startActivity(intent);
    }

    private int sportType = 0;
    private String teamId;

    private CreatePlayerRecyclerAdapter mAdapter;
    private CenterLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_players);
        teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        // A missing sport type falls back to 0. A missing team id stays null and is caught later
        // in uploadPlayerList.
        sportType = getIntent().getIntExtra(EXTRA_SPORT_TYPE, 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Top padding equals the status bar height, so toolbar content is not drawn under the
        // status bar.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);

        RecyclerView recyclerView = findViewById(R.id.rv_players);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new CreatePlayerRecyclerAdapter(this, sportType);

        // The adapter gathers the row data and hands it back here as a list when its confirm
        // action fires.
        mAdapter.setOnConfirmClickListener(new CreatePlayerRecyclerAdapter.OnConfirmClickListener() {
            @Override
            public void onConfirmClicked(List<PlayerParamBean> datas) {
                LogUtils.e("Selections", "size="+datas.size());

                uploadPlayerList(datas);
            }
        });
        recyclerView.setAdapter(mAdapter);

        // Every item gets style.DP_8 above and below and style.DP_16 left and right. Adjacent
        // items therefore sit two DP_8 offsets apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = style.DP_8;
                outRect.bottom = style.DP_8;
                outRect.left = style.DP_16;
                outRect.right = style.DP_16;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is visible, back only dismisses the dialog. A second back press
        // leaves the screen.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }else {
            super.onBackPressed();
        }
    }

    private void uploadPlayerList(List<PlayerParamBean> datas){
        // An empty or null team id shows a toast and stops before the loading dialog appears.
        if (TextUtils.isEmpty(teamId)) {
            showToast("球队信息有误，请稍后再试");
            return;
        }
        showLoading();
    }


    private void showLoading(){
        // The dialog is created lazily and then reused. The isShowing check keeps repeated calls
        // from showing it twice.
        if (loadingDialog == null) loadingDialog = new CenterLoadingDialog(this);
        if (loadingDialog.isShowing()) return;
        loadingDialog.show();
    }

    private void hideLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}
