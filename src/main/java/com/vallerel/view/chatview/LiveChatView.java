package com.vallerel.view.chatview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.XqmTimeUtil;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vallerel.chat.ChatUserGlobal;
import com.vallerel.chat.ChatUserListDialog;
import com.vallerel.chat.ChatUserListUpdateEvent;
import com.vallerel.commonadapter.ChatMessageRecyclerAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.ChatCountBean;
import com.vallerel.commonbean.ChatMessageBean;
import com.vallerel.commonbean.SendMessageResultBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.ringmatch.NewMatchCreatedListener;
import com.vallerel.utils.PushUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.ChatInputDialog;
import com.vallerel.view.CheckableFrameLayout;
import com.vallerel.view.OperationPopupView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Sliding chat panel for a live or match room. The panel sits inside this FrameLayout, and the
 * whole view is translated off-screen by chatContentSize to collapse it, so only the expand button
 * stays visible at the edge. Call setChatRoomId before the view is attached, because
 * onAttachedToWindow builds the message receiver from chatRoomId.
 */
public class LiveChatView extends FrameLayout implements OnRefreshListener {

    /**
     * Values for type; joinChatPush sends type to the server as a string, so MATCH sends "0" and
     * LIVE sends "1".
     */
    public final static int MATCH = 0;
    public final static int LIVE = 1;

    private final StyleNumbers style = StyleNumbers.I();

    private int type = LIVE;

    private SmartRefreshLayout mRefreshLayout;
    private ChatMessageRecyclerAdapter mMessageAdapter;
    private LinearLayoutManager mLayoutManager;
    private String liveRoomId;
    private String matchId;
    private Number sportType;
    private String chatRoomId;
    /**
     * Send time of the oldest loaded message, used as the cursor for loading older history. Null
     * or empty means there is no more history, and onRefresh then turns pull-to-refresh off.
     */
    private String minTime;
    private LinearLayout btnExpand;
    private TextView tvBtnExpendText;
    private View unreadDot;
    /**
     * Distance the view is translated when collapsed. It is always set equal to chatContentSize in
     * init and resizeLayout.
     */
    private int collapseTranslation = 0;
    private int unreadMsgCount = 0;
    /**
     * Tracks the position of newer messages while the user is scrolled away from the newest one.
     * The value -1 means the list is at the newest message.
     */
    private int lastNewMsgPos = -1;
    /**
     * Message count captured at the first scroll event after the list returns to the newest
     * message; -1 means nothing has been captured yet.
     */
    private int beforeScrollMsgCount = -1;
    private int chatContentSize = style.DP_200;
    // 默认横屏
    private boolean landScape = true;
    private TextView tvHasNewMsg;
    private boolean expanded = false;
    private TextView tvNotice;
    private ChatInputDialog mChatInputDialog;
    private ChatMessageBroadcastReceiver mReceiver = null;
    private ChatOnlineUserReceiver chatOnlineUserReceiver = null;
    private CheckedTextView cbSilence;
    private ProgressBar pbSilence;
    View clickArea;
    private View chatLayout;
    private NewMatchCreatedListener newMatchCreatedListener;
    private OnExpandStateListener onExpandStateListener;
    private OnUnreadCountUpdateListener onUnreadCountUpdateListener;
    private OnBlockListClickListener onBlockListClickListener;
    private OnSilenceClickListener onSilenceClickListener;
    private OnChatOnlineCountUpdateListener onChatOnlineCountUpdateListener;
    private ChatUserListDialog chatUserListDialog;
    private OperationPopupView operationPopupView;
    private ChatUserOperationDialog blockReminderDialog;
    private int chatOnlineCount = 0;
    private CheckableFrameLayout flSilence;
    private View mask;
    float downX = 0;
    float downY = 0;

    /**
     * While the panel is expanded, a touch on the area outside the chat layout collapses it. The
     * gesture counts as a click only if it moves less than 20 px on both axes between down and up.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (expanded) {
            // hide() runs on every event of the gesture, not only on ACTION_DOWN.
            hide();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // Consume ACTION_DOWN so this view keeps receiving the rest of the gesture and
                    // can see ACTION_UP.
                    return true;
                case MotionEvent.ACTION_UP:
                    boolean smallDx = Math.abs(event.getX() - downX) < 20;
                    boolean smallDy = Math.abs(event.getY() - downY) < 20;
                    if (smallDx && smallDy) {
                        performClick();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Edge the panel slides in from. UNSPECIFIED is replaced in initAttrs with RIGHT in landscape
     * and BOTTOM in portrait. In landscape only LEFT changes the layout; TOP and BOTTOM are
     * treated like RIGHT.
     */
    public static class ShowDirection {
        // 未指定
        public static final int UNSPECIFIED = -1;
        // 从左弹出
        public static final int LEFT = 1;
        // 从上弹出，横屏时无效
        public static final int TOP = 2;
        // 从右弹出
        public static final int RIGHT = 3;
        // 从下弹出，横屏时无效
        public static final int BOTTOM = 4;
    }

    private int showDirection;
    private boolean hideExpandViewOnHide = false;

    public LiveChatView(Context context) {
        super(context);
        init(context);
    }

    public LiveChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * initAttrs must run before init, because init reads landScape, chatContentSize and
     * showDirection to build the layout. The one-argument constructor skips initAttrs, so it uses
     * the field defaults: landscape, DP_200 and showDirection 0, which is treated like RIGHT.
     */
    public LiveChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This registration is paired with the unregister in onDetachedFromWindow. Registering
        // twice would throw, so the view must not be attached again without first being detached.
        EventBus.getDefault().register(this);

        // 注册聊天消息广播
        mReceiver = ChatMessageBroadcastReceiver.of(this.chatRoomId)
                .setOnMessageArrivedListener(chatMessageBeans -> {
                    // The layout manager is reversed, so position 0 is the newest message. "top"
                    // means the user is viewing the latest message at the moment the new batch
                    // arrives.
                    boolean top = mLayoutManager.findFirstVisibleItemPosition() == 0;
                    mMessageAdapter.addData(chatMessageBeans);
                    if (top) {
                        // If the adapter dropped its oldest item to stay within its limit, move
                        // the history cursor to the new oldest item so paging resumes from it.
                        if (mMessageAdapter.ifRemoveEldestItem()) {
                            minTime = mMessageAdapter.getLast().getSendTime();
                        }

                        mLayoutManager.scrollToPosition(0);

                        tvHasNewMsg.setVisibility(GONE);
                    } else {
                        tvHasNewMsg.setVisibility(VISIBLE);
                    }
                    // Messages count as unread when the panel is collapsed or the user is scrolled
                    // away from the newest one. The listener is told only while collapsed; while
                    // expanded the count is only kept for later use.
                    if (!isExpanded() || !top) {
                        unreadMsgCount += chatMessageBeans.size();
                        if (onUnreadCountUpdateListener != null && !expanded) {
                            onUnreadCountUpdateListener.onUnreadCountUpdated(unreadMsgCount);
                        }
                    }
                    unreadDot.setVisibility(!expanded && unreadMsgCount > 0 ? VISIBLE : INVISIBLE);
                }).setOnNewMatchCreatedListener((matchId, sportType) -> {
                    if (newMatchCreatedListener != null) {
                        newMatchCreatedListener.onNewMatchCreated(matchId, sportType);
                    }
                }).setOnReconnectListener(() -> {
                    // After a reconnect, drop the history cursor and rerun the whole join
                    // sequence: online count, then history, then push join.
                    minTime = null;
                    loadChatOnlineCount(true);
                })
                .setOnNoticeListener((title, content) -> {
                    showNotice(title, content);
                });
        mReceiver.register(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The receiver is unregistered through the context and failures are ignored, so a receiver
        // that was never registered does not crash the detach.
        if (mReceiver != null) {
            try {
                getContext().unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
            mReceiver.release();
        }

        if (mChatInputDialog != null && mChatInputDialog.isShowing()) {
            mChatInputDialog.dismiss();
        }

        if (blockReminderDialog != null && blockReminderDialog.isShowing()) {
            blockReminderDialog.dismiss();
        }
    }

    /**
     * Pull-to-refresh loads older messages before minTime. When minTime is empty there is nothing
     * left to load, so refresh is turned off.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (TextUtils.isEmpty(minTime)) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(false);

            return;
        }
        NetworkFactory.chatMsgList(getContext(), chatRoomId, minTime, new RequestService.ListCallBack<ChatMessageBean>() {
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onSuccessWithParams(String url, RequestParams params, RequestService.LoggerCacheCallback callback) {

            }

            @Override
            public void onWin(BaseListBean<ChatMessageBean> result) {
                if (result.getCode() == 200) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        refreshLayout.setEnableRefresh(true);
                        mMessageAdapter.addHistory(result.getData());
                        ChatUserGlobal.getInstance().addUsers(LiveChatView.this.chatRoomId, result.getData());
                        // If the oldest send time returned equals the current cursor, the server
                        // returned the same page again. Clearing minTime stops refresh from
                        // looping on it forever.
                        if (null != minTime && minTime.equals(result.getData().get(result.getData().size() - 1).getSendTime())) {
                            minTime = null;
                        } else {
                            minTime = result.getData().get(result.getData().size() - 1).getSendTime();
                        }
                    } else {
                        minTime = null;
                        refreshLayout.setEnableRefresh(false);
                    }
                }

                // Called for every onWin, including non-200 codes, so the refresh spinner always
                // stops.
                refreshLayout.finishRefresh();
            }

            @Override
            public boolean onObjectCache(BaseListBean<ChatMessageBean> result) {
                return false;
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * Slides the panel into view and clears the unread badge. The unread count is reset only when
     * the "new messages" hint is hidden, so messages still waiting below the visible position keep
     * their count. The listener is always told 0 here, even when the count was kept.
     */
    public void show() {
        btnExpand.setVisibility(VISIBLE);
        clickArea.setVisibility(btnExpand.getVisibility());
        ViewPropertyAnimator animation = animate();
        if (landScape) {
            animation.translationX(0);
            tvBtnExpendText.setCompoundDrawables(null, getArrowDrawable(R.drawable.res_ic_chat_expand_arrow_right), null, null);
        } else {
            animation.translationY(0);
            tvBtnExpendText.setCompoundDrawables(null, null, getArrowDrawable(showDirection == ShowDirection.TOP ? R.drawable.res_ic_chat_expand_arrow_up : R.drawable.res_ic_chat_expand_arrow_down), null);
        }
        // Expanding uses an accelerate-decelerate curve and collapsing uses an accelerate curve,
        // both over 300 ms.
        animation.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        // The expanded flag flips at once, before the animation ends, so any touch during the
        // animation already sees the new state.
        expanded = true;
        if (tvHasNewMsg.getVisibility() == GONE) {
            unreadMsgCount = 0;
        }
        if (onUnreadCountUpdateListener != null) {
            onUnreadCountUpdateListener.onUnreadCountUpdated(0);
        }
        unreadDot.setVisibility(INVISIBLE);
        if (onExpandStateListener != null) {
            onExpandStateListener.onExpand();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatUserListUpdateEvent(ChatUserListUpdateEvent event) {
        if (event == null) return;
        if (null != chatUserListDialog) {
            chatUserListDialog.updateUserList();
        }
    }

    private Drawable getArrowDrawable(int resId) {
        Drawable highlight = ContextCompat.getDrawable(getContext(), resId);
        if (highlight != null) {
            if (landScape) {
                highlight.setBounds(0, 0, style.DP_5, style.DP_10);
            } else {
                highlight.setBounds(0, 0, style.DP_10, style.DP_5);
            }
        }
        return highlight;
    }

    /**
     * This can be called before or after the layout is built. The null check covers the case where
     * btnExpand does not exist yet, and clickArea always copies btnExpand's visibility.
     */
    public void setHideExpandViewOnHide(boolean hideExpandViewOnHide) {
        this.hideExpandViewOnHide = hideExpandViewOnHide;
        if (null != btnExpand) {
            btnExpand.setVisibility(hideExpandViewOnHide ? GONE : VISIBLE);
            clickArea.setVisibility(btnExpand.getVisibility());
        }
    }

    /**
     * Slides the panel off by collapseTranslation in the direction set by showDirection. It also
     * scrolls the list back to the newest message, so when the panel opens again it starts at the
     * latest message.
     */
    public void hide() {
        ViewPropertyAnimator animation = animate();
        if (landScape) {
            animation.translationX(collapseTranslation);
            tvBtnExpendText.setCompoundDrawables(null, getArrowDrawable(R.drawable.res_ic_chat_expand_arrow), null, null);
        } else {
            if (ShowDirection.TOP == showDirection) {
                animation.translationY(-collapseTranslation);
            } else {
                animation.translationY(collapseTranslation);
            }
            // Unlike show(), this path uses the intrinsic-bounds setter, which replaces the bounds
            // that getArrowDrawable set.
            tvBtnExpendText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getArrowDrawable(showDirection == ShowDirection.TOP ? R.drawable.res_ic_chat_expand_arrow_down : R.drawable.res_ic_chat_expand_arrow_up), null);
        }
        animation.setDuration(300).setInterpolator(new AccelerateInterpolator())
                .start();
        expanded = false;
        if (unreadMsgCount > 0) {
            unreadDot.setVisibility(VISIBLE);
        }
        if (onUnreadCountUpdateListener != null) {
            onUnreadCountUpdateListener.onUnreadCountUpdated(unreadMsgCount);
        }
        mLayoutManager.scrollToPosition(0);
        btnExpand.setVisibility(hideExpandViewOnHide ? GONE : VISIBLE);
        clickArea.setVisibility(btnExpand.getVisibility());
        if (onExpandStateListener != null) {
            onExpandStateListener.onCollapse();
        }
    }

    /**
     * Releases the online-user receiver and the push subscriptions for chatRoomId. It does not
     * unregister the message receiver; onDetachedFromWindow does that.
     */
    public void destroy() {
        unRegisterReceiver();
        PushUtils.I().releaseChatRoom(chatRoomId);
        PushUtils.I().releaseOnlineUser(chatRoomId);
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    /**
     * Changing orientation after construction only resizes the existing views. Views built only
     * for one orientation, such as the landscape mask, are not created or removed here.
     */
    public void setLandScape(boolean landScape) {
        this.landScape = landScape;
        resizeLayout();
    }

    public void setChatContentSize(int chatContentSize) {
        this.chatContentSize = chatContentSize;
        resizeLayout();
    }

    private final Runnable dismissNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            tvNotice.setVisibility(GONE);
        }
    };

    /**
     * Shows a notice for 3000 ms. Removing the pending callback first restarts the timer, so a new
     * notice always gets its full 3 seconds.
     */
    public void showNotice(String nickName, String message) {
        tvNotice.setText(getContent(nickName, message));
        tvNotice.setVisibility(VISIBLE);
        removeCallbacks(dismissNoticeRunnable);
        postDelayed(dismissNoticeRunnable, 3000);
    }

    /**
     * The join sequence runs in a fixed order: online count, then history (joinChatRoom(boolean)),
     * then the push join. Each step starts the next one whether it succeeded or failed.
     */
    public void joinChatRoom() {
        loadChatOnlineCount(false);
    }

    /**
     * Resets the message list and history cursor before loading the first page, so a reconnect
     * does not duplicate messages.
     */
    public void joinChatRoom(final boolean isReconnect) {
        registerOnlineBroadcastReceiver();

        PushUtils.I().sendOnlineUser(chatRoomId);

        mMessageAdapter.clean();
        minTime = null;
        NetworkFactory.chatMsgList(getContext(), chatRoomId, minTime, new RequestService.ListCallBack<ChatMessageBean>() {
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                joinChatPush();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onSuccessWithParams(String url, RequestParams params, RequestService.LoggerCacheCallback callback) {

            }

            @Override
            public void onWin(BaseListBean<ChatMessageBean> result) {
                if (result.getCode() == 200) {
                    mMessageAdapter.addHistory(result.getData());
                    ChatUserGlobal.getInstance().addUsers(LiveChatView.this.chatRoomId, result.getData());
                    if (!isReconnect) {
                        mLayoutManager.scrollToPosition(0);;
                    }
                }

                // The cursor is taken from the oldest item in the list.
                if (mMessageAdapter.getItem(0) != null) {
                    minTime = mMessageAdapter.getItem(mMessageAdapter.getDataCount() - 1).getSendTime();
                } else {
                    minTime = null;
                }

                joinChatPush();
            }

            @Override
            public boolean onObjectCache(BaseListBean<ChatMessageBean> result) {
                return false;
            }

            @Override
            public void onDone() {

            }
        });
    }

    public void joinChatPush() {
        // pushSessionId identifies this device's push connection; the server binds the room to it.
        NetworkFactory.joinChatRoom(getContext(), chatRoomId, CommonAppConfig.pushSessionId, String.valueOf(type), new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                LogUtils.e("jionChatRoom", result.getCode() + "   " + result.getMsg());
            }

            @Override
            public void onDone() {

            }
        });
    }

    public void loadChatOnlineCount(boolean isReconnect) {
        NetworkFactory.getOnlineCount(getContext(), chatRoomId, new RequestService.ObjectCallBack<ChatCountBean>() {
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                joinChatRoom(isReconnect);
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public boolean onObjectCache(BaseBean<ChatCountBean> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<ChatCountBean> result) {
                if (result.getCode() == 200) {
                    // Clamped to 0 so a negative count from the server never reaches the listener.
                    chatOnlineCount = Math.max(0, result.getData().getOnlineCount());
                    if (null != onChatOnlineCountUpdateListener) {
                        onChatOnlineCountUpdateListener.onChatOnlineCountUpdated(chatOnlineCount);
                    }
                }

                joinChatRoom(isReconnect);
            }

            @Override
            public void onDone() {

            }
        });
    }

    public void changeSilenceButtonState(boolean isSilent) {
        flSilence.setChecked(isSilent);
        cbSilence.setChecked(flSilence.isChecked());
    }

    public void setShowSilenceLoading(boolean isShow) {
        if (isShow) {
            pbSilence.setVisibility(VISIBLE);
            cbSilence.setVisibility(INVISIBLE);
        } else {
            pbSilence.setVisibility(GONE);
            cbSilence.setVisibility(VISIBLE);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LiveChatView, defStyleAttr, defStyleRes);
        // Orientation attribute value 0, which is also the default, means landscape.
        landScape = ta.getInt(R.styleable.LiveChatView_chatContentOrientation, 0) == 0;
        chatContentSize = ta.getDimensionPixelSize(R.styleable.LiveChatView_chatContentSize, style.DP_200);
        showDirection = ta.getInteger(R.styleable.LiveChatView_showDirection, ShowDirection.UNSPECIFIED);
        if (showDirection == ShowDirection.UNSPECIFIED) {
            showDirection = landScape ? ShowDirection.RIGHT : ShowDirection.BOTTOM;
        }
        ta.recycle();
    }

    private void init(Context context) {
        // The semi-opaque dark background is shared by the chat layout, the notice bar and the top
        // of the mask gradient.
        int backgroundColor = Color.parseColor("#CC010101");
        // Inflated with no root, so the layout params set below are the only ones in effect.
        chatLayout = inflate(context, R.layout.res_layout_live_chat_view, null /* root */);
        chatLayout.setBackgroundColor(backgroundColor);
        FrameLayout.LayoutParams layoutParams;
        if (landScape) {
            layoutParams = new FrameLayout.LayoutParams(chatContentSize, LayoutParams.MATCH_PARENT);
            if (showDirection == ShowDirection.LEFT) {
                layoutParams.gravity = Gravity.START;
            } else {
                layoutParams.gravity = Gravity.END;
            }
        } else {
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, chatContentSize);
            if (showDirection == ShowDirection.TOP) {
                layoutParams.gravity = Gravity.TOP;
            } else {
                layoutParams.gravity = Gravity.BOTTOM;
            }
        }
        chatLayout.setLayoutParams(layoutParams);
        chatLayout.setPadding(0, 0, 0, style.DP_8);
        addView(chatLayout);
        chatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationPopupView != null && operationPopupView.isShowing()) {
                    operationPopupView.dismiss();
                }
            }
        });
        initExpandButton(context, chatContentSize);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        ClassicsHeader header = new LiveChatLoadHistoryHeader(context);
        header.setAccentColor(Color.WHITE);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(this);

        // In landscape, a gradient twice the status bar height fades the background to transparent
        // at the top. It is always placed at END, even when showDirection is LEFT.
        if (landScape) {
            mask = new View(context);
            LayoutParams maskLayoutParams = new LayoutParams(chatContentSize, style.statusBarHeight * 2);
            maskLayoutParams.gravity = Gravity.END;
            mask.setLayoutParams(maskLayoutParams);
            addView(mask);
            GradientDrawable maskDrawable = new GradientDrawable();
            maskDrawable.setColors(new int[]{backgroundColor, 0});
            maskDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            maskDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            mask.setBackground(maskDrawable);
        }

        RecyclerView rvMessage = findViewById(R.id.rv_message);
        if (landScape) {
            rvMessage.setPadding(style.DP_8, 0, style.DP_8, 0);
        } else {
            rvMessage.setPadding(style.DP_8, style.DP_4, style.DP_8, 0);
        }
        rvMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (beforeScrollMsgCount < 0) {
                    beforeScrollMsgCount = mMessageAdapter.getDataCount();
                }
                // Despite its name, lastCompPos holds the first visible position, which in the
                // reversed list is the newest visible message.
                int lastCompPos = mLayoutManager.findFirstVisibleItemPosition();
                LogUtils.e("LLL", "lastCompPos=" + lastCompPos + ", adapter count=" + mMessageAdapter.getDataCount() + ", lastNewMsgPos=" + lastNewMsgPos);
                if (lastCompPos > 0) {
                    if (lastCompPos > lastNewMsgPos) {
                        // The distance is the number of messages that arrived since scrolling
                        // began. For example, 30 messages when scrolling began and 33 now gives 3.
                        lastNewMsgPos = Math.abs(mMessageAdapter.getDataCount() - beforeScrollMsgCount);
                    }
                } else {
                    lastNewMsgPos = -1;
                    beforeScrollMsgCount = -1;
                    if (tvHasNewMsg.getVisibility() == VISIBLE) {
                        unreadMsgCount = 0;
                        tvHasNewMsg.setVisibility(GONE);
                        LogUtils.e("LLL", "GONE");
                    }
                }
            }
        });
        // With reverseLayout set to true, position 0 is drawn at the bottom and holds the newest
        // message.
        rvMessage.setLayoutManager(mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, true));
        mMessageAdapter = new ChatMessageRecyclerAdapter();
        mMessageAdapter.setMyItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ChatMessageBean chatMessageBean = mMessageAdapter.getItem(position);
                if (null == chatMessageBean) {
                    ToastUtils.show("操作失败，请稍候再试");
                } else {
                    // Tapping your own message does nothing; tapping another user's message opens
                    // the block dialog for that user.
                    if (UserDataManager.getInstance().getUserData().getId().equals(chatMessageBean.getUserId())) {
                        return;
                    }
                    showBlockReminderDialog(chatMessageBean);
                }
            }
        });
        mMessageAdapter.setOnSensitiveWordsClickListener(new OnSensitiveWordsClickListener() {
            @Override
            public void onSensitiveWordsClick(String sensitive) {

                boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                SensitiveWordsDialog sensitiveWordsDialog = new SensitiveWordsDialog(context, landscape, getMatchId(), getSportType(), "", liveRoomId, sensitive);
                sensitiveWordsDialog.show();
            }
        });
        rvMessage.setAdapter(mMessageAdapter);
        rvMessage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

            }
        });

        tvNotice = findViewById(R.id.tv_notice);
        tvNotice.setBackgroundColor(backgroundColor);
        MethodBean.setTextViewSize_28(tvNotice);

        tvHasNewMsg = findViewById(R.id.tv_new_message);
        MethodBean.setTextViewSize_22(tvHasNewMsg);
        MethodBean.setLayoutSize(tvHasNewMsg, LayoutParams.WRAP_CONTENT, style.DP_20);
        tvHasNewMsg.setPadding(style.DP_6, 0, style.DP_6, 0);
        tvHasNewMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLayoutManager == null || mMessageAdapter == null) {
                    return;
                }

                mLayoutManager.scrollToPosition(0);
                lastNewMsgPos = -1;
                unreadMsgCount = 0;
                tvHasNewMsg.setVisibility(GONE);
            }
        });

        ConstraintLayout clBottom = findViewById(R.id.cl_bottom);
        MethodBean.setMargin(clBottom, LayoutParams.MATCH_PARENT, style.DP_34, 0, style.DP_10, 0, 0, true);

        TextView tvEdit = findViewById(R.id.tv_edit);
        MethodBean.setMargin(tvEdit, 0, 0, style.DP_13, 0, style.DP_13, 0, true);
        MethodBean.setTextViewSize_22(tvEdit);
        tvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });

        ImageView ivBlockList = findViewById(R.id.iv_block_list);
        MethodBean.setMargin(ivBlockList, style.DP_15, style.DP_16, 0, 0, style.DP_13, 0, true);
        ivBlockList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBlockListClickListener != null) {
                    onBlockListClickListener.onBlockListClicked();
                }
            }
        });

        flSilence = findViewById(R.id.fl_silence);
        MethodBean.setMargin(flSilence, style.DP_38, style.DP_38, 0, 0, style.DP_4, 0, true);
        cbSilence = findViewById(R.id.cb_silence);
        MethodBean.setLayoutSize(cbSilence, style.DP_16, style.DP_17);
        cbSilence.setChecked(flSilence.isChecked());
        flSilence.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSilenceClickListener != null) {
                    onSilenceClickListener.onSilenceClicked();
                }
            }
        });
        pbSilence = findViewById(R.id.progress_silence);
        MethodBean.setLayoutSize(pbSilence, style.DP_16, style.DP_16);

        // The view starts collapsed: it is translated fully off-screen toward showDirection.
        // Landscape always translates in the positive direction here, even when showDirection is
        // LEFT. resizeLayout handles LEFT.
        collapseTranslation = chatContentSize;

        if (landScape) {
            setTranslationX(chatContentSize);
        } else {
            if (ShowDirection.TOP == showDirection) {
                setTranslationY(-chatContentSize);
            } else {
                setTranslationY(chatContentSize);
            }
        }
    }

    /**
     * Builds "nick：message" with the nickname and the full-width colon in the theme colour. For
     * example, a 3-character nick colours characters 0 to 4, which covers the nick and the colon.
     */
    private SpannableStringBuilder getContent(String nickName, String message) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        int nameLength = 0;
        if (nickName != null) {
            nameLength = nickName.length();
            stringBuilder.append(nickName).append("：");
        }
        if (message != null) {
            stringBuilder.append(message);
        }

        // 昵称和冒号着色
        if (nickName != null) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
            stringBuilder.setSpan(redSpan, 0, nameLength + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return stringBuilder;
    }

    private void showInputDialog() {
        if (mChatInputDialog == null) {
            mChatInputDialog = new ChatInputDialog(getContext());
            mChatInputDialog.setSendButtonClickListener(new ChatInputDialog.OnSendButtonClickListener() {
                @Override
                public void onSendButtonClicked(String content) {
                    // 发送
                    sendChatMsg(content);
                    // Clears the keyboard offset margin after sending.
                    MethodBean.setMargin(LiveChatView.this, 0, 0, 0, 0);
                }
            });
            mChatInputDialog.setShowAtUserCallback(this::showChatUserListDialog);
            if (!landScape) {
                // In portrait the view is lifted by the keyboard height so it stays above the
                // keyboard. Negative offsets are clamped to 0.
                mChatInputDialog.setKeyboardOffsetChangeListener(new ChatInputDialog.OnKeyboardOffsetChangeListener() {
                    @Override
                    public void onKeyboardOffsetChanged(int offset) {
                        MethodBean.setMargin(LiveChatView.this, 0, 0, 0, Math.max(0, offset));
                    }
                });
            }
        }
        if (!mChatInputDialog.isShowing()) {
            mChatInputDialog.show();
        }
    }

    private void sendChatMsg(String content) {
        NetworkFactory.sendChatMsg(getContext(), chatRoomId, content, null, new RequestService.ObjectCallBack<SendMessageResultBean>() {
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtils.show("发送失败：" + ex.getMessage());
                showInputDialog();
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public boolean onObjectCache(BaseBean<SendMessageResultBean> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<SendMessageResultBean> result) {
                if (result.getCode() != 200) {
                    ToastUtils.show(result.getMsg());
                    showInputDialog();
                    return;
                }

                // 清除输入内容
                if (mChatInputDialog != null) {
                    mChatInputDialog.cleanText();
                }

                // 进行一个临时的显示
                if (!PushUtils.I().isWebSocketAlive()) {
                    ChatMessageBean messageBean = new ChatMessageBean();
                    messageBean.setChatMsg(content);
                    messageBean.setMsgId(result.getData().getMsgid());
                    messageBean.setSendTime(XqmTimeUtil.getNetDateText());
                    messageBean.setChatRoomId(chatRoomId);
                    messageBean.setNickName(UserDataManager.getInstance().getUserData().getNickName());
                    messageBean.setUserId(UserDataManager.getInstance().getUserData().getId());
                    mMessageAdapter.add(messageBean);
                    mLayoutManager.scrollToPosition(0);

                }
            }

            @Override
            public void onDone() {
            }
        });
    }

    private void showChatUserListDialog() {
        if (chatUserListDialog == null) {
            chatUserListDialog = new ChatUserListDialog(getContext(), landScape);
            chatUserListDialog.setUserSelectedCallback(chatUserBean -> {
                if (mChatInputDialog != null) {
                    mChatInputDialog.setAtUser(chatUserBean.getNickName());
                }
            });
        }
        chatUserListDialog.setChatRoomId(chatRoomId);
        if (!chatUserListDialog.isShowing()) {
            chatUserListDialog.show();
        }
    }

    private void initExpandButton(Context context, int chatContentSize) {
        clickArea = new TextView(context);
        // Inflated with no parent, so findViewById on this view can find its children only after
        // the view is added below.
        btnExpand = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.res_view_chat_expand_btn, null, false /* attachToRoot */);
        if (hideExpandViewOnHide) {
            btnExpand.setVisibility(GONE);
        }
        clickArea.setVisibility(btnExpand.getVisibility());
        LayoutParams btnLayoutParams;
        LayoutParams areaLayoutParams;
        if (landScape) {
            btnLayoutParams = new LayoutParams(style.DP_18, style.DP_76);
            // The click area is wider than the visible button, which gives a larger touch target.
            // It is placed at the same gravity and margin, just outside the chat content.
            areaLayoutParams = new LayoutParams(style.DP_32, style.DP_76);
            if (showDirection == ShowDirection.LEFT) {
                btnLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                btnLayoutParams.leftMargin = chatContentSize;
                areaLayoutParams.gravity = btnLayoutParams.gravity;
                areaLayoutParams.leftMargin = btnLayoutParams.leftMargin;
            } else {
                btnLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                btnLayoutParams.rightMargin = chatContentSize;
                areaLayoutParams.gravity = btnLayoutParams.gravity;
                areaLayoutParams.rightMargin = btnLayoutParams.rightMargin;
            }
        } else {
            if (ShowDirection.TOP == showDirection) {
                btnLayoutParams = new LayoutParams(style.DP_76, style.DP_10);
                btnLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                btnLayoutParams.topMargin = chatContentSize;
                areaLayoutParams = new LayoutParams(style.DP_76, style.DP_32);
                areaLayoutParams.gravity = btnLayoutParams.gravity;
                areaLayoutParams.topMargin = btnLayoutParams.topMargin;
            } else {
                btnLayoutParams = new LayoutParams(style.DP_76, style.DP_18);
                btnLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                btnLayoutParams.bottomMargin = chatContentSize;
                areaLayoutParams = new LayoutParams(style.DP_76, style.DP_32);
                areaLayoutParams.gravity = btnLayoutParams.gravity;
                areaLayoutParams.bottomMargin = btnLayoutParams.bottomMargin;
            }
        }
        clickArea.setLayoutParams(areaLayoutParams);
        addView(clickArea);
        btnExpand.setLayoutParams(btnLayoutParams);
        addView(btnExpand);
        OnClickListener expandClickListener = v -> {
            if (expanded) {
                hide();
            } else {
                show();
            }
        };
        clickArea.setOnClickListener(expandClickListener);
        btnExpand.setOnClickListener(expandClickListener);
        tvBtnExpendText = findViewById(R.id.tv_text);
        tvBtnExpendText.setCompoundDrawablePadding(style.DP_2);
        MethodBean.setTextViewSize_20(tvBtnExpendText);
        unreadDot = findViewById(R.id.v_unread_dot);
        unreadDot.setVisibility(INVISIBLE);

        if (landScape) {
            tvBtnExpendText.setCompoundDrawables(null, getArrowDrawable(showDirection == ShowDirection.LEFT ? R.drawable.res_ic_chat_expand_arrow_right : R.drawable.res_ic_chat_expand_arrow_left), null, null);
            MethodBean.setMargin(tvBtnExpendText, style.DP_10, LayoutParams.WRAP_CONTENT, 0, style.DP_10, 0, 0, true);
            MethodBean.setMargin(unreadDot, style.DP_5, style.DP_5, 0, style.DP_2, 0, style.DP_8, true);
        } else {
            if (ShowDirection.TOP == showDirection) {
                btnExpand.setBackgroundResource(R.drawable.res_img_bg_chat_expand_btn_top);
            } else {
                btnExpand.setBackgroundResource(R.drawable.res_img_bg_chat_expand_btn_bottom);
            }
            tvBtnExpendText.setCompoundDrawables(null, null, getArrowDrawable(showDirection == ShowDirection.TOP ? R.drawable.res_ic_chat_expand_arrow_down : R.drawable.res_ic_chat_expand_arrow_up), null);
            MethodBean.setMargin(tvBtnExpendText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, true);
            MethodBean.setMargin(unreadDot, style.DP_5, style.DP_5, style.DP_2, 0, 0, 0, true);
        }
    }

    private void showBlockPopupView(View anchorView, ChatMessageBean chatMessageBean) {
        if (operationPopupView == null) {
            operationPopupView = new OperationPopupView(getContext());
        }
        // The listener is rebound each time so it captures the current message.
        operationPopupView.setOnItemClickListener(new OperationPopupView.OnItemClickListener() {
            @Override
            public void onItemClicked(View view) {
                operationPopupView.dismiss();
                showBlockReminderDialog(chatMessageBean);
            }
        });
        // Dismissing first makes showAsTop move an already open popup to the new anchor.
        operationPopupView.dismiss();
        operationPopupView.showAsTop(anchorView);
    }

    /**
     * Reapplies sizes, gravities and the collapsed translation after orientation or size changes.
     * The collapse state is not checked here, so calling this while the panel is expanded moves it
     * off-screen without updating expanded.
     */
    private void resizeLayout() {
        if (chatLayout != null) {
            LayoutParams layoutParams = (LayoutParams) chatLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(chatContentSize, LayoutParams.MATCH_PARENT);
            }
            if (landScape) {
                layoutParams.width = chatContentSize;
                layoutParams.height = LayoutParams.MATCH_PARENT;
                if (showDirection == ShowDirection.LEFT) {
                    layoutParams.gravity = Gravity.START;
                } else {
                    layoutParams.gravity = Gravity.END;
                }
            } else {
                layoutParams.height = chatContentSize;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                if (showDirection == ShowDirection.TOP) {
                    layoutParams.gravity = Gravity.TOP;
                } else {
                    layoutParams.gravity = Gravity.BOTTOM;
                }
            }
            chatLayout.setLayoutParams(layoutParams);
        }
        if (btnExpand != null) {
            LayoutParams btnLayoutParams;
            LayoutParams areaLayoutParams;
            if (landScape) {
                // The button sizes differ from initExpandButton: DP_24 here instead of DP_18, and
                // DP_14 instead of DP_10 in the TOP case.
                btnLayoutParams = new LayoutParams(style.DP_24, style.DP_76);
                areaLayoutParams = new LayoutParams(style.DP_32, style.DP_76);
                if (showDirection == ShowDirection.LEFT) {
                    btnLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    btnLayoutParams.leftMargin = chatContentSize;
                    areaLayoutParams.gravity = btnLayoutParams.gravity;
                    areaLayoutParams.leftMargin = btnLayoutParams.leftMargin;
                } else {
                    btnLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    btnLayoutParams.rightMargin = chatContentSize;
                    areaLayoutParams.gravity = btnLayoutParams.gravity;
                    areaLayoutParams.rightMargin = btnLayoutParams.rightMargin;
                }
            } else {
                if (ShowDirection.TOP == showDirection) {
                    btnLayoutParams = new LayoutParams(style.DP_76, style.DP_14);
                    btnLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    btnLayoutParams.topMargin = chatContentSize;
                    areaLayoutParams = new LayoutParams(style.DP_76, style.DP_32);
                    areaLayoutParams.gravity = btnLayoutParams.gravity;
                    areaLayoutParams.topMargin = btnLayoutParams.topMargin;
                } else {
                    btnLayoutParams = new LayoutParams(style.DP_76, style.DP_24);
                    btnLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    btnLayoutParams.bottomMargin = chatContentSize;
                    areaLayoutParams = new LayoutParams(style.DP_76, style.DP_32);
                    areaLayoutParams.gravity = btnLayoutParams.gravity;
                    areaLayoutParams.bottomMargin = btnLayoutParams.bottomMargin;
                }
            }
            btnExpand.setLayoutParams(btnLayoutParams);
            clickArea.setLayoutParams(areaLayoutParams);
        }
        collapseTranslation = chatContentSize;

        if (landScape) {
            // 遮罩只在初始化为横屏时创建
            if (mask != null) {
                LayoutParams maskLayoutParams = new LayoutParams(chatContentSize, style.statusBarHeight * 2);
                maskLayoutParams.gravity = Gravity.END;
                mask.setLayoutParams(maskLayoutParams);
            }
            setTranslationX(showDirection == ShowDirection.LEFT ? -collapseTranslation : collapseTranslation);
        } else {
            setTranslationY(showDirection == ShowDirection.TOP ? -chatContentSize : chatContentSize);
        }
    }

    private void showBlockReminderDialog(ChatMessageBean chatMessageBean) {
        if (blockReminderDialog == null) {
            blockReminderDialog = new ChatUserOperationDialog(getContext(), landScape);
        }
        // Dismissing and showing again refreshes the dialog with the newly tapped user.
        if (blockReminderDialog.isShowing()) {
            blockReminderDialog.dismiss();
        }
        blockReminderDialog.show(chatRoomId, chatMessageBean.getUserId(), chatMessageBean.getNickName(), chatMessageBean.getChatMsg());
    }

    private void blockUser(String userId) {
        NetworkFactory.chatroomBlockUser(getContext(), chatRoomId, userId, 3, false, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtils.show("禁言操作失败：" + ex.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * Any earlier online-user receiver is unregistered first, so repeated joins do not count each
     * event twice.
     */
    private void registerOnlineBroadcastReceiver() {
        unRegisterReceiver();

        chatOnlineUserReceiver = new ChatOnlineUserReceiver(chatRoomId);
        chatOnlineUserReceiver.setChatOnlineUserListener(chatOnlineUserBean -> {
            // Events about the current user are ignored, so your own join does not change the
            // count.
            if (StringUtil.equaled(UserDataManager.getInstance().getUserId(), chatOnlineUserBean.getUserId())) {
                LogUtils.i("Online User", "Same user, skipped.");
                return;
            }
            if (chatOnlineUserBean.getIsOnline() == 0) {
                chatOnlineCount--;
            } else {
                chatOnlineCount++;
            }
            // Clamped because leave events can outnumber the joins seen since the last server
            // count.
            chatOnlineCount = Math.max(0, chatOnlineCount);
            if (null != onChatOnlineCountUpdateListener) {
                onChatOnlineCountUpdateListener.onChatOnlineCountUpdated(chatOnlineCount);
            }
        });
        chatOnlineUserReceiver.register(getContext());
    }

    private void unRegisterReceiver() {
        if (chatOnlineUserReceiver != null) {
            try {
                getContext().unregisterReceiver(chatOnlineUserReceiver);
            } catch (Exception e) {
            }
        }
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMinTime() {
        return minTime;
    }

    public Number getSportType() {
        return sportType;
    }

    public int getType() {
        return type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public void setNewMatchCreatedListener(NewMatchCreatedListener newMatchCreatedListener) {
        this.newMatchCreatedListener = newMatchCreatedListener;
    }

    public void setOnBlockListClickListener(OnBlockListClickListener onBlockListClickListener) {
        this.onBlockListClickListener = onBlockListClickListener;
    }

    public void setOnChatOnlineCountUpdateListener(OnChatOnlineCountUpdateListener onChatOnlineCountUpdateListener) {
        this.onChatOnlineCountUpdateListener = onChatOnlineCountUpdateListener;
    }

    public void setOnExpandStateListener(OnExpandStateListener onExpandStateListener) {
        this.onExpandStateListener = onExpandStateListener;
    }

    public void setOnSilenceClickListener(OnSilenceClickListener onSilenceClickListener) {
        this.onSilenceClickListener = onSilenceClickListener;
    }

    public void setOnUnreadCountUpdateListener(OnUnreadCountUpdateListener onUnreadCountUpdateListener) {
        this.onUnreadCountUpdateListener = onUnreadCountUpdateListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface OnExpandStateListener {
        void onExpand();

        void onCollapse();
    }

    public interface OnUnreadCountUpdateListener {
        void onUnreadCountUpdated(int count);
    }

    public interface OnBlockListClickListener {
        void onBlockListClicked();
    }

    public interface OnSilenceClickListener {
        void onSilenceClicked();
    }

    public interface OnChatOnlineCountUpdateListener {
        void onChatOnlineCountUpdated(int count);
    }

    public interface OnSensitiveWordsClickListener {
        void onSensitiveWordsClick(String sensitive);
    }
}
