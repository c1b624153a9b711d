/*
 * Plain holder for the share content a page sends: title, text, image URL, link URL and an
 * optional invitation model. Each has a getter and setter that store values unchecked, and
 * toString gives a readable dump of all five fields.
 */
package com.vallerel.web.model;

import com.vallerel.commonbean.InviteModel;

/**
 * Share content sent by a page (showShareMenu, shareToWX, shareToQQ). inviteModel is present when
 * the page also offers an invitation card.
 */
public class H5ShareData {
    private String title;
    private String content;
    private String imageUrl;
    private String url;
    /**
     * May be null; toString then prints inviteModel=null.
     */
    private InviteModel inviteModel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public InviteModel getInviteModel() {
        return inviteModel;
    }

    public void setInviteModel(InviteModel inviteModel) {
        this.inviteModel = inviteModel;
    }

    @Override
    public String toString() {
        // Concatenation prints a null field as the text null, for example title='null'.
        // inviteModel is printed through its own toString.
        return "H5ShareData{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", url='" + url + '\'' +
                ", inviteModel=" + inviteModel +
                '}';
    }
}
