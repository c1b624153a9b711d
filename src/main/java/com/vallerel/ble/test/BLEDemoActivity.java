/*
 * Builds a bare test screen in code that scans for Bluetooth LE devices, lists every scan result,
 * and offers to connect when a result with one hardwired device address appears. onCreate lays out
 * the views and calls initBLE, which wires scanner and connector callbacks into a BLECore held in
 * ble. A Scan tap first checks Bluetooth availability, then location permissions, then calls
 * scan(), which empties the list before scanning. Scan results flow from the scanner callback into
 * MyAdapter. Connection state changes close the loading dialog and show toasts.
 */
package com.vallerel.ble.test;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;

import com.vallerel.activity.BaseActivity;
import com.vallerel.ble.lib.BLE;
import com.vallerel.ble.lib.connector.ConnectorConfig;
import com.vallerel.ble.lib.connector.OnConnStateChangeListener;
import com.vallerel.ble.lib.core.BLEConfig;
import com.vallerel.ble.lib.core.BLECore;
import com.vallerel.ble.lib.core.Releasable;
import com.vallerel.ble.lib.scanner.OnDeviceFoundListener;
import com.vallerel.ble.lib.scanner.ScannerConfig;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

public class BLEDemoActivity extends BaseActivity {

    private BLE ble;
    private MyAdapter mAdapter;

    private ReminderDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = new LinearLayout(this);
        // MATCH_PARENT for both sides; the top margin keeps the content below the status
        // bar.
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mp.topMargin = style.statusBarHeight;
        linearLayout.setLayoutParams(mp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(linearLayout);

        // initBLE runs before mAdapter is assigned further down. The device-found listener reads
        // mAdapter only when a result arrives, and scanning is only started from button taps,
        // which happen after onCreate has finished.
        initBLE();

        LinearLayout horizontalLayout = new LinearLayout(this);
        horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(horizontalLayout);

        Button btnScan = new Button(this);
        btnScan.setText("Scan");
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a scan is running, a tap only shows a toast and returns, so the list is
                // not cleared and no second scan is started.
                if (ble.isScanning()) {
                    showToast("正在扫描中");
                    return;
                }

                // When ble.available() is false, ble.open is called and the handler returns
                // without scanning, so a second tap is needed to start the scan.
                boolean open = ble.available();
                if (!open) {
                    ble.open(BLEDemoActivity.this, 0x286E);
                    return;
                }

                checkAndStartScan();
            }
        });
        horizontalLayout.addView(btnScan);

        Button btnStopScan = new Button(this);
        btnStopScan.setText("Stop Scan");
        btnStopScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ble.stopScan();
            }
        });
        horizontalLayout.addView(btnStopScan);

        Button btnDisconnect = new Button(this);
        btnDisconnect.setText("Disconnect");
        btnDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ble.disconnect();
            }
        });
        horizontalLayout.addView(btnDisconnect);

        Button btnClose = new Button(this);
        btnClose.setText("Close");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ble.close();
            }
        });
        horizontalLayout.addView(btnClose);

        LinearLayout shotClockRow = new LinearLayout(this);
        shotClockRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shotClockRow.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(shotClockRow);

        Button btnShotClockPlus = new Button(this);
        btnShotClockPlus.setText("24秒矫正 +");
        btnShotClockPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        shotClockRow.addView(btnShotClockPlus);

        Button btnShotClockMinus = new Button(this);
        btnShotClockMinus.setText("24秒矫正 -");
        btnShotClockMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        shotClockRow.addView(btnShotClockMinus);

        RecyclerView mRecyclerView = new RecyclerView(this);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only items at adapter position 1 or higher get a bottom offset. For positions 0,
                // 1 and 2 the bottoms are 0, DP_16 and DP_16. A view with no adapter position (-1)
                // also gets none.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.bottom = style.DP_16;
                }
            }
        });
        // The adapter is assigned to the mAdapter field inline, so the scan callback and scan()
        // use this same instance.
        mRecyclerView.setAdapter(mAdapter = new MyAdapter());
        linearLayout.addView(mRecyclerView);
    }

    @Override
    protected void onDestroy() {
        // close() would switch off the device's Bluetooth; release() only ends this screen's scan
        // and connection.
        ((Releasable) ble).release();
        super.onDestroy();
    }

    private void initBLE() {
        BLEConfig bleConfig = new BLEConfig();
        ScannerConfig scannerConfig = new ScannerConfig();
        scannerConfig.setTimeout(15000L);
        scannerConfig.setOnDeviceFoundListener(new OnDeviceFoundListener() {
            @Override
            public void onDeviceFound(ScanResult result) {
                // Every result is appended without checking for duplicates, so a device reported
                // several times during one scan shows up as several rows.
                mAdapter.addData(result);

                // Only a result from the one fixed address opens the connect dialog and stops the
                // scan. Any other result is just listed.
                if ("DF:E5:35:46:70:06".equals(result.getDevice().getAddress())) {
                    showDialog(result.getDevice());
                    ble.stopScan();
                }
            }
        });

        ConnectorConfig connectorConfig = ConnectorConfig.newBuilder()
                .autoConnect(false)
                .onConnStateChangeListener(new OnConnStateChangeListener() {
                    @Override
                    public void onConnectStateChanged(int state) {
                        // Only the connected, disconnected and connecting states are handled; any
                        // other state value is ignored.
                        if (state == BluetoothAdapter.STATE_CONNECTED) {
                            // Both the connected and the disconnected state close the loading
                            // dialog.
                            hideLoadingDialog();
                            showToast("已连接");
                        } else if (state == BluetoothAdapter.STATE_DISCONNECTED) {
                            hideLoadingDialog();
                            showToast("已断开连接");
                        } else if (state == BluetoothAdapter.STATE_CONNECTING) {
                            showToast("正在连接");
                        }
                    }
                })
                .build();

        bleConfig.setScannerConfig(scannerConfig);
        bleConfig.setConnectorConfig(connectorConfig);
        // The activity and the combined scanner and connector config go into one BLECore. All
        // button handlers, callbacks and onDestroy use this instance.
        ble = new BLECore(this, bleConfig);
    }

    /**
     * The ReminderDialog is created once, with its title, and then reused. Its content and
     * positive listener are replaced on each call, so the most recently found device is the one
     * that gets connected.
     */
    private void showDialog(BluetoothDevice device) {
        if (dialog == null) {
            dialog = ReminderDialog.of(this)
                    .setTitle("已找到设备");
        }

        dialog.setContent("已找到设备 " + device.getName() + " ，是否连接该设备？")
                .setPositiveButtonText("连接")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();

                        // The loading dialog stays up until the connection listener sees a
                        // connected or disconnected state.
                        BLEDemoActivity.this.showLoadingDialog();

                        ble.connect(device);
                    }
                });
        dialog.show();
    }

    /**
     * The item view is always the TextView made in MyAdapter.onCreateViewHolder, which is what
     * lets setText cast itemView.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void setText(String text) {
            ((TextView) itemView).setText(text);
        }
    }

    private void checkAndStartScan() {
        String[] permission = {
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_COARSE_LOCATION,
        };
        // If both location permissions are already held, the scan starts at once. Otherwise
        // AndPermission asks at runtime, onGranted starts the scan, and onDenied shows a toast
        // naming the refused permissions.
        if (AndPermission.hasPermissions(this, permission)) {
            scan();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(permission)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            scan();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            showToast("需要 " + Permission.transformText(mContext, permissions) + " 权限");
                        }
                    })
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {

                        }
                    })
                    .start();
        }
    }

    private void scan() {
        // The list is cleared before each scan so that rows from an earlier scan do not mix with
        // the new results.
        mAdapter.clear();
        ble.scan();
    }

    /**
     * Holds scan results in arrival order and renders each one as a multi-line text row. A single
     * StringBuilder is shared by all binds.
     */
    private class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        StringBuilder builder = new StringBuilder();
        List<ScanResult> data = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new ViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The shared builder is reset so that the previous row's text is not carried over.
            // This works because RecyclerView binds rows on the main thread, one at a time.
            builder.setLength(0);

            ScanResult result = data.get(position);
            builder.append("Rssi: ").append(result.getRssi()).append("\n")
                    .append("TimeStampNanos: ").append(result.getTimestampNanos()).append("\n")
                    .append("Device Address: ").append(result.getDevice().getAddress()).append("\n")
                    .append("Device Name: ").append(result.getDevice().getName()).append("\n")
                    .append("Device Type: ").append(result.getDevice().getType()).append("\n")
                    .append("Device BondState: ").append(result.getDevice().getBondState()).append("\n");

            holder.setText(builder.toString());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void addData(ScanResult result) {
            // The new item's index is the count before the add. With 3 rows, the result lands at
            // index 3 and notifyItemInserted(3) animates just that row.
            int itemCount = getItemCount();
            data.add(result);
            notifyItemInserted(itemCount);
        }

        public void setNewData(List<ScanResult> newData) {
            data.clear();
            // A null list is treated as empty.
            if (newData != null) {
                data.addAll(newData);
            }
            notifyDataSetChanged();
        }

        public void clear() {
            data.clear();
            notifyDataSetChanged();
        }
    }
}
