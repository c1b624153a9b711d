/*
 * Gets a one-off fix from the Android system location service and turns it into XqmLocationData.
 * start looks up the service on first use and picks the best enabled provider for coarse accuracy,
 * or else the first enabled one. It then registers a listener asking for updates with no time or
 * distance threshold. The first fix stops updates, reverse-geocodes the city on a new thread and
 * posts the result to the UI thread. stop unregisters the listener and drops both the listener and
 * the service, so the next start begins fresh.
 */
package com.vallerel.location;

import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;

import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ThreadUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SysLocationEngin implements LocationEngin {

    private Criteria criteria = new Criteria();
    private android.location.LocationManager locationManager;
    private LocationListener locationListener;

    public SysLocationEngin() {
        //设置精度
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
    }

    @Override
    public void start(LocationCallback callback) {
        if (locationManager == null) {
            locationManager = ContextCompat.getSystemService(CommonAppConfig.appContext, android.location.LocationManager.class);
            // Without the system service there is nothing to query, so the error is reported and
            // start returns.
            if (locationManager == null) {
                if (callback != null) callback.onLocationError(new XqmLocationException("无法获取位置信息，请稍后再试"));
                return;
            }
        }

        //获取最好的信息提供源，参数true表示提供源必须打开才能被返回
        String locationProvider = locationManager.getBestProvider(criteria, true);
        // getBestProvider found nothing matching the criteria, so any enabled provider is accepted
        // instead.
        if (locationProvider == null) {
            //遍历所有定位
            for (String provider : locationManager.getAllProviders()) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationProvider = provider;
                    break;
                }
            }
        }
        //如果没有满足条件的provider，则提示或取消
        if (locationProvider == null) {
            if (callback != null) callback.onLocationError(new XqmLocationException("无法获取位置信息，请稍后再试"));
            return;
        }

        //创建监听实例
        if (locationListener == null) {
            locationListener = location -> {
                if (callback != null) {
                    // Stopping on the first fix makes this a single-shot request.
                    stop();
                    // Geocoding blocks on I/O, so it runs on its own thread and only the result
                    // goes back to the UI thread.
                    new Thread(() -> {
                        String city = getCity(location);
                        ThreadUtils.runOnUiThread(() -> {
                            LogUtils.d("SysLocationEngin", "定位获取成功，lat="+ location.getLatitude() + ", lng=" + location.getLongitude());
                            XqmLocationData data = new XqmLocationData();
                            data.setLat(location.getLatitude());
                            data.setLng(location.getLongitude());
                            data.setCity(city);
                            callback.onLocationInfo(data);
                        });
                    }).start();
                }
            };
        }

        //注册位置监听器,第二个参数最小刷新时间(毫秒),第三个参数就是最小位移了(米)(改变 多少毫秒 自动获取更新位置.策略)
        LogUtils.d("SysLocationEngin", "正在获取定位");
        // This overload delivers updates on the calling thread's Looper, so start must run on a
        // thread that has one, such as the main thread.
        locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
    }

    /**
     * 通过系统地理编码取定位所在的城市，取不到时为 null
     */
    private String getCity(Location location) {
        try {
            List<Address> addresses = new Geocoder(CommonAppConfig.appContext, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only the first address is requested, and its locality may itself be null.
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void stop() {
        if (locationManager != null) {
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
        }
        // Dropping both references forces a fresh service lookup and a new listener on the next
        // start.
        locationListener = null;
        locationManager = null;
    }
}
