/*
 * Callback that IBroadcastAuth.fetchAccountInfo uses to deliver an AccountInfoResp.
 */
package com.bytedance.android.openlive.broadcast.api;

import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;

public interface IAccountInfoCallback {
    void onResult(AccountInfoResp result);
}
