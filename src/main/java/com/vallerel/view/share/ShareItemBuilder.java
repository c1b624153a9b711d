/*
 * Strategy interface returning the share entries a menu should display.
 */
package com.vallerel.view.share;

import com.vallerel.commonbean.ShareBean;

import java.util.List;

public interface ShareItemBuilder {

    List<ShareBean> getShareItemList();

}
