/*
 * Groups three int result codes as public constants for shared use.
 */
package com.vallerel.activity.web;

/**
 -1为失败
 0为取消
 1为成功
 */
public class ImageStatus {
    public static final int ERROR = -1;
    public static final int CANCELED = 0;
    public static final int SUCCESS = 1;
}
