/*
 * Plain holder for a URL, a title with background and text colour strings, and two flags,
 * multi-level and refresh, both false until set. The boolean fields keep their is prefix, while
 * the accessors are isMultiLevel/setMultiLevel and isRefresh/setRefresh.
 */
package com.vallerel.web.model;

public class LinkViewData {
    private String url;
    private String title;
    private String titleBgColor;
    private String titleColor;
    private boolean isMultiLevel = false;
    private boolean isRefresh = false;

    public String getTitle() {
        return title;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMultiLevel() {
        return isMultiLevel;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setMultiLevel(boolean multiLevel) {
        isMultiLevel = multiLevel;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
