/*
 * Keeps one process-wide page-visit recorder whose pending record comes from a ParamBuilder.
 * builder() fills in the device, user, source and location; the caller adds a URI and the time
 * spent; build() puts that record on the shared instance. record() then stamps it with the session
 * ID and a rising step count and logs it. reset() starts a new session ID and sets the count back
 * to zero. Calls go builder, build, then record; calling record before any build only logs a
 * warning.
 */
package com.obrevex.analysis;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.utils.DeviceIDGenerator;
import co.vallerel.common.utils.LogUtils;

import com.obrevex.analysis.data.PageRecordData;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PageVisitRecorder implements VisitRecorder {

    private PageRecordData tempData = null;
    private final AtomicInteger counter = new AtomicInteger(0);
    private String recordID;

    private PageVisitRecorder() {
        reset();
    }

    public static PageVisitRecorder get() {
        return Instance.recorder;
    }

    public static ParamBuilder builder() {
        return new ParamBuilder();
    }

    @Override
    public void record() {
        if (tempData == null) {
            LogUtils.w(TAG, "PageVisit, param is null");
            return;
        }

        // Counts from 1 after each reset: the first record gets depth 1, the next 2. record() does
        // not clear tempData, so calling it again restamps the same object.
        int bootDeep = counter.addAndGet(1);
        tempData.setBootDeep(bootDeep);
        tempData.setBootID(recordID);

        LogUtils.d(TAG, "PageVisit， data:" + tempData);
    }

    public void reset() {
        recordID = UUID.randomUUID().toString();
        counter.set(0);
    }

    private void updateParam(PageRecordData data) {
        tempData = data;
    }

    private static class Instance {
        static PageVisitRecorder recorder = new PageVisitRecorder();
    }

    public static class ParamBuilder {
        private final PageRecordData data;

        private ParamBuilder() {
            data = new PageRecordData();
            data.setDeviceID(DeviceIDGenerator.getOrGenerate(CommonAppConfig.appContext));
            data.setUserID(UserDataManager.getInstance().getUserId());
            data.setSource(9);
            data.setLatitude(CommonAppConfig.lat);
            data.setLongitude(CommonAppConfig.lng);
        }

        public ParamBuilder uri(String uri) {
            data.setUri(uri);
            return this;
        }

        public ParamBuilder spentTime(long ms) {
            data.setElapsedMilliseconds(ms);
            return this;
        }

        public PageVisitRecorder build() {
            // Replaces any earlier pending record on the shared instance, so concurrent builders
            // overwrite one another's data.
            PageVisitRecorder.get().updateParam(data);
            return PageVisitRecorder.get();
        }
    }
}
