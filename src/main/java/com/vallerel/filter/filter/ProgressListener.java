/*
 * Callback that receives a download's progress as an int percentage.
 */
package com.vallerel.filter.filter;

public interface ProgressListener {
    void onProgress(int progress);
}
