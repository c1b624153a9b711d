/*
 * One database row per cached file, pairing its path with an expiry duration in milliseconds that
 * CacheCleaner checks against the inherited update time.
 */
package co.vallerel.cache;

import co.vallerel.common.bean.LyBaseBean;

/**
 * <p>Description: 已被缓存的文件模型.</p>
 */
public class CachedFileModel extends LyBaseBean<CachedFileModel> {
    //文件的保存地址
    private String path;
    //过期时长，毫秒数
    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }

    public String getPath() {
        return path;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
