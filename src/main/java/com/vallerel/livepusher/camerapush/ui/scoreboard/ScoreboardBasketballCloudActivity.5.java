package com.vallerel.livepusher.camerapush.ui.scoreboard;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonadapter.MyItemLongClickListener;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commondialog.ChatBlockListDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.livepusher.R;
import com.vallerel.scoreboard.ringmatch.NewMatchCreatedListener;
import com.vallerel.view.LiveChatView;
import com.vallerel.view.RtlGridLayoutManager;

import org.xutils.common.Callback;

import java.util.ArrayList;

public class ScoreboardBasketballCloudActivity extends BaseActivity implements View
        .OnClickListener, BasketballCommandManager.OnPostCallback {

    //是否是横屏
    protected boolean landscape;

    private RecyclerView rvLeft, rvRight;
    private TextView tvPaused;
    private TextView tvNiceTime;

    private LiveChatView liveChatView;

    private ChatBlockListDialog chatBlockListDialog;

    /**
     * 左侧球员列表
     */
    private final ArrayList<PlayerBasketDataBean> leftPlayers;
    /**
     * 右侧球员列表
     */
    private final ArrayList<PlayerBasketDataBean> rightPlayers;

    private MyPlayerAdapter leftPlayerAdapter;
    private MyPlayerAdapter rightPlayerAdapter;

    private MatchListDataBean matchData;

    private int playerW;

    private TextView eventText;

    /**
     * 左侧交换球员item的位置
     */
    private int leftSwitchPos;
    /**
     * 右侧交换球员item的位置
     */
    private int rightSwitchPos;

    /**
     * 比赛类型
     */
    private final int sportType;

    private void initControlPenal() {
        rvLeft = (RecyclerView) findViewById(R.id.rv_left_players);
        rvRight = (RecyclerView) findViewById(R.id.rv_right_players);

        final int spanCount;

        //计算球员的item宽度
        if (landscape) {
            // The span count must match the divisor used for playerW, or the item widths will not
            // fill the row.
            spanCount = 4;
            final int screenW = getResources().getDisplayMetrics().widthPixels;
            //每侧4个球员占满控制面板的宽度
            final int totalToSubW = style_2.DP_153 + style_2.DP_26;

            // Each side of the landscape panel holds 4 players, so the screen width minus the
            // fixed side columns is split in half and then into 4 columns; for example a 1920 px
            // screen with 200 px subtracted gives (1920 - 200) / 2 / 4 = 215 px per player.
            // Integer division drops any remainder.
            playerW = (screenW - totalToSubW) / 2 / 4;
        } else {
            spanCount = 2;
            final int screenW = getResources().getDisplayMetrics().widthPixels;
            final int totalToSubW = style_2.DP_35;

            // Portrait shows 2 players per side, so the remaining width is halved for each side
            // and halved again per column; for example (1080 - 70) / 2 / 2 = 252 px.
            playerW = (screenW - totalToSubW) / 2 / 2;

            // Only the outer edges get padding: the left list on its left side and the right list
            // on its right side, so the two lists stay mirrored.
            rvLeft.setPadding(style_2.DP_4, style_2.DP_4, 0, 0);
            rvRight.setPadding(0, style_2.DP_4, style_2.DP_4, 0);
        }

        rvLeft.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (landscape) {
                    outRect.left = style_2.DP_4;
                    outRect.top = style_2.DP_4;
                    outRect.right = style_2.DP_4;
                    outRect.bottom = style_2.DP_4;
                } else {
                    outRect.left = style_2.DP_2;
                    outRect.top = style_2.DP_2;
                    outRect.right = style_2.DP_2;
                    outRect.bottom = style_2.DP_2;
                }
            }
        });

        rvRight.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (landscape) {
                    outRect.left = style_2.DP_4;
                    outRect.top = style_2.DP_4;
                    outRect.right = style_2.DP_4;
                    outRect.bottom = style_2.DP_4;
                } else {
                    outRect.left = style_2.DP_2;
                    outRect.top = style_2.DP_2;
                    outRect.right = style_2.DP_2;
                    outRect.bottom = style_2.DP_2;
                }
            }
        });

        MethodBean.setRvGridLayout(rvLeft, mContext, spanCount);

        final GridLayoutManager layoutManager;
        if (landscape) {
            layoutManager = new GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false);
        } else {
            // In portrait the right side uses the RTL grid so its players mirror the left side's
            // order; landscape keeps the normal left-to-right grid.
            layoutManager = new RtlGridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false);
        }
        rvRight.setLayoutManager(layoutManager);

        leftPlayerAdapter = getScoreBoardPlayerAdapter(mContext, leftPlayers, false);
        leftPlayerAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A second tap on the selected player clears the selection without swapping and
                // redraws only that item.
                if (leftSwitchPos == position) {
                    leftSwitchPos = -1;
                    leftPlayerAdapter.notifyItemChanged(position);
                } else if (leftSwitchPos >= 0 && leftSwitchPos < leftPlayers.size()) {
                    if (position != leftSwitchPos) {
                        //交换左侧两名球员的位置
                        switchPlayer(leftPlayers, position, leftSwitchPos, false);
                    }

                    // The selection is cleared and the side's views refreshed whether or not a
                    // swap happened, so the highlight never stays after a second tap.
                    leftSwitchPos = -1;
                    setPlayerView(false);
                } else {
                    // With no selection pending, a tap opens the event dialog for that player
                    // instead of swapping.
                    showEventControlDialog(leftPlayers.get(position), false, position);
                }
            }
        });
        rvLeft.setAdapter(leftPlayerAdapter);

        leftPlayerAdapter.setOnItemLongClickListener(new MyItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // A long press on the selected player toggles the selection off.
                if (leftSwitchPos == position) {
                    leftSwitchPos = -1;
                    leftPlayerAdapter.notifyItemChanged(position);
                } else {
                    // The old selection is cleared and redrawn first so that only one item on this
                    // side is highlighted at a time.
                    if (leftSwitchPos >= 0 && leftSwitchPos < leftPlayers.size()) {
                        int last = leftSwitchPos;
                        leftSwitchPos = -1;
                        leftPlayerAdapter.notifyItemChanged(last);
                    }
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
            public void onItemClick(View view, int position) {
                // Same selection and swap rules as the left list, applied to the right side's own
                // position and list.
                if (rightSwitchPos == position) {
                    rightSwitchPos = -1;
                    rightPlayerAdapter.notifyItemChanged(position);
                } else if (rightSwitchPos >= 0 && rightSwitchPos < rightPlayers.size()) {
                    if (position != rightSwitchPos) {
                        //交换右侧两名球员的位置
                        switchPlayer(rightPlayers, position, rightSwitchPos, true);
                    }

                    rightSwitchPos = -1;
                    setPlayerView(true);
                } else {
                    showEventControlDialog(rightPlayers.get(position), true, position);
                }
            }
        });
        rightPlayerAdapter.setOnItemLongClickListener(new MyItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                if (rightSwitchPos == position) {
                    rightSwitchPos = -1;
                    rightPlayerAdapter.notifyItemChanged(position);
                } else {
                    // As on the left, the previous highlight is removed before the new position is
                    // marked.
                    if (rightSwitchPos >= 0 && rightSwitchPos < rightPlayers.size()) {
                        int last = rightSwitchPos;
                        rightSwitchPos = -1;
                        rightPlayerAdapter.notifyItemChanged(last);
                    }

                    rightSwitchPos = position;
                    rightPlayerAdapter.notifyItemChanged(position);
                }

                return true;
            }
        });
    }

    private void initBottomButtons() {
        final LinearLayout bottomOperation = (LinearLayout) findViewById(R.id.ll_bottom_operations);
        bottomOperation.setPadding(style_2.DP_6, style_2.DP_13, style_2.DP_6, style_2.DP_12);

        tvPaused = (TextView) findViewById(R.id.tv_pause);
        applyCenterButtonStyle(tvPaused, landscape);
        tvPaused.setGravity(Gravity.CENTER);

        final TextView tvExchange = (TextView) findViewById(R.id.tv_exchange);
        applyCenterButtonStyle(tvExchange, landscape);

        final TextView tvSetting = (TextView) findViewById(R.id.tv_setting);
        applyCenterButtonStyle(tvSetting, landscape);

        tvNiceTime = (TextView) findViewById(R.id.tv_nice_moment);
        applyCenterButtonStyle(tvNiceTime, landscape);
        tvNiceTime.setPadding(style_2.DP_20, style_2.DP_4, style_2.DP_12, style_2.DP_4);
        tvNiceTime.setOnClickListener(this);
    }

    private void initBottomBar() {
        final LinearLayout bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        if (!landscape) {
            //除了横屏，其他方式都增加下内边距
            bottomBar.setPadding(style_2.DP_12, 0, style_2.DP_12, style_2.DP_18);
        }

        eventText = (TextView) findViewById(R.id.tv_event);
        MethodBean.setTextViewSize_24(eventText);
        MethodBean.setMargin(eventText, 0, style_2.DP_17, 0, 0, style_2.DP_16, 0, true);
        eventText.setCompoundDrawablePadding(style_2.DP_12);

        final Drawable eventIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_speaker_black);
        if (eventIcon != null) {
            eventIcon.setBounds(0, 0, style_2.DP_18, style_2.DP_17);
            eventText.setCompoundDrawables(eventIcon, null, null, null);
        }

        final TextView rollback = (TextView) findViewById(R.id.tv_rollback);
        MethodBean.setTextViewSize_28(rollback);
        MethodBean.setMargin(rollback, -2, style_2.DP_28, 0, style_2.DP_2, 0, style_2.DP_2, true);
        rollback.setPadding(style_2.DP_6, style_2.DP_4, style_2.DP_6, style_2.DP_4);
        final Drawable rollbackIcon = ContextCompat.getDrawable(mContext, R.drawable.res_ic_rollback_white);
        if (rollbackIcon != null) {
            rollbackIcon.setBounds(0, 0, style_2.DP_21, style_2.DP_21);
            rollback.setCompoundDrawables(rollbackIcon, null, null, null);
        }
        rollback.setOnClickListener(this);
    }

    private void initChatView() {
        liveChatView = (LiveChatView) findViewById(R.id.lcv_msg);

        // The chat area takes half of the screen height in pixels.
        final int contentHeight = mContext.getResources().getDisplayMetrics().heightPixels / 2;
        liveChatView.setChatContentSize(contentHeight);

        // The room id is the match id followed directly by the sport type as digits, with no
        // separator; for example match 123 with type 2 gives "1232". The leading empty string
        // forces string concatenation instead of numeric addition.
        final String chatRoomId = "" + matchData.getMatchID() + sportType;
        liveChatView.setChatRoomId(chatRoomId);
        liveChatView.setType(0);
        liveChatView.changeSilenceButtonState(matchData.isMuted());
        // Joining happens after the room id, type and mute state are set, so the room is entered
        // with the right settings.
        liveChatView.joinChatRoom();

        liveChatView.setOnSilenceClickListener(new LiveChatView.OnSilenceClickListener() {
            @Override
            public void onSilenceClicked() {
                showChatBlockList(chatRoomId);
            }
        });

        liveChatView.setNewMatchCreatedListener(new NewMatchCreatedListener() {
            @Override
            public void onNewMatchCreated(String msgTxt, int matchType) {

            }
        });
    }

    private void showChatBlockList(final String chatRoomId) {
        // Any earlier dialog is dismissed before a new one is built, so at most one block-list
        // dialog is shown.
        if (chatBlockListDialog != null) {
            chatBlockListDialog.dismiss();
        }

        chatBlockListDialog = new ChatBlockListDialog(getContext(), chatRoomId, landscape);
        // The dialog's switch shows chat as enabled when the match is not muted.
        chatBlockListDialog.setEnableChat(!matchData.isMuted());
        chatBlockListDialog.setOnChatRoomStateListener(new ChatBlockListDialog.OnChatRoomStateListener() {
            @Override
            public void onChatRoomStateChanged(boolean enableChat) {
                chatBlockListDialog.showChatRoomStateLoading(true);
                // The dialog reports whether chat is enabled; the server call takes the opposite
                // value, meaning muted.
                toggleSilenceState(!enableChat);
            }
        });
        chatBlockListDialog.show();
    }

    private void toggleSilenceState(final boolean isSilence) {
        // Both outcomes stop the loading indicators. The local mute flag and both views change
        // only on code 200, so the UI keeps its old state after a rejected or failed request.
        NetworkFactory.matchMute(mContext, getMatchId(), sportType, isSilence,
                new RequestService.ObjectCallBack<Object>() {
                    @Override
                    public void onWin(BaseBean<Object> result) {
                        liveChatView.setShowSilenceLoading(false);

                        // The dialog may not have been opened, so it is checked for null before
                        // use.
                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }

                        if (result.getCode() == 200) {
                            // The flag is stored first, and both views then read it back so they
                            // show the same state.
                            matchData.setMuted(isSilence);
                            if (liveChatView != null) {
                                liveChatView.changeSilenceButtonState(matchData.isMuted());
                            }

                            if (chatBlockListDialog != null) {
                                chatBlockListDialog.changeChatRoomState(!matchData.isMuted());
                            }
                        } else {
                            // On a non-200 code the server message is shown and the mute state is
                            // left as it was.
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e, boolean b) {
                        liveChatView.setShowSilenceLoading(false);

                        if (chatBlockListDialog != null) {
                            chatBlockListDialog.showChatRoomStateLoading(false);
                        }

                        // On a network failure the exception message is appended to the toast
                        // text.
                        showToast("操作失败：" + e.getMessage());
                    }

                    @Override
                    public void onCancel(Callback.CancelledException e) {

                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> result) {
                        // Returning false means a cached result is not used for this call.
                        return false;
                    }

                    @Override
                    public void onDone() {

                    }
                });
    }

}
