/*
 * Shows a centered dialog for editing one basketball player's name, shirt number and position,
 * then saves the change by sending the whole roster of that player's side to the server. onStart
 * fills the fields from the player, the position sheet updates selectedPosition, and the OK button
 * validates the input, shows a loading dialog and starts the request. The result goes only to the
 * EditPlayerCallback set by the caller; the dialog itself stays open after a save. Width depends
 * on the landscape flag and height is fixed.
 */
package com.vallerel.scoreboard.basketball;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.PlayerPos;
import co.vallerel.common.net.RequestService;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.common.widget.CenterLoadingDialog;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.scoreboard.param.PlayerInfoSaveParamBuilder;
import com.vallerel.scoreboard.param.UpdatePlayerInfoParam;
import com.vallerel.scoreboard.player.EditPlayerCallback;
import com.vallerel.scoreboard.player.OnEditLocalPlayerListener;
import com.vallerel.scoreboard.player.PositionBean;
import com.vallerel.scoreboard.player.PositionBottomSheet;
import com.vallerel.utils.IDChecker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class EditPlayerDialog extends BaseDialog implements View.OnClickListener {

    private OnEditLocalPlayerListener onEditLocalPlayerListener;
    private final boolean isHome;
    private TextView tvPosition;
    private EditText edtName;
    private EditText edtNum;
    private PositionBottomSheet positionBottomSheet;
    /**
     * Holds the position value code, not the display name; it is what gets sent to the server, set
     * from the player in onStart and from the bottom sheet on selection.
     */
    private String selectedPosition;
    private final PlayerBasketDataBean player;//当前球员
    private final List<PlayerPatingBean> allPlayers;//所有参赛球员
    private final MatchListDataBean matchData;
    private final boolean landscape;//是否是横屏
    private CenterLoadingDialog loadingDialog;
    private EditPlayerCallback editPlayerCallback;

    public EditPlayerDialog(Context context, MatchListDataBean matchListDataBean, PlayerBasketDataBean player, List<PlayerPatingBean> allPlayers, boolean isHome, boolean landscape) {
        super(context, R.style.ResDialogFullscreen);
        this.isHome = isHome;
        // The list is copied, so later changes to the caller's list do not alter the roster that
        // gets saved; a null list throws here.
        this.allPlayers = new ArrayList<>(allPlayers);
        this.matchData = matchListDataBean;
        this.player = player;
        this.landscape = landscape;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_pop_edit_player;
    }

    @Override
    protected void initView() {
        setWindowParams();
        super.initView();

        TextView tvName = findViewById(R.id.tv_name);
        MethodBean.setTextViewSize_28(tvName);

        edtName = findViewById(R.id.edt_name);
        MethodBean.setTextViewSize_28(edtName);

        TextView tvNumber = findViewById(R.id.tv_number);
        MethodBean.setTextViewSize_28(tvNumber);

        edtNum = findViewById(R.id.edt_num);
        MethodBean.setTextViewSize_28(edtNum);

        TextView tvPos = findViewById(R.id.tv_pos);
        MethodBean.setTextViewSize_28(tvPos);

        tvPosition = findViewById(R.id.tv_position);
        Drawable drawableRight = ContextCompat.getDrawable(getContext(), R.drawable.res_ic_arrow_down_white_s);
        drawableRight.setBounds(0, 0, style.DP_12, style.DP_7);
        tvPosition.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null);
        tvPosition.setOnClickListener(this);
        MethodBean.setTextViewSize_28(tvPosition);

        TextView btnOk = findViewById(R.id.btn_ok);
        MethodBean.setTextViewSize_24(btnOk);
        btnOk.setOnClickListener(this);
        MethodBean.setLayoutSize(btnOk, style.DP_94, style.DP_34);
        btnOk.setMinWidth(style.DP_96);

        TextView btnCancel = findViewById(R.id.btn_cancel);
        MethodBean.setLayoutSize(btnCancel, style.DP_94, style.DP_34);
        MethodBean.setTextViewSize_24(btnCancel);
        btnCancel.setOnClickListener(this);
        btnCancel.setMinWidth(style.DP_96);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_position) {
            showPositionBottomSheet();
        } else if (id == R.id.btn_ok) {
            checkAndEditPlayer();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so reopening the dialog resets the fields to the player's stored
        // values and drops unsaved edits. doChangePlayerInfo reads the player's IDs, so saving
        // needs a non-null player.
        if (player != null) {
            selectedPosition = player.getPosition();
            this.tvPosition.setText(PlayerPos.Basketball.getPositionNameByEnum(selectedPosition));
            edtName.setText(player.getPlayerName());
            edtNum.setText(player.getShirtNo());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the sheet here keeps it from staying on screen after the dialog stops.
        if (positionBottomSheet != null) {
            positionBottomSheet.dismiss();
        }
    }

    @Override
    public int getWidth() {
        // In landscape the width is a fixed DP_300; otherwise it is the screen width minus DP_90,
        // e.g. 810px if the screen is 1080px wide and DP_90 is 270px.
        if (landscape) return style.DP_300;
        return getContext().getResources().getDisplayMetrics().widthPixels - style.DP_90;
    }

    @Override
    public int getHeight() {
        return style.DP_260;
    }

    /**
     * 选择球员位置
     */
    private void showPositionBottomSheet() {
        // Any sheet already showing is closed first, so two sheets never stack; a new sheet is
        // built each time for the match's sport type.
        if (positionBottomSheet != null && positionBottomSheet.isShowing()) {
            positionBottomSheet.dismiss();
        }
        positionBottomSheet = new PositionBottomSheet(getContext(), matchData.getSportType(), landscape);
        positionBottomSheet.setOnPositionSelectedListener(new PositionBottomSheet.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(PositionBottomSheet sheet, PositionBean positionBean) {
                // The value code is kept for the request while the human-readable name is only
                // displayed.
                selectedPosition = positionBean.getValue();
                tvPosition.setText(positionBean.getName());
                sheet.dismiss();
            }
        });
        positionBottomSheet.show();
    }

    /**
     * 对编辑信息进行校验
     */
    private void checkAndEditPlayer() {
        //验证合法性
        if (TextUtils.isEmpty(edtName.getText())) {
            ToastUtils.show("请输入球员名称");
            return;
        }
        // The length is counted on the raw text before trimming, in UTF-16 chars, so a 21-char
        // name is rejected even if it ends in spaces.
        if (edtName.getText().length() > 20) {
            ToastUtils.show("球员名称长度不能超过20个字符");
            return;
        }
        // The shirt number is only checked for emptiness here.
        if (TextUtils.isEmpty(edtNum.getText())) {
            ToastUtils.show("请输入球员球衣号");
            return;
        }

        //网络编辑
        showLoading();
        // The loading dialog is hidden again in onWin or onFailed.
        doChangePlayerInfo();
    }

    /**
     * 发起请求编辑球员信息
     */
    private void doChangePlayerInfo() {
        List<PlayerPatingBean> list = new ArrayList<>();
        final String name = edtName.getText().toString().trim();
        final String num = edtNum.getText().toString().trim();
        // Only the edited player's side is kept: home keeps teamType 0 and away keeps teamType 1,
        // and the whole side goes out, not just the one player.
        for (PlayerPatingBean bean : allPlayers) {
            if (isHome && bean.getTeamType() != 0) continue;
            if (!isHome && bean.getTeamType() != 1) continue;
            // Each kept player is deep-copied, so allPlayers stays unchanged whatever the request
            // returns.
            PlayerPatingBean saveBean = bean.deepCopy();
            //修改自己的资料
            if (IDChecker.equals(bean.getTeamID(), player.getTeamID()) && IDChecker.equals(bean.getPlayerID(), player.getPlayerID())) {
                // The edited values are applied only when both the team ID and the player ID match
                // under IDChecker; if nothing matches, the side is sent unchanged.
                saveBean.setPlayerName(name);
                saveBean.setShirtNo(num);
                saveBean.setPosition(selectedPosition);
            }
            list.add(saveBean);
        }

        // The request carries the match ID, the sport type and the rebuilt list.
        UpdatePlayerInfoParam param = PlayerInfoSaveParamBuilder.build(matchData.getMatchID(), matchData.getSportType(), list);
        NetworkFactory.matchPlayerInfoSaved(getContext(), param, new RequestService.ObjectCallBack<Object>() {
            @Override
            public void onWin(BaseBean<Object> data) {
                hideLoading();
                // With no callback set, the result is dropped once the loading dialog is hidden.
                if (editPlayerCallback != null) {
                    // A response can arrive here and still not be a success; that case is reported
                    // as a failure with the server's message.
                    if (data.isSuccess()) {
                        editPlayerCallback.onEditPlayerSucceed(player, name, num, selectedPosition, data.getMsg());
                    } else {
                        editPlayerCallback.onEditPlayerFailed(data.getMsg());
                    }
                }
            }

            @Override
            public boolean onObjectCache(BaseBean<Object> linkedTreeMapBaseBean) {
                return false;
            }

            @Override
            public void onCancel(Callback.CancelledException e) {

            }

            @Override
            public void onFailed(Throwable throwable, boolean b) {
                hideLoading();
                if (editPlayerCallback != null) {
                    // Transport errors reach the callback as a failure message prefixed to the
                    // throwable's message.
                    editPlayerCallback.onEditPlayerFailed("操作失败：" + throwable.getMessage());
                }
            }

            @Override
            public void onDone() {

            }

        });
    }

    /**
     * 显示正在刷新弹窗
     */
    private void showLoading() {
        // A single loading dialog is created on first use and reused for later saves.
        if (loadingDialog == null) loadingDialog = new CenterLoadingDialog(getContext());
        loadingDialog.show();
    }

    private void hideLoading() {
        // The guard lets hideLoading run safely even if the loading dialog was never shown.
        if (loadingDialog == null) return;
        loadingDialog.dismiss();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }


    /**
     * Must be set before OK is pressed for the save result to be delivered anywhere.
     */
    public void setEditPlayerCallback(EditPlayerCallback editPlayerCallback) {
        this.editPlayerCallback = editPlayerCallback;
    }

    public void setOnEditLocalPlayerListener(OnEditLocalPlayerListener onEditLocalPlayerListener) {
        this.onEditLocalPlayerListener = onEditLocalPlayerListener;
    }
}
