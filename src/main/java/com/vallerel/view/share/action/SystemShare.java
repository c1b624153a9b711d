/*
 * Hands a share to the system through ShareUtils.shareBySystem, using the context and mime type
 * given at construction.
 */
package com.vallerel.view.share.action;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.vallerel.view.share.ShareActionResultCallback;
import com.vallerel.view.share.ShareUtils;

import java.lang.ref.SoftReference;

public class SystemShare implements ShareAction {

    private Context mContext;
    private final String mimeType;

    public SystemShare(Context context, String mimeType) {
        this.mContext = new SoftReference<>(context).get();
        if (TextUtils.isEmpty(mimeType)) {
            this.mimeType = "*/*";
        } else {
            this.mimeType = mimeType;
        }
    }

    @Override
    public void share(Platform.ShareParams sp, ShareActionResultCallback callback) {
        ShareUtils.shareBySystem(mContext,sp,mimeType);
    }
}
