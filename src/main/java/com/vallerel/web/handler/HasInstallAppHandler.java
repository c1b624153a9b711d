/*
 * Answers the page's question of whether an app is installed. It reads the integer "platform" from
 * the JSON request and checks it with CommonUtil. The platform and the result are sent back
 * through callbackToH5 under "hasInstallAppHandle".
 */
package com.vallerel.web.handler;

import com.alibaba.fastjson.JSONObject;
import com.vallerel.utils.CommonUtil;
import com.vallerel.web.IXqmWebView;
import com.vallerel.web.model.HasInstallAppData;

public class HasInstallAppHandler extends BaseCallbackHandler {

    public HasInstallAppHandler(IXqmWebView xqmWebView) {
        super(xqmWebView);
    }

    @Override
    public void handle(String content) {
        super.handle(content);
        // If the content cannot be parsed, platformType stays 0, and the installation check still
        // runs with that value.
        int platformType = 0;
        try {
            JSONObject json = JSONObject.parseObject(content);
            platformType = json.getIntValue("platform");
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean installed = CommonUtil.checkAppInstalled(
                xqmWebView.getContext(),
                platformType);
        HasInstallAppData data = new HasInstallAppData();
        data.setPlatform(platformType);
        data.setInstall(installed);
        // The serialised data is sent to the page wrapped in single quotes.
        content = "'" + data.toString() + "'";
        if (xqmWebView != null) {
            xqmWebView.callbackToH5(
                    "hasInstallAppHandle",
                    content, null);
        }
    }
}
