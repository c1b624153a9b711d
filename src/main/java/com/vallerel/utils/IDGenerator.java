/*
 * Makes a fresh id per call by MD5-hashing a random UUID string joined with the current epoch
 * milliseconds.
 */
package com.vallerel.utils;

import java.util.UUID;

import org.xutils.common.util.MD5;

public class IDGenerator {

    /**
     * 用户标识 UID
     */
    public static String generateLivePushUID() {
        return MD5.md5(UUID.randomUUID().toString() + System.currentTimeMillis());
    }
}
