/*
 * Shows a full-width popup strip holding two tappable text options inflated from a layout, and
 * forwards a tap on either one to a single registered listener. The caller sets the competition id
 * and sport type before showing it. onClick passes those stored values along with a HOME or
 * MANAGEMENT code, so the listener receives whatever was last set.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.xiaoqiumipushclient.R;

public class CompetitionOptionPopupView extends PopupWindow implements View.OnClickListener{

    private final StyleNumbers style = StyleNumbers.I();
    private OnMoreOptionClickListener onMoreOptionClickListener;

    private View rootView;
    private TextView tvHome;
    private TextView tvMgr;

    private String compId;
    private int sportType;


    public CompetitionOptionPopupView(Context mContext) {
        // The style resource is passed as the popup's default style. init runs before the size is
        // set, so the content view already exists when width and height are applied.
        super(mContext, null, 0, R.style.ResDialogFullscreen);
        init(mContext);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(style.DP_64);
        // A focusable PopupWindow takes key events such as back, rather than leaving them to the
        // window beneath.
        setFocusable(true);
    }

    @Override
    public void onClick(View view) {
        // Taps are told apart by view id. A click from any other view is ignored, and with no
        // listener set nothing happens.
        int id = view.getId();
        if (id == R.id.tv_home) {
            if (onMoreOptionClickListener != null) {
                onMoreOptionClickListener.onMoreOptionClicked(view, OnMoreOptionClickListener.HOME, compId, sportType);
            }

        } else if (id == R.id.tv_mgr) {
            if (onMoreOptionClickListener != null) {
                onMoreOptionClickListener.onMoreOptionClicked(view, OnMoreOptionClickListener.MANAGEMENT, compId, sportType);
            }
        }
    }

    private void init(Context mContext) {
        rootView = View.inflate(mContext, R.layout.layout_competition_option_pop,null);
        // The root's layout params repeat the popup height (DP_64), so the inflated content fills
        // the strip.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.DP_64);
        rootView.setLayoutParams(params);
        tvHome = rootView.findViewById(R.id.tv_home);
        setButtonStyle(tvHome);
        tvMgr = rootView.findViewById(R.id.tv_mgr);
        setButtonStyle(tvMgr);
        setContentView(rootView);
    }

    private void setButtonStyle(TextView button) {
        // findViewById returns null when the layout lacks the id. This guard skips styling and
        // click wiring for that button.
        if(button == null){
            return;
        }
        MethodBean.setTextViewSize_24(button);
        button.setCompoundDrawablePadding(style.DP_4);
        button.setOnClickListener(this);
    }

    public void setCompId(String compId){
        this.compId = compId;
    }

    public void setOnMoreOptionClickListener(OnMoreOptionClickListener onMoreOptionClickListener) {
        this.onMoreOptionClickListener = onMoreOptionClickListener;
    }

    public void setSportType(int sportType){
        this.sportType = sportType;
    }

    public interface OnMoreOptionClickListener{

        /**
         * Codes passed as the which argument: 1 for the home option, 2 for the management option.
         */
        int HOME = 1;
        int MANAGEMENT = 2;

        void onMoreOptionClicked(View option, int which, String compId, int sportType);
    }

}
