/*
 * Builds one command packet at a time for a BLE device, previews its fields and sends it on
 * request, all inside a full-screen dialog. Taps on the children of the options grid reach
 * onClick. Some options build a DataPack right away through JinLingOperation or JinLingDataPack.
 * Others open an inline input panel whose done button builds the packet from the typed text. Every
 * built packet is stored in sendData and shown through showCurrentSendData, and the send button
 * later passes that stored packet to sendCMD. A layout listener, added in onStart and removed in
 * onStop, pads the content by the keyboard offset so the input panel stays in view.
 */
package com.vallerel.ble.test;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.ScreenUtil;
import co.vallerel.common.widget.BaseDialog;

import com.hjq.toast.ToastUtils;
import com.vallerel.ble.jinling.JinLingDataPack;
import com.vallerel.ble.jinling.JinLingOperation;
import com.vallerel.ble.jinling.SyncDataModel;
import com.vallerel.ble.lib.BLE;
import com.vallerel.ble.lib.transfer.DataPack;
import com.vallerel.commonmodle.R;

/**
 * The single pending packet in sendData is shared by every option handler and the send button, so
 * each new option replaces what will be sent next.
 */
public class BLEDebugDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used to show the connection state in the title when the dialog starts, and by sendCMD to
     * check the link and write packets.
     */
    private final BLE ble;
    private final JinLingOperation operation;
    private final SyncDataModel syncDataModel;

    /**
     * Holds the last packet an option built and stays null until one is built; sendCMD refuses a
     * null packet with a toast instead of sending.
     */
    private DataPack sendData = null;

    public BLEDebugDialog(Context context, BLE ble, JinLingOperation operation, SyncDataModel syncDataModel) {
        super(context, R.style.ResFullscreenActivityLikeDialog);
        this.ble = ble;
        this.operation = operation;
        this.syncDataModel = syncDataModel;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_ble_debug_activity;
    }

    /**
     * Keyboard offset last applied as bottom padding, kept so padding is only changed when the
     * offset actually differs.
     */
    private int heightDiff = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop so the listener only runs while the dialog is
        // started; the title reflects the connection state at start only and is not refreshed
        // later.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        if (ble != null)
            tvTitle.setText(ble.isConnected() ? "已连接" : "未连接");
    }

    @Override
    protected void onStop() {
        super.onStop();
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Runs on every global layout pass. For example, if the reported offset goes from 0 to 800
     * when the keyboard opens, the bottom padding becomes 800, and it drops back to 0 once the
     * offset returns to 0.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int cacheHeightDiff = ScreenUtil.computeKeyboardShownOffset(getWindow());
            // Skipping unchanged offsets avoids calling setPadding on every pass, including the
            // layout pass that a padding change itself causes.
            if (cacheHeightDiff != heightDiff) {
                heightDiff = cacheHeightDiff;
                contentView.setPadding(0, 0, 0, heightDiff);
            }
        }
    };

    @Override
    protected void initView() {
        // The toolbar, header fields and option listeners are set up before the input panel views
        // are looked up; all of them must be found here because the click handlers and
        // showCurrentSendData dereference them without null checks.
        super.initView();
        initToolbar();
        initHeader();
        initOptionButtons();
        flInput = findViewById(R.id.fl_input);
        // A tap on the panel's own frame, outside its child views, closes the input panel the same
        // way the back button does.
        flInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
            }
        });
        // Starts hidden; showInput reveals it, and hideInput hides it again after each entry.
        flInput.setVisibility(View.GONE);
        edtInput = findViewById(R.id.edt_input);
        tvInputDone = findViewById(R.id.tv_input_done);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_a_name) {
            showInput();
            edtInput.setHint("A队名称");
            // The single done button is re-bound for whichever field was opened; hideInput unbinds
            // it so a later tap cannot run a stale handler.
            tvInputDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String input = edtInput.getText().toString().trim();
                    // An empty name leaves sendData unchanged, so the previous packet (or the
                    // cleared view when it is null) is shown again and the panel still closes.
                    if (!TextUtils.isEmpty(input)) {
                        sendData = operation.teamNameCMD(input, true);
                    }
                    showCurrentSendData(sendData);
                    hideInput();
                }
            });
        } else if (view.getId() == R.id.tv_b_name) {
            showInput();
            edtInput.setHint("B队名称");
            tvInputDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String input = edtInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(input)) {
                        sendData = operation.teamNameCMD(input, false);
                    }
                    showCurrentSendData(sendData);
                    hideInput();
                }
            });
        } else if (view.getId() == R.id.tv_a_score) {
            showInput();
            edtInput.setHint("A队比分");
            tvInputDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String input = edtInput.getText().toString().trim();
                    // isDigitsOnly returns true for an empty string, so the empty check is needed
                    // as well; on bad input a toast appears and the panel stays open for
                    // correction.
                    if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input)) {
                        sendData = operation.setScoreCMD(Integer.parseInt(input), true);
                        showCurrentSendData(sendData);
                        hideInput();
                    } else {
                        ToastUtils.show("请输入数字");
                    }
                }
            });
        } else if (view.getId() == R.id.tv_b_score) {
            showInput();
            edtInput.setHint("B队比分");
            tvInputDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String input = edtInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input)) {
                        sendData = operation.setScoreCMD(Integer.parseInt(input), false);
                        showCurrentSendData(sendData);
                        hideInput();
                    } else {
                        ToastUtils.show("请输入数字");
                    }
                }
            });
        } else if (view.getId() == R.id.tv_a_add_1) {
            // The add and subtract buttons pass a delta of +1 or -1 together with the team flag;
            // the resulting score is not computed here.
            sendData = operation.teamScoreCMD(1, true);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_b_add_1) {
            sendData = operation.teamScoreCMD(1, false);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_a_dec_1) {
            sendData = operation.teamScoreCMD(-1, true);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_b_dec_1) {
            sendData = operation.teamScoreCMD(-1, false);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_a_pause) {
            showInput();
            edtInput.setHint("A队暂停数");
            tvInputDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String input = edtInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input)) {
                        sendData = operation.setPauseCMD(Integer.parseInt(input), true);
                        showCurrentSendData(sendData);
                        hideInput();
                    } else {
                        ToastUtils.show("请输入数字");
                    }
                }
            });
        } else if (view.getId() == R.id.tv_b_pause) {
            showInput();
            edtInput.setHint("B队暂停数");
            tvInputDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String input = edtInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input)) {
                        sendData = operation.setPauseCMD(Integer.parseInt(input), false);
                        showCurrentSendData(sendData);
                        hideInput();
                    } else {
                        ToastUtils.show("请输入数字");
                    }
                }
            });
        } else if (view.getId() == R.id.tv_a_foul) {
            showInput();
            edtInput.setHint("A队犯规数");
            tvInputDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String input = edtInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input)) {
                        sendData = operation.setFoulCMD(Integer.parseInt(input), true);
                        showCurrentSendData(sendData);
                        hideInput();
                    } else {
                        ToastUtils.show("请输入数字");
                    }
                }
            });
        } else if (view.getId() == R.id.tv_b_foul) {
            showInput();
            edtInput.setHint("B队犯规数");
            tvInputDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String input = edtInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input)) {
                        sendData = operation.setFoulCMD(Integer.parseInt(input), false);
                        showCurrentSendData(sendData);
                        hideInput();
                    } else {
                        ToastUtils.show("请输入数字");
                    }
                }
            });
        } else if (view.getId() == R.id.tv_a_ball_rate) {
            // Each of these four buttons passes its own fixed code to ballControlCMD.
            sendData = operation.ballControlCMD(1);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_a_ball_rate_none) {
            sendData = operation.ballControlCMD(10);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_b_ball_rate) {
            sendData = operation.ballControlCMD(2);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_b_ball_rate_none) {
            sendData = operation.ballControlCMD(20);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_match_time) {
            // showInputDialog has already rejected empty and non-digit text before this runs, so
            // parseInt sees only digits; seconds are scaled to milliseconds, for example 600
            // becomes 600000.
            showInputDialog("输入比赛时间（秒）", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendData = operation.setMatchTime(Integer.parseInt(edtInput.getText().toString().trim()) * 1000);
                    showCurrentSendData(sendData);
                }
            });
        } else if (view.getId() == R.id.tv_match_start) {
            // The flag is false for start and true for pause, matching how attackTimerStateCMD is
            // called further down.
            sendData = operation.matchTimerStateCMD(false);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_match_pause) {
            sendData = operation.matchTimerStateCMD(true);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_match_reset) {
            sendData = operation.resetMatchTimerCMD();
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_match_time_add_m) {
            // The first argument is the step of +1 or -1, and the second selects the unit: 1 for
            // the minute buttons and 2 for the second buttons.
            sendData = operation.matchTimerCMD(1L, 1);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_match_time_dec_m) {
            sendData = operation.matchTimerCMD(-1L, 1);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_match_add_s) {
            sendData = operation.matchTimerCMD(1L, 2);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_match_dec_s) {
            sendData = operation.matchTimerCMD(-1L, 2);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_match_section) {
            showInputDialog("输入比赛节次", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendData = operation.setSectionCMD(Integer.parseInt(edtInput.getText().toString().trim()));
                    showCurrentSendData(sendData);
                }
            });
        } else if (view.getId() == R.id.tv_attack_time) {
            showInputDialog("进攻时间（秒）", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendData = operation.setAttackTime(Integer.parseInt(edtInput.getText().toString().trim()) * 1000);
                    showCurrentSendData(sendData);
                }
            });
        } else if (view.getId() == R.id.tv_attack_time_toggle) {
            sendData = operation.attackTimerToggleCMD();
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_attack_paused) {
            sendData = operation.attackTimerStateCMD(true);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_attack_resume || view.getId() == R.id.tv_attack_start) {
            sendData = operation.attackTimerStateCMD(false);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_attack_time_reset_24s) {
            // The three reset buttons differ only in the value passed: 24, 12 or 14.
            sendData = operation.resetAttackTimerCMD(24);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_attack_time_reset_12s) {
            sendData = operation.resetAttackTimerCMD(12);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_attack_time_reset_14) {
            sendData = operation.resetAttackTimerCMD(14);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_attack_time_add) {
            sendData = operation.attackTimerCMD(1L);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_attack_time_dec) {
            sendData = operation.attackTimerCMD(-1L);
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_sync) {
            // 同步数据
            sendData = JinLingDataPack.build(syncDataModel.dataArray());
            // The packet is built from whatever syncDataModel.dataArray() holds at the moment of
            // the tap.
            showCurrentSendData(sendData);
        } else if (view.getId() == R.id.tv_exchange) {
            // Built directly from the single value 0x1A through JinLingDataPack instead of through
            // the operation object.
            sendData = JinLingDataPack.build(0x1A);
            showCurrentSendData(sendData);
        }
    }

    /**
     * Unlike the team-name branches, empty input simply returns and leaves the panel open. The
     * callback receives the done view and runs before hideInput, which matters because hideInput
     * clears edtInput and the callback reads its text.
     */
    private void showInputDialog(String hint, boolean digitOnly, View.OnClickListener onClickListener) {
        showInput();
        edtInput.setHint(hint);
        tvInputDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = edtInput.getText().toString().trim();
                if (TextUtils.isEmpty(input)) return;
                if (digitOnly) {
                    if (!TextUtils.isDigitsOnly(input)) {
                        ToastUtils.show("请输入数字");
                        return;
                    }
                }
                if (onClickListener != null) onClickListener.onClick(view);
                hideInput();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the input panel is open, back closes only the panel; a second press dismisses the
        // dialog.
        if (flInput.isShown()) {
            hideInput();
            return;
        }
        super.onBackPressed();
    }

    private TextView tvTitle;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is pushed down by the status bar height because the dialog style draws full
        // screen.
        toolbar.setPadding(0, style.statusBarHeight, 0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvTitle = findViewById(R.id.tv_title);
    }

    private EditText edtStartFrame;
    private EditText edtAddress;
    private EditText edtFrameType;
    private EditText edtDataLength;
    private EditText edtData;
    private EditText edtVerify;
    private TextView tvShown;

    private void initHeader() {
        edtStartFrame = findViewById(R.id.edt_start);
        edtAddress = findViewById(R.id.edt_address);
        edtFrameType = findViewById(R.id.edt_frame_type);
        edtDataLength = findViewById(R.id.edt_length);
        edtData = findViewById(R.id.edt_data);
        tvShown = findViewById(R.id.tv_shown);
        // Disabled so the preview line only displays the assembled packet.
        tvShown.setEnabled(false);
        Button btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever sendData holds at tap time, which may be a packet built several
                // options earlier.
                sendCMD(sendData);
            }
        });
        edtVerify = findViewById(R.id.edt_verify);
    }

    private void initOptionButtons() {
        GridLayout layout = findViewById(R.id.gl_options);
        // Only direct children of the grid get this listener; a view nested deeper would never
        // reach onClick.
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            layout.getChildAt(i).setOnClickListener(this);
        }
    }

    private void showInput() {
        // Returning early when the panel is already visible avoids asking for focus and the
        // keyboard a second time.
        if (flInput.isShown()) return;
        flInput.setVisibility(View.VISIBLE);
        edtInput.setFocusable(true);
        edtInput.requestFocus();
        MethodBean.showKeyboard(edtInput);
    }

    private void hideInput() {
        // The text is cleared and the hint reset so the next field starts empty, whichever option
        // opens the panel next.
        tvInputDone.setOnClickListener(null);
        edtInput.setText("");
        edtInput.clearFocus();
        edtInput.setHint("Input...");
        MethodBean.hideKeyboardForce(edtInput, getContext());
        flInput.setVisibility(View.GONE);
    }

    private FrameLayout flInput;
    private EditText edtInput;
    private TextView tvInputDone;


    /**
     * The packet is logged and written only when the link is both available and connected; in
     * every other case a toast reports the failure and nothing is written.
     */
    private void sendCMD(DataPack data) {
        if (data == null) {
            ToastUtils.show("发送失败，数据为空");
            return;
        }
        if (ble.available() && ble.isConnected()) {
            LogUtils.i("BLEDebugDialog", "sendData:" + data);
            ble.sendData(data);
        } else {
            ToastUtils.show("发送失败，蓝牙设备未连接");
        }
    }

    private void showCurrentSendData(DataPack data) {
        // With no packet, the header fields are cleared and the preview label falls back to its
        // bare prefix.
        if (data == null) {
            edtStartFrame.setText("");
            edtAddress.setText("");
            edtDataLength.setText("");
            edtData.setText("");
            tvShown.setText("指令：");
            return;
        }
        // The cast assumes the packet is a JinLingDataPack; any other DataPack subtype would throw
        // ClassCastException here.
        JinLingDataPack pack = (JinLingDataPack) data;
        edtStartFrame.setText(intArrToHexString(pack.getBegin())); // 起始帧
        edtAddress.setText(hexString(pack.getAddress())); // 模块地址帧
        edtFrameType.setText(hexString(pack.getFrameType())); // 帧类型
        edtData.setText(intArrToHexString(pack.getData())); // 数据帧
        // The length comes from computeLength on the pack, not from the text in the data field, so
        // edits to the fields do not affect it.
        edtDataLength.setText(hexString(pack.computeLength())); // 数据长度帧
        // The verify code is upper-cased to match the other hex fields; the full line below shows
        // the assembled byte count and the packet's string form.
        edtVerify.setText(pack.buildCSVerifyCode().toUpperCase());
        // 完整帧
        tvShown.setText("指令：(" + data.assemble().length + ") " + data);
    }

    /**
     * Each element is hex-encoded with even padding and joined with no separator, for example
     * {0xA, 0x1F} gives "0A1F"; a null or empty array gives "".
     */
    private String intArrToHexString(int[] array) {
        StringBuilder builder = new StringBuilder();
        if (array != null && array.length > 0)
            for (int i = 0; i < array.length; i++)
                builder.append(hexString(array[i]));
        return builder.toString().toUpperCase();
    }

    /**
     * Pads to an even number of hex digits: 0xA gives "a" and then "0A", 0x1F stays "1F", and
     * 0x100 becomes "0100". Negative values produce eight digits and are left unpadded.
     */
    private String hexString(int data) {
        String hexString = Integer.toHexString(data);
        if (hexString.length() % 2 != 0)
            hexString = "0" + hexString;
        return hexString.toUpperCase();
    }
}
