/*
 * Decodes a base64 file payload from MatchTableData on an IO thread and stores it in the external
 * cache. For action type 2 it also writes the bytes to a public DCIM or Downloads "obrevex"
 * folder, through MediaStore on Android Q and later or by a direct file write before Q. start
 * cancels any earlier task, runs a fresh ThreadUtils task and posts a 60-second timer on the
 * Handler of the constructing thread's looper. The timer cancels the task and reports a timeout
 * failure, and the task's success, cancel and fail callbacks remove that timer. The autoCanceled
 * flag records timeout cancellations and stays set until start or resetAutoCanceledFlag clears it.
 */
package com.vallerel.web.handler;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import co.vallerel.cache.FileCache;
import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.common.widget.Releasable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.UriUtils;
import com.vallerel.web.model.MatchTableData;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class MatchTableDownloader implements Releasable {
    private static final String TAG = "MatchTableDownload";
    /**
     * Set on the caller's thread and read in doInBackground on an IO thread, which is why it is
     * volatile.
     */
    private volatile MatchTableData matchTableData=null;
    private ThreadUtils.Task<File> mTask;
    private Callback callback;
    private static final long timeout=60000L;
    /**
     * 30*24*60*60*1000 = 2,592,000,000 ms exceeds the int range, so the trailing L keeps the
     * product in long arithmetic.
     */
    private final static long CACHE_EXPIRE_TIME = 30*24*60*60*1000L;//30天
    private final AtomicBoolean autoCanceled = new AtomicBoolean(false);
    /**
     * Bound to Looper.myLooper(), so the object must be built on a thread that has a Looper, and
     * the timeout runs on that thread.
     */
    private final Handler mH = new Handler(Looper.myLooper());
    /**
     * Fires timeout ms after start unless a task callback removed it first, and sends its own
     * timeout message to the callback.
     */
    private final Runnable autoCancelRunner = new Runnable() {
        @Override
        public void run() {
            autoCanceled.set(true);
            cancel();
            if(callback!=null){
                callback.onMatchTableFailed("文件下载保存超时，请稍后再试");
            }
        }
    };

    public interface Callback{
        void onMatchTableSucceed(File file);
        void onMatchTableFailed(String throwable);
    }

    /**
     * Order matters: the earlier task is cancelled and its timer removed before the new task is
     * created, started and given a fresh timer.
     */
    public void start(MatchTableData matchTableData, int forAction, Callback callback){
        try{
            autoCanceled.set(false);
            this.matchTableData = matchTableData;

            // A null matchTableData throws here, and the catch turns it into onMatchTableFailed
            // with "操作失败：" plus the exception message.
            this.matchTableData.setActionType(forAction);

            cancel();
            mH.removeCallbacks(autoCancelRunner);
            mTask = createTask();
            this.callback = callback;
            ThreadUtils.executeByIo(mTask);
            mH.postDelayed(autoCancelRunner, timeout);
        }catch (Exception ex){
            ex.printStackTrace();
            if(callback!=null){
                callback.onMatchTableFailed("操作失败："+ex.getMessage());
            }
        }
    }

    /**
     * Sets the flag and cancels the task, but unlike autoCancelRunner it reports nothing to the
     * callback.
     */
    public void canceledOfTimeout(){
        autoCanceled.set(true);
        cancel();
    }

    /**
     * Can be called repeatedly, since the task reference is cleared whether or not one was
     * running.
     */
    public void cancel(){
        if(mTask!=null && !mTask.isCanceled()){
            mTask.cancel(true);
        }
        mTask=null;
    }

    @Override
    public void release() {
        cancel();
        mH.removeCallbacks(autoCancelRunner);
    }

    public boolean isAutoCanceled() {
        return autoCanceled.get();
    }

    public void resetAutoCanceledFlag(){
        autoCanceled.set(false);
    }

    /**
     * Keeps only the last path component, for example "a/../b.xlsx" becomes "b.xlsx", and turns
     * "." or ".." into an empty name.
     */
    private static String lastPathSegment(String name){
        String n = new File(name).getName();
        return (".".equals(n) || "..".equals(n)) ? "" : n;
    }

    private ThreadUtils.Task<File> createTask(){
        return new ThreadUtils.Task<File>() {
            OutputStream outputStream;
            @Override
            public File doInBackground() throws Throwable {
                String stream = matchTableData.getStream();
                // An empty payload returns null, which onSuccess reports as "文件保存失败，请稍后再试".
                if(TextUtils.isEmpty(stream)){
                    return null;
                }
                // For mime type "application/pdf" the prefix is "data:application/pdf;base64,".
                String fileTypeHead = "data:"+matchTableData.getMimeType()+";base64,";
                byte[] decoded;
                boolean base64prefixed = stream.startsWith(fileTypeHead);
                if(base64prefixed){
                    // replace removes every occurrence of the prefix, not just the leading one.
                    // Malformed base64 makes Base64.decode throw, which ends in onFail.
                    stream = stream.replace(fileTypeHead, "");
                }
                decoded = Base64.decode(stream,Base64.DEFAULT);

                // The extension is appended unless the name already ends with it: "table" with
                // "xlsx" becomes "table.xlsx", while "table.xlsx" and "tablexlsx" are left
                // unchanged.
                final String fullFileName = lastPathSegment(matchTableData.getFilename() + (matchTableData.getFilename().endsWith(matchTableData.getExtension())?"" : "."+matchTableData.getExtension()));
                if(TextUtils.isEmpty(fullFileName)){
                    return null;
                }
                // Every action writes the cache copy first, and a null result here ends the task
                // as a failure.
                File cacheFile = FileCache.saveExternalCacheFile(fullFileName, decoded, false, CACHE_EXPIRE_TIME);
                LogUtils.i(TAG, "下载文件到, 路径="+(cacheFile!=null? cacheFile.getPath():"")+", 结果="+(cacheFile!=null));
                if(cacheFile==null){
                    return null;
                }
                // 2: 保存到本地
                if(matchTableData.getActionType()==2){
                    boolean result = false;
                    // On Q and later the row is inserted with IS_PENDING 1, the bytes are written,
                    // and IS_PENDING is then set to 0 to publish the file.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fullFileName);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, matchTableData.getMimeType());
                        values.put(MediaStore.DownloadColumns.DATE_MODIFIED, TimeUtils.getBJDateStr());
                        values.put(MediaStore.DownloadColumns.IS_PENDING, 1);

                        Uri contentUri;
                        //1.插入文件到系统媒体库中
                        if("image".equals(matchTableData.getFileType())){
                            // Images go to the Images collection under DCIM/obrevex, and every
                            // other file type goes to Downloads/obrevex.
                            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM+ File.separator+"obrevex");
                            contentUri = CommonAppConfig.appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }else{
                            values.put(MediaStore.DownloadColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS+ File.separator+"obrevex");
                            contentUri = CommonAppConfig.appContext.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                        }

                        //3.write
                        this.outputStream = CommonAppConfig.appContext.getContentResolver().openOutputStream(contentUri);
                        // The stream lives in a field so that onCancel and onFail can close it if
                        // writing is interrupted.
                        this.outputStream.write(decoded);
                        this.outputStream.flush();
                        this.outputStream.close();

                        // Clearing the values makes the update below change only IS_PENDING.
                        values.clear();
                        values.put(MediaStore.DownloadColumns.IS_PENDING, 0);
                        CommonAppConfig.appContext.getContentResolver().update(contentUri,values,null,null);

                        return UriUtils.uri2File(contentUri);
                    }else{
                        //4.Q之前
                        String saveDirPath;
                        // Before Q only images are passed to the media scanner after being
                        // written, and other files are written to Downloads without a scan.
                        if("image".equals(matchTableData.getFileType())){
                            saveDirPath = PathUtils.getExternalDcimPath();
                            String[] filePaths = new String[]{saveDirPath+File.separator+"obrevex"+File.separator+fullFileName};
                            result = FileIOUtils.writeFileFromBytesByChannel(filePaths[0], decoded, false);
                            MediaScannerConnection.scanFile(CommonAppConfig.appContext.getApplicationContext(), filePaths, new String[]{matchTableData.getMimeType()}, null);
                        }else{
                            saveDirPath = PathUtils.getExternalDownloadsPath();
                            result = FileIOUtils.writeFileFromBytesByChannel(saveDirPath+File.separator+"obrevex"+File.separator+fullFileName, decoded, false);
                        }
                        LogUtils.i(TAG, "移动文件, 路径="+ saveDirPath +", 结果="+ result);
                        // On success this returns the base DCIM or Downloads directory, not the
                        // written file.
                        return result? new File(saveDirPath) : null;
                    }
                }else{
                    // For actions other than 2 the caller receives the cache file.
                    return cacheFile;
                }
            }

            @Override
            public void onSuccess(File result) {
                // Removing the timer first keeps a timeout message from following a finished task.
                mH.removeCallbacks(autoCancelRunner);
                if(callback!=null){
                    if(result==null){
                        callback.onMatchTableFailed("文件保存失败，请稍后再试");
                    }else{
                        callback.onMatchTableSucceed(result);
                    }
                }
            }

            @Override
            public void onCancel() {
                mH.removeCallbacks(autoCancelRunner);
                releaseOutputStream();
            }

            @Override
            public void onFail(Throwable t) {
                mH.removeCallbacks(autoCancelRunner);
                if(callback!=null){
                    callback.onMatchTableFailed("文件保存失败："+t.getMessage());
                }
                releaseOutputStream();
            }

            // Errors from flush or close are ignored, and the field is cleared in every case.
            private void releaseOutputStream() {
                if(this.outputStream!=null){
                    try{
                        this.outputStream.flush();
                        this.outputStream.close();
                    }catch (Exception e){

                    }finally {
                        this.outputStream = null;
                    }
                }
            }
        };
    }
}
