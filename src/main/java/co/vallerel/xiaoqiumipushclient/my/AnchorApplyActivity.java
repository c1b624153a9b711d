/*
 * Collects an anchor name and an introduction, checks that neither is blank, and sends them with
 * NetworkFactory.requestCreateLiveRoom. launch opens the screen for a result, and onCreate
 * prefills the name with the signed-in user's nickname. submit validates the fields and disables
 * the button while the request runs. On success it marks the cached user as verifying and returns
 * RESULT_OK to the caller.
 */
package co.vallerel.xiaoqiumipushclient.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.constants.LiveRoomValidState;
import co.vallerel.common.net.RequestService;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commonnet.NetworkFactory;

import org.xutils.common.Callback;

/**
 * Applies for a live room (becoming an anchor): the anchor name and a short introduction go to the
 * server (/LiveRoomCreate), which reviews the application. On success the result carries
 * "state" = LiveRoomValidState.VERIFYING.
 */
@Route(path = "/app/co/vallerel/xiaoqiumipushclient//anchorApply")
public class AnchorApplyActivity extends BaseActivity {

    private EditText edtName;
    private EditText edtExplain;
    private TextView tvSubmit;

    /**
     * The caller gets the outcome in onActivityResult under requestCode; only a successful
     * submission sets RESULT_OK, and backing out leaves the default canceled result.
     */
    public static void launch(Activity from, int requestCode) {
        from.startActivityForResult(new Intent(from, AnchorApplyActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_apply);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        edtName = findViewById(R.id.edt_name);
        edtExplain = findViewById(R.id.edt_explain);
        tvSubmit = findViewById(R.id.tv_submit);
        UserBean user = UserDataManager.getInstance().getUserData();
        // With no stored user data the name field stays empty for the user to fill.
        if (user != null) {
            edtName.setText(user.getNickName());
        }
        tvSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = edtName.getText().toString().trim();
        String explain = edtExplain.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.app_anchor_apply_name_empty));
            return;
        }
        if (TextUtils.isEmpty(explain)) {
            showToast(getString(R.string.app_anchor_apply_explain_empty));
            return;
        }
        // The button stays disabled until onWin or onFailed runs, so a second tap cannot send a
        // duplicate request while one is pending.
        tvSubmit.setEnabled(false);
        showLoadingDialog();
        // Arguments go as "0", then the introduction, then the name.
        NetworkFactory.requestCreateLiveRoom(mContext, "0", explain, name, new RequestService.ObjectCallBack<Object>() {
            @Override
            public boolean onObjectCache(BaseBean<Object> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<Object> result) {
                hideLoadingDialog();
                tvSubmit.setEnabled(true);
                // The server message is shown whether or not the request succeeded; a failed
                // result keeps the screen open with the button usable again.
                showToast(result.getMsg());
                if (result.isSuccess()) {
                    UserBean user = UserDataManager.getInstance().getUserData();
                    if (user != null) {
                        // The stored copy of the user is updated and saved, so screens that read
                        // UserDataManager see the verifying state at once.
                        user.setLiveRoomValidStatus(LiveRoomValidState.VERIFYING);
                        UserDataManager.getInstance().saveUserData(user);
                    }
                    setResult(RESULT_OK, new Intent().putExtra("state", LiveRoomValidState.VERIFYING));
                    finish();
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                hideLoadingDialog();
                tvSubmit.setEnabled(true);
                // A failed request shows the exception message and leaves the form as it was, so
                // the user can retry.
                showToast(ex.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }
}
