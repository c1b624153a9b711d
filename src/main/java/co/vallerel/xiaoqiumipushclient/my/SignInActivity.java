/*
 * Hosts the sign-in UI: the screen content is a SignInView built in onCreate, and resume, activity
 * results, finish and destroy are passed on to it. actionBy, filled by ARouter injection before
 * the view is built, is handed to the view and also decides whether back ends all of the app's
 * tasks.
 */
package co.vallerel.xiaoqiumipushclient.my;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import co.vallerel.common.bean.UserDataManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vallerel.activity.BaseActivity;
import com.vallerel.user.reg.SignInView;

import java.util.List;

@Route(path = "/app/co/vallerel/xiaoqiumipushclient/my/signin")
public class SignInActivity extends BaseActivity {
    /**
     * Public so the generated injector can assign it; stays 0 when started through either launch
     * method here, since neither adds the extra.
     */
    public int actionBy;
    private SignInView signInView;

    public static void launch(Activity from) {
        Intent intent = new Intent(from, SignInActivity.class);
        from.startActivity(intent);
    }

    public static void launch(Activity from, int requestCode) {
        Intent intent = new Intent(from, SignInActivity.class);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the SignInView is constructed, otherwise the view would receive
        // actionBy's default of 0.
        ARouter.getInstance().inject(this);
        setStatusBarColor(this, 0, false);
        signInView = new SignInView(mContext, actionBy);
        signInView.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(signInView.getView());
    }

    @Override
    public void onBackPressed() {
        // With no signed-in user, leaving this screen closes all of the app's tasks
        if (actionBy == 1 && UserDataManager.getInstance().getUserData() == null) {
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
                for (ActivityManager.AppTask task : appTaskList) {
                    task.finishAndRemoveTask();
                }
                // Returning skips super.onBackPressed; if the ActivityManager is unavailable the
                // default back handling runs instead.
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        signInView.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        signInView.forResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Lets the view react before the activity's own finish runs.
        signInView.finish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        signInView.onDestroy();
        super.onDestroy();
    }
}
