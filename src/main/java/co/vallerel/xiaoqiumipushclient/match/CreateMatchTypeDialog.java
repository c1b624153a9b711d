/*
 * Shows a chooser between three match types (custom, football practice, basketball practice) and
 * reports the pick through a listener. initView styles the layout and wires the clicks. onClick
 * stores the chosen Type value, recolours the three labels so the chosen one uses the theme
 * colour, and then notifies the listener. The choice lives on in this instance, so onStart
 * repaints it each time the dialog is shown.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.xiaoqiumipushclient.R;

public class CreateMatchTypeDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvCustom;

    private TextView tvBasketballPractice;
    private TextView tvFootballPractice;
    /**
     * Holds one of the Type constants once a row is clicked; -1 matches no constant, so before the
     * first click setSelected colours every label as unselected.
     */
    private int selectedType = -1;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public CreateMatchTypeDialog(Context context) {
        super(context, com.vallerel.commonmodle.R.style.CustomDimDialogStyle);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_create_match_type;
    }

    @Override
    protected void initView() {
        super.initView();

        LinearLayout container = findViewById(R.id.ll_container);
        GradientDrawable containerDrawable = new GradientDrawable();
        containerDrawable.setColor(Color.WHITE);
        // The eight radii are x/y pairs per corner in GradientDrawable order (top-left, top-right,
        // bottom-right, bottom-left), all equal here, giving a white card rounded on every corner.
        containerDrawable.setCornerRadii(new float[]{style.DP_10, style.DP_10, style.DP_10, style.DP_10,
                style.DP_10, style.DP_10, style.DP_10, style.DP_10});
        container.setBackground(containerDrawable);

        // This only registers the click: onClick has no branch for this id, so tapping the root
        // neither changes the selection nor notifies the listener.
        findViewById(R.id.rootView).setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tv_title_status);
        GradientDrawable titleDrawable = new GradientDrawable();
        titleDrawable.setColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
        // Only the first four values are non-zero, so the title band rounds its top two corners
        // and keeps a square bottom edge against the rows below.
        titleDrawable.setCornerRadii(new float[]{style.DP_10, style.DP_10, style.DP_10, style.DP_10, 0, 0, 0, 0});
        tvTitle.setBackground(titleDrawable);
        tvTitle.setPadding(style.DP_10, style.DP_16, style.DP_10, style.DP_16);
        MethodBean.setTextViewSize_28(tvTitle);

        // The fl_ frames take the clicks, while only the inner text views are kept in fields,
        // since just their text colour changes with the selection.
        findViewById(R.id.fl_custom).setOnClickListener(this);
        tvCustom = findViewById(R.id.tv_custom);
        MethodBean.setTextViewSize_32(tvCustom);
        tvCustom.setPadding(style.DP_10, style.DP_11, style.DP_10, style.DP_11);

        findViewById(R.id.fl_football_practice).setOnClickListener(this);
        tvFootballPractice = findViewById(R.id.tv_football_practice);
        MethodBean.setTextViewSize_32(tvFootballPractice);
        tvFootballPractice.setPadding(style.DP_10, style.DP_11, style.DP_10, style.DP_11);

        findViewById(R.id.fl_basketball_practice).setOnClickListener(this);
        tvBasketballPractice = findViewById(R.id.tv_basketball_practice);
        MethodBean.setTextViewSize_32(tvBasketballPractice);
        tvBasketballPractice.setPadding(style.DP_10, style.DP_11, style.DP_10, style.DP_11);
    }

    @Override
    public void onClick(View view) {
        // Each branch keeps the same order: store the type, recolour the labels, then notify, so a
        // listener that inspects the dialog sees the new state. Any other id falls through without
        // effect.
        int id = view.getId();
        if (id == R.id.fl_custom) {
            selectedType = Type.CUSTOM;
            setSelected(selectedType);
            callItemClickedListener();
        } else if (id == R.id.fl_football_practice) {
            selectedType = Type.FOOTBALL_PRACTICE;
            setSelected(selectedType);
            callItemClickedListener();
        } else if (id == R.id.fl_basketball_practice) {
            selectedType = Type.BASKETBALL_PRACTICE;
            setSelected(selectedType);
            callItemClickedListener();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // setSelected needs the text views found by initView; repainting here restores the last
        // pick when the same instance is shown again.
        setSelected(selectedType);
    }

    /**
     * Passes the dialog itself and the current type; with no listener set, a click only recolours.
     */
    private void callItemClickedListener() {
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClicked(this, selectedType);
        }
    }

    /**
     * All three colours start as unselected and at most one is raised to the theme colour, e.g.
     * type 1 paints only the football label; any value outside 0..2 leaves all three unselected.
     */
    private void setSelected(int type) {
        int nColorSel = ContextCompat.getColor(getContext(), R.color.res_colorTheme);
        int nColorUnsel = ContextCompat.getColor(getContext(), R.color.color_292929);
        int color_custom = nColorUnsel;
        int color_fp = nColorUnsel;
        int color_bp = nColorUnsel;
        if (type == Type.CUSTOM) {
            color_custom = nColorSel;
        } else if (type == Type.FOOTBALL_PRACTICE) {
            color_fp = nColorSel;
        } else if (type == Type.BASKETBALL_PRACTICE) {
            color_bp = nColorSel;
        }

        tvCustom.setTextColor(color_custom);
        tvFootballPractice.setTextColor(color_fp);
        tvBasketballPractice.setTextColor(color_bp);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClicked(CreateMatchTypeDialog dialog, int value);
    }

    /**
     * Plain int codes that are stored in selectedType and handed to the listener.
     */
    public static class Type {
        public static final int CUSTOM = 0;
        public static final int FOOTBALL_PRACTICE = 1;
        public static final int BASKETBALL_PRACTICE = 2;
    }
}
