/*
 * Sums the on-disk size of a list of files or directories in an IO background task and hands a
 * readable size string to a callback. computeSize cancels any task still running before it starts
 * a new one, so only the latest request stays live in the shared sizeTask field. Each task copies
 * the caller's list when it is built. It then walks directories recursively, counting unreadable
 * or missing paths as zero bytes. Cancellation and failure report the same empty-cache string as
 * an empty list, so the callback gets a string in those cases too.
 */
package co.vallerel.cache;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 缓存大小计算者.</p>
 */
public class CacheSizeCalculator {
    /**
     * The most recently started task, replaced on every computeSize call so that cancel targets
     * the current one.
     */
    private SizeTask sizeTask;

    /**
     * Result reported for an empty list, a cancelled task or a failed task.
     */
    private static final String NONE_CACHE = "0B";

    private static class SizeTask extends ThreadUtils.Task<String> {
        /**
         * Owned copy of the paths, so later changes to the caller's list do not affect a running
         * sum; a null list leaves it empty.
         */
        private final List<String> mFileList = new ArrayList<>();
        private SizeComputeDoneCallback mCallback;

        public SizeTask(List<String> files, SizeComputeDoneCallback callback) {
            if (null != files) {
                mFileList.addAll(files);
            }
            mCallback = callback;
        }

        @Override
        public String doInBackground() throws Throwable {
            if (null == mFileList || mFileList.isEmpty()) {
                return NONE_CACHE;
            }

            long totalCacheSize = 0L;
            for (String path : mFileList) {
                // Each entry may be a file or a whole directory tree; a path that does not exist
                // adds nothing.
                totalCacheSize += getSize(new File(path));
            }
            // Scales bytes to the largest fitting unit with two decimals, so for example 1536
            // bytes gives 1.50 in kilobytes.
            return ConvertUtils.byte2FitMemorySize(totalCacheSize, 2);
        }

        @Override
        public void onSuccess(String result) {
            if (null != mCallback) {
                mCallback.onSizeComputeDone(result);
            }
        }

        @Override
        public void onCancel() {
            if (null != mCallback) {
                mCallback.onSizeComputeDone(NONE_CACHE);
            }
        }

        @Override
        public void onFail(Throwable t) {
            if (null != mCallback) {
                mCallback.onSizeComputeDone(NONE_CACHE);
            }
        }


        private long getSize(File file) {
            if (null == file) {
                return 0L;
            }
            long result = 0L;
            // A missing path is not a directory, so it takes the file branch, where getFileLength
            // returns -1 and getFileSize turns it into 0.
            if (file.isDirectory()) {
                result = getDirSize(file);
            } else {
                result = getFileSize(file);
            }
            return result;
        }

        private long getDirSize(File dir) {
            long value = getDirLength(dir);
            if (value != -1) {
                return value;
            }
            return 0L;
        }

        private long getFileSize(File file) {
            long value = getFileLength(file);
            // -1 is the not-a-regular-file marker from getFileLength and is mapped to zero here.
            if (value != -1) {
                return value;
            }
            return 0L;
        }

        private long getFileLength(File file) {
            if (!FileUtils.isFile(file)) {
                return -1;
            }
            return file.length();
        }

        private long getDirLength(File dir) {
            if (!FileUtils.isDir(dir)) {
                return 0L;
            }
            long len = 0;
            // listFiles gives null when the directory cannot be read, and that directory then
            // contributes 0.
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // Recursion covers nested folders; for example a/b.txt of 10 bytes plus
                        // a/c/d.txt of 5 bytes totals 15.
                        len += getDirLength(file);
                    } else {
                        len += file.length();
                    }
                }
            }
            return len;
        }
    }


    public void computeSize(List<String> cacheFiles, SizeComputeDoneCallback callback) {
        // Cancelling first keeps two tasks from racing to report sizes to different callbacks.
        cancel();

        sizeTask = new SizeTask(cacheFiles, callback);
        ThreadUtils.executeByIo(sizeTask);
    }

    public void cancel() {
        if (null != sizeTask) {
            // The argument true also interrupts a task that has already started.
            sizeTask.cancel(true);
        }
    }

    public interface SizeComputeDoneCallback {
        void onSizeComputeDone(String size);
    }
}
