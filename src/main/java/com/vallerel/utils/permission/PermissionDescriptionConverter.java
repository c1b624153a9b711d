/*
 * Builds a styled permission request message from four parts in order: the caller's leading text,
 * a fixed request phrase, the permission names in bold dark grey, and the caller's closing text.
 * The list overload turns permission identifiers into display names through PermissionNameConvert
 * and then defers to the CharSequence overload.
 */
package com.vallerel.utils.permission;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import co.vallerel.common.CommonAppConfig;

import java.util.List;

public class PermissionDescriptionConverter {

    public static CharSequence convert(CharSequence preText, List<String> permissions,
                                       CharSequence endText) {
        CharSequence names = PermissionNameConvert.getPermissionNames(CommonAppConfig.appContext, permissions);
        return convert(preText, names, endText);
    }

    public static CharSequence convert(CharSequence preText, CharSequence permission,
                                       CharSequence endText) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(preText);
        spannableStringBuilder.append("需要您授予应用 ");
        // boldStart and boldEnd bound the names plus the trailing space, so the request text and
        // endText keep their normal style.
        int boldStart = spannableStringBuilder.length();
        // With preText "A", names "相机" and endText "B" the result is "A需要您授予应用 相机 B", and the span
        // covers "相机 ".
        spannableStringBuilder.append(permission).append(" ");
        int boldEnd = spannableStringBuilder.length();
        spannableStringBuilder.append(endText);
        // TypefaceSpan(Typeface) 仅在 28 及以上可用，以下版本改用 StyleSpan(Typeface.BOLD)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            spannableStringBuilder.setSpan(new TypefaceSpan(Typeface.DEFAULT_BOLD), boldStart, boldEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Colour and boldness share one range; the inclusive flags make text later inserted at
        // either edge of it take on the same style.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), boldStart, boldEnd,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }
}
