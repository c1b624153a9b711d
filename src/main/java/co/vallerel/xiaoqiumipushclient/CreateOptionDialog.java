/*
 * Bottom-sheet dialog offering three create actions and a cancel button. initView() sets spacing
 * and text sizes from the inherited style values and routes every button to one onClick. That
 * method maps the clicked view's id to a Type constant for the listener. Tapping an action does
 * not close the dialog; the listener gets the dialog and must dismiss it itself. Cancel and taps
 * on the content background dismiss it.
 */
package co.vallerel.xiaoqiumipushclient;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;

public class CreateOptionDialog extends BaseDialog implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public CreateOptionDialog(Context context) {
        super(context, R.style.BottomSheetDialogStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_create_options;
    }

    @Override
    protected void initView() {
        super.initView();
        // A tap on the content area outside the option buttons closes the dialog, since the
        // buttons handle their own clicks.
        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // style supplies the spacing values and is inherited from BaseDialog.
        MethodBean.setMargin(findViewById(R.id.ll_operations), 0, style.DP_21, 0, 0);

        TextView tv_create_match = findViewById(R.id.tv_match);
        applyCommonStyle(tv_create_match);
        tv_create_match.setOnClickListener(this);
        TextView tv_create_competition = findViewById(R.id.tv_competition);
        applyCommonStyle(tv_create_competition);
        tv_create_competition.setOnClickListener(this);
        TextView tv_create_activity = findViewById(R.id.tv_activity);
        applyCommonStyle(tv_create_activity);
        tv_create_activity.setOnClickListener(this);

        MethodBean.setMargin(findViewById(R.id.v_divider), 0, style.DP_29, 0, 0);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        MethodBean.setTextViewSize_28(tv_cancel);

        // The bottom padding is 2 dp larger than the top.
        tv_cancel.setPadding(style.DP_16, style.DP_15, style.DP_16, style.DP_17);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Action clicks are ignored when no listener is set, and the dialog stays open.
        if (id == R.id.tv_match) {
            if (this.onItemClickListener != null)
                this.onItemClickListener.onItemClicked(CreateOptionDialog.this, v, Type.CREATE_MATCH);

        } else if (id == R.id.tv_competition) {
            if (this.onItemClickListener != null)
                this.onItemClickListener.onItemClicked(CreateOptionDialog.this, v, Type.CREATE_COMPETITION);

        } else if (id == R.id.tv_activity) {
            if (this.onItemClickListener != null)
                this.onItemClickListener.onItemClicked(CreateOptionDialog.this, v, Type.CREATE_ACTIVITY);

        } else if (id == R.id.tv_cancel) {
            dismiss();

        }
    }

    /**
     * Gives the three action buttons the same 24-size text, 17 dp side margins and 12 dp
     * icon-to-text gap.
     */
    private void applyCommonStyle(TextView v) {
        MethodBean.setTextViewSize_24(v);
        MethodBean.setMargin(v, style.DP_17, 0, style.DP_17, 0);
        v.setCompoundDrawablePadding(style.DP_12);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(Dialog dialog, View view, int type);
    }

    /**
     * Values passed as the type argument of onItemClicked: 1 is match, 2 is competition, 3 is
     * activity.
     */
    public static final class Type {
        //比赛
        public static final int CREATE_MATCH = 1;
        //赛事
        public static final int CREATE_COMPETITION = 2;
        //组队
        public static final int CREATE_ACTIVITY = 3;
    }
}
