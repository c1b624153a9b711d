/*
 * A full-screen dialog that lists the recorded BLE log entries, newest first, in a ListView.
 * initView binds an ArrayAdapter directly to mDataList. show() replaces that list with the current
 * BLELogRecorder entries and sets dataChanged. onStart then sorts through the adapter with
 * modelComparator and refreshes the view.
 */
package com.vallerel.ble.test;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.ble.lib.log.BLELogModel;
import com.vallerel.ble.lib.log.BLELogRecorder;
import com.vallerel.commonmodle.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BLELogDialog extends BaseDialog {

    private ArrayAdapter<BLELogModel> mAdapter;

    private boolean dataChanged = false;

    private final List<BLELogModel> mDataList = new ArrayList<>();

    /**
     * Orders entries by timestamp, descending. For timestamps 200 and 100 the difference is
     * positive, so the result is -1 and 200 comes first.
     */
    private final Comparator<BLELogModel> modelComparator = new Comparator<BLELogModel>() {
        @Override
        public int compare(BLELogModel o1, BLELogModel o2) {
            if (o1.getTimeStamp() - o2.getTimeStamp() > 0) {
                return -1;
            }
            if (o1.getTimeStamp() - o2.getTimeStamp() < 0) {
                return 1;
            }
            return 0;
        }
    };

    public BLELogDialog(Context context) {
        super(context, R.style.ResDialogFullscreen);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_ble_log;
    }

    @Override
    protected void initView() {
        super.initView();

        // The adapter wraps mDataList itself, so the copy made in show() is what the list
        // displays, and sorting the adapter reorders that list.
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mDataList);

        ListView listView = findViewById(R.id.lv_log);
        listView.setAdapter(mAdapter);
        // The top margin equals the status bar height, so the full-screen list starts below the
        // status bar.
        MethodBean.setMargin(listView, 0, StyleNumbers.I().statusBarHeight, 0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (dataChanged) {
            mAdapter.sort(modelComparator);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        // The list is refilled rather than appended to, so showing the dialog again does not
        // duplicate entries.
        mDataList.clear();
        mDataList.addAll(BLELogRecorder.get());
        dataChanged = true;
        super.show();
    }
}
