/*
 * Contract for replacing, appending to, or adding one item to a video record list.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import com.vallerel.commonbean.VideoRecordBean;

import java.util.List;

public interface IDataInsert {
    void setNewData(List<VideoRecordBean> bean);

    void addData(List<VideoRecordBean> bean);

    void addItem(VideoRecordBean bean);
}
