/*
 * A plain holder with one getter and setter per field and no logic of its own; any check on type
 * or display window is made by the code that reads it.
 */
package co.vallerel.common.bean;

/**
 * One advert of the startup data. nativeType "1" to "4" are splash adverts, "8" an announcement;
 * a timestamp of 0 or less leaves that side of the display window open.
 */
public class AdvertDataBean {

    private String advertId;
    private String title;
    private String webUrl;
    private String advertImageUrl;
    /**
     * nativeType is kept as a String, so a type check compares text such as "8", not a number.
     */
    private String nativeType;
    /**
     * Both timestamps are 0 until set, which under the rule above leaves the window open on that
     * side.
     */
    private long startTimestamp;
    private long endTimestamp;

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getAdvertImageUrl() {
        return advertImageUrl;
    }

    public void setAdvertImageUrl(String advertImageUrl) {
        this.advertImageUrl = advertImageUrl;
    }

    public String getNativeType() {
        return nativeType;
    }

    public void setNativeType(String nativeType) {
        this.nativeType = nativeType;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }
}
