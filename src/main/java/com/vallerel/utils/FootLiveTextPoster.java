/*
 * Sends queued live-text items to the server one at a time, in the order they were queued. post()
 * schedules a runnable on the main thread, and the runnable sends the head item without removing
 * it. Only a response with code 200 removes that item and calls post() again for the next one.
 * With any other code or a failure, the item stays at the head and nothing is sent again until
 * post() is called. The stopped flag is cleared while work remains and set once the queue is found
 * empty.
 */
package com.vallerel.utils;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.LogUtils;

import com.vallerel.commonbean.LiveTextPostBean;
import com.vallerel.commonnet.NetworkFactory;

import org.xutils.common.Callback;

public class FootLiveTextPoster extends AbsLiveTextPoster<LiveTextPostBean> implements LiveTextPoster<LiveTextPostBean> {

    @Override
    public void post() {
        // An empty queue only marks the poster stopped; no runnable is scheduled.
        if (isEmpty()) {
            stopped = true;
            return;
        }
        stopped = false;
        h.post(new MyPostRunnable());
    }

    private class MyPostRunnable implements Runnable {

        @Override
        public void run() {
            if (isEmpty()) {
                stopped = true;
                return;
            }
            stopped = false;
            // Peek, not poll: the item stays queued until the server confirms it, so an
            // unconfirmed send leaves it at the head for the next post().
            final LiveTextPostBean data = oldest();
            // The item's toString() form is the text that gets sent.
            NetworkFactory.addFootballLivingText(CommonAppConfig.appContext, data.toString(), new RequestService.ObjectCallBack<Object>() {

                @Override
                public void onWin(BaseBean<Object> baseBean) {
                    if (baseBean.getCode() == 200) {
                        // remove the posted item so the next one gets sent
                        LiveTextPostBean polled = poll();
                        LogUtils.e(TAG, "Poll last data from queue: " + (polled == null ? "" : polled.toString()));
                        // Going back through post() checks for emptiness again and schedules a
                        // fresh runnable, so each send starts from a new main-thread message.
                        if (!isEmpty()) {
                            post();
                        }
                    }
                }

                @Override
                public boolean onObjectCache(BaseBean<Object> baseBean) {
                    return false;
                }

                @Override
                public void onCancel(Callback.CancelledException cex) {

                }

                @Override
                public void onFailed(Throwable ex, boolean isOnCallback) {
                    LogUtils.e(TAG, "Post failed, stop poster.");
                    // Only logs the failure; the item is not removed and no retry is scheduled
                    // here.
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onDone() {

                }
            });
        }
    }

}
