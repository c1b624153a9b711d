/*
 * Shows the panel before a basketball broadcast starts: both team names, jersey color strips and
 * logos, plus clarity, orientation, start and exit options. The View constructor looks up and
 * sizes every child view, and setData fills them from a PushSettingBean. setOptionClickListener
 * sends taps on the six option views to one listener supplied by the caller. Both methods rely on
 * the views found in that constructor.
 */
package com.vallerel.livepusher.camerapush.ui.viewholder;

import com.vallerel.livepusher.ui.viewholder.BaseViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;

import com.vallerel.commonbean.PushSettingBean;
import com.vallerel.livepusher.R;

public class BasketballReadyViewHolder extends BaseViewHolder {
    private TextView tvHomeName;//主队名字
    private TextView tvAwayName;//客队名字
    private View vHomeColor;//主队颜色布标签
    private View vAwayColor;//客队颜色布标签
    private ImageView ivHomeLogo;//主队logo
    private ImageView ivAwayLogo;//客队logo
    private TextView tvClarity;//清晰度
    private TextView tvOrientation;//屏幕方向

    private View.OnClickListener mOptionClickListener;
    private TextView tvStart;//开始
    private TextView tvExitLive;//退出直播

    /**
     * Holds the bean from the last setData call; nothing else here reads it.
     */
    private PushSettingBean pushSettingBean;


    /**
     * Only calls super and skips the lookups done in the View constructor. Every view field
     * therefore stays null, and setData or setOptionClickListener would throw NullPointerException
     * on an instance built this way.
     */
    public BasketballReadyViewHolder(Context context, int layoutId) {
        super(context, layoutId);
    }

    public BasketballReadyViewHolder(View itemView) {
        super(itemView);

        // Passing null still makes the root clickable, because View.setOnClickListener sets it
        // clickable. Taps on the panel background are therefore consumed here and do not reach
        // views behind it.
        itemView.setOnClickListener(null);

        LinearLayout llContainer = itemView.findViewById(R.id.ll_container);
        llContainer.setMinimumWidth(style.DP_280);

        tvHomeName = itemView.findViewById(R.id.tv_home_name);
        MethodBean.setTextViewSize_32(tvHomeName);

        tvAwayName = itemView.findViewById(R.id.tv_away_name);
        MethodBean.setTextViewSize_32(tvAwayName);

        TextView tvVs = itemView.findViewById(R.id.tv_vs);
        MethodBean.setTextViewSize_40(tvVs);

        vHomeColor = itemView.findViewById(R.id.v_home_color);
        // The home and away strips get mirrored margins: DP_12 then DP_18 for home, DP_18 then
        // DP_12 for away.
        MethodBean.setMargin(vHomeColor, style.DP_20, ViewGroup.LayoutParams.MATCH_PARENT,
                style.DP_12, style.DP_4, style.DP_18, style.DP_4, true);

        vAwayColor = itemView.findViewById(R.id.v_away_color);
        MethodBean.setMargin(vAwayColor, style.DP_20, ViewGroup.LayoutParams.MATCH_PARENT,
                style.DP_18, style.DP_4, style.DP_12, style.DP_4, true);

        LinearLayout llOptions = itemView.findViewById(R.id.ll_options);
        MethodBean.setMargin(llOptions, 0, style.DP_36,
                0, 0);

        tvClarity = itemView.findViewById(R.id.video_clarity);
        MethodBean.setTextViewSize_36(tvClarity);
        // setCompoundDrawables draws the drawable at its own bounds, so setBounds must come first
        // to give the arrow its DP_12 size.
        Drawable tvClarityDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.livepusher_ic_arrow_down_white);
        tvClarityDrawable.setBounds(0, 0, style.DP_12, style.DP_12);
        tvClarity.setCompoundDrawables(null, null, tvClarityDrawable, null);
        tvClarity.setCompoundDrawablePadding(style.DP_4);

        tvOrientation = itemView.findViewById(R.id.video_orientation);
        MethodBean.setTextViewSize_36(tvOrientation);

        tvStart = itemView.findViewById(R.id.tv_start);
        MethodBean.setTextViewSize_32(tvStart);
        tvStart.setPadding(0, style.DP_6, 0, style.DP_6);
        // The start and exit buttons take mirrored DP_6 margins, on opposite sides.
        MethodBean.setMargin(tvStart, 0, ViewGroup.LayoutParams.WRAP_CONTENT,

                style.DP_6, 0, 0, 0,true);

        tvExitLive = itemView.findViewById(R.id.tv_exit_live);
        MethodBean.setTextViewSize_32(tvExitLive);
        tvExitLive.setPadding(0, style.DP_6, 0, style.DP_6);
        MethodBean.setMargin(tvExitLive, 0, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, style.DP_6, 0,true);


        ivHomeLogo=itemView.findViewById(R.id.iv_home_ready_icon);
        MethodBean.setMargin(ivHomeLogo,style.DP_56,style.DP_56,
                0,0,style.DP_10,0,true);
        ivAwayLogo=itemView.findViewById(R.id.iv_away_ready_icon);
        MethodBean.setMargin(ivAwayLogo,style.DP_56,style.DP_56,
                style.DP_10,0,0,0,true);
    }


    /**
     * Both clothes colors must be strings that Color.parseColor accepts, such as "#FF0000".
     * Anything else throws IllegalArgumentException before the clarity text and logos are set.
     */
    public void setData(PushSettingBean pushSettingBean) {
        this.pushSettingBean = pushSettingBean;
        tvHomeName.setText(pushSettingBean.getHomeName());
        tvAwayName.setText(this.pushSettingBean.getAwayName());
        vHomeColor.setBackgroundColor(Color.parseColor(this.pushSettingBean.getHomeClothesColor()));
        vAwayColor.setBackgroundColor(Color.parseColor(this.pushSettingBean.getAwayClothesColor()));

        tvClarity.setText(itemView.getContext().getString(R.string.livepousher_video_clarity_value, pushSettingBean.getQualityName(pushSettingBean.getVideoQuality())));

        // An empty or null logo URL skips the load, so the ImageView keeps whatever it showed
        // before. Glide.with(View) ties each request to the lifecycle around that view.
        if (!TextUtils.isEmpty(pushSettingBean.getHomeLogo())) {
            GlideApp.with(getItemView())
                    .load(pushSettingBean.getHomeLogo())
                    .placeholder(R.drawable.placeholder_logo)
                    .circleCrop()
                    .into(ivHomeLogo);
        }
        if (!TextUtils.isEmpty(pushSettingBean.getAwayLogo())) {
            GlideApp.with(getItemView())
                    .load(pushSettingBean.getAwayLogo())
                    .circleCrop()
                    .placeholder(R.drawable.placeholder_logo)
                    .into(ivAwayLogo);
        }
    }


    /**
     * One listener serves all six views, so it must tell them apart by view id.
     */
    public void setOptionClickListener(View.OnClickListener listener) {
        mOptionClickListener = listener;
        vHomeColor.setOnClickListener(mOptionClickListener);
        vAwayColor.setOnClickListener(mOptionClickListener);
        tvClarity.setOnClickListener(mOptionClickListener);
        tvOrientation.setOnClickListener(mOptionClickListener);
        tvStart.setOnClickListener(mOptionClickListener);
        tvExitLive.setOnClickListener(mOptionClickListener);
    }

}
