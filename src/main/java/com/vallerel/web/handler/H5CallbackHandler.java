/*
 * Contract for H5 request handlers: handle takes each request's raw content, while
 * forActivityResult and release do nothing by default, so implementers override only what they
 * use.
 */
package com.vallerel.web.handler;

import android.content.Intent;

import co.vallerel.common.widget.Releasable;

/**
 * h5请求汇功能入口
 */

public interface H5CallbackHandler extends Releasable {

    /**
     * 当web请求时协议执行此处代码
     *
     * @param content 请求协议内容
     */
    void handle(String content);

    /**
     * 当Activity的onActivityResult被调用时，调用此方法
     */
    default void forActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    default void release() {

    }
}
