// Stand-in for Luban (top.zibin.luban, PictureSelector's compress fork): compression progress.
package top.zibin.luban;

import java.io.File;

public interface OnNewCompressListener {
    void onStart();

    /** source is the input as given (a path, or a Uri's toString()). */
    void onSuccess(String source, File compressFile);

    void onError(String source, Throwable e);
}
