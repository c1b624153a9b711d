/*
 * Mutable data holder for a configuration payload: URL strings, a version string, a list of search
 * keys, a nested FeaturesBean and two boolean flags, each read and written through plain
 * accessors. No accessor checks or copies its argument, so a list or FeaturesBean passed to a
 * setter is kept as that same reference. The isOnLine flag has two getter names and two setter
 * names, all on one field.
 */
package co.vallerel.common.bean;

import java.util.List;

public class ConfigDataBean extends LyBaseBean<ConfigDataBean> {
    private String androidDownLoad;
    private FeaturesBean features;
    /**
     * Backs isIsOnLine, isOnLine, setIsOnLine and setOnLine alike; it is false on a new instance
     * until a setter runs, and the last setter call wins.
     */
    private boolean isOnLine;
    private String liveH5ShareUrl;
    private String matchH5ShareUrl;
    private String privacyClauseUrl;
    private String protocolUrl;
    private List<String> searchKeys;
    private String serviceClauseUrl;
    private String shareAppUrl;
    private boolean tokenIsLose;
    private String versionNumber;

    public ConfigDataBean() {
    }

    public String getAndroidDownLoad() {
        return this.androidDownLoad;
    }

    public FeaturesBean getFeatures() {
        return this.features;
    }

    public String getLiveH5ShareUrl() {
        return this.liveH5ShareUrl;
    }

    public String getMatchH5ShareUrl() {
        return this.matchH5ShareUrl;
    }

    public String getPrivacyClauseUrl() {
        return this.privacyClauseUrl;
    }

    public String getProtocolUrl() {
        return this.protocolUrl;
    }

    /**
     * Returns List<?> although the field and setter use List<String>, so callers read elements as
     * Object and can add nothing but null through this reference.
     */
    public List<?> getSearchKeys() {
        return this.searchKeys;
    }

    public String getServiceClauseUrl() {
        return this.serviceClauseUrl;
    }

    public String getShareAppUrl() {
        return this.shareAppUrl;
    }

    public String getVersionNumber() {
        return this.versionNumber;
    }

    public boolean isIsOnLine() {
        return this.isOnLine;
    }

    public boolean isOnLine() {
        return this.isOnLine;
    }

    public boolean isTokenIsLose() {
        return this.tokenIsLose;
    }

    public void setAndroidDownLoad(String androidDownLoad) {
        this.androidDownLoad = androidDownLoad;
    }

    public void setFeatures(FeaturesBean features) {
        this.features = features;
    }

    public void setIsOnLine(boolean isOnLine) {
        this.isOnLine = isOnLine;
    }

    public void setLiveH5ShareUrl(String liveH5ShareUrl) {
        this.liveH5ShareUrl = liveH5ShareUrl;
    }

    public void setMatchH5ShareUrl(String matchH5ShareUrl) {
        this.matchH5ShareUrl = matchH5ShareUrl;
    }

    /**
     * Writes the same field as setIsOnLine; for example, setIsOnLine(true) followed by
     * setOnLine(false) leaves both isIsOnLine and isOnLine returning false.
     */
    public void setOnLine(boolean isOnLine) {
        this.isOnLine = isOnLine;
    }

    public void setPrivacyClauseUrl(String privacyClauseUrl) {
        this.privacyClauseUrl = privacyClauseUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setSearchKeys(List<String> searchKeys) {
        this.searchKeys = searchKeys;
    }

    public void setServiceClauseUrl(String serviceClauseUrl) {
        this.serviceClauseUrl = serviceClauseUrl;
    }

    public void setShareAppUrl(String shareAppUrl) {
        this.shareAppUrl = shareAppUrl;
    }

    public void setTokenIsLose(boolean tokenIsLose) {
        this.tokenIsLose = tokenIsLose;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }
}
