// Stand-in for AndPermission (com.yanzhenjie.permission): runtime permission checks and requests on
// the framework's own permission state. A request is answered from Context.checkSelfPermission
// (the state the system or Robolectric's ShadowApplication holds), posted to the main thread like a
// real answer; the settings page is the system's application details screen.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AndPermission() {
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, List<String> permissions) {
        return hasPermissions(context, permissions.toArray(new String[0]));
    }

    /** True if one of the refused permissions is one the system will no longer ask for. */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        for (String p : deniedPermissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(Context context, String... deniedPermissions) {
        return hasAlwaysDeniedPermission(context, Arrays.asList(deniedPermissions));
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static final class Options {
        private final Context mContext;

        Options(Context context) {
            mContext = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(mContext);
        }
    }

    public static final class RuntimeOption {
        private final Context mContext;

        RuntimeOption(Context context) {
            mContext = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(mContext, permissions);
        }

        public SettingRequest setting() {
            return new SettingRequest(mContext);
        }
    }

    public static final class PermissionRequest {
        private final Context mContext;
        private final List<String> mPermissions;
        private Rationale<List<String>> mRationale;
        private Action<List<String>> mGranted;
        private Action<List<String>> mDenied;

        PermissionRequest(Context context, String... permissions) {
            mContext = context;
            mPermissions = new ArrayList<>(Arrays.asList(permissions));
        }

        public PermissionRequest rationale(Rationale<List<String>> rationale) {
            mRationale = rationale;
            return this;
        }

        public PermissionRequest onGranted(Action<List<String>> granted) {
            mGranted = granted;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> denied) {
            mDenied = denied;
            return this;
        }

        public void start() {
            List<String> denied = deniedPermissions();
            if (denied.isEmpty()) {
                dispatch();
                return;
            }
            // As on the platform, the rationale is shown only for permissions the user refused
            // before and may still be asked for.
            Activity activity = findActivity(mContext);
            List<String> rationale = new ArrayList<>();
            if (activity != null) {
                for (String p : denied) {
                    if (activity.shouldShowRequestPermissionRationale(p)) {
                        rationale.add(p);
                    }
                }
            }
            if (mRationale != null && !rationale.isEmpty()) {
                mRationale.showRationale(mContext, rationale, new RequestExecutor() {
                    @Override
                    public void execute() {
                        MAIN.post(PermissionRequest.this::dispatch);
                    }

                    @Override
                    public void cancel() {
                        MAIN.post(() -> {
                            if (mDenied != null) {
                                mDenied.onAction(deniedPermissions());
                            }
                        });
                    }
                });
            } else {
                // AndPermission would show the system permission dialog at this point. This stub
                // never asks the system, so a permission that is refused stays refused, and
                // onDenied receives it once the posted check runs.
                MAIN.post(this::dispatch);
            }
        }

        private List<String> deniedPermissions() {
            List<String> denied = new ArrayList<>();
            for (String p : mPermissions) {
                if (mContext.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
            return denied;
        }

        /** The answer: the whole list if all are held, otherwise the ones still refused. */
        private void dispatch() {
            List<String> denied = deniedPermissions();
            if (denied.isEmpty()) {
                if (mGranted != null) {
                    mGranted.onAction(new ArrayList<>(mPermissions));
                }
            } else if (mDenied != null) {
                mDenied.onAction(denied);
            }
        }
    }

    public static final class SettingRequest {
        private final Context mContext;
        private Setting.Action mComeback;

        SettingRequest(Context context) {
            mContext = context;
        }

        public SettingRequest onComeback(Setting.Action comeback) {
            mComeback = comeback;
            return this;
        }

        /** Opens the app's details page; onComeback runs when the starting activity is resumed again. */
        public void start() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mContext.getPackageName(), null));
            Activity activity = findActivity(mContext);
            // With no activity in the context chain, this stub never runs the comeback action.
            // AndPermission starts the settings page through its own bridge activity and reports
            // the return either way.
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (mComeback != null) {
                Application app = activity.getApplication();
                app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    private boolean mLeft;

                    @Override
                    public void onActivityPaused(Activity a) {
                        if (a == activity) {
                            mLeft = true;
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                        if (a == activity && mLeft) {
                            app.unregisterActivityLifecycleCallbacks(this);
                            mComeback.onAction();
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        if (a == activity) {
                            app.unregisterActivityLifecycleCallbacks(this);
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }
                });
            }
            mContext.startActivity(intent);
        }
    }
}
