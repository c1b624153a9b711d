// Stand-in for Glide 4 (com.bumptech.glide): something that identifies a load for caching.
package com.bumptech.glide.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    String STRING_CHARSET_NAME = "UTF-8";
    Charset CHARSET = Charset.forName(STRING_CHARSET_NAME);

    void updateDiskCacheKey(MessageDigest messageDigest);
}
