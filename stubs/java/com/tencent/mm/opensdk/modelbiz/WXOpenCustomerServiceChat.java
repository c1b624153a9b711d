// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelbiz): opens a WeCom customer-service chat in WeChat.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXOpenCustomerServiceChat {

    public static class Req extends BaseReq {
        /** COMMAND_OPEN_CUSTOMER_SERVICE_CHAT */
        public static final int TYPE = 37;

        public String corpId;
        public String url;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
