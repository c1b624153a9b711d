package com.vallerel.constants;

/**
 * @description: 来源定义
 */
public enum From {
    //h5 app 等
    H5, APP,
}
