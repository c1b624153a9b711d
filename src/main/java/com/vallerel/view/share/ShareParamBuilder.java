/*
 * Collects ShareSDK share fields and turns them into a Platform.ShareParams, either through
 * chained setters ending in build or in one call to the static getShareParams. Both paths set the
 * same eight fields in the same order. Unset string fields stay null and shareType stays 0, and
 * those values are passed to ShareParams as they are.
 */
package com.vallerel.view.share;

import cn.sharesdk.framework.Platform;

public class ShareParamBuilder {

    String imageUrl;
    String title;
    String titleUrl;
    String text;
    String url;
    String siteUrl;
    String imagePath;
    /**
     * Stays 0 unless shareType is called, and the value is passed to setShareType without any
     * check.
     */
    int shareType;


    public static ShareParamBuilder create(){
        return new ShareParamBuilder();
    }

    /**
     * Static form that takes all eight values at once; it uses no builder instance and gives the
     * same result as build with the same values.
     */
    public static  Platform.ShareParams getShareParams(String title,String url,String titleUrl,String text,String siteUrl,String imageUrl,String imagePath,int shareType){
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setUrl(url);
        shareParams.setTitleUrl(titleUrl);
        shareParams.setText(text);
        shareParams.setSiteUrl(siteUrl);
        shareParams.setImageUrl(imageUrl);
        shareParams.setImagePath(imagePath);
        shareParams.setShareType(shareType);
        return  shareParams;
    }
    /**
     * Each call makes a new ShareParams from the current fields, so one builder can produce
     * several separate objects.
     */
    public Platform.ShareParams build(){
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setUrl(url);
        shareParams.setTitleUrl(titleUrl);
        shareParams.setText(text);
        shareParams.setSiteUrl(siteUrl);
        shareParams.setImageUrl(imageUrl);
        shareParams.setImagePath(imagePath);
        shareParams.setShareType(shareType);
        return  shareParams;
    }
    
    /**
     * Each setter stores its argument and returns this for chaining; calling the same setter again
     * overwrites the earlier value.
     */
    public ShareParamBuilder imagePath(String imagePath){
        this.imagePath = imagePath;
        return this;
    }


    public ShareParamBuilder imageUrl(String imageUrl){
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareParamBuilder shareType(int shareType){
        this.shareType = shareType;
        return this;
    }


    public ShareParamBuilder siteUrl(String siteUrl){
        this.siteUrl = siteUrl;
        return this;
    }


    public ShareParamBuilder text(String text){
        this.text = text;
        return this;
    }

    public ShareParamBuilder title(String title){
        this.title = title;
        return this;
    }


    public ShareParamBuilder titleUrl(String titleUrl){
        this.titleUrl = titleUrl;
        return this;
    }

    public ShareParamBuilder url(String url){
        this.url = url;
        return this;
    }
}
