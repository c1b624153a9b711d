// Stand-in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss): the client. It reaches no OSS service: an upload
// is put (HTTP PUT) under the storage address its STS security token names, at the request's object key (the app's
// backend hands out the signed address of its own storage, which then serves the file), reporting progress per
// 64 KiB, and succeeds with a request id and the content's MD5 as ETag. A missing file or a failed transfer is a
// ClientException, a refusal a ServiceException. Asynchronous requests run on a background thread and call back there.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "oss-request");
        t.setDaemon(true);
        return t;
    });

    private final String uploadAddress;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        // The endpoint, context and configuration are ignored, so no retries, timeouts or
        // concurrency limits apply as they do in the SDK; a provider of another type fails here
        // with a ClassCastException.
        uploadAddress = ((OSSStsTokenCredentialProvider) credentialProvider).getSecurityToken();
    }

    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File source = new File(request.getUploadFilePath() == null ? "" : request.getUploadFilePath());
        if (!source.isFile()) {
            throw new ClientException("File does not exist: " + request.getUploadFilePath());
        }
        if (request.getBucketName() == null || request.getObjectKey() == null || request.getObjectKey().isEmpty()) {
            throw new ClientException("bucket name and object key must be set");
        }
        long total = source.length();
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        HttpURLConnection connection;
        try {
            URI storage = URI.create(uploadAddress);
            // The bucket name takes no part in the address, unlike OSS, whose requests go to the
            // bucket's own host; the key is resolved against the token's URI, and the token's
            // query is appended after it.
            connection = (HttpURLConnection) new URL(storage.resolve(request.getObjectKey()) + "?" + storage.getRawQuery())
                    .openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
        } catch (IOException e) {
            throw new ClientException("cannot reach " + uploadAddress + ": " + e.getMessage(), e);
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = connection.getOutputStream()) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new ClientException("Task is cancelled!");
                }
                out.write(buf, 0, n);
                md5.update(buf, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgress(request, done, total);
                }
            }
            out.close();
            // The request id is made up locally rather than taken from the server's answer as the
            // SDK does.
            String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            // Any status but 200 becomes an AccessDenied ServiceException with no raw message,
            // whatever the server answered, while OSS passes on its own error code and body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ServiceException(connection.getResponseCode(), "upload refused", "AccessDenied", requestId, null);
            }
            StringBuilder etag = new StringBuilder();
            for (byte b : md5.digest()) {
                etag.append(String.format(Locale.US, "%02X", b));
            }
            return new PutObjectResult(requestId, etag.toString(), null);
        } catch (IOException e) {
            throw new ClientException("write failed: " + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            throw new ClientException(e.getMessage(), e);
        }
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask<>(EXECUTOR.submit(() -> {
            try {
                PutObjectResult result = putObject(request);
                if (callback != null) {
                    callback.onSuccess(request, result);
                }
                return result;
            } catch (ClientException e) {
                if (callback != null) {
                    callback.onFailure(request, e, null);
                }
            } catch (ServiceException e) {
                if (callback != null) {
                    callback.onFailure(request, null, e);
                }
            }
            return null;
        }));
    }
}
