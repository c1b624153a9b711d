/*
 * Callback that gives the clicked View to whoever handles an upload button press.
 */
package com.vallerel.album;

import android.view.View;

public interface OnUploadButtonClickListener {
    void onUploadButtonClicked(View view);
}
