/*
 * Compares two snapshots of video records for RecyclerView's DiffUtil, also weighing which
 * positions were checked and whether multi-selection is on or has just switched. The constructor
 * copies all four lists, so later changes to the caller's lists cannot shift the positions
 * DiffUtil reads. Items match by id. Contents match by playing state, visibility, name, date,
 * image URL and play URL, plus check state while multi-selection is on. In multi-selection mode,
 * changed items carry one of the two integer payloads instead of the default null.
 */
package co.vallerel.xiaoqiumipushclient.recordsmanage;

import androidx.recyclerview.widget.DiffUtil;

import com.vallerel.commonbean.VideoRecordBean;

import java.util.ArrayList;
import java.util.List;

public class RecordsGridDiffCallback extends DiffUtil.Callback {

    /**
     * When true, every matched pair reports changed contents, so DiffUtil marks all surviving
     * items changed once after the mode flips. It also makes getChangePayload pick
     * PAYLOAD_SELECTION_MODE over PAYLOAD_MULTI_SELECTION.
     */
    private boolean selectionModeChanged = false;
    private boolean multiSelectionMode = false;

    private final List<VideoRecordBean> oldList;
    private final List<VideoRecordBean> newList;
    /**
     * Positions of checked items in the old and new data. Only the index each position has inside
     * its list is compared, through indexOf.
     */
    private final List<Integer> oldCheckList;
    private final List<Integer> newCheckList;

    /** DiffUtil 通知更新指定item时传递该负载可用于更新选择框 */
    public static final int PAYLOAD_MULTI_SELECTION = 0xB;

    /** DiffUtil 通知更新指定item时传递该负载可用于设置选择框显隐
     * 优先级比 {@link #PAYLOAD_MULTI_SELECTION} 高 */
    public static final int PAYLOAD_SELECTION_MODE = 0xC;


    public RecordsGridDiffCallback(List<VideoRecordBean> oldList, List<VideoRecordBean> newList,
                                   List<Integer> oldCheckList, List<Integer> newCheckList,
                                   boolean isMultiSelectionMode, boolean isSelectionModeChanged) {
        this.oldList = new ArrayList<>(oldList);
        this.newList = new ArrayList<>(newList);
        this.oldCheckList = new ArrayList<>(oldCheckList);
        this.newCheckList = new ArrayList<>(newCheckList);
        this.multiSelectionMode = isMultiSelectionMode;
        this.selectionModeChanged = isSelectionModeChanged;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Two null ids count as the same item, so records without ids pair with each other. A null
        // old id never matches a non-null new one.
        return (oldList.get(oldItemPosition).getId() == null && newList.get(newItemPosition).getId() == null)
                || (oldList.get(oldItemPosition).getId() != null
                    && oldList.get(oldItemPosition).getId().equals(newList.get(newItemPosition).getId()));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Each field is compared null-safely: two nulls are equal, and a null never equals a
        // non-null value.
        boolean isSameState = oldList.get(oldItemPosition).isPlaying()
                            == newList.get(newItemPosition).isPlaying();
        boolean isSameVisibility = oldList.get(oldItemPosition).isPublic()
                == newList.get(newItemPosition).isPublic();
        boolean isSameName = (oldList.get(oldItemPosition).getPlayName() == null
                            && newList.get(newItemPosition).getPlayName() == null)
                            || (oldList.get(oldItemPosition).getPlayName() != null
                                && oldList.get(oldItemPosition).getPlayName()
                                  .equals(newList.get(newItemPosition).getPlayName()));
        boolean isSameDate = (oldList.get(oldItemPosition).getAddDate() == null
                            && newList.get(newItemPosition).getAddDate() == null
                           || (oldList.get(oldItemPosition).getAddDate() != null
                               && oldList.get(oldItemPosition).getAddDate()
                                    .equals(newList.get(newItemPosition).getAddDate())));

        boolean isSameUrl = (oldList.get(oldItemPosition).getImageUrl() == null
                            && newList.get(newItemPosition).getImageUrl() == null)
                            || (oldList.get(oldItemPosition).getImageUrl() != null
                                && oldList.get(oldItemPosition).getImageUrl()
                                         .equals(newList.get(newItemPosition).getImageUrl()));

        boolean isSamePlayUrl = (oldList.get(oldItemPosition).getPlayUrl() == null
                                && newList.get(newItemPosition).getPlayUrl() == null)
                                || (oldList.get(oldItemPosition).getPlayUrl() != null
                                    && oldList.get(oldItemPosition).getPlayUrl()
                                         .equals(newList.get(newItemPosition).getPlayUrl()));

        boolean isContentSame = isSameState && isSameName && isSameDate
               && isSameVisibility && isSameUrl && isSamePlayUrl;
        // Outside multi-selection the check flags and check lists are ignored.
        if (!multiSelectionMode) {
            return isContentSame && !selectionModeChanged;
        }

        boolean isSameCheckState = oldList.get(oldItemPosition).isChecked()
                        == newList.get(newItemPosition).isChecked();
        // Compares where the item's position sits in each check list. With old checks [3, 7] and
        // new checks [7], the item at position 7 goes from index 1 to index 0 and is reported
        // changed. An item absent from one list (-1) but present in the other is also changed; one
        // absent from both stays equal.
        boolean isSameCheckedIndex = isSameCheckState
                        && oldCheckList.indexOf(oldItemPosition)
                        == newCheckList.indexOf(newItemPosition);

        return isContentSame && isSameCheckState && isSameCheckedIndex && !selectionModeChanged;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs reported changed. Outside multi-selection, the
        // default null payload asks for a full rebind.
        if (multiSelectionMode) {
            return selectionModeChanged? PAYLOAD_SELECTION_MODE : PAYLOAD_MULTI_SELECTION;
        }
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
