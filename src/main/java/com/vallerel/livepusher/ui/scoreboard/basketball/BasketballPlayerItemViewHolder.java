/*
 * Binds one basketball player row in a RecyclerView. The constructor finds the row's views once
 * and applies text sizes, padding and margins through MethodBean helpers, using dimensions from
 * StyleNumbers. The adapter then calls the setters to fill the row: name, shirt number, shirt
 * colour, foul count and the substitution marker. Each setter overwrites what an earlier player
 * left in a reused row.
 */
package com.vallerel.livepusher.ui.scoreboard.basketball;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;

import com.vallerel.constants.team.TeamColor;
import com.vallerel.livepusher.R;
import com.vallerel.utils.StringUtil;

public class BasketballPlayerItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Every padding, margin, minimum width and corner size below is read from this StyleNumbers
     * instance.
     */
    private final StyleNumbers style = StyleNumbers.I();
    private RelativeLayout rvRoot;
    private TextView tvBreakRules, tvShirtNo, tvName;
    private ImageView ivSwitch;

    public BasketballPlayerItemViewHolder(View view) {
        super(view);
        rvRoot = view.findViewById(R.id.rootView);
        tvBreakRules = view.findViewById(R.id.tv_break_rules);
        MethodBean.setTextViewSize_22(tvBreakRules);
        tvBreakRules.setPadding(style.DP_4, style.DP_1, 0, 0);
        // The foul tag is made visible here, so it shows on every row whatever the layout file
        // says.
        tvBreakRules.setVisibility(View.VISIBLE);
        tvShirtNo = view.findViewById(R.id.tv_no);
        // The minimum width uses the same DP_44 value that setShirtColor passes when it builds the
        // rounded background, so the number badge keeps at least that width.
        tvShirtNo.setMinWidth(style.DP_44);
        // -2 has the same value as ViewGroup.LayoutParams.WRAP_CONTENT.
        MethodBean.setLayoutSize(tvShirtNo, -2, -2);
        MethodBean.setLayoutMargin(tvShirtNo, 0, style.DP_6, 0, style.DP_1);
        MethodBean.setTextViewSize_34(tvShirtNo);
        tvName = view.findViewById(R.id.tv_name);
        MethodBean.setTextViewSize_28(tvName);
        tvName.setPadding(style.DP_2, style.DP_6, style.DP_2, style.DP_4);
        tvName.setTextColor(ContextCompat.getColor(view.getContext(), R.color.res_color_666666));
        ivSwitch = view.findViewById(R.id.ivSwitch);
        MethodBean.setMargin(ivSwitch, 0, 0, style.DP_4, 0);
    }

    /**
     * 设置是否为换人球员
     *
     * @param isExchanged 是否为换人球员
     */
    public void setExchangedMark(boolean isExchanged) {
        // GONE rather than INVISIBLE, so a row without a substitution takes no space for the icon.
        ivSwitch.setVisibility(isExchanged ? View.VISIBLE : View.GONE);
    }

    public void setPlayerName(String name) {
        // A null name is shown as empty text, so the name from an earlier player is always
        // cleared.
        tvName.setText(name == null ? "" : name);
    }

    public void setShirtNo(String shirtNo) {
        // Null and "" both show "-" as a placeholder instead of a blank badge.
        if (TextUtils.isEmpty(shirtNo)) {
            tvShirtNo.setText("-");
        } else {
            tvShirtNo.setText(shirtNo);
        }
    }

    /**
     * 设置背景色
     *
     * @param color      球衣颜色
     * @param isHomeTeam 是否为主队
     */
    public void setShirtColor(int color, boolean isHomeTeam) {
        TeamColor.ColorProvider colorProvider;
        // The same colour code can give a different provider for the home side and the away side,
        // so the side must be passed in.
        if (isHomeTeam) {
            colorProvider = TeamColor.ofHome(color);
        } else {
            colorProvider = TeamColor.ofAway(color);
        }
        String colorHex = colorProvider.hex();
        // The light flag becomes 1 or 0 because getRoundRectDrawable takes it as an int.
        int isLight = colorProvider.isLightColor() ? 1 : 0;
        tvShirtNo.setBackground(StringUtil.getRoundRectDrawable(colorHex, style.DP_44, isLight, "#3e3e3e"));
        // Black text goes on light shirt colours and white text on dark ones, so the number stays
        // readable.
        if (isLight != 0) {
            tvShirtNo.setTextColor(Color.BLACK);
        } else {
            tvShirtNo.setTextColor(Color.WHITE);
        }
    }

    public void setFoul(int foul) {
        tvBreakRules.setText(String.valueOf(foul));
        // Four or more fouls show the red flag and fewer show gray. For example, 3 gives gray and
        // 4 gives red.
        tvBreakRules.setBackground(ContextCompat.getDrawable(this.itemView.getContext(),
            foul >= 4 ? R.drawable.res_ic_left_top_flag_red : R.drawable.res_ic_left_top_flag_gray));
    }
}
