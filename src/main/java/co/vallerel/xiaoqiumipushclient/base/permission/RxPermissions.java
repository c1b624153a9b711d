package co.vallerel.xiaoqiumipushclient.base.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：通过一个不显示界面的 Fragment 向系统申请权限，把结果作为 Observable 交给调用方，
 * 调用方不必重写 onRequestPermissionsResult。
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * On subscribe, emits once whether every permission is granted and then completes. Permissions
     * already granted are not asked again; when all are granted no system prompt is shown. Must be
     * subscribed on the main thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        // create defers the work, so the permission check runs again on each subscription.
        return Observable.create((ObservableEmitter<Boolean> emitter) -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                // Only permissions not yet granted are collected and asked for.
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            getFragment().request(missing.toArray(new String[0]), emitter);
        });
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // There is one fragment per activity. It is found by TAG and reused across requests.
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            // commitNow attaches the fragment before requestPermissions is called on it in the
            // same call. commitNow must run on the main thread.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Headless fragment that owns the system permission requests; each request gets its own
     * request code so several may be pending at once.
     */
    public static class RxPermissionsFragment extends Fragment {
        private final SparseArray<ObservableEmitter<Boolean>> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        public RxPermissionsFragment() {
            // A retained instance keeps the pending map across a configuration change.
            setRetainInstance(true);
        }

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            // Codes only increase, so two pending requests never share a code.
            int requestCode = nextRequestCode++;
            pending.put(requestCode, emitter);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Boolean> emitter = pending.get(requestCode);
            if (emitter == null) {
                // Results for codes not in the map are ignored.
                return;
            }
            // The code is removed before emitting, so each emitter gets exactly one result.
            pending.remove(requestCode);
            // An empty result means the request was interrupted, which counts as not granted.
            boolean granted = grantResults.length > 0;
            // A single denial makes the whole request false. For example, results {GRANTED,
            // DENIED} emit false.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
