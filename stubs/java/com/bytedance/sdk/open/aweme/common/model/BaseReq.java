// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.common.model): a request to Douyin.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public String callerLocalEntry;

    public abstract int getType();
}
