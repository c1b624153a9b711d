// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): activity results of the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
