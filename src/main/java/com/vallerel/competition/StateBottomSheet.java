/*
 * A bottom sheet holds one plain vertical container, which is refilled with four state rows on
 * each show; the row equal to currentState is highlighted. Tapping the current state just closes
 * the sheet. Tapping another state sends it with compId and sportType through NetworkFactory. Only
 * a success code updates currentState, notifies the listener and closes the sheet. Callers set the
 * current state before show so that the highlight is right.
 */
package com.vallerel.competition;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.constants.CompetitionState;
import co.vallerel.common.net.HttpResultCode;
import co.vallerel.common.net.RequestService;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hjq.toast.ToastUtils;
import com.vallerel.commonmodle.R;
import com.vallerel.commonnet.NetworkFactory;

import org.xutils.common.Callback;

/**
 * Lets the organiser move a competition's season to another state (editing, signing up, on going,
 * ended). The choice is sent to the server; once it is accepted the listener gets the new state.
 */
public class StateBottomSheet extends BottomSheetDialog {

    /**
     * Fixed row order of the sheet; each row's label comes from
     * CompetitionState.getCurrentStatusName.
     */
    private static final int[] STATES = {CompetitionState.EDITING, CompetitionState.SIGNING_UP,
            CompetitionState.ON_GOING, CompetitionState.END};

    private final String compId;
    private final int sportType;
    /**
     * Defaults to 0 until setCurrentState is called. It is also updated after a successful change,
     * so reopening the sheet highlights the new state.
     */
    private int currentState;
    private OnStateChangedListener onStateChangedListener;
    private final LinearLayout container;

    public StateBottomSheet(Context context, String compId, int sportType) {
        super(context);
        this.compId = compId;
        this.sportType = sportType;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // The container is created once here and reused; show clears and refills it.
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCurrentState(int state) {
        this.currentState = state;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    @Override
    public void show() {
        // Clearing first keeps rows from piling up when the same sheet is shown more than once.
        container.removeAllViews();
        // 16 dp in pixels: density 3.0 gives 48 px, and density 2.625 gives 42 px. The cast
        // truncates any fraction.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (int state : STATES) {
            TextView option = new TextView(getContext());
            option.setText(CompetitionState.getCurrentStatusName(state));
            option.setGravity(Gravity.CENTER);
            option.setPadding(padding, padding, padding, padding);
            // Recomputed on every show, so the highlight follows currentState at that moment.
            option.setTextColor(state == currentState
                    ? ContextCompat.getColor(getContext(), R.color.res_colorTheme) : Color.parseColor("#333333"));
            option.setOnClickListener(v -> changeState(state));
            container.addView(option);
        }
        super.show();
    }

    private void changeState(int state) {
        // Tapping the highlighted row sends no request.
        if (state == currentState) {
            dismiss();
            return;
        }
        NetworkFactory.updateCompetitionState(getContext(), compId, state, sportType, new RequestService.ObjectCallBack<String>() {
            @Override
            public boolean onObjectCache(BaseBean<String> result) {
                return false;
            }

            @Override
            public void onWin(BaseBean<String> result) {
                // A non-success code keeps the sheet open and currentState unchanged, and shows
                // the server message so the user can pick again.
                if (result.getCode() == HttpResultCode.SUCCESS) {
                    currentState = state;
                    if (onStateChangedListener != null) {
                        onStateChangedListener.onStateChanged(state);
                    }
                    dismiss();
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onCancel(Callback.CancelledException cex) {
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // A network failure also leaves the sheet open, with a toast of the exception's
                // message.
                ToastUtils.show(ex.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }
}
