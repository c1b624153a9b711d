/*
 * Carries the display and match options of one H5 page and moves them between components as a
 * Parcelable Intent extra. A config comes from the no-argument constructor with its field
 * defaults, from Builder.build, from the Parcel constructor when Android unparcels an extra
 * through CREATOR, or from clone. writeToParcel and the Parcel constructor share one fixed field
 * order, which differs from the declaration order, so a new field must go in at the same position
 * in both. getNavBarH resolves two stored heights and lets a positive override win over the
 * measured one.
 */
package com.vallerel.web;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Display options for an H5 page (XqmWebActivity / XqmWebDialog). Parcelable so it can travel
 * inside an Intent. Newer generation of com.vallerel.activity.web.WebConfig.
 */
public class WebConfig implements Parcelable, Cloneable {
    private boolean showToolBar = true;
    private String url;
    private String title;
    private int type;
    /**
     * Tri-state: null is a value of its own. It survives the parcel round trip and the Builder, so
     * callers must check it before unboxing. The default is true.
     */
    private Boolean islandport = true;
    private boolean webAfterToolbar = true;
    private boolean enableRefresh = true;
    private boolean showToolBarSaveButton = false;
    private boolean navLock = false;
    private boolean assistantNotChat = false;
    private boolean pushClientPreview = false;
    private boolean indentAppbar = false;
    private boolean showMatchTableOptions = false;
    private int matchSportType;
    private String matchTitle;
    private String matchId;
    /**
     * The user's role in the match (as in the match list data).
     */
    private int matchUserRole;
    /**
     * Non-zero: the page is started for a result with this request code.
     */
    private int requestCode;
    /**
     * Initial WebView scale in percent; negative keeps the WebView default.
     */
    private int initialZoom = -1;
    /**
     * Height (dp) of the native navigation bar passed to the page as navBarH.
     */
    private float navBarH;
    /**
     * When positive, used as navBarH instead of the measured toolbar height.
     */
    private float overrideNavBarH;

    /**
     * Leaves every field at its initializer: toolbar shown, islandport, webAfterToolbar and
     * enableRefresh true, all other flags false, initialZoom -1, requestCode 0 and null strings.
     * With requestCode 0, XqmWebActivity.launch starts the page without asking for a result.
     */
    public WebConfig() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected WebConfig(Parcel in) {
        url = in.readString();
        title = in.readString();
        type = in.readInt();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and any other byte gives false,
        // including the 2 that writeToParcel uses.
        byte tmpIslandport = in.readByte();
        islandport = tmpIslandport == 0 ? null : tmpIslandport == 1;
        // Plain flags read true for any non-zero byte, which matches the 1 and 0 written for true
        // and false.
        webAfterToolbar = in.readByte() != 0;
        enableRefresh = in.readByte() != 0;
        showToolBar = in.readByte() != 0;
        showToolBarSaveButton = in.readByte() != 0;
        navLock = in.readByte() != 0;
        assistantNotChat = in.readByte() != 0;
        pushClientPreview = in.readByte() != 0;
        indentAppbar = in.readByte() != 0;
        showMatchTableOptions = in.readByte() != 0;
        matchSportType = in.readInt();
        matchTitle = in.readString();
        matchId = in.readString();
        matchUserRole = in.readInt();
        requestCode = in.readInt();
        initialZoom = in.readInt();
        // Both heights come back as stored, so getNavBarH still chooses between them on the
        // receiving side.
        navBarH = in.readFloat();
        overrideNavBarH = in.readFloat();
    }

    /**
     * Copies every Builder field one to one without checks, so null strings and a null islandport
     * pass through unchanged.
     */
    private WebConfig(Builder builder) {
        url = builder.url;
        title = builder.title;
        type = builder.type;
        islandport = builder.islandport;
        webAfterToolbar = builder.webAfterToolbar;
        enableRefresh = builder.enableRefresh;
        showToolBar = builder.showToolBar;
        showToolBarSaveButton = builder.showToolBarSaveButton;
        navLock = builder.navLock;
        assistantNotChat = builder.assistantNotChat;
        pushClientPreview = builder.pushClientPreview;
        indentAppbar = builder.indentAppbar;
        showMatchTableOptions = builder.showMatchTableOptions;
        matchSportType = builder.matchSportType;
        matchTitle = builder.matchTitle;
        matchId = builder.matchId;
        matchUserRole = builder.matchUserRole;
        requestCode = builder.requestCode;
        initialZoom = builder.initialZoom;
        navBarH = builder.navBarH;
        overrideNavBarH = builder.overrideNavBarH;
    }

    public boolean isShowToolBar() {
        return showToolBar;
    }

    public void setShowToolBar(boolean showToolBar) {
        this.showToolBar = showToolBar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * May return null. Unboxing that straight into a boolean throws a NullPointerException, which
     * XqmWebActivity avoids by checking first.
     */
    public Boolean getIslandport() {
        return islandport;
    }

    public void setIslandport(Boolean islandport) {
        this.islandport = islandport;
    }

    public boolean isWebAfterToolbar() {
        return webAfterToolbar;
    }

    public void setWebAfterToolbar(boolean webAfterToolbar) {
        this.webAfterToolbar = webAfterToolbar;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public boolean isShowToolBarSaveButton() {
        return showToolBarSaveButton;
    }

    public void setShowToolBarSaveButton(boolean showToolBarSaveButton) {
        this.showToolBarSaveButton = showToolBarSaveButton;
    }

    public boolean isNavLock() {
        return navLock;
    }

    public void setNavLock(boolean navLock) {
        this.navLock = navLock;
    }

    public boolean isAssistantNotChat() {
        return assistantNotChat;
    }

    public void setAssistantNotChat(boolean assistantNotChat) {
        this.assistantNotChat = assistantNotChat;
    }

    public boolean isPushclientpreview() {
        return pushClientPreview;
    }

    public void setPushClientPreview(boolean pushClientPreview) {
        this.pushClientPreview = pushClientPreview;
    }

    public boolean isIndentAppbar() {
        return indentAppbar;
    }

    public void setIndentAppbar(boolean indentAppbar) {
        this.indentAppbar = indentAppbar;
    }

    public boolean isShowMatchTableOptions() {
        return showMatchTableOptions;
    }

    public void setShowMatchTableOptions(boolean showMatchTableOptions) {
        this.showMatchTableOptions = showMatchTableOptions;
    }

    public int getMatchSportType() {
        return matchSportType;
    }

    public void setMatchSportType(int matchSportType) {
        this.matchSportType = matchSportType;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public int getMatchUserRole() {
        return matchUserRole;
    }

    public void setMatchUserRole(int matchUserRole) {
        this.matchUserRole = matchUserRole;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getInitialZoom() {
        return initialZoom;
    }

    public void setInitialZoom(int initialZoom) {
        this.initialZoom = initialZoom;
    }

    /**
     * The override wins when it is set; otherwise the measured height.
     */
    public float getNavBarH() {
        // Only a strictly positive override counts: with navBarH 44, an override of 0 or -1 gives
        // 44, and an override of 56 gives 56.
        return overrideNavBarH > 0 ? overrideNavBarH : navBarH;
    }

    public void setNavBarH(float navBarH) {
        // The stored value stays hidden behind any positive override until that override is set
        // back to 0 or below.
        this.navBarH = navBarH;
    }

    public float getOverrideNavBarH() {
        // Returns the raw override, not the resolved height that getNavBarH gives.
        return overrideNavBarH;
    }

    public void setOverrideNavBarH(float overrideNavBarH) {
        this.overrideNavBarH = overrideNavBarH;
    }

    @Override
    public WebConfig clone() {
        try {
            // Object.clone copies every field. All fields are primitives, Strings or a Boolean,
            // which are immutable, so the copy shares no changeable state with the original.
            return (WebConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, Object.clone does not throw here. This
            // branch would still return a field-by-field copy through Builder(this).
            return new Builder(this).build();
        }
    }

    /**
     * The write order here is the wire format that the parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(type);
        // 0 means null, 1 means true and 2 means false.
        dest.writeByte((byte) (islandport == null ? 0 : islandport ? 1 : 2));
        // Each plain flag goes out as one byte: 1 for true and 0 for false.
        dest.writeByte((byte) (webAfterToolbar ? 1 : 0));
        dest.writeByte((byte) (enableRefresh ? 1 : 0));
        dest.writeByte((byte) (showToolBar ? 1 : 0));
        dest.writeByte((byte) (showToolBarSaveButton ? 1 : 0));
        dest.writeByte((byte) (navLock ? 1 : 0));
        dest.writeByte((byte) (assistantNotChat ? 1 : 0));
        dest.writeByte((byte) (pushClientPreview ? 1 : 0));
        dest.writeByte((byte) (indentAppbar ? 1 : 0));
        dest.writeByte((byte) (showMatchTableOptions ? 1 : 0));
        dest.writeInt(matchSportType);
        dest.writeString(matchTitle);
        dest.writeString(matchId);
        dest.writeInt(matchUserRole);
        dest.writeInt(requestCode);
        dest.writeInt(initialZoom);
        // The raw measured height and the override are written instead of getNavBarH. The receiver
        // therefore keeps both, and the override still applies after unparcelling.
        dest.writeFloat(navBarH);
        dest.writeFloat(overrideNavBarH);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to unparcel a WebConfig. It hands the
     * parcel to the protected constructor.
     */
    public static final Creator<WebConfig> CREATOR = new Creator<WebConfig>() {
        @Override
        public WebConfig createFromParcel(Parcel in) {
            return new WebConfig(in);
        }

        @Override
        public WebConfig[] newArray(int size) {
            // Builds an empty array of the requested size, as Parcelable.Creator requires for
            // arrays of configs.
            return new WebConfig[size];
        }
    };

    /**
     * Defaults match those of WebConfig's own fields.
     */
    public static final class Builder {
        private String url;
        private String title;
        private int type;
        /**
         * Defaults mirror WebConfig's own, such as islandport true and initialZoom -1. So new
         * Builder().build() matches new WebConfig() field by field.
         */
        private Boolean islandport = true;
        private boolean webAfterToolbar = true;
        private boolean enableRefresh = true;
        private boolean showToolBar = true;
        private boolean showToolBarSaveButton = false;
        private boolean navLock = false;
        private boolean assistantNotChat = false;
        private boolean pushClientPreview = false;
        private boolean indentAppbar = false;
        private boolean showMatchTableOptions = false;
        private int matchSportType;
        private String matchTitle;
        private String matchId;
        private int matchUserRole;
        private int requestCode;
        private int initialZoom = -1;
        /**
         * No Builder method sets this; only Builder(WebConfig) fills it. A fresh builder therefore
         * builds with navBarH 0, and getNavBarH returns 0 unless overrideNavBarH is positive.
         */
        private float navBarH;
        private float overrideNavBarH;

        public Builder() {
        }

        public static Builder builder() {
            // Same as new Builder(), starting from the defaults.
            return new Builder();
        }

        /**
         * Starts from a copy of an existing config.
         */
        public Builder(WebConfig config) {
            // Copies the raw fields, including both heights separately, so build() on an unchanged
            // copy gives a config equal to the source.
            url = config.url;
            title = config.title;
            type = config.type;
            islandport = config.islandport;
            webAfterToolbar = config.webAfterToolbar;
            enableRefresh = config.enableRefresh;
            showToolBar = config.showToolBar;
            showToolBarSaveButton = config.showToolBarSaveButton;
            navLock = config.navLock;
            assistantNotChat = config.assistantNotChat;
            pushClientPreview = config.pushClientPreview;
            indentAppbar = config.indentAppbar;
            showMatchTableOptions = config.showMatchTableOptions;
            matchSportType = config.matchSportType;
            matchTitle = config.matchTitle;
            matchId = config.matchId;
            matchUserRole = config.matchUserRole;
            requestCode = config.requestCode;
            initialZoom = config.initialZoom;
            navBarH = config.navBarH;
            overrideNavBarH = config.overrideNavBarH;
        }

        public Builder url(String val) {
            // Each setter stores its value and returns this, so calls chain as in new
            // Builder().url(url).title(title).build() in XqmWebActivity.launch.
            url = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder type(int val) {
            type = val;
            return this;
        }

        public Builder islandport(Boolean val) {
            // Accepts null, which WebConfig keeps as the third islandport state.
            islandport = val;
            return this;
        }

        public Builder webAfterToolbar(boolean val) {
            webAfterToolbar = val;
            return this;
        }

        public Builder enableRefresh(boolean val) {
            enableRefresh = val;
            return this;
        }

        public Builder showToolBar(boolean val) {
            showToolBar = val;
            return this;
        }

        public Builder showToolBarSaveButton(boolean val) {
            showToolBarSaveButton = val;
            return this;
        }

        public Builder navLock(boolean val) {
            navLock = val;
            return this;
        }

        public Builder assistantNotChat(boolean val) {
            assistantNotChat = val;
            return this;
        }

        public Builder pushClientPreview(boolean val) {
            pushClientPreview = val;
            return this;
        }

        public Builder indentAppbar(boolean val) {
            indentAppbar = val;
            return this;
        }

        public Builder showMatchTableOptions(boolean val) {
            showMatchTableOptions = val;
            return this;
        }

        public Builder matchSportType(int val) {
            matchSportType = val;
            return this;
        }

        public Builder matchTitle(String val) {
            matchTitle = val;
            return this;
        }

        public Builder matchId(String val) {
            matchId = val;
            return this;
        }

        public Builder mathUserRole(int val) {
            // Stores into matchUserRole.
            matchUserRole = val;
            return this;
        }

        public Builder requestCode(int val) {
            // A non-zero value makes XqmWebActivity.launch start the page for a result with this
            // code.
            requestCode = val;
            return this;
        }

        public Builder initialZoom(int val) {
            initialZoom = val;
            return this;
        }

        public Builder overrideNavBarH(float val) {
            // Only a positive value replaces the measured height in getNavBarH. The default of 0
            // leaves the measured height in use.
            overrideNavBarH = val;
            return this;
        }

        public WebConfig build() {
            // Each call makes a new WebConfig from the current values. The builder can be changed
            // and built again without touching configs already built.
            return new WebConfig(this);
        }
    }
}
