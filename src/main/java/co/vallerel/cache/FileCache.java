/*
 * Builds the app's private internal and external cache and file directory paths and saves bytes or
 * bitmaps into them. Byte saves go through saveCacheFile(File, ...). It writes the file and then
 * records the path, the current time and the expiry duration through saveDB, which gives
 * CacheCleaner a record to expire later. Image saves only write the file and leave no record.
 * allCachePaths lists the directories that make up the app's cache, and makeSureDir creates a
 * directory when it is needed.
 */
package co.vallerel.cache;

import android.graphics.Bitmap;
import android.os.Environment;

import co.vallerel.common.utils.XqmTimeUtil;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 文件工具类，主要用于保存文件到APP私有缓存及私有文件目录.</p>
 */
public class FileCache {
    public static final String APP_NAME = "obrevex";
    /**
     * /data/user/0/包名/cache
     */
    public static final String CACHE_DIR = PathUtils.getInternalAppCachePath();
    /**
     * /storage/emulated/0/Android/data/包名/cache
     */
    public static final String EXTERNAL_CACHE_DIR = PathUtils.getExternalAppCachePath();

    /**
     * 一级目录
     */
    private static final String IMAGE_DIR = Environment.DIRECTORY_PICTURES;
    /**
     * Name of the subfolder for general files under each cache root.
     */
    private static final String FILE_DIR = "files";
    /**
     * /data/user/0/包名/cache/Pictures
     */
    public static final String CACHE_IMG_DIR = CACHE_DIR + File.separator + IMAGE_DIR;
    /**
     * /storage/emulated/0(sdcard)/Android/data/包名/cache/Pictures
     */
    public static final String EXTERNAL_CACHE_IMG_DIR = EXTERNAL_CACHE_DIR + File.separator + IMAGE_DIR;
    /**
     * /data/user/0/包名/cache/files
     */
    public static final String CACHE_FILE_DIR = CACHE_DIR + File.separator + FILE_DIR;
    /**
     * /storage/emulated/0(sdcard)/Android/data/包名/cache/files
     */
    public static final String EXTERNAL_CACHE_FILE_DIR = EXTERNAL_CACHE_DIR + File.separator + FILE_DIR;

    /**
     * /data/user/0/包名/Pictures
     */
    public static final String SELF_IMG_DIR = PathUtils.getInternalAppDataPath() + File.separator + IMAGE_DIR;
    /**
     * /storage/emulated/0(sdcard)/Android/data/包名/files/Pictures
     */
    public static final String EXTERNAL_IMG_FILE_DIR = PathUtils.getExternalAppPicturesPath();
    /**
     * /data/user/0/包名/ + files目录: /data/user/0/包名/files
     */
    public static final String SELF_FILE_DIR = PathUtils.getInternalAppFilesPath();
    /**
     * /storage/emulated/0(sdcard)/Android/data/包名/ + files 目录
     * /storage/emulated/0(sdcard)/Android/data/包名/files/
     */
    public static final String EXTERNAL_SELF_FILE_DIR = PathUtils.getExternalAppFilesPath();
    /**
     * /storage/emulated/0(sdcard)/Android/data/包名/ + files/Documents 目录
     * /storage/emulated/0(sdcard)/Android/data/包名/files/Documents
     */
    public static final String EXTERNAL_SELF_DOC_DIR = EXTERNAL_SELF_FILE_DIR + File.separator + Environment.DIRECTORY_DOCUMENTS;

    /**
     * Description: 保存缓存文件到私有目录下
     *
     * @param fileName   文件名
     * @param bytes      二进制流
     * @param append     文件是否以追加的方式进行保存文件,为true时表示在原文件基础上追加内容,不会替换原文件的内容
     * @param expireTime 文件过期时长，单位毫秒
     *
     * @return 成功保存的文件信息
     */
    public static File saveCacheFile(String fileName, byte[] bytes, boolean append, long expireTime) {
        // The name is resolved under the internal cache root. Null means the write failed, though
        // saveDB has still been called for the path by then.
        File file = new File(CACHE_DIR, fileName);
        if (!saveCacheFile(file, bytes, append, expireTime)) {
            return null;
        }
        return file;
    }

    /**
     * Description: 保存文件到外部私有缓存目录.
     *
     * @param fileName   文件名
     * @param bytes      二进制流
     * @param append     是否追加
     * @param expireTime 文件过期时长，单位毫秒
     *
     * @return 成功保存的文件信息
     */
    public static File saveExternalCacheFile(String fileName, byte[] bytes, boolean append, long expireTime) {
        // Same as the internal variant but rooted in the external app cache directory.
        File file = new File(EXTERNAL_CACHE_DIR, fileName);
        if (!saveCacheFile(file, bytes, append, expireTime)) {
            return null;
        }
        return file;
    }

    /**
     * Description: 通用的保存文件方法，会保存到该文件对象对应的目录下，并且记录到DB表中，标记为过期文件，方便周期性的删除，达到清理缓存文件的效果.
     *
     * @param file       要保存的文件对象
     * @param bytes      文件字节码
     * @param append     是否追加
     * @param expireTime 过期时间，毫秒数
     *
     * @return 写入结果
     */
    public static boolean saveCacheFile(File file, byte[] bytes, boolean append, long expireTime) {
        // The write happens before the record, and the returned flag reflects only the write; the
        // result of saveDB is not checked.
        boolean writeSuccess = FileIOUtils.writeFileFromBytesByChannel(file, bytes, append);
        // The record holds the path and the duration, not the file contents, so the cleaner can
        // find and delete the file later.
        saveDB(file.getPath(), expireTime);
        return writeSuccess;
    }

    /**
     * Description: 保存缓存图片.
     *
     * @param bitmap  图片bitmap
     * @param name    文件名
     * @param format  图像格式
     * @param quality 质量
     *
     * @return 成功保存的文件信息
     */
    public static File saveCacheImage(Bitmap bitmap, String name, Bitmap.CompressFormat format, int quality) {
        // No saveDB call here, so images saved this way have no record and CacheCleaner never
        // expires them.
        File imgFile = new File(CACHE_IMG_DIR, name);
        if (!ImageUtils.save(bitmap, imgFile, format, quality)) {
            return null;
        }
        return imgFile;
    }

    /**
     * Description: 保存缓存图片到外部私有目录.
     *
     * @param bitmap  图片bitmap
     * @param name    文件名
     * @param format  图像格式
     * @param quality 质量
     *
     * @return 成功保存的文件信息
     */
    public static File saveExternalCacheImage(Bitmap bitmap, String name, Bitmap.CompressFormat format, int quality) {
        // External counterpart of saveCacheImage, also without a database record.
        File imgFile = new File(EXTERNAL_CACHE_IMG_DIR, name);
        if (!ImageUtils.save(bitmap, imgFile, format, quality)) {
            return null;
        }
        return imgFile;
    }

    /**
     * Description: 保存文件到数据库，用于清理.
     *
     * @param filePath   文件绝对路径
     * @param expireTime 文件过期时长，单位毫秒
     *
     * @return 保存结果
     */
    public static boolean saveDB(String filePath, long expireTime) {
        // Stays false when building or saving the record throws, because the exception is only
        // printed.
        boolean save = false;
        try {
            CachedFileModel model = new CachedFileModel();
            model.setPath(filePath);
            model.setUpdateTime(XqmTimeUtil.getNetDateText());
            model.setExpireTime(expireTime);
            // Matching on path updates an existing row instead of adding a duplicate. Re-saving
            // therefore refreshes the update time and restarts the window: a 3600000 ms file saved
            // at 10:00 and saved again at 10:30 becomes eligible at 11:30.
            save = model.saveOrUpdate("path=?", filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return save;
    }

    /**
     * @return 返回缓存文件的所属目录，有内部和外部共5个，展示的时候要注意
     */
    public static List<String> allCachePaths() {
        // Five directories, internal and external, in a shape that CacheSizeCalculator.computeSize
        // can sum recursively; code_cache sits under internal data, log and txcache under external
        // files.
        List<String> cachePaths = new ArrayList<>();
        cachePaths.add(CACHE_DIR);
        cachePaths.add(PathUtils.getInternalAppDataPath() + File.separator + "code_cache");
        cachePaths.add(EXTERNAL_CACHE_DIR);
        cachePaths.add(PathUtils.getExternalAppFilesPath() + File.separator + "log");
        cachePaths.add(PathUtils.getExternalAppFilesPath() + File.separator + "txcache");
        return cachePaths;
    }

    /**
     * Description: 确保目录存在.
     *
     * @return 目录存在否
     */
    public static boolean makeSureDir(String path) {
        File dir = new File(path);
        // && binds tighter than ||, so mkdirs runs only when the path is missing or is not a
        // directory; if a regular file holds the path, mkdirs returns false.
        return dir.exists() && dir.isDirectory() || dir.mkdirs();
    }
}
