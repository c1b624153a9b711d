/*
 * Shows a small dialog asking whether to mute or report a chat user. Callers pass the room, user
 * and message through show(liveRoomId, userId, userName, chatMessage), which stores them before
 * the dialog appears; onStart then fills in the prompt. The block button sends a mute request
 * while a loading dialog is up, and closes this dialog on success. The report button opens a
 * ReportBottomSheet with the same user data and closes this dialog. Before each show, screen
 * density is adapted to a design width that depends on orientation.
 */
package com.vallerel.view.chatview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.BaseLifeCycleDialog;
import co.vallerel.common.widget.CenterLoadingDialog;

import com.hjq.toast.ToastUtils;
import com.vallerel.commondialog.ReportBottomSheet;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.xutils.common.Callback;

public class ChatUserOperationDialog extends BaseLifeCycleDialog {
    private boolean landscape;

    private String liveRoomId;
    private String userId;
    String chatMessage;
    private String userName;
    private TextView tvContent;
    private ReportBottomSheet reportBottomSheet;
    private CenterLoadingDialog centerLoadingDialog;

    public ChatUserOperationDialog(Context context, boolean landscape) {
        super(context, R.style.CustomDimDialogStyle);
        this.landscape = landscape;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_chat_user_operation_dialog;
    }

    @Override
    protected void initView() {
        super.initView();
        tvContent = findViewById(R.id.tv_content);

        // 5 pt converted to pixels for the current display.
        int radius = AutoSizeUtils.pt2px(getContext(), 5);

        TextView tv = findViewById(R.id.tv_block);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the bottom-right corner is rounded here.
        gd.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, 0, 0});
        tv.setBackground(gd);
        tv.setOnClickListener(this::blockUser);

        tv = findViewById(R.id.tv_report);
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
        // Only the bottom-left corner is rounded on the report button.
        gd1.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, radius, radius});
        tv.setBackground(gd1);
        tv.setOnClickListener(this::reportUser);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so the prompt always uses the name passed to the latest show call.
        tvContent.setText("请选择 禁言 或 举报 用户：" + userName);
    }

    @Override
    public void dismiss() {
        hideLoading();
        super.dismiss();
    }

    @Override
    public void show() {
        // Density must be adapted before super.show, so the dialog is laid out against a design
        // width of 810 dp in landscape or 375 dp in portrait.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(getContext().getResources(), new CustomAdapt() {
            @Override
            public boolean isBaseOnWidth() {
                return true;
            }

            @Override
            public float getSizeInDp() {
                return landscape ? 810 : 375;
            }
        });
        super.show();
    }

    /**
     * The fields must be set before show(), because onStart and both click handlers read them.
     */
    public void show(String liveRoomId, String userId, String userName, String chatMessage) {
        this.userId = userId;
        this.liveRoomId = liveRoomId;
        this.userName = userName;
        this.chatMessage = chatMessage;
        show();
    }

    /**
     * Uses the stored room and user ids; the remaining arguments are passed unchanged to
     * NetworkFactory.
     */
    private void blockUser(View view) {
        showLoading();
        NetworkFactory.chatroomBlockUser(getContext(),
                liveRoomId,
                userId,
                3,
                false,
                new RequestService.ObjectCallBack<Object>() {
                    // On success the server's message is shown as a toast and the dialog closes.
                    @Override
                    public void onWin(BaseBean<Object> baseBean) {
                        hideLoading();
                        ToastUtils.show(baseBean.getMsg());
                        dismiss();
                    }

                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onCancel(Callback.CancelledException cex) {

                    }

                    // On failure the loading view is hidden but the dialog stays open, so the user
                    // can try again or report instead.
                    @Override
                    public void onFailed(Throwable throwable, boolean b) {
                        hideLoading();
                        ToastUtils.show("禁言操作失败：" + throwable.getMessage());
                    }

                    @Override
                    public boolean onObjectCache(BaseBean<Object> baseBean) {
                        return false;
                    }
                });

    }

    /**
     * Any earlier sheet is closed first, so only one is shown. This dialog is dismissed after the
     * sheet appears, which also hides a loading view left over from a block request.
     */
    private void reportUser(View view) {
        if (reportBottomSheet != null)
            reportBottomSheet.dismiss();
        reportBottomSheet = new ReportBottomSheet(getContext(), landscape);
        reportBottomSheet.show(userId, userName, chatMessage);
        dismiss();
    }

    /**
     * Created lazily on first use and reused for later requests.
     */
    private void showLoading() {
        if (centerLoadingDialog == null)
            centerLoadingDialog = new CenterLoadingDialog(getContext());
        centerLoadingDialog.show();
    }

    private void hideLoading() {
        if (centerLoadingDialog != null)
            centerLoadingDialog.dismiss();
    }
}
