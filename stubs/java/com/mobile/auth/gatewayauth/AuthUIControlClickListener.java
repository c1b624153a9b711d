// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): clicks on the auth page's own controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
