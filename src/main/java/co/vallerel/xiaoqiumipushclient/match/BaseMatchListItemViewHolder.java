/*
 * Shared base for match-list row holders: the constructor finds the swipe layout, the pin label
 * and the more button in the row and styles them. Its methods pass swipe listeners through to the
 * SwipeLayout, open or close it, report whether it is open, map a sport type to a small icon and
 * switch the pin label between its pinned and unpinned looks. Subclasses use findView and the
 * style values for their own views.
 */
package co.vallerel.xiaoqiumipushclient.match;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.constants.MatchType;
import co.vallerel.xiaoqiumipushclient.R;

import com.daimajia.swipe.SwipeLayout;

public abstract class BaseMatchListItemViewHolder extends RecyclerView.ViewHolder implements IMatchListItem {

    /**
     * Dimension values used for sizes, margins and paddings by this class and its subclasses.
     */
    protected StyleNumbers style = StyleNumbers.I();

    SwipeLayout swipeLayout;

    TextView tvPinToTop;
    FrameLayout ivMore;

    public BaseMatchListItemViewHolder(View itemView) {
        super(itemView);

        swipeLayout = findView(R.id.swipe_menu);
        // Tapping the row's surface while its menu is open closes the menu.
        swipeLayout.setClickToClose(true);

        tvPinToTop = findView(R.id.tv_pin_top);
        MethodBean.setTextViewSize_22(tvPinToTop);
        MethodBean.setMargin(tvPinToTop, 0, style.DP_18, 0, 0);
        tvPinToTop.setCompoundDrawablePadding(style.DP_6);

        ivMore = findView(R.id.fl_more);
        ivMore.setPadding(0, style.DP_16, style.DP_2, style.DP_4);
        ImageView ivMoreIcon = findView(R.id.iv_more);
        // getDrawable may return null, so bounds are set only when a drawable was found.
        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.res_ic_more_horizontal_gray);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_19, style.DP_4);
        }
        ivMoreIcon.setImageDrawable(drawable);
    }

    /**
     * The return type is inferred from the assignment; asking for the wrong view type fails with a
     * ClassCastException when the result is used.
     */
    protected <T extends View> T findView(int resId) {
        return itemView.findViewById(resId);
    }

    @Override
    public View itemView() {
        return itemView;
    }

    @Override
    public void addSwipeListener(SwipeLayout.SwipeListener swipeListener) {
        swipeLayout.addSwipeListener(swipeListener);
    }

    @Override
    public void removeSwipeListener(SwipeLayout.SwipeListener swipeListener) {
        swipeLayout.removeSwipeListener(swipeListener);
    }

    @Override
    public boolean isSwipeLayoutOpened() {
        // Only a fully open layout counts; one that is still partway through a swipe reports
        // false.
        return swipeLayout.getOpenStatus() == SwipeLayout.Status.Open;
    }

    @Override
    public void setShowMenu(boolean isOpen) {
        // The true argument makes both the open and the close animate rather than jump.
        if (isOpen) {
            swipeLayout.open(true);
        } else {
            swipeLayout.close(true);
        }
    }

    /**
     * Returns null for any sport type not listed, with 0 meaning no match, so callers can clear
     * the icon. The icon gets an 11dp square bounds because setCompoundDrawables draws it at its
     * set bounds.
     */
    protected Drawable getSportIconByType(int sportType) {
        int id = 0;
        if (sportType == MatchType.FOOTBALL) {
            id = R.drawable.res_ic_football;
        } else if (sportType == MatchType.BASKETBALL) {
            id = R.drawable.res_ic_basketball;
        } else if (sportType == MatchType.ACTIVITY) {
            id = R.drawable.res_ic_sport_type_activity;
        } else if (sportType == MatchType.BADMINTON) {
            id = R.drawable.res_ic_sport_badminton;
        } else if (sportType == MatchType.PING_PONG) {
            id = R.drawable.res_ic_sport_ping_pong;
        } else if (sportType == MatchType.VOLLEYBALL) {
            id = R.drawable.res_ic_sport_volleyball;
        }

        if (id == 0) {
            return null;
        }

        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), id);
        if (drawable != null) {
            drawable.setBounds(0, 0, style.DP_11, style.DP_11);
        }
        return drawable;
    }

    public void setShowPinButton(boolean isShows) {
        tvPinToTop.setVisibility(isShows ? View.VISIBLE : View.GONE);
    }

    /**
     * The intrinsic-bounds variant sizes the icon from the drawable itself, so no setBounds is
     * needed; the pinned state shows the cancel text with the blue icon.
     */
    public void setPinTop(boolean isKeepTop) {
        if (tvPinToTop == null) {
            return;
        }

        if (isKeepTop) {
            tvPinToTop.setText(R.string.res_canceled_keep_top);
            tvPinToTop.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.res_ic_pin_to_top_blue)
                , null, null, null);
        } else {
            tvPinToTop.setText(R.string.res_keep_top);
            tvPinToTop.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(itemView.getContext(), R.drawable.res_ic_pin_to_top)
                , null, null, null);
        }
    }
}
