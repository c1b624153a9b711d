// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.share): the answer to a share (type 4).
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static final int TYPE = 4;

    public static class Response extends BaseResp {

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
