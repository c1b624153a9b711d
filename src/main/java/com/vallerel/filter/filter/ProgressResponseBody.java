/*
 * Wraps an OkHttp response body so that reading it reports download progress as a percentage. The
 * listener is looked up once, by URL, from ProgressInterceptor when the body is built. Every read
 * through source() passes through ProgressSource, which adds up the bytes read and compares them
 * with contentLength(). When the total reaches the full length, the listener is dropped and
 * unregistered from ProgressInterceptor.
 */
package com.vallerel.filter.filter;

import co.vallerel.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final String processUrl;
    private ProgressListener listener;
    private BufferedSource bufferedSource;
    private final static String TAG = "ProgressResponseBody";
    private final int hashCode;


    public ProgressResponseBody(String processUrl, ResponseBody responseBody) {
        this.responseBody = responseBody;
        this.processUrl = processUrl;
        hashCode = 0;
        // The listener is fetched only here, so one registered after this body is built is never
        // called.
        listener = ProgressInterceptor.getByKey(processUrl);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The buffered source is built once and then reused, so all reads share one ProgressSource
        // and one running total.
        if (bufferedSource == null) {
            bufferedSource =  Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {
        long totalBytesRead = 0;
        int currentProgress;
        ProgressSource(Source source) {
            super(source);
        }
        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long fullLength = responseBody.contentLength();
            // A result of -1 means end of stream, so the total is set to the full length. This
            // forces the final report to 100% even if the counted bytes fell short.
            if (bytesRead == -1) {
                // 已经读完了
                totalBytesRead = fullLength;
            } else {
                totalBytesRead += bytesRead;
            }
            // The division is done in float before the cast to int, so 2048 of 4096 bytes gives
            // 100f * 2048 / 4096 = 50.
            int progress = (int) (100f * totalBytesRead / fullLength);
            LogUtils.d(TAG, "download progress is " + progress);


            // A report goes out only when the percentage changes, so many small reads inside the
            // same percent produce one call. Because currentProgress starts at 0, a 0% reading is
            // never reported.
            if (listener != null && progress != currentProgress) {
                listener.onProgress(progress);
            }
            // On completion the listener is cleared locally and removed by URL, so later reads
            // report nothing.
            if (listener != null && totalBytesRead == fullLength) {
                listener = null;
                ProgressInterceptor.removeListener(processUrl);
            }
            currentProgress = progress;
            // The wrapped source's result is passed back unchanged, including -1 at end of stream.
            return bytesRead;
        }
    }
}
