/*
 * Keeps chat messages newest-first in a linked list and shows them in a RecyclerView. Whenever the
 * list is non-empty, one invisible spacer row follows the last message. Every method that changes
 * mDataList then sends a notify call, sized to include the spacer when the list goes from empty to
 * non-empty. Row clicks go to a MyItemClickListener with the adapter position, and the
 * sensitive-words listener is passed to each holder on bind.
 */
package com.vallerel.commonadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.commonbean.ChatMessageBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonvh.ChatMessageItemViewHolder;
import com.vallerel.view.chatview.LiveChatView;

import java.util.LinkedList;
import java.util.List;

/**
 * 聊天消息列表适配器，倒序展示聊天内容
 */
public class ChatMessageRecyclerAdapter extends RecyclerView.Adapter<ChatMessageItemViewHolder> {

    /** 聊天消息最多保留300条，超出部分从末尾移除 */
    private static final int MAX = 300;
    /** 内部保存的消息列表，最新的消息在头部 */
    private final LinkedList<ChatMessageBean> mDataList = new LinkedList<>();

    /**
     * Set through setMyItemClickListener and read only when a click happens, so it may be set
     * after rows are bound.
     */
    private MyItemClickListener myItemClickListener;
    private LiveChatView.OnSensitiveWordsClickListener onSensitiveWordsClickListener;

    /**
     * Positions 0 to size-1 are messages (type 0). Position size is the spacer (type 1), and that
     * row exists only when the list is non-empty.
     */
    @Override
    public int getItemViewType(int position) {
        /* 最后一条展示空Item */
        return position < mDataList.size() ? 0 : 1;
    }

    @Override
    public ChatMessageItemViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; the spacer differs only in the size and
        // visibility applied on bind.
        return new ChatMessageItemViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.res_item_rv_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(
            final ChatMessageItemViewHolder chatMessageItemViewHolder,
            int position) {
        if (getItemViewType(position) == 1) {
            // 最后一条空的Item，高度为状态栏高度且不可见
            MethodBean.setLayoutSize(chatMessageItemViewHolder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, StyleNumbers.I().statusBarHeight);
            chatMessageItemViewHolder.itemView.setVisibility(View.INVISIBLE);
        } else {
            // Visibility and size are reset here because a recycled holder may last have been the
            // invisible, status-bar-height spacer.
            chatMessageItemViewHolder.itemView.setVisibility(View.VISIBLE);
            chatMessageItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        // The position is read at click time rather than captured at bind, so it
                        // stays correct after add() shifts rows down.
                        myItemClickListener.onItemClick(
                                v, chatMessageItemViewHolder.getAdapterPosition());
                    }
                }
            });
            MethodBean.setLayoutSize(chatMessageItemViewHolder.itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chatMessageItemViewHolder.setContent(mDataList.get(position).getNickName(), mDataList.get(position).getChatMsg(),
                    onSensitiveWordsClickListener);
        }
    }

    /** 有数据时末尾多出一条空的Item */
    @Override
    public int getItemCount() {
        // Example: 3 messages give 4 rows, while 0 messages give 0 rows, so a lone spacer is never
        // shown.
        return mDataList.isEmpty() ? 0 : mDataList.size() + 1;
    }

    /** 实际消息数量，不含末尾的空Item */
    public int getDataCount() {return mDataList.size();}

    /** 根据位置获取聊天消息，位置越界时返回null */
    public ChatMessageBean getItem(int position) {
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    public ChatMessageBean getLast() {
        // The newest message is at the head, so this returns the oldest one, or null when the list
        // is empty.
        return mDataList.peekLast();
    }

    /** 一次性追加多条历史消息到列表末尾 */
    public void addHistory(List<ChatMessageBean> data) {
        if (data != null && !data.isEmpty()) {
            int size = mDataList.size();
            for (ChatMessageBean bean :
                    data) {
                mDataList.addLast(bean);
            }
            // Rows go after the last message, just before the spacer. On an empty list the spacer
            // is new as well, so 5 history items report 6 rows inserted from position 0.
            notifyItemRangeInserted(size, size == 0 ? data.size() + 1 : data.size());
        }
    }

    /** 添加一条新消息到列表头部，msgId重复的消息忽略 */
    public void add(ChatMessageBean bean) {
        if (bean == null) {return;}
        // Duplicate detection scans the whole list, so the cost grows with the message count;
        // stored entries with a null msgId are skipped.
        if (checkSameMsg(bean.getMsgId())) {return;}
        // The newest message goes to index 0; on an empty list the spacer row appears with it.
        boolean wasEmpty = mDataList.isEmpty();
        mDataList.addFirst(bean);
        notifyItemRangeInserted(0, wasEmpty ? 2 : 1);
    }

    public void addData(List<ChatMessageBean> messages) {
        if (messages == null || messages.isEmpty()) return;
        // Counted before inserting, because the list is no longer empty afterwards.
        int inserted = mDataList.isEmpty() ? messages.size() + 1 : messages.size();
        for (ChatMessageBean message : messages) {
            // Each message is pushed to the head, so the given order is reversed: input [a, b, c]
            // ends as [c, b, a, ...].
            mDataList.addFirst(message);
        }
        notifyItemRangeInserted(0, inserted);
    }

    /** 清空全部消息 */
    public void clean() {
        mDataList.clear();
        // Full reload; the spacer goes away with the data because getItemCount then returns 0.
        notifyDataSetChanged();
    }

    /**
     * 如果消息数量达到上限，则移除末尾超出上限的旧消息并返回True
     *
     * @return 消息数量是否达到上限
     */
    public boolean ifRemoveEldestItem() {
        // Example with 305 messages: topLength is 5, the five oldest are polled from the tail, and
        // rows 300–304 are reported removed, leaving the spacer at 300. At exactly 300 nothing is
        // removed, yet true is still returned.
        if (mDataList.size() >= MAX) {
            int oldCount = mDataList.size();
            int topLength = mDataList.size() - MAX;
            if (topLength > 0) {
                for (int i = 0; i < topLength; i++) {
                    mDataList.pollLast();
                }
            }

            notifyItemRangeRemoved(oldCount - topLength, topLength);
            return true;
        }
        return false;
    }

    /**
     * Compares stored ids against msgId with equals, so a null msgId never matches.
     */
    private boolean checkSameMsg(String msgId) {
        for (ChatMessageBean bean : mDataList) {
            if (bean != null && bean.getMsgId() != null && bean.getMsgId().equals(msgId)) {return true;}
        }
        return false;
    }

    /**
     * Returns the live list rather than a copy; edits made through it send no notify calls.
     */
    public List<ChatMessageBean> getData() {return mDataList;}

    public void setMyItemClickListener(MyItemClickListener listener) {
        this.myItemClickListener = listener;
    }

    public void setOnSensitiveWordsClickListener(LiveChatView.OnSensitiveWordsClickListener sensitiveWordsClickListener) {
        this.onSensitiveWordsClickListener = sensitiveWordsClickListener;
    }

    /** 内存清除了部分旧消息后 */
    public interface OnOldMessageRemovedCallback{
        void onOldMessageRemoved(ChatMessageBean oldBean, int size);
    }
}
