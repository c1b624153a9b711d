/*
 * Shows a centered dialog that scans for devices through SRDeviceFinder and lists each device
 * found by its IP, passing a tapped entry to the caller. Scanning starts in onStart and is torn
 * down in onStop, which also empties the list. The refresh icon and the empty view's retry view
 * both rerun the scan through actionScan. The finder's callbacks update the shared deviceList, the
 * adapter notifications, a spinning refresh animation and which empty-view state shows. deviceList
 * is the same list object the adapter reads, so each change to it is followed by a matching notify
 * call.
 */
package com.vallerel.hardware.tcp;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.widget.BaseLifeCycleDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.hjq.toast.ToastUtils;
import com.vallerel.commonmodle.R;
import com.vallerel.hardware.tcp.data.SRDevice;
import com.vallerel.view.emptyview.CommonEmptyView;
import com.vallerel.view.emptyview.DefaultEmptyViewProvider;

import java.util.ArrayList;
import java.util.List;

public class SRFindDeviceDialog extends BaseLifeCycleDialog {

    /**
     * Internal hook used by the adapter; the dialog adapts it to OnItemClickListener by adding
     * itself as the first argument.
     */
    private interface OnRecyclerItemClickedListener {
        void onItemClicked(SRDevice item);
    }

    /**
     * Receives the dialog itself along with the tapped device.
     */
    public interface OnItemClickListener {
        void onItemClicked(SRFindDeviceDialog dialog, SRDevice item);
    }

    private ImageView ivRefresh;
    private CommonEmptyView emptyView;
    private DeviceRecyclerAdapter adapter;

    /**
     * Shared with DeviceRecyclerAdapter by reference, so the adapter always reads this list and is
     * notified after each change.
     */
    private List<SRDevice> deviceList = new ArrayList<>();

    /**
     * Rotation animator for ivRefresh; null while no rotation runs.
     */
    private ValueAnimator valueAnimator;

    private OnItemClickListener onItemClickListener;

    public SRFindDeviceDialog(@NonNull Context context) {
        super(context, R.style.ResDialogFullscreen);
        // Touching outside does not close the dialog, but cancelling, such as with the back key,
        // does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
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
        //调整标题大小
        tvTitle.setPadding(0, StyleNumbers.I().DP_14, 0, StyleNumbers.I().DP_14);
        MethodBean.setTextViewSize_32(tvTitle);

        ivRefresh = findViewById(R.id.iv_refresh);
        ivRefresh.setOnClickListener(v -> actionScan());

        RecyclerView recyclerView = findViewById(R.id.rv_devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter keeps deviceList itself, not a copy.
        adapter = new DeviceRecyclerAdapter(deviceList);
        // Forwards to the public listener only when one has been set with setOnItemClickListener.
        adapter.setOnRecyclerItemClickedListener(item -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClicked(this, item);
            }
        });
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);
        DefaultEmptyViewProvider emptyViewProvider = new DefaultEmptyViewProvider(getContext());
        // The provider's view for key 5 is the same key passed to show() when a scan ends with
        // nothing found, and tapping it reruns the scan.
        emptyViewProvider.getView(5).setOnClickListener(v -> actionScan());
        emptyView.setEmptyViewProvider(emptyViewProvider);
        // Stays hidden until a scan ends or fails.
        emptyView.hide();

        TextView tvCancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tvCancel);
        tvCancel.setPadding(0, StyleNumbers.I().DP_10, 0, StyleNumbers.I().DP_10);
        MethodBean.setMargin(tvCancel, 0, StyleNumbers.I().DP_4, 0, 0);
        tvCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Scans each time the dialog starts; the icon only begins rotating once the finder reports
        // onFindingStarted.
        startScan();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping first releases the finder and sets the empty view; clearing afterwards means
        // the next start begins with no rows.
        stopScan();
        deviceList.clear();
        // The whole list is gone, so a full data-set change is reported.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getWidth() {
        // Screen width minus DP_48 on each side, capped at DP_243; for example, with a 700 px
        // screen, DP_48 of 100 and DP_243 of 600, 700 - 200 = 500 is under the cap and is used.
        int tmp = ScreenUtils.getScreenWidth() - StyleNumbers.I().DP_48 * 2;
        return tmp >= StyleNumbers.I().DP_243 ? StyleNumbers.I().DP_243 : tmp;
    }

    @Override
    public int getHeight() {
        return StyleNumbers.I().DP_240;
    }

    /**
     * 执行扫描
     */
    private void actionScan() {
        // Ignores taps while a scan is running, so one finder never gets a second start.
        if (deviceFinder != null && deviceFinder.isScanning()) {
            return;
        }
        // The size is read before clearing because notifyItemRangeRemoved needs the number of rows
        // that were shown; for example, 3 devices remove rows 0 to 2.
        int size = deviceList.size();
        deviceList.clear();
        adapter.notifyItemRangeRemoved(0, size);

        emptyView.hide();
        // Cancels any running rotation before startRefresh replaces valueAnimator; otherwise the
        // old animator would keep spinning with no reference left to stop it.
        stopRefresh();

        startRefresh();
        startScan();
    }

    /**
     * Non-null between startScan and stopScan; a new finder and its listener are created only
     * while this is null.
     */
    private SRDeviceFinder deviceFinder;

    /**
     * 停止扫描
     */
    private void stopScan() {
        if (deviceFinder != null) {
            deviceFinder.stopScan();
            // Releasing and nulling it makes the next startScan build a fresh finder.
            deviceFinder.release();
            deviceFinder = null;
        }
        stopRefresh();

        // After a stop, the empty view follows the adapter: key 5 with no rows, hidden otherwise.
        if (adapter.getItemCount() == 0) {
            emptyView.show(5);
        } else {
            emptyView.hide();
        }
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // An existing finder is reused with the listener it already has.
        if (deviceFinder == null) {
            deviceFinder = new SRDeviceFinder();
            deviceFinder.setOnFindingDeviceListener(new OnFindingDeviceListener() {
                @Override
                public void onFindingStarted() {
                    emptyView.hide();
                    // Restarts the rotation from zero; stopRefresh first keeps two animators from
                    // running at once.
                    stopRefresh();
                    startRefresh();
                }

                @Override
                public void onFindingDevice(SRDevice device) {
                    // Duplicates are found with equalsWithoutState, so a device already listed is
                    // not added again even when its state differs.
                    for (SRDevice pDevice : deviceList) {
                        if (pDevice.equalsWithoutState(device)) {
                            return;
                        }
                    }

                    // Appends at the end; the old size is the new row's index, so with 2 listed
                    // the device goes in at index 2.
                    int startIndex = deviceList.size();
                    deviceList.add(device);
                    adapter.notifyItemInserted(startIndex);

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
                }

                @Override
                public void onFindingError(Throwable e) {
                    stopRefresh();
                    // Shows the error text as a toast; an empty list gets empty-view key 3 here
                    // instead of 5.
                    ToastUtils.show(e.getMessage());

                    if (deviceList.isEmpty()) {
                        emptyView.show(3);
                    } else {
                        emptyView.hide();
                    }
                }
            });
        }

        // Passes 4 * 1000 = 4000 to the finder on each call.
        deviceFinder.startScan(4 * 1000);
    }

    /**
     * 启动刷新
     */
    private void startRefresh() {
        // One turn from 0 to 360 degrees every 1000 ms, restarting without end until stopRefresh
        // cancels it.
        valueAnimator = ValueAnimator.ofFloat(0, 360).setDuration(1000);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(animation -> {
            if (ivRefresh != null) {
                ivRefresh.setRotation((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        if (valueAnimator != null) {
            // Cancel stops further rotation updates; nulling the field makes repeated calls do
            // nothing.
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows each device as one centered TextView row holding its IP, reading straight from the
     * dialog's list.
     */
    private static class DeviceRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final List<SRDevice> devices;
        private OnRecyclerItemClickedListener onRecyclerItemClickedListener;

        public DeviceRecyclerAdapter(List<SRDevice> devices) {
            this.devices = devices;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is built in code rather than inflated: full width, height wrapping the
            // text.
            TextView tv = new TextView(parent.getContext());
            tv.setBackground(ContextCompat.getDrawable(parent.getContext(), R.drawable.res_rip_item_device));
            tv.setGravity(Gravity.CENTER);
            MethodBean.setTextViewSize_32(tv);
            tv.setPadding(StyleNumbers.I().DP_16, StyleNumbers.I().DP_10, StyleNumbers.I().DP_16, StyleNumbers.I().DP_10);
            tv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.res_colorTheme));
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ViewHolder holder = new ViewHolder(tv);
            holder.itemView.setOnClickListener(v -> {
                if (onRecyclerItemClickedListener == null) {
                    return;
                }
                // The position is looked up when clicked, so the row's current device is reported
                // rather than the one it was first bound to.
                int position = holder.getBindingAdapterPosition();
                // NO_POSITION (-1), or an index left over after the list was cleared, turns the
                // click into a no-op.
                if (position < 0 || position >= devices.size()) {
                    return;
                }
                onRecyclerItemClickedListener.onItemClicked(devices.get(position));
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SRDevice item = devices.get(position);
            holder.setText(item.getIp());
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        public void setOnRecyclerItemClickedListener(OnRecyclerItemClickedListener onRecyclerItemClickedListener) {
            this.onRecyclerItemClickedListener = onRecyclerItemClickedListener;
        }
    }


    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a TextView.
            tvItem = (TextView) itemView;
        }

        public void setText(String text) {
            // A null IP shows as empty text.
            tvItem.setText(text == null ? "" : text);
        }
    }
}
