/*
 * Lets the user pick a nearby Bluetooth LE device and returns the chosen ScanResult to the caller
 * under RESULT_DEV. onCreate builds the views, creates the scanner in initBLE and starts a
 * refresh. onRefresh clears the list and calls checkAndStartScan, which asks for runtime
 * permissions and then calls scan; scan calls ble.open with request code 10350 when BLE is not
 * available, and onActivityResult refreshes again on RESULT_OK. Scanner callbacks add results to
 * MyAdapter, which keeps one row per device address, and switch the empty view and the spinning
 * refresh icon when a scan fails or completes. Tapping a row stops any running scan, sets the
 * result and finishes.
 */
package com.vallerel.scoreboard.basketball;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.vallerel.activity.BaseActivity;
import com.vallerel.ble.lib.BLE;
import com.vallerel.ble.lib.core.BLEConfig;
import com.vallerel.ble.lib.core.BLECore;
import com.vallerel.ble.lib.scanner.OnDeviceFoundListener;
import com.vallerel.ble.lib.scanner.OnScanCompleteListener;
import com.vallerel.ble.lib.scanner.OnScanFailedListener;
import com.vallerel.ble.lib.scanner.ResultFilter;
import com.vallerel.ble.lib.scanner.ScannerConfig;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.RuntimePermission;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own scan-failed, device-found, scan-complete and click listener; the three scan
 * callbacks are registered through ScannerConfig in initBLE.
 */
public class BLEDeviceActivity extends BaseActivity implements OnScanFailedListener, OnDeviceFoundListener,
        OnScanCompleteListener, View.OnClickListener {
    /**
     * Passed as the scanner timeout in initBLE: 30 * 1000 = 30000 ms.
     */
    private static final long BLE_SCAN_TIMEOUT_MS = 30 * 1000L;

    /**
     * Extra key under which the selected ScanResult is put in the result Intent.
     */
    public static final String RESULT_DEV = "selectedDev";

    private ObjectAnimator refreshAnimator;
    private ImageView ivRefresh;
    private CommonEmptyView emptyView;
    private MyAdapter myAdapter;
    private ReminderDialog permissionRemindDialog;
    private BLE ble;
    /**
     * Read from the bleConn extra in onCreate; when true the disconnect button is shown.
     */
    private boolean isConnected = false;

    /**
     * 启动界面
     *
     * @param activity
     * @param requestCode
     */
    public static void launchForResult(Activity activity, boolean bleConn, int requestCode) {
        // The bleConn flag travels as an Intent extra and is read back in onCreate; requestCode
        // comes back in the caller's onActivityResult.
        Intent intent = new Intent(activity, BLEDeviceActivity.class);
        intent.putExtra("bleConn", bleConn);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_layout_ble_devices);
        // Defaults to false when the extra is absent, so the disconnect button stays hidden.
        isConnected = getIntent().getBooleanExtra("bleConn", false);
        initToolbar();
        emptyView = findViewById(R.id.empty_view);
        ((DefaultEmptyViewProvider) emptyView.getViewProvider()).setRetryButtonClickListener(v -> onRefresh());
        // State 1 is shown before any result arrives, and scan() shows it again for an empty list;
        // failures, denials and empty completions switch to state 2.
        emptyView.show(1);
        ivRefresh = findViewById(R.id.iv_refresh);
        MethodBean.setMargin(ivRefresh, -2, -2, 0, 0, style.DP_16, 0, true);
        ivRefresh.setPadding(style.DP_4, 0, style.DP_4, 0);
        ivRefresh.setOnClickListener(this);
        // Rotates the icon a full 360 degrees every 500 ms and repeats without end; scan starts
        // it, onScanCompleted pauses it, and a permission denial or onDestroy cancels it.
        refreshAnimator = ObjectAnimator.ofFloat(ivRefresh, "rotation", 360);
        refreshAnimator.setDuration(500).setRepeatMode(ValueAnimator.RESTART);
        refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
        TextView tvDisconnect = findViewById(R.id.tv_disconnect);
        tvDisconnect.setOnClickListener((v) -> {
            // Posts a BLEDisconnectEvent for any subscriber, then rescans unless a scan is already
            // running.
            EventBus.getDefault().post(new BLEDisconnectEvent());
            if (!ble.isScanning())
                onRefresh();
        });
        tvDisconnect.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        RecyclerView rvDevices = findViewById(R.id.rv_devices);
        rvDevices.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The adapter must exist before onRefresh, which clears it, and before any scan callback
        // adds to it.
        rvDevices.setAdapter(myAdapter = new MyAdapter());
        // initBLE must run before onRefresh because scan() dereferences ble.
        initBLE();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Stops any running scan before the activity goes away.
        ble.stopScan();
        if (permissionRemindDialog != null)
            permissionRemindDialog.dismiss();
        // Only an animator that is started or running is cancelled.
        if (refreshAnimator != null && (refreshAnimator.isRunning() || refreshAnimator.isStarted()))
            refreshAnimator.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10350 is the request code scan() passes to ble.open; RESULT_OK restarts the whole
        // refresh, any other result keeps the list and shows state 2 only if it is empty.
        if (requestCode == 10350) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            } else {
                if (myAdapter.getItemCount() == 0)
                    emptyView.show(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_refresh) {
            onRefresh();
        }
    }

    @Override
    public void onDeviceFound(ScanResult result) {
        LogUtils.i(TAG, "result: " + result);
        // Each found device hides the empty view; addData either appends it or replaces the row
        // with the same address.
        emptyView.hide();
        myAdapter.addData(result);
    }

    @Override
    public void onScanFailed(int errorCode) {
        // The errorCode is logged and shown in a toast as is; the empty view then reflects whether
        // any device was found before the failure.
        hideLoadingDialog();
        LogUtils.e(TAG, "查找设备出错:" + errorCode);
        showToast("查找设备出错:" + errorCode);
        if (myAdapter.getItemCount() == 0)
            emptyView.show(2);
        else
            emptyView.hide();
    }

    @Override
    public void onScanCompleted(List<ScanResult> deviceList) {
        hideLoadingDialog();
        // The icon is paused rather than cancelled; the next scan calls start() again.
        if (!refreshAnimator.isPaused())
            refreshAnimator.pause();
        if (myAdapter.getItemCount() == 0)
            emptyView.show(2);
        else
            emptyView.hide();
    }

    private void onRefresh() {
        // Clearing first means a refresh always rebuilds the list from new results, even if
        // permission is then denied.
        myAdapter.clear();
        checkAndStartScan();
    }

    private void initBLE() {
        // The filter returns true when, above API level R, BLUETOOTH_CONNECT is not granted, or
        // when the result has no device or an empty device name; reading the device name needs
        // that permission on those levels.
        ScannerConfig config = ScannerConfig.newBuilder().onDeviceFoundListener(this)
                .onScanFailedListener(this).onScanCompleteListener(this).timeout(BLE_SCAN_TIMEOUT_MS)
                .resultFilter(new ResultFilter() {
                    @Override
                    public boolean filter(ScanResult result) {
                        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.R &&
                                ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) !=
                                        PackageManager.PERMISSION_GRANTED) ||
                                (result.getDevice() == null || TextUtils.isEmpty(result.getDevice().getName()));
                    }
                }).build();

        // The scanner config is wrapped in a BLEConfig, and the BLECore built from it is kept in
        // ble for the life of the activity.
        BLEConfig bleConfig = new BLEConfig();
        bleConfig.setScannerConfig(config);
        ble = new BLECore(getContext(), bleConfig);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void checkAndStartScan() {
        // Above API level R the Bluetooth scan and connect runtime permissions are needed besides
        // location; on R and below only the two location permissions are requested.
        String[] permissions = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? new String[]{
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        } : new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // When everything is already granted the scan starts at once without any prompt.
        if (AndPermission.hasPermissions(this, permissions)) {
            scan();
            return;
        }

        // Otherwise the permissions are requested; on grant scan() runs, on denial the refresh
        // icon is stopped and state 2 is shown.
        RuntimePermission.with(mContext).permissions(permissions).operationName("搜索附近蓝牙设备")
                .onGranted(this::scan).onDenied(() -> {
            if (refreshAnimator != null)
                refreshAnimator.cancel();
            emptyView.show(2);
        }).start();
    }

    private void scan() {
        // When BLE is not available, ble.open is called with request code 10350 and scanning waits
        // for onActivityResult.
        if (!ble.available()) {
            ble.open(this, 10350);
            return;
        }
        // Prevents a second concurrent scan; a refresh tap during a scan has already cleared
        // myAdapter in onRefresh, so rows refill only from further results of the running scan.
        if (ble.isScanning()) return;
        if (myAdapter.getItemCount() == 0)
            emptyView.show(1);
        ble.scan();
        refreshAnimator.start();
    }

    /**
     * Builds a new dialog through getPermissionDialog with yes and no buttons; the negative
     * listener is attached only when one is given.
     */
    private void showPermissionRemindDialog(String permissionName, OnPositiveClickListener positiveClickListener,
                                            OnNegativeClickListener negativeClickListener) {
        getPermissionDialog().setTitle("应用权限提示")
                .setContent("蓝牙低功耗设备扫描需要使用地理位置功能，是否授予应用" + permissionName + "权限？")
                .setPositiveButtonText("是").setOnPositiveClickListener(positiveClickListener)
                .setNegativeButtonText("否");
        if (negativeClickListener != null)
            permissionRemindDialog.setOnNegativeClickListener(negativeClickListener);
        permissionRemindDialog.show();
    }

    /**
     * Dismisses any previous dialog and replaces it, so at most one is held in
     * permissionRemindDialog, which onDestroy dismisses.
     */
    private ReminderDialog getPermissionDialog() {
        if (permissionRemindDialog != null) {
            permissionRemindDialog.dismiss();
        }
        permissionRemindDialog = ReminderDialog.of(mContext).setTitle(getResources().getString(R.string.res_permission_remind));
        return permissionRemindDialog;
    }

    /**
     * Holds scan results in arrival order with at most one entry per device address, kept that way
     * by addData.
     */
    private class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        List<ScanResult> data = new ArrayList<>();
        /**
         * Every use is guarded by a null check, so result details are formatted and logged only
         * when it is set.
         */
        StringBuilder builder;

        public MyAdapter() {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.res_item_ble_device, parent, false));
            // The listener is attached once per holder and reads the adapter position at click
            // time, so a recycled holder reports the item it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION occurs while the item is being removed or a layout is pending;
                    // the click is ignored then.
                    if (position == RecyclerView.NO_POSITION) return;
                    if (ble.isScanning()) ble.stopScan();
                    Intent intent = new Intent();
                    // ScanResult is Parcelable, so the whole result travels as an extra to the
                    // caller.
                    intent.putExtra(RESULT_DEV, data.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Partial binds come from updateData, which posts Boolean true and only refreshes name
            // and RSSI; an empty or null payload falls back to the full bind.
            if (payloads.isEmpty() || payloads.get(0) == null)
                super.onBindViewHolder(holder, position, payloads);
            else if (payloads.get(0) instanceof Boolean) {
                showData(holder, data.get(position));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Full bind: formats a log block into builder when it exists, fills the row through
            // showData, then logs the block.
            ScanResult result = data.get(position);
            if (builder != null) {
                builder.setLength(0);
                builder.append("Rssi: ").append(result.getRssi()).append("\n")
                        .append("TimeStampNanos: ").append(result.getTimestampNanos()).append("\n")
                        .append("Device Address: ").append(result.getDevice().getAddress()).append("\n")
                        .append("Device Name: ").append("Device Type: ").append("Device BondState: ");
            }
            showData(holder, result);
            if (builder != null) {
                LogUtils.i(TAG, builder.toString());
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public boolean hasData(ScanResult result) {
            // A null result counts as not present; otherwise rows are compared by device address
            // one by one.
            if (result == null)
                return false;
            for (ScanResult ele : data) {
                if (ele.getDevice().getAddress().equals(result.getDevice().getAddress())) {
                    return true;
                }
            }
            return false;
        }

        public void addData(ScanResult result) {
            // positionStart is the size before appending, so with 3 rows the new one is announced
            // as inserted at index 3.
            int positionStart = getItemCount();
            if (hasData(result)) {
                updateData(result);
            } else {
                data.add(result);
                notifyItemInserted(positionStart);
            }
        }

        public void setNewData(List<ScanResult> data) {
            // Replaces all rows; a null list leaves the adapter empty.
            this.data.clear();
            if (data != null)
                this.data.addAll(data);
            notifyDataSetChanged();
        }

        public void clear() {
            this.data.clear();
            notifyDataSetChanged();
        }

        public void updateData(ScanResult result) {
            // Finds the first row with the same address and swaps in the newer result, notifying
            // with payload true so the partial bind runs; with no match nothing changes.
            int index = -1;
            for (int i = 0; i < getItemCount(); i++) {
                if (data.get(i).getDevice().getAddress().equals(result.getDevice().getAddress())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && index < getItemCount()) {
                data.set(index, result);
                notifyItemChanged(index, true);
            }
        }

        private void showData(@NonNull ViewHolder holder, ScanResult result) {
            // Above API level R the device name is read only when BLUETOOTH_CONNECT is granted,
            // otherwise N/A is shown; RSSI is shown in every case.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)
                        == PackageManager.PERMISSION_GRANTED) {
                    holder.setName(result.getDevice().getName());
                    if (builder != null) {
                        builder.append(result.getDevice().getName()).append("\n")
                                .append(result.getDevice().getType()).append("\n")
                                .append(result.getDevice().getBondState()).append("\n");
                    }
                } else {
                    holder.setName("N/A");
                }
            } else
                holder.setName(result.getDevice().getName());
            holder.setRssi(String.valueOf(result.getRssi()));
        }
    }

    /**
     * Holds the name and RSSI text views; a null name shows as N/A and a null RSSI as 0, e.g. RSSI
     * -67 shows as "RSSI: -67db".
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvRssi;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            MethodBean.setTextViewSize_32(tvName);
            tvRssi = itemView.findViewById(R.id.tv_rssi);
            MethodBean.setTextViewSize_28(tvRssi);
        }

        public void setName(String name) {
            tvName.setText(name == null ? "N/A" : name);
        }

        public void setRssi(String rssi) {
            tvRssi.setText(new StringBuilder("RSSI: ").append(rssi == null ? "0" : rssi).append("db").toString());
        }
    }
}
