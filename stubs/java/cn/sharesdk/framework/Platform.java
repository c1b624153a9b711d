// Stand-in for ShareSDK (cn.sharesdk.framework): a share/login platform. ShareSDK hands shares and logins to the
// platform's client app. The stand-in cannot hand anything to a client, and signs nobody in: a share or a
// user-info/login request reports onError with the reason (client app not installed, or not reachable from
// the stand-in) on the main thread; nothing is ever authorised.
package cn.sharesdk.framework;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_FILE = 8;
    public static final int SHARE_EMOJI = 9;
    public static final int SHARE_WXMINIPROGRAM = 11;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    public abstract String getName();

    /** The package of the platform's client app. */
    protected abstract String getClientPackage();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is stored but read by nothing here. In ShareSDK, disabling SSO sends authorisation
     * through a web page instead of the client app.
     */
    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    public boolean isClientValid() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return false;
        }
        try {
            app.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This is always false here. In ShareSDK it reports whether the stored authorisation is still
     * valid.
     */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public PlatformDb getDb() {
        return db;
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    private void fail(final int action) {
        final Throwable reason = new IllegalStateException(isClientValid()
                ? getName() + " client is not reachable from this stand-in"
                : getName() + " client is not installed (" + getClientPackage() + ")");
        MAIN.post(() -> {
            PlatformActionListener l = listener;
            if (l != null) {
                l.onError(this, action, reason);
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imagePath;
        private String imageUrl;
        private Bitmap imageData;
        private String[] imageArray;
        private String url;
        private String site;
        private String siteUrl;
        private String filePath;
        private int shareType;
        private String wxUserName;
        private String wxPath;
        private int wxMiniProgramType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setImageArray(String[] imageArray) {
            this.imageArray = imageArray;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            this.wxMiniProgramType = wxMiniProgramType;
        }
    }
}
