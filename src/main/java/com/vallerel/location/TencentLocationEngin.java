/*
 * Implements LocationEngin with empty start and stop bodies, so starting it never invokes the
 * callback.
 */
package com.vallerel.location;

/**
 * 腾讯位置定位引擎
 */
public class TencentLocationEngin implements LocationEngin {

    public TencentLocationEngin() {

    }

    @Override
    public void start(LocationCallback callback) {

    }

    @Override
    public void stop() {

    }

}
