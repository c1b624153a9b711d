// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): click on a view the host added to the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
