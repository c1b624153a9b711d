/*
 * Receives a clicked video record together with its list position.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import com.vallerel.commonbean.VideoRecordBean;

public interface OnVideoItemClickListener {
    void onVideoItemClicked(VideoRecordBean item, int position);
}
