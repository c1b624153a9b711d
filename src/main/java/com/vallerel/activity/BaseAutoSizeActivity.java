/*
 * Re-applies AndroidAutoSize density scaling after BaseActivity.onCreate cancelled it. Scaling is
 * based on screen width: 375 dp in general, 810 dp when landscape is requested. It is re-applied
 * after each configuration change.
 */
package com.vallerel.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import co.vallerel.common.utils.LogUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseAutoSizeActivity extends BaseActivity implements CustomAdapt {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which cancels adaptation.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(mContext.getResources(), this);
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        // Only an exact SCREEN_ORIENTATION_LANDSCAPE request gives 810; sensor landscape or
        // unspecified gives 375.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 810f : 375f;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.i(TAG, "Activity onConfigurationChanged");
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(mContext.getResources(), this);
    }
}
