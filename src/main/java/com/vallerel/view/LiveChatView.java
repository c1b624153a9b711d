/*
 * A collapsible chat panel for live rooms and matches that slides in from the end edge in
 * landscape or from the bottom in portrait. It loads the newest page of room history, then
 * registers for push delivery. After that it appends pushed messages from a broadcast receiver and
 * fetches older pages when the user pulls to refresh. The minTime cursor, the unread counters and
 * the expanded flag are shared by the receiver, the scroll listener, show and hide, so each keeps
 * the others' assumptions. Callers set the room id and type before joinChatRoom, and call destroy
 * to release the push subscription.
 */
package com.vallerel.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.BaseListBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vallerel.commonadapter.ChatMessageRecyclerAdapter;
import com.vallerel.commonadapter.MyItemClickListener;
import com.vallerel.commonbean.ChatMessageBean;
import com.vallerel.commonbean.LivePushChatMessageBean;
import com.vallerel.commonbean.SendMessageResultBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.ringmatch.NewMatchCreatedListener;
import com.vallerel.utils.BroadCastUtils;
import com.vallerel.utils.PushUtils;

import java.io.Serializable;

import org.xutils.common.Callback;

/**
 * Hosts the inflated chat layout, an optional top fade mask and the expand button as direct
 * children. The whole view is translated to collapse or expand it.
 */
public class LiveChatView extends FrameLayout implements OnRefreshListener {

    /**
     * Values for type; the value is sent as a string when joining push delivery for the room.
     */
    public final static int MATCH = 0;
    public final static int LIVE = 1;

    private final StyleNumbers style = StyleNumbers.I();
    private SmartRefreshLayout mRefreshLayout;//聊天记录下拉加载历史
    /**
     * Defaults to LIVE and is read only when joinChatPush builds its request.
     */
    private int type = LIVE;//聊天类型
    private OperationPopupView operationPopupView;
    private LinearLayoutManager mLayoutManager;
    private ChatMessageRecyclerAdapter mMessageAdapter;
    private ChatInputDialog mChatInputDialog;
    private ReminderDialog blockReminderDialog;

    private TextView tvNotice;//直播聊天室新公告右上角弹窗

    /***
     * 整体聊天窗口布局
     */
    private View chatLayout;
    private View mask;
    /*伸缩控制按钮*/
    private LinearLayout btnExpand;
    private TextView tvBtnExpendText;
    /*聊天室新消息在底部提示文本*/
    private TextView tvHasNewMsg;
    /**
     * Equals chatContentSize after init or resizeLayout, so collapsing moves the panel off-screen
     * by its own width or height.
     */
    private int collapseTranslation = 0;    //收起时的动画移动距离
    /**
     * Drives the red dot on the expand button and is cleared when the user reaches the newest
     * message or expands with no pending new-message hint.
     */
    private int unreadMsgCount = 0;       //未读消息条数

    private View unreadDot;                     //点亮的未读消息提示小红点
    private NewMatchCreatedListener newMatchCreatedListener;
    /**
     * Used to filter pushed messages and as the target of every history, join, send and block
     * request.
     */
    private String chatRoomId;  // 聊天室id
    /**
     * Starts at -1, meaning no tracked position. The scroll listener sets it to the number of
     * messages added since scrolling began and resets it at the newest item.
     */
    private int lastNewMsgPos = -1;
    /**
     * Starts at -1, meaning not captured. The first scroll event after a reset stores the adapter
     * count here.
     */
    private int beforeScrollMsgCount = -1;// 滚动静止前聊天消息总数
    /**
     * Paging cursor for older history, taken from the send time of the oldest loaded message. Null
     * means there is nothing more to load, and onRefresh then stops at once.
     */
    private String minTime;

    private CheckableFrameLayout flSilence;
    private CheckBox cbSilence;
    private ProgressBar pbSilence;

    public void setNewMatchCreatedListener(NewMatchCreatedListener newMatchCreatedListener) {
        this.newMatchCreatedListener = newMatchCreatedListener;
    }

    private OnSilenceClickListener onSilenceClickListener;
    private OnBlockListClickListener onBlockListClickListener;

    /**
     * Panel width in landscape or height in portrait, in pixels. It can be overridden by the
     * layout attribute or by setChatContentSize.
     */
    private int chatContentSize = style.DP_200;
    /**
     * True when the orientation attribute is 0 or absent. The one-argument constructor skips
     * initAttrs, so it always builds the landscape variant.
     */
    private boolean landScape = true;

    /*动画*/
    private boolean expanded = false;
    /*接收推送的消息广播*/
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each pushed entry is handled only when its DataID matches this view's room id, so
            // broadcasts for other rooms are ignored.
            if ("LiveRoomChat".equals(intent.getAction())) {
                if (intent.hasExtra("LiveRoomChat")) {
                    Serializable serializable = intent.getSerializableExtra("LiveRoomChat");
                    if (serializable instanceof LivePushChatMessageBean) {
                        LivePushChatMessageBean messageBean = (LivePushChatMessageBean) serializable;
                        if (messageBean.getData() != null && !messageBean.getData().isEmpty()) {
                            for (LivePushChatMessageBean.PushData chatRoomMessageBeanData : messageBean.getData()) {
                                if (chatRoomMessageBeanData.getDataID() != null && chatRoomMessageBeanData.getDataID().equals(chatRoomId)) {
                                    // Type 1 shows the top notice banner, type 2 reports a newly
                                    // created match to the listener, and every other type is
                                    // appended as a chat message.
                                    switch (chatRoomMessageBeanData.getData().getType()) {
                                        case 1:
                                            showNotice(chatRoomMessageBeanData.getData().getNickName(), chatRoomMessageBeanData.getData().getChatMsg());
                                            break;
                                        case 2://新比赛
                                            if (newMatchCreatedListener != null) {
                                                newMatchCreatedListener.onNewMatchCreated(chatRoomMessageBeanData.getData().getMatchID(), chatRoomMessageBeanData.getData().getSportType());
                                            }
                                            break;
                                        default:
                                            addToChatHistoryList(chatRoomMessageBeanData.getData());
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if ("socket_re_connect".equals(intent.getAction())) {
                // After a reconnect the cursor is cleared and history reloaded with
                // reconnect=true, which keeps the current scroll position.
                minTime = null;
                joinChatRoom(true);
            }
        }

        // Adds a pushed message and decides whether to follow it or show the new-message hint.
        // With the reversed layout manager, position 0 is the item at the bottom edge.
        private void addToChatHistoryList(ChatMessageBean msg) {
            if (!isExpanded()) {
                unreadMsgCount++;
            }
            // Captured before the add because inserting can shift which item is first visible.
            boolean atTop = mLayoutManager.findFirstVisibleItemPosition() == 0;
            mMessageAdapter.add(msg);
            if (atTop) {
                mLayoutManager.scrollToPosition(0);//移动到最上侧
                tvHasNewMsg.setVisibility(View.GONE);
            } else {
                tvHasNewMsg.setVisibility(View.VISIBLE);
                unreadMsgCount++;
            }
            // The dot is shown only while collapsed and with a positive count, for example
            // collapsed with one unread message.
            unreadDot.setVisibility(expanded || unreadMsgCount <= 0 ? View.INVISIBLE : View.VISIBLE);
        }
    };
    /**
     * Touch-down coordinates used to tell a tap from a drag while the panel is expanded.
     */
    float downX = 0;
    float downY = 0;
    /**
     * Posted by showNotice to hide the banner once its delay has passed.
     */
    private final Runnable dismissNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            tvNotice.setVisibility(GONE);
        }
    };

    public LiveChatView(Context context) {
        super(context);
        init(context);
    }

    public LiveChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * initAttrs must run before init, because init reads landScape and chatContentSize to build
     * the layout params.
     */
    public LiveChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * While expanded, any touch that reaches this view outside its clickable children collapses
     * the panel. A down event is consumed so the matching up can arrive, and an up that moved less
     * than 20 px on both axes counts as a click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (expanded) {
            hide();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
                        performClick();
                        return true;
                    }
                default:
                    return false;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Receiver registration happens on each attach and is paired with unregistration on detach.
     * Registration failures are swallowed.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        BroadCastUtils.addChatRoom(intentFilter);
        BroadCastUtils.addSocketReconnect(intentFilter);

        try {
            getContext().registerReceiver(mReceiver, intentFilter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Any open input or block dialog is dismissed here so its window does not outlive the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiver != null) {
            try {
                getContext().unregisterReceiver(mReceiver);
            } catch (Exception ignored) {
            }
        }
        if (mChatInputDialog != null && mChatInputDialog.isShowing()) {
            mChatInputDialog.dismiss();
        }
        if (blockReminderDialog != null && blockReminderDialog.isShowing()) {
            blockReminderDialog.dismiss();
        }
    }

    /**
     * Pull-to-refresh loads the page older than minTime. With no cursor it finishes immediately
     * and disables further pulls.
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (TextUtils.isEmpty(minTime)) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(false);
            return;
        }
        NetworkFactory.chatMsgList(getContext(), chatRoomId, minTime, new RequestService.ListCallBack<ChatMessageBean>() {
            @Override
            public void onWin(BaseListBean<ChatMessageBean> bean) {
                if (bean.getCode() == 200) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        refreshLayout.setEnableRefresh(true);
                        mMessageAdapter.addHistory(bean.getData());
                        // The cursor moves to the send time of the last, oldest item in the page.
                        // If that time equals the current cursor, no progress was made and paging
                        // stops. For example, a page ending at the same time as minTime sets
                        // minTime to null.
                        if (minTime != null && minTime.equals(bean.getData().get(bean.getData().size() - 1).getSendTime())) {
                            minTime = null;
                        } else {
                            minTime = bean.getData().get(bean.getData().size() - 1).getSendTime();
                        }
                    } else {
                        // An empty page means the start of the history was reached, so refresh is
                        // turned off.
                        minTime = null;
                        refreshLayout.setEnableRefresh(false);
                    }
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public boolean onObjectCache(BaseListBean<ChatMessageBean> result) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onDone() {
            }
        });
    }

    /*展开隐藏动画*/
    public void show() {
        ViewPropertyAnimator animator = animate();
        if (landScape) {
            animator.translationX(0);
            tvBtnExpendText.setCompoundDrawables(null, getArrowDrawable(R.drawable.res_ic_chat_expand_arrow_right), null, null);
        } else {
            animator.translationY(0);
            tvBtnExpendText.setCompoundDrawables(null, null, getArrowDrawable(R.drawable.res_ic_chat_expand_arrow_down), null);
        }
        animator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        expanded = true;
        // Unread messages are cleared only when no new-message hint is pending. While the hint
        // shows, the count survives until the user scrolls to the newest item or taps the hint.
        if (tvHasNewMsg.getVisibility() == GONE) {  //clear unread count
            unreadMsgCount = 0;
        }
        unreadDot.setVisibility(INVISIBLE);
    }

    /**
     * Sets bounds to 7x11 dp in landscape and 11x7 dp in portrait, matching the arrow's rotation.
     * A null drawable is returned unchanged.
     */
    private Drawable getArrowDrawable(int rid) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), rid);
        if (drawable != null) {
            if (landScape) {
                drawable.setBounds(0, 0, style.DP_7, style.DP_11);
            } else {
                drawable.setBounds(0, 0, style.DP_11, style.DP_7);
            }
        }
        return drawable;
    }

    /**
     * Slides the view back by collapseTranslation, leaving only the expand button visible at the
     * edge, and restores the collapsed arrow. These arrows use intrinsic bounds.
     */
    public void hide() {
        ViewPropertyAnimator animator = animate();
        if (landScape) {
            animator.translationX(collapseTranslation);
            tvBtnExpendText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.res_ic_chat_expand_arrow, 0, 0);
        } else {
            animator.translationY(collapseTranslation);
            tvBtnExpendText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.res_ic_chat_expand_arrow_up, 0);
        }
        animator.setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
        expanded = false;

        // The dot is only turned on here, never off. It is hidden again by show or by
        // addToChatHistoryList.
        if (unreadMsgCount > 0) {
            unreadDot.setVisibility(VISIBLE);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Releases the push subscription for the current room id. It does not unregister the receiver,
     * which happens on detach.
     */
    public void destroy() {
        PushUtils.I().releaseChatRoom(chatRoomId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getMinTime() {
        return minTime;
    }

    /**
     * Changes only the existing children's params and the translation. The mask and padding built
     * in init for the original orientation are not rebuilt.
     */
    public void setLandScape(boolean landScape) {
        this.landScape = landScape;
        resizeLayout();
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    /**
     * Reapplies sizes, button margin and the collapsed translation for the new size.
     */
    public void setChatContentSize(int chatContentSize) {
        this.chatContentSize = chatContentSize;
        resizeLayout();
    }

    /*展示右上角提示*/
    public void showNotice(String nickName, String chatMsg) {
        tvNotice.setText(getContent(nickName, chatMsg));
        tvNotice.setVisibility(VISIBLE);
        removeCallbacks(dismissNoticeRunnable);
        postDelayed(dismissNoticeRunnable, 3000);
    }

    /*加入聊天室*/
    public void joinChatRoom() {
        joinChatRoom(false);
    }

    /*加入聊天室*/
    public void joinChatRoom(final boolean reconnect) {
        mMessageAdapter.clean();
        minTime = null;
        NetworkFactory.chatMsgList(getContext(), chatRoomId, minTime, new RequestService.ListCallBack<ChatMessageBean>() {
            @Override
            public void onWin(BaseListBean<ChatMessageBean> bean) {
                if (bean.getCode() == 200) {
                    mMessageAdapter.addHistory(bean.getData());
                    if (!reconnect) {
                        mLayoutManager.scrollToPosition(0);//移动到最上侧
                    }
                }

                // When the list is non-empty, the cursor becomes the send time of the last adapter
                // item, which is the oldest loaded message, ready for onRefresh.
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
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                joinChatPush();
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * Registers this device's push session for the room, passing type as a string. The result is
     * only logged.
     */
    public void joinChatPush() {
        NetworkFactory.joinChatRoom(getContext(), chatRoomId, CommonAppConfig.pushSessionId, String.valueOf(type), new RequestService.ObjectCallBack<Object>() {

            @Override
            public void onWin(BaseBean<Object> bean) {
                LogUtils.e("jionChatRoom", bean.getCode() + "   " + bean.getMsg());
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onDone() {
            }

        });
    }

    /**
     * The checkbox takes its state back from the frame after setting it, so the two stay in step
     * even if the frame adjusts the value.
     */
    public void changeSilenceButtonState(boolean checked) {
        flSilence.setChecked(checked);
        cbSilence.setChecked(flSilence.isChecked());
    }

    /**
     * INVISIBLE rather than GONE keeps the checkbox's space while the spinner shows, so the bottom
     * bar does not shift.
     */
    public void setShowSilenceLoading(boolean show) {
        if (show) {
            pbSilence.setVisibility(VISIBLE);
            cbSilence.setVisibility(INVISIBLE);
        } else {
            pbSilence.setVisibility(GONE);
            cbSilence.setVisibility(VISIBLE);
        }
    }

    public void setOnSilenceClickListener(OnSilenceClickListener onSilenceClickListener) {
        this.onSilenceClickListener = onSilenceClickListener;
    }


    public void setOnBlockListClickListener(OnBlockListClickListener onBlockListClickListener) {
        this.onBlockListClickListener = onBlockListClickListener;
    }

    public interface OnSilenceClickListener {
        void onSilenceClicked();
    }

    public interface OnBlockListClickListener {
        void onBlockListClicked();
    }

    /**
     * Orientation attribute value 0, which is also the default, selects landscape. The size
     * defaults to 200 dp when the attribute is missing.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LiveChatView, defStyleAttr, defStyleRes);
        landScape = attributes.getInt(R.styleable.LiveChatView_chatContentOrientation, 0) == 0;
        chatContentSize = attributes.getDimensionPixelSize(R.styleable.LiveChatView_chatContentSize, style.DP_200);
        attributes.recycle();
    }

    /**
     * Builds every child in order. The chat layout and expand button must be added before the
     * findViewById calls, because lookups search this view's subtree. The method ends by setting
     * the collapsed translation.
     */
    private void init(Context context) {

        int colorMask = Color.parseColor("#CC010101"); //全半透明背景颜色

        chatLayout = View.inflate(context, R.layout.res_layout_live_chat_view, null);
        chatLayout.setBackgroundColor(colorMask);
        LayoutParams params;
        // Landscape docks a full-height panel at the end edge, and portrait docks a full-width
        // panel at the bottom.
        if (landScape) {
            params = new LayoutParams(chatContentSize, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.END;
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, chatContentSize);
            params.gravity = Gravity.BOTTOM;
        }
        chatLayout.setLayoutParams(params);
        chatLayout.setPadding(0, 0, 0, style.DP_8);
        addView(chatLayout);
        // Tapping the panel background closes the message operation popup if it is open.
        chatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationPopupView != null && operationPopupView.isShowing()) {
                    operationPopupView.dismiss();
                }
            }
        });



        // The button's margin equals the panel size, so it sits just outside the panel and reaches
        // the screen edge once the view is collapsed.
        initExpandButton(context, chatContentSize);


        /*聊天记录下拉加载历史*/
        mRefreshLayout = findViewById(R.id.refresh_layout);
        ClassicsHeader classicsHeader = new LiveChatLoadHistoryHeader(context);
        classicsHeader.setAccentColor(Color.WHITE);
        mRefreshLayout.setRefreshHeader(classicsHeader);
        mRefreshLayout.setOnRefreshListener(this);


        // Landscape only: a gradient strip twice the status bar height fades the panel's top edge
        // from the panel colour to transparent.
        if (landScape) {
            mask = new View(context);
            LayoutParams maskLp = new LayoutParams(chatContentSize, style.statusBarHeight * 2);
            maskLp.gravity = Gravity.END;
            mask.setLayoutParams(maskLp);
            addView(mask);
            GradientDrawable maskBg = new GradientDrawable();
            maskBg.setColors(new int[]{colorMask, Color.TRANSPARENT});
            maskBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            maskBg.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            mask.setBackground(maskBg);
        }

        RecyclerView rvMessage = findViewById(R.id.rv_message);


        if (landScape) {
            rvMessage.setPadding(style.DP_8, 0, style.DP_8, 0);
        } else {
            rvMessage.setPadding(style.DP_8, style.DP_4, style.DP_8, 0);
        }
        // Tracks how far the user is from the newest message. Reaching position 0 resets the
        // tracking and hides the new-message hint.
        rvMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//RecyclerView滑动会回调该方法

                super.onScrolled(recyclerView, dx, dy);
                // 记录滚动静止前聊天消息数
                if (beforeScrollMsgCount < 0) {
                    beforeScrollMsgCount = mMessageAdapter.getDataCount();
                }
                int lastCompPos = mLayoutManager.findFirstVisibleItemPosition();

                LogUtils.e("LLL", "lastCompPos=" + lastCompPos + ", adapter count=" + mMessageAdapter.getDataCount() + ", lastNewMsgPos=" + lastNewMsgPos);
                if (lastCompPos > 0) {
                    if (lastCompPos > lastNewMsgPos) {
                        lastNewMsgPos = Math.abs(mMessageAdapter.getDataCount() - beforeScrollMsgCount);
                    }
                } else {
                    lastNewMsgPos = -1;
                    beforeScrollMsgCount = -1;
                    // 判断是否显示
                    if (tvHasNewMsg.getVisibility() == VISIBLE) {
                        unreadMsgCount = 0;
                        tvHasNewMsg.setVisibility(GONE);
                        LogUtils.e("LLL", "GONE");
                    }

                }
            }
        });
        // reverseLayout=true places position 0 at the bottom, so scrolling to 0 shows the newest
        // message.
        mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, true);
        rvMessage.setLayoutManager(mLayoutManager);

        mMessageAdapter = new ChatMessageRecyclerAdapter();
        mMessageAdapter.setMyItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ChatMessageBean chatMessageBean = mMessageAdapter.getItem(position);
                if (chatMessageBean != null) {
                    if (UserDataManager.getInstance().getUserData().getId().equals(chatMessageBean.getUserId())) {
                        return;
                    }
                    showBlockReminderDialog(chatMessageBean);
                } else {
                    ToastUtils.show("操作失败，请稍候再试");
                }
            }
        });
        rvMessage.setAdapter(mMessageAdapter);
        rvMessage.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

            }
        });

        tvNotice = findViewById(R.id.tv_notice);
        tvNotice.setBackgroundColor(colorMask);
        MethodBean.setTextViewSize_28(tvNotice);

        // 聊天中新消息
        tvHasNewMsg = findViewById(R.id.tv_new_message);
        MethodBean.setTextViewSize_22(tvHasNewMsg);
        MethodBean.setLayoutSize(tvHasNewMsg, LayoutParams.WRAP_CONTENT, style.DP_20);
        tvHasNewMsg.setPadding(style.DP_6, 0, style.DP_6, 0);
        tvHasNewMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLayoutManager != null && mMessageAdapter != null) {
                    mLayoutManager.scrollToPosition(0);
                    lastNewMsgPos = -1;
                    unreadMsgCount = 0;
                    tvHasNewMsg.setVisibility(GONE);
                }
            }
        });

        // Bottom bar holding the input trigger, the block list button and the silence toggle.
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
            public void onClick(View v) {
                if (onBlockListClickListener != null) {
                    onBlockListClickListener.onBlockListClicked();
                }
            }
        });

        // The frame holds the checked state and the inner checkbox only mirrors it. Clicks are
        // forwarded to the listener, which is expected to call changeSilenceButtonState when done.
        flSilence = findViewById(R.id.fl_silence);
        MethodBean.setMargin(flSilence, style.DP_16, style.DP_17, 0, 0, style.DP_10, 0, true);
        cbSilence = findViewById(R.id.cb_silence);
        cbSilence.setChecked(flSilence.isChecked());
        flSilence.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSilenceClickListener != null) {
                    onSilenceClickListener.onSilenceClicked();
                }
            }
        });

        pbSilence = findViewById(R.id.progress_silence);
        MethodBean.setLayoutSize(pbSilence, style.DP_16, style.DP_16);

        // Starts collapsed. expanded is still false, matching this translation.
        collapseTranslation = chatContentSize;
        if (landScape) {
            setTranslationX(collapseTranslation);
        } else {
            setTranslationY(collapseTranslation);
        }

    }

    /*设置显示的 昵称：消息*/
    private SpannableStringBuilder getContent(String nickName, String message) {
        SpannableStringBuilder content = new SpannableStringBuilder();
        int start = 0;
        if (nickName != null) {
            start = nickName.length();
            content.append(nickName).append("：");
        }
        if (message != null) {
            content.append(message);
        }
        int colorPrimary = ContextCompat.getColor(getContext(), R.color.res_colorTheme);
        if (nickName != null) {
            content.setSpan(new ForegroundColorSpan(colorPrimary), 0, start + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return content;
    }

    /*输入聊天内容弹窗*/
    private void showInputDialog() {
        if (mChatInputDialog == null) {
            mChatInputDialog = new ChatInputDialog(getContext());
            mChatInputDialog.setSendButtonClickListener(new ChatInputDialog.OnSendButtonClickListener() {
                @Override
                public void onSendButtonClicked(String content) {
                    sendChatMsg(content);
                    // Margins are reset after sending, undoing any keyboard offset applied while
                    // typing.
                    MethodBean.setMargin(LiveChatView.this, 0, 0, 0, 0);
                }
            });
            if (!landScape) {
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

    /*发送聊天消息*/
    private void sendChatMsg(final String msg) {
        NetworkFactory.sendChatMsg(getContext(), chatRoomId, msg, null, new RequestService.ObjectCallBack<SendMessageResultBean>() {
            @Override
            public void onWin(BaseBean<SendMessageResultBean> bean) {
                if (bean.getCode() == 200) {
                    if (mChatInputDialog != null) {
                        mChatInputDialog.cleanText();
                    }
                    //推送未连接时手动添加聊天
                    if (!PushUtils.I().isWebSocketAlive()) {
                        ChatMessageBean chatMessageBean = new ChatMessageBean();
                        chatMessageBean.setChatMsg(msg);
                        chatMessageBean.setMsgId(bean.getData().getMsgid());
                        chatMessageBean.setSendTime(TimeUtils.getBJDateStr());
                        chatMessageBean.setChatRoomId(chatRoomId);
                        chatMessageBean.setNickName(UserDataManager.getInstance().getUserData().getNickName());
                        chatMessageBean.setUserId(UserDataManager.getInstance().getUserData().getId());
                        mMessageAdapter.add(chatMessageBean);
                        mLayoutManager.scrollToPosition(0);
                    }
                } else {
                    ToastUtils.show(bean.getMsg());
                    showInputDialog();
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<SendMessageResultBean> result) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtils.show("发送失败：" + ex.getMessage());
                showInputDialog();
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * rightMargin is applied as the end margin in landscape and the bottom margin in portrait. It
     * is passed the panel size, so the button hugs the panel's inner edge.
     */
    private void initExpandButton(Context context, int rightMargin) {
        btnExpand = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.res_view_chat_expand_btn, this, false);
        LayoutParams btnLp;
        if (landScape) {
            btnLp = new LayoutParams(style.DP_18, style.DP_76);
            btnLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            btnLp.rightMargin = rightMargin;
        } else {
            btnLp = new LayoutParams(style.DP_76, style.DP_18);
            btnLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            btnLp.bottomMargin = rightMargin;
        }
        btnExpand.setLayoutParams(btnLp);
        addView(btnExpand);
        btnExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    hide();
                } else {
                    show();
                }
            }
        });
        // Found through this view only because btnExpand was added just above.
        tvBtnExpendText = findViewById(R.id.tv_text);
        tvBtnExpendText.setCompoundDrawablePadding(style.DP_2);
        MethodBean.setTextViewSize_20(tvBtnExpendText);
        unreadDot = findViewById(R.id.v_unread_dot);
        unreadDot.setVisibility(INVISIBLE);

        if (landScape) {
            MethodBean.setMargin(tvBtnExpendText, style.DP_10, LayoutParams.WRAP_CONTENT, 0, style.DP_10, 0, 0, true);
            MethodBean.setMargin(unreadDot, style.DP_5, style.DP_5, 0, style.DP_2, 0, style.DP_8, true);
        } else {
            MethodBean.setMargin(tvBtnExpendText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, true);
            MethodBean.setMargin(unreadDot, style.DP_5, style.DP_5, style.DP_2, 0, 0, 0, true);
        }
    }

    /**
     * Reuses one popup and rebinds its listener on each call so it acts on the current message. It
     * dismisses before showing so the popup moves to the new anchor.
     */
    private void showBlockPopupView(View anchor, ChatMessageBean chatMessageBean) {
        if (operationPopupView == null) {
            operationPopupView = new OperationPopupView(getContext());
        }
        operationPopupView.setOnItemClickListener(new OperationPopupView.OnItemClickListener() {
            @Override
            public void onItemClicked(View view) {
                operationPopupView.dismiss();
                showBlockReminderDialog(chatMessageBean);
            }
        });
        operationPopupView.dismiss();
        operationPopupView.showAsTop(anchor);
    }

    /**
     * Reapplies size, gravity and the button margin for the current orientation and size. It also
     * resets translation to the collapsed position without changing expanded.
     */
    private void resizeLayout() {
        if (chatLayout != null) {
            LayoutParams clLp = (LayoutParams) chatLayout.getLayoutParams();
            if (clLp == null) {
                clLp = new LayoutParams(chatContentSize, LayoutParams.MATCH_PARENT);
            }

            if (landScape) {
                clLp.width = chatContentSize;
                clLp.height = LayoutParams.MATCH_PARENT;
                clLp.gravity = Gravity.END;
            } else {
                clLp.height = chatContentSize;
                clLp.width = LayoutParams.MATCH_PARENT;
                clLp.gravity = Gravity.BOTTOM;
            }

            chatLayout.setLayoutParams(clLp);
        }

        if (btnExpand != null) {
            LayoutParams btnLp;
            if (landScape) {
                btnLp = new LayoutParams(style.DP_24, style.DP_76);
                btnLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                btnLp.rightMargin = chatContentSize;
            } else {
                btnLp = new LayoutParams(style.DP_76, style.DP_24);
                btnLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                btnLp.bottomMargin = chatContentSize;
            }
            btnExpand.setLayoutParams(btnLp);
        }

        collapseTranslation = chatContentSize;
        if (landScape) {
            // mask only exists when the view was created in landscape
            if (mask != null) {
                LayoutParams maskLp = new LayoutParams(chatContentSize, style.statusBarHeight * 2);
                maskLp.gravity = Gravity.END;
                mask.setLayoutParams(maskLp);
            }
            setTranslationX(collapseTranslation);
        } else {
            setTranslationY(collapseTranslation);
        }


    }

    /**
     * One reminder dialog is reused. Its text and positive action are replaced with the tapped
     * user's details each time, and an open instance is closed first.
     */
    private void showBlockReminderDialog(ChatMessageBean chatMessageBean) {
        if (blockReminderDialog == null) {
            blockReminderDialog = new ReminderDialog(getContext())
                    .setTitle("禁言");
        }
        if (blockReminderDialog.isShowing()) {
            blockReminderDialog.dismiss();
        }
        blockReminderDialog.setContent("是否要禁言用户: " + chatMessageBean.getNickName() + " ?")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        blockUser(chatMessageBean.getUserId());
                    }
                });
        blockReminderDialog.show();
    }

    /**
     * Sends the block request for this room and user with fixed extra arguments. The server's
     * message is toasted whatever its code, and a failure toasts the exception text.
     */
    private void blockUser(String userId) {
        NetworkFactory.chatroomBlockUser(getContext(), chatRoomId, userId, 3, false, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> bean) {
                ToastUtils.show(bean.getMsg());
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                ToastUtils.show("禁言操作失败：" + ex.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }

}
