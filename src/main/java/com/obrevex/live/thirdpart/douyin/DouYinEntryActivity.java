/*
 * Receives the Douyin open platform's response intent: onCreate builds the API and hands it the
 * launching intent, which calls back onResp on this activity. A share response shows its error
 * code and message in a toast, and a successful auth response stores its auth code in the static
 * authedCode. After any response the activity finishes itself.
 */
package com.obrevex.live.thirdpart.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {
    /**
     * Static so the code outlives this short-lived activity; a failed auth leaves any earlier code
     * in place.
     */
    public static String authedCode;
    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 抖音开放平台返回处理结果
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 4) {
            //分享回调参数信息
            Share.Response response = (Share.Response) baseResp;
            Toast.makeText(this, " code：" + response.errorCode + " 文案：" + response.errorMsg, Toast.LENGTH_SHORT).show();
        } else if (baseResp.getType() == 2) {
            //授权回调信息
            Authorization.Response response = (Authorization.Response) baseResp;
            if (baseResp.isSuccess()) {
                authedCode = response.authCode;
                Log.d("抖音授权码:", "已获取");
            }
        }
        // Closes the activity for every response type, including ones neither branch handles.
        super.finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        //错误数据
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
    }
}
