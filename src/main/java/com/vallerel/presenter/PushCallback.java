/*
 * Listener notified when pushing starts, stops, pauses or resumes.
 */
package com.vallerel.presenter;

	/** 推流状态回调*/
public interface PushCallback {
	void onPushStart();
	void onPushStop();
	void onPushPaused();
	void onPushResumed();

}
