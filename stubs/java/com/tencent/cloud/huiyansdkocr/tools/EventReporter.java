// Stand-in for the Tencent Huiyan OCR SDK (com.tencent.cloud.huiyansdkocr.tools): the SDK's event reporting; the stand-in sends nothing and writes the events to logcat.
package com.tencent.cloud.huiyansdkocr.tools;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(Context context, String event, String value, Properties properties) {
        Log.i("EventReporter", event + (value == null ? "" : " " + value) + (properties == null ? "" : " " + properties));
    }
}
