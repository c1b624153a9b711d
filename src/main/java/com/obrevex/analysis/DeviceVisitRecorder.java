/*
 * Gathers the device ID, screen size, locale and app version into a DeviceRecordData, then only
 * writes it to the debug log under the shared tag.
 */
package com.obrevex.analysis;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.DeviceIDGenerator;
import co.vallerel.common.utils.LogUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.obrevex.analysis.data.DeviceRecordData;

import java.util.Locale;

public class DeviceVisitRecorder implements VisitRecorder {
    @Override
    public void record() {
        DeviceRecordData data = new DeviceRecordData();
        data.setDeviceID(DeviceIDGenerator.getOrGenerate(CommonAppConfig.appContext));
        // Height comes first, so a screen 1920 high and 1080 wide gives "1920x1080"; Locale.US
        // keeps the digits ASCII.
        data.setDpi(String.format(Locale.US, "%dx%d", ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth()));
        data.setLanguage(String.format(Locale.US, "%s_%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry().toUpperCase()));
        data.setUserAgent(CommonAppConfig.VERSION_NAME);

        LogUtils.d(TAG, "DeviceVisit, data=" + data);
    }
}
