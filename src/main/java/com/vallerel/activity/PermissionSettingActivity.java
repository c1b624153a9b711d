/*
 * Lists a fixed set of runtime permissions and system settings, each with a grant button, and
 * refreshes them whenever the screen resumes. onResume creates the adapter once and calls
 * update(), which rebuilds the Model list and notifies the RecyclerView. Binding asks
 * Model.isGranted() for each row to enable or disable its button. Entries carrying permission
 * strings are requested through XXPermissions, whose callbacks call update() again. Entries
 * without permissions are recognized by name, and only the battery-optimization entry opens a
 * system screen. Coming back from any system screen passes through onResume, so the list re-reads
 * the current state.
 */
package com.vallerel.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;

import com.blankj.utilcode.util.AppUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.permission.XXPermissionInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class PermissionSettingActivity extends BaseAutoSizeActivity {

    private RecyclerView            rvPermission;
    /**
     * Created lazily in onResume, after the RecyclerView has been set up in onCreate.
     */
    private PermissionRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_permissions_setting);

        rvPermission = findViewById(R.id.rv_permissions);
        rvPermission.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 设置列表项间距
        rvPermission.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets a 16dp top gap, and every row gets 16dp left, right and
                // bottom, so consecutive rows end up 16dp apart.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = AutoSizeUtils.dp2px(PermissionSettingActivity.this, 16);
                }
                else {
                    outRect.top = AutoSizeUtils.dp2px(PermissionSettingActivity.this, 0);
                }
                outRect.right = AutoSizeUtils.dp2px(PermissionSettingActivity.this, 16);
                outRect.left = AutoSizeUtils.dp2px(PermissionSettingActivity.this, 16);
                outRect.right = AutoSizeUtils.dp2px(PermissionSettingActivity.this, 16);
                outRect.bottom = AutoSizeUtils.dp2px(PermissionSettingActivity.this, 16);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Top padding equal to the status bar height pushes the toolbar content below the status
        // bar.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reuse the adapter but still call update, because the user may have changed
        // a grant in system settings meanwhile.
        if (adapter == null) {
            adapter = new PermissionRecyclerAdapter();
            rvPermission.setAdapter(adapter);
        }
        adapter.update();
    }

    private static class PermissionRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final List<Model> mData = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.res_rv_item_permission, parent, false));

            // The listener is attached once per holder and looks up the position at click time,
            // because the holder can be rebound to another row.
            holder.tvAction.setOnClickListener(v -> {

                int position = holder.getBindingAdapterPosition();
                // NO_POSITION means the holder is not currently tied to an adapter row, so the
                // click is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Model model = mData.get(position);
                // Both the granted and the denied callbacks call update, so the button reflects
                // the result either way.
                if (model.permission != null) {
                    XXPermissions.with(v.getContext()).permission(model.permission).interceptor(new XXPermissionInterceptor()).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            update();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            update();
                        }
                    });
                }
                else {
                    // Matched by display name, so this text must stay identical to the name in
                    // update and isGranted.
                    if ("电池优化设置".equalsIgnoreCase(model.name)) {
                        // 处理电池优化兼容
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        // A "package:" URI asks the system about this app specifically.
                        intent.setData(Uri.parse("package:" + AppUtils.getAppPackageName()));
                        // If no activity can handle the request, the app details settings screen
                        // opens instead.
                        if (v.getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                            v.getContext().startActivity(intent);
                        } else {
                            // 无法处理该请求时，跳转到应用详情界面
                            AppUtils.launchAppDetailsSettings();
                        }
                    }
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Model model = mData.get(position);
            holder.tvName.setText(model.getName());
            holder.tvDescriptions.setText(model.getDescriptions());
            // A granted row shows the granted label and its button is disabled, so it cannot be
            // tapped again.
            holder.tvAction.setEnabled(!model.isGranted());
            holder.tvAction.setText(model.isGranted() ? "已授权" : "授权");
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Rebuilding the list and notifying causes every row to rebind, which calls isGranted
         * again.
         */
        public void update() {
            mData.clear();
            // The (String[]) null cast picks the array constructor, since a bare null would match
            // both constructors; null permission arrays mark entries handled by name. Media
            // storage asks for READ_MEDIA_IMAGES on API 33+, otherwise read and write external
            // storage.
            add(new Model("电池优化设置", (String[]) null, "关闭电池优化可以在App进入后台时保持设备连接和实时接收比分推送，建议关闭电池优化设置"),
                    new Model("允许后台运行", (String[]) null, "允许后台运行可以在App进入后台时保持设备连接和实时接收比分推送，建议允许" + CommonAppConfig.appContext.getString(R.string.res_app_name) + "后台运行"),
                    new Model("相机权限", Permission.CAMERA, "比赛直播、二维码识别需要授予 相机权限 来读取摄像头画面"),
                    new Model("媒体存储权限",
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Permission.READ_MEDIA_IMAGES} : new String[]{Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE},
                            "选取相册图片、保存文件到手机需要授予 媒体存储权限 来读取和写入数据到手机"),
                    new Model("麦克风权限", Permission.RECORD_AUDIO, "比赛直播需要授予 麦克风权限 来读取声音"),
                    new Model("定位权限", new String[]{Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION,"android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"}, "搜索发现附近蓝牙设备、自动补全比赛所在城市等功能需要授予应用 定位权限 来获取当前位置"),
                    new Model("蓝牙权限", getBLEPermissions(), "蓝牙计时器设备需要授予 蓝牙权限 来搜索发现、连接附近设备")
                    );

            notifyDataSetChanged();
        }

        /**
         * 获取蓝牙相关权限
         * 根据不同版本，返回不同的权限：
         * 1.Android 12.0 及以上：BLUETOOTH_SCAN、BLUETOOTH_CONNECT、ACCESS_COARSE_LOCATION 和 ACCESS_FINE_LOCATION
         * 2.Android 10.0 及以上：ACCESS_FINE_LOCATION 和 ACCESS_COARSE_LOCATION
         * 3.其余版本：ACCESS_COARSE_LOCATION
         */
        private String[] getBLEPermissions() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return new String[]{Permission.BLUETOOTH_SCAN, Permission.BLUETOOTH_CONNECT, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION};
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return new String[]{Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION};
            } else {
                return new String[]{Permission.ACCESS_COARSE_LOCATION};
            }
        }

        // 添加数据
        private void add(Model... models) {
            // Models are appended in argument order, which is the order they are displayed.
            mData.addAll(Arrays.asList(models));
        }
    }

    /**
     * Holds the name, description and action views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvDescriptions;
        private TextView tvAction;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDescriptions = itemView.findViewById(R.id.tv_description);
            tvAction = itemView.findViewById(R.id.tv_action);
        }
    }

    /**
     * 自定义权限类
     */
    private static class Model {

        /**
         * Also the key that isGranted and the click listener match for entries without
         * permissions.
         */
        private String name;
        /**
         * Null marks a settings entry rather than a runtime permission request.
         */
        private String[] permission;
        private String descriptions;

        public Model() {
        }

        /**
         * 授权单个 permission
         */
        public Model(String name, String permission, String descriptions) {
            this.name = name;
            // A null argument here still yields a one-element array rather than a null array, so
            // such an entry would not be treated as a settings entry.
            this.permission = new String[]{permission};
            this.descriptions = descriptions;
        }

        /**
         * 授权多个 permission
         */
        public Model(String name, String[] permission, String descriptions) {
            this.name = name;
            this.permission = permission;
            this.descriptions = descriptions;
        }

        /**
         * 判断是否已经授权
         */
        public boolean isGranted() {
            // Runs on every bind, so each rebind queries the current system state.
            if (permission != null) {
                return XXPermissions.isGranted(CommonAppConfig.appContext, permission);
            } else {
                if ("电池优化设置".equalsIgnoreCase(name)) {
                    PowerManager powerManager = (PowerManager) CommonAppConfig.appContext.getSystemService(POWER_SERVICE);
                    // With no PowerManager or below API 24, the entry counts as granted and its
                    // button is disabled.
                    if (powerManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        return powerManager.isIgnoringBatteryOptimizations(AppUtils.getAppPackageName());
                    } else {
                        return true;
                    }
                }
                else if("允许后台运行".equalsIgnoreCase(name)) {
                    ActivityManager activityManager = (ActivityManager) CommonAppConfig.appContext.getSystemService(ACTIVITY_SERVICE);
                    // Background restriction is only checked on API 28+; otherwise control falls
                    // through to the true below.
                    if (activityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        return !activityManager.isBackgroundRestricted();
                    }
                }
                // Any other entry without permissions also counts as granted.
                return true;
            }
        }

        public String getDescriptions() {
            return descriptions;
        }

        public String getName() {
            return name;
        }

        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
