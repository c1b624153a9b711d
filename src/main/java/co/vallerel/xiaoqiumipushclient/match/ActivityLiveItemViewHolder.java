/*
 * Builds and fills one activity row of the match list: the constructor finds its views and applies
 * text sizes, margins and paddings taken from the shared StyleNumbers values through MethodBean.
 * The setters then write a program's date, status, label, cover, title, address and option buttons
 * on each full bind from the adapter. Swipe, pin and more-button handling come from
 * BaseMatchListItemViewHolder.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.utils.TimeUtils;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.commonbean.LiveProgramBean;

public class ActivityLiveItemViewHolder extends BaseMatchListItemViewHolder {

    TextView tvDate;
    TextView tvState;
    ImageView ivCover;
    TextView tvTitle;
    TextView tvAddress;

    TextView tvCompetitionName;

    View vDivider;
    TextView tvOperationTop;
    TextView tvOperationBottom;
    TextView tvRemove;

    public ActivityLiveItemViewHolder(View itemView) {
        super(itemView);

        tvRemove = findView(R.id.tv_remove);
        MethodBean.setTextViewSize_26(tvRemove);
        MethodBean.setLayoutSize(tvRemove, style.DP_72, -1);

        tvDate = findView(R.id.tv_date);
        MethodBean.setTextViewSize_24(tvDate);

        tvState = findView(R.id.tv_match_state);
        MethodBean.setTextViewSize_24(tvState);
        MethodBean.setMargin(tvState, style.DP_10, 0, 0, 0);

        ivCover = findView(R.id.iv_cover);
        MethodBean.setMargin(ivCover, style.DP_33, style.DP_33, 0, 0, 0, 0, true);

        tvTitle = findView(R.id.tv_title);
        MethodBean.setTextViewSize_26(tvTitle);
        MethodBean.setMargin(tvTitle, style.DP_6, style.DP_8, style.DP_10, 0);
        tvTitle.setMinHeight(style.DP_33);

        tvAddress = findView(R.id.tv_address);
        MethodBean.setTextViewSize_24(tvAddress);
        MethodBean.setMargin(tvAddress, 0, style.DP_3, 0, 0);
        tvAddress.setCompoundDrawablePadding(style.DP_4);

        tvCompetitionName = findView(R.id.tv_competition_name);
        MethodBean.setTextViewSize_22(tvCompetitionName);
        MethodBean.setMargin(tvCompetitionName, style.DP_21, style.DP_18, 0, 0);
        tvCompetitionName.setCompoundDrawablePadding(style.DP_6);

        vDivider = findView(R.id.v_divider);
        MethodBean.setMargin(vDivider, style.DP_1, 0, 0, 0, style.DP_24, 0, true);

        LinearLayout mLlOperations = findView(R.id.ll_operations);
        MethodBean.setMargin(mLlOperations, 0, 0, style.DP_16, 0);

        tvOperationTop = findView(R.id.tv_option_top);
        MethodBean.setMargin(tvOperationTop, -2, style.DP_25, 0, 0, 0, 0, true);
        tvOperationTop.setPadding(style.DP_20, 0, style.DP_20, 0);
        MethodBean.setTextViewSize_28(tvOperationTop);

        tvOperationBottom = findView(R.id.tv_option_bottom);
        MethodBean.setMargin(tvOperationBottom, -2, style.DP_25, 0, style.DP_8, 0, 0, true);
        tvOperationBottom.setPadding(style.DP_20, 0, style.DP_20, 0);
        MethodBean.setTextViewSize_28(tvOperationBottom);
    }

    @Override
    public void setDate(String date) {
        tvDate.setText(TimeUtils.trimS(date));
    }

    @Override
    public void setStatus(int sportType, int status) {
        // sportType is not used; every status is drawn in the same grey colour, with only its name
        // varying.
        tvState.setText(LiveProgramBean.Status.getStatusName(status));
        tvState.setTextColor(ContextCompat.getColor(itemView.getContext(),
            R.color.res_color_9f9f9f));
    }

    @Override
    public void setDescription(String competitionName, int sportType) {
        // competitionName is ignored and a fixed label is shown; the icon comes from sportType and
        // is cleared when getSportIconByType returns null for an unknown type.
        tvCompetitionName.setText("活动");
        tvCompetitionName.setCompoundDrawables(getSportIconByType(sportType), null, null, null);
    }

    public void loadCover(String imageUrl) {
        // The cover is cropped to a circle, with a placeholder shown until the image loads;
        // binding to the view means a new load on a recycled row targets the same ImageView.
        GlideApp.with(ivCover)
            .load(imageUrl)
            .circleCrop()
            .placeholder(R.drawable.placeholder_logo)
            .into(ivCover);
    }

    public void setTitle(String title) {
        // A null title or address is shown as empty text.
        tvTitle.setText(title == null ? "" : title);
    }

    public void setAddress(String address) {
        tvAddress.setText(address == null ? "" : address);
    }

    /**
     * Both buttons get their visibility set in each branch, so a recycled row never keeps the
     * other mode's layout; reviewing shows only the top button labelled review, otherwise top
     * reads open live and bottom reads review.
     */
    public void setShownButton(boolean reviewing) {
        tvOperationTop.setVisibility(View.VISIBLE);
        if (reviewing) {
            tvOperationBottom.setVisibility(View.GONE);
            tvOperationTop.setText(com.vallerel.commonmodle.R.string.res_review);
        } else {
            tvOperationTop.setText(com.vallerel.commonmodle.R.string.res_open_live);
            tvOperationBottom.setVisibility(View.VISIBLE);
            tvOperationBottom.setText(com.vallerel.commonmodle.R.string.res_review);
        }
    }
}
