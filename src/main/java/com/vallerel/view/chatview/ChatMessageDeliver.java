/*
 * Batches chat messages so listeners get them in groups on the main thread, instead of one call
 * per message. put queues a message and, if no flush is pending, posts a flush 500 ms later. The
 * flush copies and clears the queue, hands the copy to the subscribed listener and reopens the
 * window.
 */
package com.vallerel.view.chatview;

import android.os.Handler;
import android.os.Looper;

import co.vallerel.common.widget.Releasable;

import com.vallerel.commonbean.ChatMessageBean;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatMessageDeliver implements Releasable {
    private final Handler mH;
    private final AtomicBoolean waiting;
    private final ConcurrentLinkedQueue<ChatMessageBean> mDataList;
    private ChatMessageListener observable;
    private Runnable notifyRunner;

    private static final int DELAY = 500;

    public ChatMessageDeliver() {
        mH = new Handler(Looper.getMainLooper());
        waiting = new AtomicBoolean(false);
        mDataList = new ConcurrentLinkedQueue<>();
        notifyRunner = new Runnable() {
            @Override
            public void run() {
                LinkedList<ChatMessageBean> list = new LinkedList<>(mDataList);
                mDataList.clear();
                if (observable != null)
                    observable.onChatMessageDelivered(list);
                waiting.set(false);
            }
        };
    }

    /**
     * Example: messages put at 0, 100 and 400 ms arrive together in one list at 500 ms; a put at
     * 600 ms starts a new window.
     */
    public void put(ChatMessageBean lps) {
        mDataList.add(lps);
        if (waiting.get())
            return;
        // 合并 DELAY 毫秒内到达的消息后一次性分发
        mH.postDelayed(notifyRunner, DELAY);
        waiting.set(true);
    }

    /**
     * Returns a copy of the messages still waiting for the next flush.
     */
    public LinkedList<ChatMessageBean> getAll() {
        return new LinkedList<>(mDataList);
    }

    /**
     * Removes every pending callback on this handler, so a scheduled flush never runs, and
     * discards queued messages.
     */
    @Override
    public void release() {
        mH.removeCallbacksAndMessages(null);
        mDataList.clear();
        notifyRunner = null;
    }

    public void subscribe(ChatMessageListener observable) {
        this.observable = observable;
    }
}
