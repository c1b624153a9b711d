// Stand-in for PictureSelector (com.luck.picture.lib): an engine's answer for one source.
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {
    /** srcPath is the source as given to the engine, resultPath the produced file (null on failure). */
    void onCallback(String srcPath, String resultPath);
}
