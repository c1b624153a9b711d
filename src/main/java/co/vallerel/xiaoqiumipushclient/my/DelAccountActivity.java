/*
 * Screen for deleting the signed-in account. The commit button opens a confirmation dialog, and
 * only that dialog's positive button sends the delete request. A success clears the stored user
 * data and routes to the sign-in page with a task-clearing flag. A back press closes an open
 * confirmation before leaving the screen. The confirmation and the loading dialog are each created
 * on first use and then reused.
 */
package co.vallerel.xiaoqiumipushclient.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.utils.Router;
import co.vallerel.common.widget.CenterLoadingDialog;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.activity.BaseActivity;
import com.vallerel.commonnet.NetworkFactory;

import org.xutils.common.Callback;

public class DelAccountActivity extends BaseActivity {

    /**
     * Created on the first showReminder call and reused after that. onBackPressed and onDestroy
     * check it for null because it may never have been built.
     */
    private ReminderDialog reminderDialog;

    /**
     * 启动
     */
    public static void launch(Activity context){
        // Starts with a plain intent, since this screen reads no extras.
        context.startActivity(new Intent(context, DelAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_account);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tvTitle = this.findViewById(R.id.tv_title);
        MethodBean.setTextViewSize_36(tvTitle);

        LinearLayout llContent = findViewById(R.id.ll_content);
        MethodBean.setMargin(llContent, style.DP_10, style.DP_12, style.DP_10, 0);
        llContent.setPadding(style.DP_10, style.DP_12, style.DP_10, style.DP_14);
        TextView tvAlert = findViewById(R.id.tv_alert);
        MethodBean.setTextViewSize_28(tvAlert);
        TextView tvTips = findViewById(R.id.tv_tips);
        MethodBean.setTextViewSize_24(tvTips);
        MethodBean.setMargin(tvTips, 0, style.DP_8, 0, 0);
        TextView tvContent = findViewById(R.id.tv_content);
        MethodBean.setTextViewSize_30(tvContent);
        MethodBean.setMargin(tvContent, 0, style.DP_16, 0, 0);

        TextView tvCommit = findViewById(R.id.tv_commit);
        MethodBean.setTextViewSize_32(tvCommit);
        MethodBean.setMargin(tvCommit, style.DP_150, style.DP_36, 0, 0, 0, style.DP_68, true);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReminder();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // While the confirmation is up, back only closes it; a second back leaves the screen.
        if (reminderDialog != null && reminderDialog.isShowing()){
            reminderDialog.dismiss();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (reminderDialog != null){
            reminderDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 提醒窗
     */
    private void showReminder() {
        // The positive listener is attached only when the dialog is built, so every later show
        // reuses the same delete action.
        if (reminderDialog == null) {
            reminderDialog = ReminderDialog.of(this).setTitle(getString(R.string.res_del_account))
                    .setContent(getString(R.string.res_make_sure_del_account))
                    .setOnPositiveClickListener(new OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            requireDelAccount();
                        }
                    });
        }
        // The isShowing check stops a second tap from showing the dialog again.
        if (!reminderDialog.isShowing()) reminderDialog.show();
    }

    /**
     * 请求注销账户
     */
    private void requireDelAccount() {
        showLoading();
        NetworkFactory.delAccount(mContext, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> objectBaseBean) {
                hideLoading();
                showToast(objectBaseBean.getMsg());
                // The server message is shown for any code. Only 200 clears the local user data
                // and moves to sign-in; any other code leaves the user here, still signed in.
                if(objectBaseBean.getCode() == 200){
                    UserDataManager.getInstance().clearUserData();
                    // Passes Intent.FLAG_ACTIVITY_CLEAR_TASK with the sign-in route, asking for
                    // the existing task to be cleared so the signed-out session's screens do not
                    // stay on the back stack.
                    Router.launch("/app/co/vallerel/xiaoqiumipushclient/my/signin", Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
            }

            @Override
            public void onFailed(Throwable e, boolean b) {
                hideLoading();
                // On a request failure nothing is cleared, and the confirmation can be opened
                // again for another try.
                showToast("操作失败：" + e.getMessage());
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * This screen's own loading dialog, created lazily by showLoading and reused for every
     * request.
     */
    private CenterLoadingDialog loadingDialog;

    private void showLoading() {
        if (loadingDialog == null) loadingDialog = new CenterLoadingDialog(mContext);
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    private void hideLoading() {
        // The null check covers a hide that comes before any show.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
