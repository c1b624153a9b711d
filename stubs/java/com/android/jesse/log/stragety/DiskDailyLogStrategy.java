// Stand-in for the jesse log library (com.android.jesse.log.stragety): appends lines to one file per day,
// <filesDir>/log/yyyy-MM-dd.log, on a single background thread; each line passes through the LogEncrypt when one
// is set. flush waits until the queued lines are written.
package com.android.jesse.log.stragety;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.jesse.log.encrypt.LogEncrypt;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiskDailyLogStrategy implements DiskLogStrategy {
    private static final String TAG = "DiskDailyLogStrategy";

    private final Context context;
    private final LogEncrypt logEncrypt;
    private final File dir;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "disk-log");
        t.setDaemon(true);
        return t;
    });

    private DiskDailyLogStrategy(Builder builder) {
        context = builder.context;
        logEncrypt = builder.logEncrypt;
        dir = new File(context.getFilesDir(), "log");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, final String message) {
        final String line = logEncrypt == null ? message : logEncrypt.encrypt(message);
        writer.execute(() -> append(line));
    }

    @Override
    public void flush() {
        try {
            writer.submit(() -> {
            }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Log.e(TAG, "flush failed", e);
        }
    }

    @Override
    public void writeCommonInfo() {
        String info = "brand=" + Build.BRAND + ",model=" + Build.MODEL + ",sdk=" + Build.VERSION.SDK_INT
                + ",package=" + context.getPackageName();
        log(Log.INFO, TAG, info);
    }

    /** The file of today. */
    @Override
    public String getLogPath() {
        return todayFile().getAbsolutePath();
    }

    private File todayFile() {
        return new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
    }

    private void append(String line) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        try (Writer w = new FileWriter(todayFile(), true)) {
            w.write(line);
            w.write('\n');
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
        }
    }

    public static class Builder {
        private Context context;
        private LogEncrypt logEncrypt;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLogEncrypt(LogEncrypt logEncrypt) {
            this.logEncrypt = logEncrypt;
            return this;
        }

        public DiskDailyLogStrategy build() {
            if (context == null) {
                throw new IllegalStateException("a context is required");
            }
            return new DiskDailyLogStrategy(this);
        }
    }
}
