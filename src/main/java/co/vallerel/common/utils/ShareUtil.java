/*
 * Puts plain text on the system clipboard, replacing whatever was there. The one-argument form
 * uses "ShareUtil" as the clip label.
 */
package co.vallerel.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard copy; callers show their own message.
 */
public class ShareUtil {

    public static void copyToClipboard(Context context, String text) {
        copyToClipboard(context, "ShareUtil", text);
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the text is what gets pasted.
        cmb.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
