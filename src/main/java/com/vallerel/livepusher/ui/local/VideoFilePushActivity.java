/*
 * Activity screen whose creation only runs the base activity's setup and adds nothing of its own.
 */
package com.vallerel.livepusher.ui.local;

import android.os.Bundle;

import com.vallerel.activity.BaseActivity;

public class VideoFilePushActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
