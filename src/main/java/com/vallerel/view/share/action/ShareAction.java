/*
 * Single entry point that each share channel implements, taking the params and an optional result
 * callback.
 */
package com.vallerel.view.share.action;

import cn.sharesdk.framework.Platform;

import com.vallerel.view.share.ShareActionResultCallback;

public interface ShareAction {
    /**
     * 执行分享
     * @param sp
     * @param callback
     */
    void share(Platform.ShareParams sp, ShareActionResultCallback callback);
}
