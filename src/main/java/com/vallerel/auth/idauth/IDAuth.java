/*
 * Base of the two verification flows. A caller chains config()…setup() to attach a Config,
 * registers a listener with setCallback, then calls start(context). Subclasses read config and
 * callback from their SDK callbacks, and release() drops the callback so later SDK events report
 * nothing.
 */
package com.vallerel.auth.idauth;

import android.content.Context;

public abstract class IDAuth {

    /**
     * Null until Configure.setup() runs; subclasses read it in start() and again when results
     * arrive.
     */
    protected Config config;

    protected SignResultCallback callback;

    public abstract void start(Context context);

    /**
     * Returns a raw Configure, so the chain loses the subclass type. Each call starts an empty
     * Config, and nothing reaches this object until setup().
     */
    public Configure config() {
        return new Configure<>(this);
    }

    public void release() {
        // FaceIDAuth and OCRAuth call this before releasing their SDK.
        callback = null;
    }

    public IDAuth setCallback(SignResultCallback callback) {
        this.callback = callback;
        return this;
    }


    /**
     * Collects values into its own Config. Each method sets one field and returns this, and a
     * repeated call overwrites the earlier value.
     */
    public static class Configure<T extends IDAuth> {

        private final T auth;

        private final Config config;

        private Configure(T auth) {
            this.auth = auth;
            this.config = new Config();
        }

        public Configure faceId(String value) {
            config.setFaceId(value);
            return this;
        }

        public Configure sign(String value) {
            config.setSign(value);
            return this;
        }

        public Configure license(String value) {
            config.setLicense(value);
            return this;
        }

        public Configure appId(String value) {
            config.setAppId(value);
            return this;
        }

        public Configure keyLicence(String value) {
            config.setKeyLicence(value);
            return this;
        }

        public Configure openApiAppVersion(String value) {
            config.setOpenApiAppVersion(value);
            return this;
        }

        public Configure orderNo(String value) {
            config.setOrderNo(value);
            return this;
        }

        public Configure nonce(String value) {
            config.setNonce(value);
            return this;
        }

        public Configure userId(String value) {
            config.setUserId(value);
            return this;
        }

        public Configure phone(String value) {
            config.setPhone(value);
            return this;
        }

        public Configure cardName(String value) {
            config.setCardName(value);
            return this;
        }

        public Configure cardId(String value) {
            config.setCardId(value);
            return this;
        }

        public Configure smsCode(String value) {
            config.setSmsCode(value);
            return this;
        }

        /**
         * Replaces any earlier config wholesale, so fields not set in this chain become null.
         */
        public T setup() {
            this.auth.config = config;
            return auth;
        }

    }
}
