// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): how the auth page looks. The values are
// kept by name; the stand-in shows no auth page.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * The setters only record values in a map that nothing reads, so nothing on screen changes. The
 * SDK's config styles its auth page with these values.
 */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            values.put("appPrivacyColor", new Object[]{baseColor, protocolColor});
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            values.put("appPrivacyOne", new Object[]{name, url});
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            values.put("appPrivacyTwo", new Object[]{name, url});
            return this;
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            values.put("authPageActIn", new Object[]{enterAnim, exitAnim});
            return this;
        }

        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            values.put("authPageActOut", new Object[]{enterAnim, exitAnim});
            return this;
        }

        public Builder setCheckboxHidden(boolean hidden) {
            values.put("checkboxHidden", hidden);
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            values.put("checkedImgPath", path);
            return this;
        }

        public Builder setDialogBottom(boolean bottom) {
            values.put("dialogBottom", bottom);
            return this;
        }

        public Builder setDialogHeight(int dp) {
            values.put("dialogHeight", dp);
            return this;
        }

        public Builder setDialogOffsetX(int dp) {
            values.put("dialogOffsetX", dp);
            return this;
        }

        public Builder setDialogWidth(int dp) {
            values.put("dialogWidth", dp);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String path) {
            values.put("logBtnBackgroundPath", path);
            return this;
        }

        public Builder setLogBtnHeight(int dp) {
            values.put("logBtnHeight", dp);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int dp) {
            values.put("logBtnMarginLeftAndRight", dp);
            return this;
        }

        public Builder setLogBtnOffsetY(int dp) {
            values.put("logBtnOffsetY", dp);
            return this;
        }

        public Builder setLogBtnText(String text) {
            values.put("logBtnText", text);
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            values.put("logoHidden", hidden);
            return this;
        }

        public Builder setNavColor(int color) {
            values.put("navColor", color);
            return this;
        }

        public Builder setNavHidden(boolean hidden) {
            values.put("navHidden", hidden);
            return this;
        }

        public Builder setNavReturnHidden(boolean hidden) {
            values.put("navReturnHidden", hidden);
            return this;
        }

        public Builder setNavReturnImgPath(String path) {
            values.put("navReturnImgPath", path);
            return this;
        }

        public Builder setNavTextColor(int color) {
            values.put("navTextColor", color);
            return this;
        }

        public Builder setNumFieldOffsetY(int dp) {
            values.put("numFieldOffsetY", dp);
            return this;
        }

        public Builder setNumberColor(int color) {
            values.put("numberColor", color);
            return this;
        }

        public Builder setNumberFieldOffsetX(int dp) {
            values.put("numberFieldOffsetX", dp);
            return this;
        }

        public Builder setNumberSizeDp(int dp) {
            values.put("numberSizeDp", dp);
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable drawable) {
            values.put("pageBackgroundDrawable", drawable);
            return this;
        }

        public Builder setPrivacyBefore(String text) {
            values.put("privacyBefore", text);
            return this;
        }

        public Builder setPrivacyEnd(String text) {
            values.put("privacyEnd", text);
            return this;
        }

        public Builder setPrivacyMargin(int dp) {
            values.put("privacyMargin", dp);
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            values.put("privacyState", checked);
            return this;
        }

        public Builder setPrivacyTextSize(int dp) {
            values.put("privacyTextSize", dp);
            return this;
        }

        public Builder setProtocolGravity(int gravity) {
            values.put("protocolGravity", gravity);
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            values.put("sloganHidden", hidden);
            return this;
        }

        public Builder setUncheckedImgPath(String path) {
            values.put("uncheckedImgPath", path);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            values.put("vendorPrivacyPrefix", prefix);
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            values.put("vendorPrivacySuffix", suffix);
            return this;
        }

        public Builder setWebNavColor(int color) {
            values.put("webNavColor", color);
            return this;
        }

        public Builder setWebNavReturnImgPath(String path) {
            values.put("webNavReturnImgPath", path);
            return this;
        }

        public Builder setWebViewStatusBarColor(int color) {
            values.put("webViewStatusBarColor", color);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
