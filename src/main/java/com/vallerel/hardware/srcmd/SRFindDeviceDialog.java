/*
 * Shows a centered dialog that scans for devices and lists each one found in a RecyclerView. The
 * scan mode chooses the scanner (1 is a BLE finder, 2 is a TCP finder) and also the row layout.
 * When the dialog starts, the shared list is cleared and a scan begins. Finder callbacks add
 * devices that are not already listed, toggle the empty view and, in mode 1, schedule a sort on
 * the main-thread handler. Stopping the dialog stops and releases the finder, clears the list and
 * cancels any pending sort. Tapping a row passes the device and the dialog to the
 * OnItemClickListener set by the caller.
 */
package com.vallerel.hardware.srcmd;

import android.animation.ValueAnimator;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.BaseLifeCycleDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.hjq.toast.ToastUtils;
import com.vallerel.ble.lib.scanner.ResultFilter;
import com.vallerel.commonmodle.R;
import com.vallerel.hardware.srcmd.ble.BLEDeviceFinder;
import com.vallerel.hardware.srcmd.data.SRConst;
import com.vallerel.hardware.srcmd.data.SRDevice;
import com.vallerel.hardware.srcmd.tcp.OnFindingDeviceListener;
import com.vallerel.hardware.srcmd.tcp.SRDeviceFinder;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SRFindDeviceDialog extends BaseLifeCycleDialog {

    /**
     * Selects both the finder type and the row layout. Values other than 1 and 2 create no finder.
     */
    private int findMode;
    /**
     * Posts sortRunnable on the main looper, so sorting and adapter updates run on the UI thread.
     */
    private final Handler mH = new Handler(Looper.getMainLooper());
    private DeviceRecyclerAdapter adapter;

    // 控制寻找设备
    private DeviceFinder deviceFinder;

    /**
     * This same list object is handed to the adapter, so clearing it here or in adapter.setMode
     * empties both at once.
     */
    private List<SRDevice> deviceList = new ArrayList<>();
    private CommonEmptyView emptyView;

    private ImageView ivRefresh;
    private ValueAnimator valueAnimator;
    /**
     * Tells startScan to release an existing finder instead of reusing it. Only setFindMode
     * updates it.
     */
    private boolean modeChanged = true;
    private OnItemClickListener onItemClickListener;

    public SRFindDeviceDialog(@NonNull Context context) {
        super(context, R.style.ResDialogFullscreen);
        // Touching outside does not close the dialog, but back still cancels it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_sr_find_device;
    }

    @Override
    protected void initView() {
        super.initView();
        setWindowParams();
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setPadding(0, StyleNumbers.I().DP_14, 0, StyleNumbers.I().DP_14);
        MethodBean.setTextViewSize_32(tvTitle);
        ivRefresh = findViewById(R.id.iv_refresh);
        // A tap on the refresh icon restarts scanning through actionScan, which ignores taps while
        // a scan is running.
        ivRefresh.setOnClickListener(v -> actionScan());
        RecyclerView recyclerView = findViewById(R.id.rv_devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter gets the mode as it stands now. onStart resets it in case setFindMode was
        // called after the view was built.
        adapter = new DeviceRecyclerAdapter(deviceList, findMode);
        adapter.setOnRecyclerItemClickedListener(device -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(SRFindDeviceDialog.this, device);
            }
        });
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);
        DefaultEmptyViewProvider emptyViewProvider = new DefaultEmptyViewProvider(getContext());
        // The view shown by emptyView.show(5) also rescans when tapped.
        emptyViewProvider.getView(5).setOnClickListener(v -> {
            actionScan();
        });
        emptyView.setEmptyViewProvider(emptyViewProvider);
        emptyView.hide();
        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setPadding(0, StyleNumbers.I().DP_10, 0, StyleNumbers.I().DP_10);
        MethodBean.setMargin(tvCancel, 0, StyleNumbers.I().DP_4, 0, 0);
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // setMode also clears the shared list, so every start begins with an empty list before the
        // scan.
        adapter.setMode(findMode);
        startScan();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopScan releases and nulls the finder, so the next onStart always builds a new one.
        stopScan();
        deviceList.clear();
        adapter.notifyDataSetChanged();
        // A sort still pending from the last scan is cancelled so it cannot run on the list that
        // was just cleared.
        mH.removeCallbacks(sortRunnable, null);
    }

    @Override
    public int getWidth() {
        // Width is the screen width minus DP_48 on each side, capped at DP_243. A narrow screen
        // uses the smaller value.
        int width = ScreenUtils.getScreenWidth() - StyleNumbers.I().DP_48 * 2;
        return width >= StyleNumbers.I().DP_243 ? StyleNumbers.I().DP_243 : width;
    }

    @Override
    public int getHeight() {
        return StyleNumbers.I().DP_240;
    }

    public void setFindMode(int findMode) {
        // This is compared before the field is overwritten, so setting the same mode again leaves
        // modeChanged false.
        modeChanged = findMode != this.findMode;
        this.findMode = findMode;
        // The adapter is null until initView runs, so the mode is applied later in onStart.
        if (adapter != null) {
            adapter.setMode(findMode);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A tap does nothing while the current finder reports it is scanning.
     */
    private void actionScan() {
        if (deviceFinder != null && deviceFinder.isScanning()) {
            return;
        }
        // The old size is captured before clearing so the removal notice covers exactly the rows
        // that were shown.
        int oldSize = deviceList.size();
        deviceList.clear();
        adapter.notifyItemRangeRemoved(0, oldSize);
        emptyView.hide();
        // stopRefresh runs before startRefresh so only one rotation animator is ever running.
        stopRefresh();
        startRefresh();
        startScan();
    }

    /**
     * Stops the scan, frees the finder and shows the empty view only if the adapter has no rows.
     */
    private void stopScan() {
        if (deviceFinder != null) {
            deviceFinder.stopScan();
            deviceFinder.release();
            deviceFinder = null;
        }
        stopRefresh();
        if (adapter.getItemCount() == 0) {
            emptyView.show(5);
        } else {
            emptyView.hide();
        }
    }

    /**
     * An existing finder is reused only when the mode has not changed. Mode 1 creates a BLE finder
     * and mode 2 a TCP finder with SRConst.discoveryPort. Any other mode leaves the finder null and
     * nothing is scanned.
     */
    private void startScan() {
        if (deviceFinder != null) {
            // Any running scan is stopped before the finder is either reused or released.
            deviceFinder.stopScan();
            if (modeChanged) {
                deviceFinder.release();
                deviceFinder = null;
            }
        }
        if(deviceFinder == null) {
            switch (findMode) {
                case 1:
                    BLEDeviceFinder bleDeviceFinder = new BLEDeviceFinder(getContext());
                    // BLE results are passed through resultFilter, which checks the device name.
                    bleDeviceFinder.setResultFilter(resultFilter);
                    deviceFinder = bleDeviceFinder;
                    break;
                case 2:
                    deviceFinder = new SRDeviceFinder(SRConst.discoveryPort);
                    break;
            }
        }
        if (deviceFinder != null) {
            // The listener is set again each time, including on a reused finder, before scanning
            // starts.
            deviceFinder.setFindDeviceListener(onFindingDeviceListener);
            deviceFinder.startScan();
        } else {
            LogUtils.E("FindDevice", "Device Finder is null");
        }
    }

    /**
     * Updates the list, empty view and refresh animation in response to the finder's callbacks.
     */
    private OnFindingDeviceListener onFindingDeviceListener = new OnFindingDeviceListener() {
        @Override
        public void onFindingStarted() {
            // Rotation is restarted here as well, because the initial startScan from onStart never
            // calls startRefresh.
            emptyView.hide();
            stopRefresh();
            startRefresh();
        }

        @Override
        public void onFindingDevice(SRDevice SRDevice) {
            // Duplicates are found with a linear isTheSame check against every listed device, and
            // a repeat is ignored without any UI change.
            for (SRDevice item : deviceList) {
                if (item.isTheSame(SRDevice)) {
                    return;
                }
            }
            int pos = deviceList.size();
            deviceList.add(SRDevice);
            adapter.notifyItemInserted(pos);
            // The name prefix is checked in upper case, so both "ys-" and "YS-" schedule a delayed
            // sort. postSortRunner acts only in mode 1.
            if (SRDevice.getName().toUpperCase().startsWith("YS-")) {
                postSortRunner();
            }

            if (deviceList.isEmpty()) {
                emptyView.show(5);
            } else {
                emptyView.hide();
            }
        }

        @Override
        public void onFindingDone() {
            stopRefresh();
            if (deviceList.isEmpty()) {
                emptyView.show(5);
            } else {
                emptyView.hide();
            }
            // When the scan ends, any pending delayed sort is replaced by one that runs at once.
            postSortRunner(0);
        }

        @Override
        public void onFindingError(Throwable th) {
            stopRefresh();
            // The error's message is shown as a toast. If nothing was found, the empty view uses a
            // different state, 3, than after a normal finish.
            ToastUtils.show(th.getMessage());
            if (deviceList.isEmpty()) {
                emptyView.show(3);
            } else {
                emptyView.hide();
            }
            postSortRunner(0);
        }
    };

    /**
     * Returns true when the scan result has no device or the device name is null or only
     * whitespace, and false for a named device.
     */
    private ResultFilter resultFilter = new ResultFilter() {
        @Override
        public boolean filter(ScanResult scanResult) {
            BluetoothDevice bluetoothDevice = scanResult.getDevice();
            if (bluetoothDevice == null) return true;
            return bluetoothDevice.getName() == null || bluetoothDevice.getName().trim().length() == 0;
        }
    };

    private void startRefresh() {
        // Spins the refresh icon from 0 to 360 degrees every 1000 ms with no end. Each call makes
        // a new animator, so callers stop the old one first.
        valueAnimator = ValueAnimator.ofFloat(0, 360)
                .setDuration(1000);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(animation -> {
            // ivRefresh is null only before initView, so updates are skipped in that case.
            if (ivRefresh != null) {
                ivRefresh.setRotation((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    private void stopRefresh() {
        if (valueAnimator != null) {
            // The field is nulled after cancel so repeated stopRefresh calls are harmless.
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    private void postSortRunner() {
        postSortRunner(1000);
    }

    /**
     * Sorting applies only in mode 1 with at least one row. The pending sort is removed first, so
     * bursts are merged: matching devices found at 0 ms and 600 ms give one sort at 1600 ms.
     */
    private void postSortRunner(long delay) {
        if (findMode == 1 && adapter.getItemCount() > 0) {
            mH.removeCallbacks(sortRunnable, null);
            mH.postDelayed(sortRunnable, delay);
        }
    }

    private Runnable sortRunnable = new Runnable() {
        @Override
        public void run() {
            // The list is sorted by SRDevice's natural ordering. All rows are then rebound in
            // place, without move animations.
            Collections.sort(deviceList);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    };

    public interface OnItemClickListener {
        void onItemClicked(SRFindDeviceDialog dialog, SRDevice device);
    }

    /**
     * Builds rows in code instead of from a layout. Mode 2 shows one centered name line. Mode 1
     * shows a left-aligned name and a second line with the id.
     */
    private static class DeviceRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<SRDevice> devices;
        private int mode;

        public DeviceRecyclerAdapter(List<SRDevice> devices, int mode) {
            this.devices = devices;
            this.mode = mode;
        }

        private OnRecyclerItemClickedListener onRecyclerItemClickedListener;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout rootView = new LinearLayout(parent.getContext());
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView.setOrientation(LinearLayout.VERTICAL);
            // removeAllViews on the new LinearLayout leaves it empty, so the name view is always
            // child 0, as ViewHolder expects.
            rootView.setBackground(ContextCompat.getDrawable(parent.getContext(), R.drawable.res_rip_item_device));
            rootView.removeAllViews();
            TextView itemView = new TextView(parent.getContext());
            itemView.setGravity(mode == 2 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
            MethodBean.setTextViewSize_30(itemView);
            itemView.setPadding(StyleNumbers.I().DP_16, StyleNumbers.I().DP_10, StyleNumbers.I().DP_16,
                    mode == 1 ? StyleNumbers.I().DP_4 : StyleNumbers.I().DP_10);
            itemView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.res_colorTheme));
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView.addView(itemView);

            if (mode == 1) {
                TextView itemIdView = new TextView(parent.getContext());
                itemIdView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                MethodBean.setTextViewSize_24(itemIdView);
                itemIdView.setPadding(StyleNumbers.I().DP_16, 0, StyleNumbers.I().DP_16, StyleNumbers.I().DP_10);
                itemIdView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.res_colorTheme));
                itemIdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rootView.addView(itemIdView);
            }

            ViewHolder viewHolder = new ViewHolder(rootView);
            viewHolder.itemView.setOnClickListener(v -> {
                if (onRecyclerItemClickedListener == null) return;
                // The binding position is checked against the list size because the list may have
                // been cleared or changed since the row was bound.
                int pos = viewHolder.getBindingAdapterPosition();
                if (pos < 0 || pos >= devices.size()) return;
                onRecyclerItemClickedListener.onItemClicked(devices.get(pos));
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull SRFindDeviceDialog.ViewHolder holder, int position) {
            holder.setText(devices.get(position).getName());
            // setId does nothing for rows built without an id view, as in mode 2.
            holder.setId(devices.get(position).getId());
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        /**
         * Changing the mode drops all current devices from the shared list and redraws.
         */
        public void setMode(int mode) {
            this.mode = mode;
            devices.clear();
            notifyDataSetChanged();
        }

        public void setOnRecyclerItemClickedListener(OnRecyclerItemClickedListener onRecyclerItemClickedListener) {
            this.onRecyclerItemClickedListener = onRecyclerItemClickedListener;
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItem;
        TextView tvId;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Child 0 is always the name view. A second child exists only for rows built in mode
            // 1.
            LinearLayout rootView = (LinearLayout) itemView;
            tvItem = (TextView) rootView.getChildAt(0);
            if (rootView.getChildCount() > 1) {
                tvId = (TextView) rootView.getChildAt(1);
            }
        }

        public void setText(String item) {
            // A null name or id is shown as empty text.
            tvItem.setText(item == null ? "" : item);
        }

        public void setId(String id) {
            if (tvId != null) {
                tvId.setText(id == null ? "" : id);
            }
        }
    }

    private interface OnRecyclerItemClickedListener {
        void onItemClicked(SRDevice SRDevice);
    }
}
