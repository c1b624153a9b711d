// Stand-in for PictureSelector (com.luck.picture.lib): opens a picked item's content.
package com.luck.picture.lib.basic;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public final class PictureContentResolver {

    private PictureContentResolver() {
    }

    /** The item's content, or null if it cannot be opened. */
    public static InputStream openInputStream(Context context, Uri uri) {
        try {
            return context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            return null;
        }
    }
}
