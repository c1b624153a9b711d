// Stand-in for Glide 4 (com.bumptech.glide): bitmaps for transformations to draw into. The
// stand-in keeps no pool: get() returns a new transparent bitmap.
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {

    Bitmap get(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void clearMemory();

    BitmapPool NEW_BITMAPS = new BitmapPool() {
        @Override
        public Bitmap get(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
        }

        @Override
        public void put(Bitmap bitmap) {
        }

        @Override
        public void clearMemory() {
        }
    };
}
