/*
 * Static factories returning ordered XqmShareType lists for each share screen. Most of them pass
 * their entries to build, which wraps them in a fresh ArrayList, so every caller gets its own
 * resizable list that it can insert into. h5ShareItems and collectionVideoShareItems change the
 * list based on a boolean flag; the other factories return a fixed set.
 */
package com.vallerel.view.share;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareItemCollections {

    /**
     * 比赛分享
     */
    public static List<XqmShareType> matchShareItems(){
        return build(
                XqmShareType.QQ,
                XqmShareType.WECHAT,
                XqmShareType.MOMENT,
                XqmShareType.COPY_LINK,
                XqmShareType.QRCODE_PERMISSION,
                XqmShareType.SYSTEM
        );
    }

    /**
     * 赛事表分享
     */
    public static List<XqmShareType> matchTableShareItems(){
        return build(
                XqmShareType.WECHAT,
                XqmShareType.SYSTEM
        );
    }

    /**
     * h5页面分享
     */
    public static List<XqmShareType> h5ShareItems(boolean useQrcodeShare){
        List<XqmShareType> items =  build(
                XqmShareType.QQ,
                XqmShareType.WECHAT,
                XqmShareType.MOMENT,
                XqmShareType.COPY_LINK,
                XqmShareType.SYSTEM
        );
        // Index 3 puts QRCODE after moment and before copy link, giving QQ, WeChat, moment, QR
        // code, copy link, system; the insert works only because build returns a resizable list.
        if (useQrcodeShare) {
            items.add(3, XqmShareType.QRCODE);
        }
        return items;
    }

    /**
     * 二维码分享
     */
    public static List<XqmShareType> qrcodeImageShareItems(){
        return build(
                XqmShareType.QQ,
                XqmShareType.WECHAT,
                XqmShareType.MOMENT,
                XqmShareType.DOWNLOAD,
                XqmShareType.SYSTEM
        );
    }

    /**
     * 相册图片分享
     */
    public static List<XqmShareType> albumPictureShareItems(){
        return build(
                XqmShareType.QQ,
                XqmShareType.WECHAT,
                XqmShareType.MOMENT,
                XqmShareType.SYSTEM
        );
    }

    /**
     * 集锦分享/录屏视频分享
     * @param isBlocked 是否已被屏蔽(true=已屏蔽，显示取消屏蔽)
     */
    public static List<XqmShareType> collectionVideoShareItems(boolean isBlocked){
        // Built step by step because the fifth entry depends on isBlocked; the list holds seven
        // entries either way.
        List<XqmShareType> collectionVideoShareItems = new ArrayList<>();
        collectionVideoShareItems.add(XqmShareType.QQ);
        collectionVideoShareItems.add(XqmShareType.WECHAT);
        collectionVideoShareItems.add(XqmShareType.MOMENT);
        collectionVideoShareItems.add(XqmShareType.COPY_LINK);
        if (isBlocked) {
            collectionVideoShareItems.add(XqmShareType.UNBLOCK);
        } else {
            XqmShareType blockType = XqmShareType.BLOCK;
            // Sets the title on the shared XqmShareType.BLOCK value itself, not on a copy, so any
            // later reader of BLOCK sees this title as well.
            blockType.setTitle("屏蔽视频");
            collectionVideoShareItems.add(blockType);
        }
        collectionVideoShareItems.add(XqmShareType.REMOVE);
        collectionVideoShareItems.add(XqmShareType.SYSTEM);
        return collectionVideoShareItems;
    }


    /**
     * 默认分享
     */
    public static List<XqmShareType> defaultShareItems(){
        return build(
                XqmShareType.QQ,
                XqmShareType.WECHAT,
                XqmShareType.MOMENT,
                XqmShareType.COPY_LINK,
                XqmShareType.SYSTEM
        );
    }

    /**
     * Copies the varargs into a new ArrayList because Arrays.asList alone is fixed-size, and the
     * add in h5ShareItems would then throw UnsupportedOperationException.
     */
    private static List<XqmShareType> build(XqmShareType...types){
        return new ArrayList<>(Arrays.asList(types));
    }
}
