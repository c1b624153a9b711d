/*
 * Runs a single location request through a pluggable LocationEngin after a fixed chain of gates. A
 * missing engine reports cancellation, unaccepted privacy terms show a terms dialog, missing
 * location permissions are requested, and a disabled GPS provider is handled by a caller hook or a
 * settings dialog. Only after every gate passes does the engine start with the stored
 * LocationCallback, which also receives each error along the way. Set callback, operationName and
 * the GPS hooks through the chained setters before calling locateOnce, because each gate reads
 * those fields when it runs.
 */
package com.vallerel.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.widget.ReminderDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vallerel.utils.AppDialog;
import com.vallerel.utils.permission.PermissionDescriptionConverter;
import com.vallerel.utils.permission.PermissionNameConvert;
import com.vallerel.utils.permission.XXPermissionInterceptor;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;

public class LocationManager {

    /**
     * Request code for the location settings screen when it is opened from an Activity, so that
     * Activity's onActivityResult can recognise the return.
     */
    public static final int REQUEST_LOCATION = 80880;
    private Context context;
    private final LocationEngin locationEngin;
    private LocationCallback locationCallback;
    private String operationName;
    private GPSNotOpenCallback gpsNotOpenCallback;
    private OnGoGPSSettingListener onGoGPSSettingListener;


    private LocationManager(LocationEngin locationEngin) {
        this.locationEngin = locationEngin;
    }

    public static boolean isGPSEnable() {
        // Only the GPS provider is checked, so a device with just network location enabled reports
        // false.
        final android.location.LocationManager locationManager = (android.location.LocationManager) CommonAppConfig.appContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    public static void goGPSSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // A non-Activity context has no task to launch into, so the settings screen needs
        // FLAG_ACTIVITY_NEW_TASK and gives no result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_LOCATION);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Deprecated
    public static LocationManager create(Context context) {
        // Defaults to the Android system engine.
        return create(context, new SysLocationEngin());
    }

    public static LocationManager create(Context context, LocationEngin locationEngin) {
        LocationManager manager = new LocationManager(locationEngin);
        // The SoftReference is discarded right after get(), so the field keeps a normal reference
        // to the context.
        manager.context = new SoftReference<Context>(context).get();
        return manager;
    }

    public LocationManager locateOnce() {
        if (locationEngin == null) {
            if (locationCallback != null) locationCallback.onLocationCanceled();
            return this;
        }
        // When the terms dialog closes with privacy accepted, locateOnce runs again from the top;
        // otherwise the request ends with an error.
        if (!CommonAppConfig.privacyAccepted) {
            AppDialog.newUserTermsDialog(context, dialog -> {
                dialog.dismiss();
                if (CommonAppConfig.privacyAccepted) {
                    locateOnce();
                } else {
                    if (locationCallback != null) locationCallback.onLocationError(new Throwable(this.operationName + "失败，请您先认真阅读并接受趣赛服务协议和隐私条款"));
                }
            }).show();
            return this;
        }
        final String[] locationPermissionList = new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        // With both permissions already granted, the permission prompt and the default operation
        // name below are skipped.
        if (XXPermissions.isGranted(context, locationPermissionList)) {
            checkAngGetLocation();
            return this;
        }

        // Default name used in the permission path's error messages and in the GPS dialog.
        if (operationName == null || operationName.isEmpty()) {
            operationName = "获取当前定位";
        }
        CharSequence permissionDescription = PermissionDescriptionConverter.convert(
                "自动补全比赛所在城市",
                PermissionNameConvert.getPermissionNames(context, Arrays.asList(locationPermissionList)),
                "来获得当前定位城市信息"
        );
        XXPermissions.with(context)
                .permission(locationPermissionList)
                .interceptor(new XXPermissionInterceptor(permissionDescription))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Proceeds only when every requested permission is granted; a partial
                        // grant neither starts location nor reports an error.
                        if (all) {
                            checkAngGetLocation();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (locationCallback != null) locationCallback.onLocationError(new Throwable(operationName + "失败，应用缺少相关权限"));
                    }
                });
        return this;
    }

    public void cancel() {
        // Stops the engine without calling onLocationCanceled.
        if (locationEngin != null) locationEngin.stop();
    }

    private void checkAngGetLocation() {
        if (isGPSEnable()) {
            getLocation();
            return;
        }
        // A caller-supplied hook replaces the built-in dialog. gpsNotOpenCallback and
        // onGoGPSSettingListener exclude each other because each setter clears the other.
        if (gpsNotOpenCallback != null) {
            gpsNotOpenCallback.onGPSNotOpen();
            return;
        }

        ReminderDialog.of(context)
                .setTitle("定位服务未启用")
                .setContent("开启定位服务来" + operationName)
                .setPositiveButtonText("开启定位")
                .setOnPositiveClickListener(dialog -> {
                    dialog.dismiss();
                    if (onGoGPSSettingListener != null) {
                        onGoGPSSettingListener.onGoGPSSetting();
                        return;
                    }
                    // Uses the application context, so the settings screen opens as a new task and
                    // REQUEST_LOCATION is never delivered from here.
                    goGPSSetting(CommonAppConfig.appContext);
                })
                .setOnNegativeClickListener(dialog -> {
                    dialog.dismiss();
                    if (locationCallback != null) locationCallback.onLocationError(new Throwable(operationName + "失败，定位服务未开启"));
                })
                .show();
    }

    private void getLocation() {
        // The engine gets whichever callback is set at this moment; changing it later does not
        // reach an engine that is already running.
        if (locationEngin != null) locationEngin.start(locationCallback);
    }

    public LocationManager callback(LocationCallback callback) {
        this.locationCallback = callback;
        return this;
    }

    public LocationManager gpsNotOpenCallback(GPSNotOpenCallback callback) {
        this.gpsNotOpenCallback = callback;
        this.onGoGPSSettingListener = null;
        return this;
    }

    public LocationManager onGoGPSSettingListener(OnGoGPSSettingListener listener) {
        this.onGoGPSSettingListener = listener;
        this.gpsNotOpenCallback = null;
        return this;
    }

    public LocationManager operationName(String operationName) {
        this.operationName = operationName;
        return this;
    }

    public interface GPSNotOpenCallback {
        void onGPSNotOpen();
    }

    public interface OnGoGPSSettingListener {
        void onGoGPSSetting();
    }
}
