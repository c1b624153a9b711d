/*
 * Uploads local images to Alibaba Cloud OSS. Each upload first asks the app server, through
 * NetworkFactory.upLoadImage, for STS credentials and a bucket, then puts the file with an
 * OSSClient and reports a public URL built from remote(), the object key and query parameters
 * describing the image shape. Single uploads run asynchronously through uploadWithOSS. A batch
 * fetches credentials once, using its first param, then uploads every param in turn on a
 * background thread in patchUploadToOSS. Object keys and folders embed the current user's id, so
 * user data must be loaded before any upload. The overloads that take plain paths wrap them into
 * UploadParam objects and map callbacks back to those paths.
 */
package com.vallerel.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.ApiModel;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.BitmapUtil;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ThreadUtils;
import co.vallerel.common.utils.XqmTimeUtil;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ImageUtils;
import com.vallerel.commonbean.UploadImageBean;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.constants.OSSImageCategory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.ex.HttpException;

import top.zibin.luban.Luban;

/**
 * 文件上传工具类
 */
public class FileUploadUtil {

    /**
     * Fallback prefix of every returned URL, used by remote() when no debug API config with a base
     * URL is loaded.
     */
    private static final String REMOTE = "https://res.app.example/";
    /**
     * Endpoint for every OSSClient created here; the bucket itself comes from the server's
     * credential response.
     */
    private static final String ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com";

    /**
     * Batch result sink used by patchUploadToOSS. onSuccess and onFailed are posted to the UI
     * thread; onProgress is called directly from the OSS progress callback.
     */
    public interface PatchUploadCallback {
        void onFailed(List<UploadParam> paramList, Throwable throwable);

        /**
         * index counts files actually attempted, starting at 1, so skipped HEIC files do not
         * advance it; progress is a rounded percent, or -1 when totalSize is 0.
         */
        void onProgress(int index, long currentSize, long totalSize, int progress);

        /**
         * resultList follows param order, but a skipped HEIC file adds no Result, so it can be
         * shorter than paramList.
         */
        void onSuccess(List<UploadParam> paramList, List<Result> resultList);
    }

    /**
     * Same as PatchUploadCallback but keyed by the caller's original path list; onProgress
     * receives the file index as its first argument and the percent as its last.
     */
    public interface PatchUploadListener {

        void onSuccess(List<String> pathList, List<Result> resultList);

        void onFailed(List<String> pathList, Throwable throwable);

        void onProgress(int progress, long currentSize, long totalSize, int ossProgress);

    }

    public interface UploadCallback {
        void onSuccess(UploadParam param, String remoteUrl);

        void onFailed(UploadParam param);

        void onProcess(long currentSize, long totalSize);
    }

    public interface UploadListener {
        void onSuccess(String path, String remoteUrl);

        void onFailed(String path);

        void onProcess(long currentSize, long totalSize);
    }

    /**
     * 参数包装对象
     */
    public static class UploadParam implements Serializable {
        /**
         * Folder prefix for the object key; null is accepted, and then the key starts at the year
         * folder.
         */
        private String category;
        private String path;
        /**
         * Copied into Result.paramId so batch results can be matched to inputs; uploadImagesToOSS
         * numbers them from 1000, single uploads use the current millis.
         */
        private String reqId;
        /**
         * When true, buildImageUrl returns the bare object URL without the ?v=...&w=...&h= query.
         */
        private boolean withoutPathParams;


        public UploadParam() {
        }

        public UploadParam(String reqId, String path, String category) {
            this.reqId = reqId;
            this.path = path;
            this.category = category;
        }

        /**
         * Goes through the setters, so any logic added to them also applies to built instances.
         */
        private UploadParam(Builder builder) {
            setReqId(builder.reqId);
            setPath(builder.path);
            setCategory(builder.category);
            setWithoutPathParams(builder.withoutPathParams);
        }


        /**
         * Fields left unset stay null or false in the built UploadParam.
         */
        public static final class Builder {
            private String category;
            private String path;
            private String reqId;
            private boolean withoutPathParams;

            public Builder() {
            }

            public UploadParam build() {
                return new UploadParam(this);
            }

            public Builder category(String val) {
                category = val;
                return this;
            }

            public Builder path(String val) {
                path = val;
                return this;
            }

            public Builder reqId(String val) {
                reqId = val;
                return this;
            }

            public Builder withoutPathParams(boolean val) {
                withoutPathParams = val;
                return this;
            }
        }

        public String getCategory() {
            return category;
        }

        public String getPath() {
            return path;
        }

        public String getReqId() {
            return reqId;
        }

        public boolean isWithoutPathParams() {
            return withoutPathParams;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }

        public void setWithoutPathParams(boolean withoutPathParams) {
            this.withoutPathParams = withoutPathParams;
        }

    }

    /**
     * One per file that reached the put step in patchUploadToOSS, successful or not.
     */
    public static class Result {
        private String ETag;
        private String paramId;
        /**
         * The path actually uploaded, which for HEIC input is the converted and possibly
         * compressed file rather than the caller's path.
         */
        private String path;
        private String requestId;
        /**
         * The server callback return body from PutObjectResult, set only on success.
         */
        private String responseJson;
        /**
         * False when putObject threw and the batch continued because breakIfFailed was false.
         */
        private boolean success;
        /**
         * Set before the put, so it is filled even when the upload fails.
         */
        private String url;

        public String getETag() {
            return ETag;
        }

        public String getParamId() {
            return paramId;
        }

        public String getPath() {
            return path;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getResponseJson() {
            return responseJson;
        }

        public String getUrl() {
            return url;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setETag(String ETag) {
            this.ETag = ETag;
        }

        public void setParamId(String paramId) {
            this.paramId = paramId;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setResponseJson(String responseJson) {
            this.responseJson = responseJson;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Uses the category OSSImageCategory.userAvatar gives for this user, with URL query parameters
     * included.
     */
    public static void uploadAvatar(Context context, String userId, String path, UploadListener listener) {
        uploadImageToOSS(context, path, OSSImageCategory.userAvatar(userId), listener);
    }

    /**
     * Key is category + "/" + MD5(category + userId + "_" + filePath) + extensions. Callers pass
     * the getOSSFilePath result, which ends in the user id, giving
     * category/yyyy/MM-dd/userId/<md5>.jpg. The same user, path and day always give the same key,
     * so re-uploading the same file that day writes to the same object.
     */
    public static String getOSSObjectKey(String category, String filePath, String extensions) {
        return category + "/" + MD5.md5(category + UserDataManager.getInstance().getUserData().getId() + "_" + filePath) + extensions;
    }

    /**
     * Uses the OSSImageCategory.IMAGE folder and keeps the URL query parameters.
     */
    public static void uploadImage(Context context, String imagePath, UploadListener listener) {
        uploadImageToOSS(context, imagePath, OSSImageCategory.IMAGE, listener);
    }

    public static void uploadImageToOSS(final Context context, String imagePath, String category, UploadListener listener) {
        uploadImageToOSS(context, imagePath, category, false, listener);
    }

    /**
     * Wraps the path into an UploadParam with a millis-based reqId and adapts UploadCallback to
     * the path-based UploadListener.
     */
    public static void uploadImageToOSS(final Context context, String imagePath, String category, boolean withoutPathParams, final UploadListener uploadListener) {
        UploadParam uploadParam = new UploadParam.Builder()
                .reqId(String.valueOf(System.currentTimeMillis()))
                .path(imagePath).category(category)
                .withoutPathParams(withoutPathParams)
                .build();
        uploadImageToOSS(context, uploadParam, new UploadCallback() {
            @Override
            public void onSuccess(UploadParam param, String remoteUrl) {
                // A null listener is allowed; results are then dropped.
                if (uploadListener != null) {
                    uploadListener.onSuccess(param.path, remoteUrl);
                }
            }

            @Override
            public void onFailed(UploadParam param) {
                if (uploadListener != null) {
                    uploadListener.onFailed(param.path);
                }
            }

            @Override
            public void onProcess(long currentSize, long totalSize) {
                if (uploadListener != null) {
                    uploadListener.onProcess(currentSize, totalSize);
                }
            }
        });
    }

    /**
     * 先向服务端获取OSS上传凭证，再将文件上传到OSS
     *
     * @param context     上下文对象
     * @param uploadParam 上传参数，包含本地文件路径和上传到OSS时的文件目录
     * @param callback    上传结果回调
     */
    public static void uploadImageToOSS(final Context context, UploadParam uploadParam, final UploadCallback callback) {
        // Everything after the last dot of the local path, e.g. "a/b/photo.png" gives "png".
        final String extensions = getFileExtensions(uploadParam.getPath());
        String basePath = getOSSFilePath(uploadParam.getCategory());
        // This key is only proposed to the server; the upload uses the objectKey the server sends
        // back.
        String objectKey = getOSSObjectKey(basePath, uploadParam.getPath(), "." + extensions);
        NetworkFactory.upLoadImage(context, objectKey, new RequestService.ObjectCallBack<UploadImageBean>() {
            @Override
            public void onWin(BaseBean<UploadImageBean> bean) {
                // Only code 200 counts as granted credentials; any other code fails the upload
                // without a cause.
                if (bean.getCode() == 200) {
                    String objectKey = bean.getData().getObjectKey();
                    // Built before the put starts, from the local file's dimensions and the
                    // server's key.
                    String remoteUrl = buildImageUrl(uploadParam.getPath(), extensions, objectKey, uploadParam.withoutPathParams);
                    uploadWithOSS(context,
                            getOSSCredentialProvider(bean.getData().getAccessKeyId(), bean.getData().getAccessKeySecret(), bean.getData().getSecurityToken()),
                            getOSSConfig(),
                            getOSSPutObjectRequest(bean.getData().getBucket(), objectKey, uploadParam.getPath()),
                            uploadParam,
                            remoteUrl,
                            callback);
                } else {
                    // Callback receives no reason here; the server code and message are not passed
                    // on.
                    if (callback != null) {
                        callback.onFailed(uploadParam);
                    }
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<UploadImageBean> bean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // Network or parsing failure of the credential request; reported the same way as a
                // non-200 code.
                if (callback != null) {
                    callback.onFailed(uploadParam);
                }
            }
        });
    }

    public static void uploadImagesToOSS(Context context, List<String> pathList, String category, PatchUploadListener listener) {
        uploadImagesToOSS(context, pathList, category, false, listener);
    }

    public static void uploadImagesToOSS(Context context, List<String> pathList, String category, boolean withoutPathParams, PatchUploadListener listener) {
        List<UploadParam> paramList = new ArrayList<>();
        // Three paths get reqIds "1000", "1001", "1002"; the numbering restarts at 1000 on every
        // call.
        int id = 1000; // id 这里固定1000开始
        for (String path : pathList) {
            paramList.add(new UploadParam.Builder()
                    .path(path)
                    .category(category)
                    .reqId(String.valueOf(id))
                    .withoutPathParams(withoutPathParams)
                    .build());
            id++;
        }
        // The adapter returns the caller's original pathList, not the UploadParam list.
        uploadImagesToOSS(context, paramList, new PatchUploadCallback() {
            @Override
            public void onSuccess(List<UploadParam> paramList, List<Result> resultList) {
                if (listener != null) {
                    listener.onSuccess(pathList, resultList);
                }
            }

            @Override
            public void onFailed(List<UploadParam> paramList, Throwable throwable) {
                if (listener != null) {
                    listener.onFailed(pathList, throwable);
                }
            }

            @Override
            public void onProgress(int index, long currentSize, long totalSize, int progress) {
                if (listener != null) {
                    listener.onProgress(index, currentSize, totalSize, progress);
                }
            }
        });
    }

    /**
     * 批量上传
     */
    public static void uploadImagesToOSS(Context context, List<UploadParam> pathList, PatchUploadCallback callback) {
        // Defaults to continuing after a failed put, so failures show up as Result entries with
        // success false.
        uploadImagesToOSS(context, pathList, false, callback);

    }

    /**
     * One credential request serves the whole list (RequestService drops the same request repeated
     * within 1 s, and every photo of a type asks with the same body); patchUploadToOSS then puts
     * the params one after another, each under its own key, and reports once. An empty list fires
     * no callback at all.
     */
    public static void uploadImagesToOSS(final Context context, final List<UploadParam> pathList, final boolean breakIfFailed,
                                         final PatchUploadCallback callback) {
        if (pathList.isEmpty()) {
            return;
        }
        // Only the first param shapes the credential request; patchUploadToOSS rebuilds every key
        // itself and ignores the objectKey the server returns.
        UploadParam param = pathList.get(0);
        final String extensions = getFileExtensions(param.getPath());
        String basePath = getOSSFilePath(param.getCategory());
        final String objectKey = getOSSObjectKey(basePath, param.getPath(), "." + extensions);
        NetworkFactory.upLoadImage(context, objectKey, new RequestService.ObjectCallBack<UploadImageBean>() {
            @Override
            public void onWin(BaseBean<UploadImageBean> bean) {
                if (bean.getCode() == 200) {
                    // The same credential bean serves every file in the list.
                    patchUploadToOSS(context, bean.getData(), pathList, breakIfFailed, callback);
                } else {
                    if (callback != null) {
                        // Wraps the server code and message so the caller can see why credentials
                        // were refused.
                        Throwable throwable = new HttpException(bean.getCode(), bean.getMsg());
                        callback.onFailed(pathList, throwable);
                    }
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<UploadImageBean> baseBean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {

            }

            @Override
            public void onDone() {

            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (callback != null) {
                    callback.onFailed(pathList, ex);
                }
            }
        });

    }

    /**
     * 异步将单个文件上传到OSS，结果在主线程回调
     */
    public static OSSAsyncTask uploadWithOSS(Context context, OSSCredentialProvider credentialProvider,
                                             ClientConfiguration config, PutObjectRequest putObjectRequest,
                                             final UploadParam param, final String remoteUrl,
                                             final UploadCallback callback) {
        // A new client per call, built on the application context so it holds no reference to the
        // caller's context.
        OSSClient oss = new OSSClient(context.getApplicationContext(), ENDPOINT, credentialProvider, config);
        // Returns at once; the SDK calls back on its own thread, hence the runOnUiThread posts
        // below. The returned task is the handle to the running put.
        return oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.e("OSS", "thread:" + Thread.currentThread().getName());
                // 上传成功
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(param, remoteUrl);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                // 本地异常和服务异常只会有其中一个不为空
                LogUtils.e("OSS", "exception:" + (clientExcepion != null ? clientExcepion.getMessage() : null)
                        + ", service-exception:" + (serviceException != null ? serviceException.getErrorCode() : null)
                        + " raw-msg:" + (serviceException != null ? serviceException.getRawMessage() : null));
                // Failure is posted to the UI thread like success; the caller gets only the param,
                // and the exception details go only to the log.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 上传失败
                        if (callback != null) {
                            callback.onFailed(param);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the whole batch on one background thread with blocking putObject calls, so files upload
     * one after another, not in parallel. Every callback is posted back to the UI thread. All
     * files share the STS credentials in the bean; each is put under its own key, built from its
     * category and path as getOSSObjectKey does.
     */
    private static void patchUploadToOSS(final Context context, final UploadImageBean bean, final List<UploadParam> params, final boolean breakIfFailed, final PatchUploadCallback callback) {
        // putObject blocks, so the whole loop must stay off the UI thread.
        ThreadUtils.runOnSubThread(() -> {
            final List<Result> infoList = new ArrayList<>();
            // Counts only HEIC files skipped because the device can't handle them; failed puts are
            // not counted here.
            int failedCount = 0;
            // Incremented only for files that go on to upload, giving the 1-based index reported
            // to onProgress.
            int uploadIndex = 0;
            for (UploadParam param : params) {
                String path = param.getPath();
                // HEIC input is converted and compressed before upload; other formats go up
                // unchanged.
                if (BitmapUtil.isHeic(path)) {
                    // On devices without HEIC support the file is skipped with no Result;
                    // breakIfFailed decides between stopping the loop and moving on.
                    if (!BitmapUtil.isSportHeic()) {
                        failedCount++;
                        if (breakIfFailed) {
                            break;
                        } else {
                            continue;
                        }
                    }
                    // From here on, path refers to the converted file, so the key, URL and Result
                    // use it.
                    path = BitmapUtil.convertHeic(path);
                    try {
                        // Compresses the converted file with Luban using an ignoreBy threshold of
                        // 8192; the compressed file replaces path.
                        File mFile = Luban.with(context)
                                .load(path)
                                .ignoreBy(8192)
                                .get(path);//压缩图片
                        path = mFile.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }
                uploadIndex++;
                final String extensions = getFileExtensions(path);
                // The key and extension come from the possibly converted path, so a HEIC input
                // gets the extension of the converted file.
                final String objectKey = getOSSObjectKey(getOSSFilePath(param.getCategory()), path, "." + extensions);
                final String remoteUrl = buildImageUrl(path, extensions, objectKey, param.withoutPathParams);
                // Credentials, config and client are rebuilt for each file from the same bean.
                OSSCredentialProvider credentialProvider = getOSSCredentialProvider(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());
                ClientConfiguration config = getOSSConfig();
                OSSClient oss = new OSSClient(context.getApplicationContext(), ENDPOINT, credentialProvider, config);
                PutObjectRequest objectRequest = getOSSPutObjectRequest(bean.getBucket(), objectKey, path);
                // Effectively final copy of the counter, needed by the anonymous progress callback
                // below.
                int finalUploadIndex = uploadIndex;
                objectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        LogUtils.e("FileUploadUtil", "totalSize: " + totalSize + ", currentSize:" + currentSize);
                        if (callback != null) {
                            // Example: 512 of 2048 bytes gives round(0.25 * 100) = 25; a totalSize
                            // of 0 reports -1 instead of dividing by zero.
                            callback.onProgress(finalUploadIndex, currentSize, totalSize, totalSize != 0 ? (int) (Math.round(currentSize * 1.0 / totalSize * 100)) : -1);
                        }
                    }
                });
                Result result = new Result();
                result.setParamId(param.getReqId());
                result.setPath(path);
                result.setUrl(remoteUrl);
                try {
                    // Blocking put; the loop waits for this file before starting the next.
                    PutObjectResult putResult = oss.putObject(objectRequest);
                    result.setSuccess(true);
                    result.setRequestId(putResult.getRequestId());
                    result.setETag(putResult.getETag());
                    result.setResponseJson(putResult.getServerCallbackReturnBody());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reports failure once with the exception message and returns, so no summary
                    // callback follows; results of earlier files are not passed on.
                    if (breakIfFailed) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailed(params, new Throwable("图片文件上传失败：" + e.getMessage()));
                                }
                            }
                        });
                        // 已回调失败，不再回调汇总结果
                        return;
                    }
                } finally {
                    // Runs on success and failure alike, including just before the early return,
                    // so every attempted file gets a Result.
                    infoList.add(result);
                }
            }
            final int totalFailedCount = failedCount;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: three params that are all unsupported HEIC give 3 == 3 and
                    // onFailed. Three params whose puts all throw give failedCount 0, so onSuccess
                    // is called with three Results whose success is false.
                    if (totalFailedCount == params.size()) {
                        if (callback != null) {
                            callback.onFailed(params, new Throwable("图片上传失败"));
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(params, infoList);
                        }
                    }
                }
            });
        });

    }

    /**
     * 创建连接OSS的鉴权对象
     */
    private static OSSCredentialProvider getOSSCredentialProvider(String accessKeyID, String secretKeyID, String securityToken) {
        // Builds STS credentials from the temporary key id, secret and security token the server
        // issued.
        return new OSSStsTokenCredentialProvider(accessKeyID, secretKeyID, securityToken);
    }

    /**
     * 获取OSS客户端配置
     */
    private static ClientConfiguration getOSSConfig() {
        // A fresh config per call. In the batch path puts run one at a time, so the concurrency
        // limit does not come into play there.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        return conf;
    }

    private static PutObjectRequest getOSSPutObjectRequest(String bucket, String filePath, String imagePath) {
        // The local file at imagePath is uploaded to bucket under the key passed as filePath.
        return new PutObjectRequest(bucket, filePath, imagePath);
    }

    private static String buildImageUrl(String imagePath, String extensions, String objectKey, boolean withoutPathParams) {
        // Width and height are read from the local file and go into the URL query.
        int[] size = ImageUtils.getSize(imagePath);
        int isVerOrHor = 0; // 0是长图，2是正方形，1是横图
        int picPro = 0; // 1是超长图
        int picType = 0; // 1GIF

        int width = size[0];
        int height = size[1];
        // Case-sensitive match, so only a lowercase "gif" extension marks the image as GIF. GIF
        // dimensions are still appended to the URL.
        boolean isGif = extensions.equals("gif");
        if (isGif) {
            picType = 1;
            isVerOrHor = 0;
            picPro = 0;
        } else {
            // Example: 1200x400 has width > height, so isVerOrHor is 1; a 400x1200 image gets 0,
            // and 500x500 gets 2.
            if (width == height) {
                isVerOrHor = 2;
            } else if (width < height) {
                isVerOrHor = 0;
            } else {
                isVerOrHor = 1;
            }
            // Float division, so a zero height gives Infinity or NaN, not an exception. Example:
            // 1200/400 = 3 > 2 sets picPro to 1; ratios between 0.5 and 2 inclusive keep 0.
            float ratio = (float) width / (float) height;
            if (ratio > 2 || ratio < 0.5) {
                picPro = 1;
            } else {
                picPro = 0;
            }
        }
        // Result is prefix + objectKey, e.g. prefix +
        // "img/yyyy/MM-dd/42/<md5>.jpg?v=...&isVerOrHor=1&picPro=1&picType=0&w=1200&h=400".
        StringBuilder builder = new StringBuilder(remote());
        builder.append(objectKey);
        if (!withoutPathParams) {
            // v is the MD5 of user id plus network time, so each build of the same key yields a
            // different URL.
            long time = XqmTimeUtil.getNetTimeMillis();
            String version = MD5.md5(UserDataManager.getInstance().getUserData().getId() + time);
            builder.append("?v=");
            builder.append(version);
            builder.append("&isVerOrHor=");
            builder.append(isVerOrHor);
            builder.append("&picPro=");
            builder.append(picPro);
            builder.append("&picType=");
            builder.append(picType);
            builder.append("&w=");
            builder.append(width);
            builder.append("&h=");
            builder.append(height);
        }
        String remoteUrl = builder.toString();
        builder.setLength(0);
        return remoteUrl;
    }

    /**
     * The public address of the uploaded files: the host of the configured API (the debug API
     * config, MMKV d_api_conf) when one is set, else the release OSS host.
     */
    private static String remote() {
        // A loaded debug API config with a non-empty base URL redirects the returned URLs to that
        // host.
        ApiModel debugConfig = XqmApi.loadDebugConfig();
        if (debugConfig == null || TextUtils.isEmpty(debugConfig.getBaseUrl())) {
            return REMOTE;
        }
        Uri uri = Uri.parse(debugConfig.getBaseUrl());
        return uri.getScheme() + "://" + uri.getEncodedAuthority() + "/oss/";
    }

    private static String getFileExtensions(String path) {
        // Splits on literal dots and takes the last piece. A path made only of dots splits to an
        // empty array, which falls back to "jpg".
        String[] extension = path.split("\\.");
        String extensions;
        if (extension == null || extension.length == 0) {
            extensions = "jpg";
        } else {
            extensions = extension[extension.length - 1];
        }
        return extensions;
    }

    private static String getOSSFilePath(String category) {
        // Adds a trailing slash when missing, so "img" and "img/" give the same folder.
        if (category != null && !category.endsWith("/")) {
            category = category + "/";
        }
        String basePath = category == null ? "" : category;
        // Uses the device clock and default time zone, unlike buildImageUrl's network time; the
        // folders change daily, so the same file gets a new key each day.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String formattedTime = simpleDateFormat.format(date);
        basePath += formattedTime + "/";
        simpleDateFormat.applyPattern("MM-dd");
        formattedTime = simpleDateFormat.format(date);
        basePath += formattedTime + "/";
        // The path ends with the user id and no slash; getOSSObjectKey adds the separator before
        // the hash.
        basePath += UserDataManager.getInstance().getUserData().getId();
        return basePath;
    }
}
