/*
 * Holds the sticky date header of the match list, which includes a tip line showing how many
 * matches are hidden. The tip line starts hidden with an icon and a count of 0; callers show it
 * with setShowHideCount and update the count with setHidCount.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.StyleNumbers;
import co.vallerel.xiaoqiumipushclient.R;

public class MatchStickyHeaderViewHolder extends RecyclerView.ViewHolder {

    TextView tvDate;
    TextView tvTips;

    public MatchStickyHeaderViewHolder(View itemView) {
        super(itemView);
        tvDate = itemView.findViewById(R.id.tv_date);
        tvTips = itemView.findViewById(R.id.tv_tips);

        tvTips.setVisibility(View.GONE);
        // setCompoundDrawables only draws a drawable that has bounds, so the icon is sized to a
        // 14dp square; if it fails to load, no icon is shown.
        Drawable iconDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.res_ic_close_eyes);
        if (iconDrawable != null) {
            int size = StyleNumbers.I().DP_14;
            iconDrawable.setBounds(0, 0, size, size);
        }
        tvTips.setCompoundDrawables(iconDrawable, null, null, null);
        setHidCount(0);
    }

    public void setDate(String date) {
        if (tvDate == null) return;
        // A null date shows as empty text.
        tvDate.setText(date == null ? "" : date);
    }

    public void setHidCount(int count) {
        if (tvTips == null) return;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("已隐藏");
        // The span starts right after the prefix and covers all the digits of the count, for
        // example two characters for 12, so the suffix keeps the normal color.
        int position = stringBuilder.length();
        String countText = String.valueOf(count);
        stringBuilder.append(countText).append("场");
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.res_colorTheme));
        // highlight the whole count, not only its first digit
        stringBuilder.setSpan(foreSpan, position, position + countText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvTips.setText(stringBuilder);
    }

    public void setShowHideCount(boolean show) {
        if (tvTips == null) return;
        tvTips.setVisibility(show ? View.VISIBLE : View.GONE);
    }
 }
