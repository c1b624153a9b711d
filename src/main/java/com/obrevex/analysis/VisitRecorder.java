/*
 * Common contract and shared log tag for the visit recorders.
 */
package com.obrevex.analysis;

public interface VisitRecorder {
    String TAG = "VisitRecorder";
    void record();
}
