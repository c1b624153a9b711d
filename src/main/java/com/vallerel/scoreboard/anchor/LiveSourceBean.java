/*
 * Holds one live source row as delivered by the load, plus a selected flag that the adapter sets
 * to mark the chosen row. The adapter shows authorName as the name, sourceName as the description,
 * coverPhoto as the avatar, tag as a label and isAI as a marker.
 */
package com.vallerel.scoreboard.anchor;

import co.vallerel.common.bean.BaseResponseBean;

public class LiveSourceBean extends BaseResponseBean {

    /**
     * List state rather than source data; the adapter keeps it in step with its selectedItem
     * index.
     */
    private boolean selected;
    private String authorName;
    private String authorPhoto;
    private String coverPhoto;
    private boolean isAI;
    /**
     * Key that setSelected matches by equals and that the adapter reports as the chosen id.
     */
    private String sourceId;
    private String sourceName;
    private int sourceType;
    /**
     * The label is hidden when this is null or empty.
     */
    private String tag;

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorPhoto() {
        return authorPhoto;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTag() {
        return tag;
    }

    public boolean isAI() {
        return isAI;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAI(boolean AI) {
        isAI = AI;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorPhoto(String authorPhoto) {
        this.authorPhoto = authorPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
