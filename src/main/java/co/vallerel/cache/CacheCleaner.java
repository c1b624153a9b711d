/*
 * Deletes cached files on a background thread, either by expiry using the database records that
 * FileCache writes, or as a given list of paths. checkAndClean loads the records that have a
 * positive expiry duration. For each record it works out the cut-off time the duration before now
 * and compares that with the record's update time. It deletes the file, and then the record, only
 * once the file is no longer newer than that cut-off. Its outcome is only logged. cleanCache
 * deletes a caller's list and then notifies an optional callback.
 */
package co.vallerel.cache;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.XqmTimeUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;

import org.litepal.LitePal;

/**
 * <p>Description: 缓存清理者.</p>
 */
public class CacheCleaner {
    private static final String TAG = "Cache-AutoCleaner";

    public void checkAndClean() {
        ThreadUtils.executeByCached(new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // Records saved with an expiry of zero or less are never selected, so the
                // automatic pass never removes them.
                List<CachedFileModel> models = LitePal.where("expireTime>?", "0").find(CachedFileModel.class);
                if (models == null || models.isEmpty()) {
                    LogUtils.I(TAG, "no data to clean, return.");
                    // An empty table is reported to onSuccess as false, which tells it apart from
                    // a pass that ran.
                    return false;
                }

                //删除逻辑：文件更新时间与"当前时间减去过期时长"比较，更新时间较晚的说明尚未过期，不删除
                for (CachedFileModel model : models) {
                    String newest = XqmTimeUtil.getNetDateBefore(model.getExpireTime());
                    //尚未过期，则不删除
                    if (XqmTimeUtil.compare(model.getUpdateTime(), newest) > 0) {
                        // Only a strictly later update time keeps the file, so an update time
                        // exactly equal to the cut-off counts as expired.
                        continue;
                    }
                    //删除
                    // The record is dropped only when the file delete succeeds, so a failed delete
                    // is retried on the next run.
                    if (FileUtils.delete(model.getPath())) {
                        model.delete();
                    }
                }
                // True only means the loop ran; it does not count deleted files.
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                LogUtils.I(TAG, "clean result=" + result);
            }

            @Override
            public void onCancel() {
                LogUtils.I(TAG, "clean canceled=");
            }

            @Override
            public void onFail(Throwable t) {
                // Failures are logged like successes, with no retry scheduled here.
                LogUtils.I(TAG, "clean onFail=" + t.getMessage());
            }
        });
    }

    /**
     * Description: 在后台线程中删除给定的文件，完成后回调.
     */
    public static void cleanCache(final List<String> files, final CacheCleanCallback callback) {
        // An empty or null list returns at once, and the callback is not invoked in that case.
        if (files == null || files.isEmpty()) {
            return;
        }
        ThreadUtils.executeByCached(new ThreadUtils.Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                for (String file : files) {
                    // Each delete result is ignored, so one failed path does not stop the rest or
                    // change the reported outcome.
                    FileUtils.delete(file);
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (null != callback) {
                    callback.onCacheCleaned();
                }
            }

            @Override
            public void onCancel() {

            }

            // Cancellation or failure leaves the callback uncalled.
            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    public interface CacheCleanCallback {
        void onCacheCleaned();
    }
}
