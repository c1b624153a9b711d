// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): file checks and removal.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    private static File file(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static boolean isFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    public static boolean isDir(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean delete(String filePath) {
        return delete(file(filePath));
    }

    /** Deletes a file, or a directory with everything in it; true if it is gone. */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    public static String getFileExtension(File file) {
        if (file == null) {
            return "";
        }
        String filePath = file.getPath();
        int dot = filePath.lastIndexOf('.');
        int sep = filePath.lastIndexOf(File.separator);
        return dot == -1 || sep >= dot ? "" : filePath.substring(dot + 1);
    }

    /** The size of a file, or of a directory's contents, in a fitting unit ("" if absent). */
    public static String getSize(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        return ConvertUtils.byte2FitMemorySize(length(file), 3);
    }

    private static long length(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long sum = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                sum += length(child);
            }
        }
        return sum;
    }
}
