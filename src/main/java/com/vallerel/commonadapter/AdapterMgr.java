/*
 * Builds ready-made RecyclerView adapters for player lists and event lists, each one an anonymous
 * BaseRecycleViewAdapter subclass whose convert fills one row of a fixed item layout. Every player
 * row resizes its views through MethodBean with StyleNumbers dimensions, loads the avatar with
 * ImageLoadUtils, and picks the status icon from the item's selected flag and the isTibu/isHuanren
 * pair fixed when the adapter is built. Rows are recycled, so each convert sets every view state
 * it may change, visibility included, and nothing carries over from a previous item. Each adapter
 * keeps the list reference the caller passes in as its data.
 */
package com.vallerel.commonadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.vallerel.common.MethodBean;
import co.vallerel.common.StyleNumbers;
import co.vallerel.common.constants.PlayerPos;

import com.vallerel.commonbean.NiceEventBean;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.ImageLoadUtils;
import com.vallerel.utils.StringUtil;

import java.util.List;

/**
 * Holds only static factory methods and no state, so adapters made here share nothing except the
 * lists their callers pass in.
 */
public class AdapterMgr {

  /**
   * Delegates to the five-argument form with isBasketballMember false, so positions are named
   * through PlayerPos.Football.
   */
  public static BaseRecycleViewAdapter getPlayerListAdapter(Context mContext,
      List<PlayerPatingBean> feedTimelist, boolean isTibu, boolean isHuanren) {

    return getPlayerListAdapter(mContext, feedTimelist, isTibu, isHuanren, false);
  }

  /**
   * Player-list adapter that also supports partial refresh: notifying an item with any payload
   * redraws only its status icon instead of rebinding the whole row.
   */
  public static BaseRecycleViewAdapter getPlayerListAdapter(Context mContext,
      List<PlayerPatingBean> feedTimelist, boolean isTibu, boolean isHuanren,
      boolean isBasketballMember) {

    BaseRecycleViewAdapter<PlayerPatingBean> dataAdapter = new BaseRecycleViewAdapter<PlayerPatingBean>(
        mContext, R.layout.item_playerlist, feedTimelist) {
      @Override
      public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // The payload contents are never read; any non-empty payload just re-reads the selected
        // flag of the item now at this position.
        if (!payloads.isEmpty()) {
          PlayerPatingBean playerPatingBean = mDataList.get(position);
          ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
          // Same icon choice as at the end of convert; the two must stay in step, or a partial
          // refresh would show a different icon than a full bind.
          if (isHuanren) {
            if (isTibu) {
              ivStatus.setImageResource(
                  playerPatingBean.isSelected() ? R.mipmap.res_bg_green_up
                      : R.mipmap.res_bg_grey_up);
            } else {
              ivStatus
                  .setImageResource(
                      playerPatingBean.isSelected() ? R.mipmap.res_bg_red_down
                          : R.mipmap.res_bg_grey_down);
            }
          } else {
            ivStatus.setImageResource(
                playerPatingBean.isSelected() ? R.mipmap.res_bg_red_check
                    : R.mipmap.res_bg_grey_check);
          }
        } else {
          // Empty payloads fall back to the base class, which leads to the full two-argument bind,
          // so convert runs and the click listeners are attached again.
          super.onBindViewHolder(holder, position, payloads);
        }
      }

      @Override
      public void convert(BaseViewHolder holder, PlayerPatingBean item) {

        ImageView ivPlayer = holder.getView(R.id.iv_head);
        ImageView ivStatus = holder.getView(R.id.iv_status);
        ImageView ivCard = holder.getView(R.id.iv_card);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPosition = holder.getView(R.id.tv_position);
        TextView tvNumber = holder.getView(R.id.tv_number);

        // Sizes, margins and text sizes are reapplied on every bind from the scaled dimensions in
        // StyleNumbers.I().
        MethodBean.setLayoutMargin(ivPlayer, StyleNumbers.I().DP_11, 0, 0, 0);
        MethodBean
            .setLayoutSize(ivPlayer, StyleNumbers.I().DP_32,
                StyleNumbers.I().DP_32);
        MethodBean
            .setLayoutSize(ivStatus, StyleNumbers.I().DP_44,
                StyleNumbers.I().DP_42);

        MethodBean
            .setLayoutSize(ivCard, StyleNumbers.I().DP_13,
                StyleNumbers.I().DP_13);

        MethodBean.setLayoutSize(tvPosition, StyleNumbers.I().DP_54, 0);

        MethodBean.setTextViewSize_28(tvName);
        MethodBean.setTextViewSize_28(tvPosition);
        MethodBean.setTextViewSize_28(tvNumber);

        MethodBean.setLayoutMargin(tvName, StyleNumbers.I().DP_12, 0, 0, 0);
        MethodBean.setLayoutMargin(tvPosition, 0, 0, -StyleNumbers.I().DP_5, 0);
        MethodBean.setLayoutMargin(tvNumber, 0, 0, StyleNumbers.I().DP_25, 0);

        // Reset to visible first: a recycled holder may still be GONE from a row without cards,
        // and only the no-card branch below hides it again.
        ivCard.setVisibility(View.VISIBLE);

        // Red outranks yellow, e.g. red 1 with yellow 2 shows the yellow-to-red icon, red 1 with
        // yellow 1 the plain red icon, red 0 with yellow 3 the yellow icon.
        if (item.getRedCard() > 0) {
          if (item.getYellowCard() > 1) {
            ivCard.setImageResource(R.mipmap.res_card_yellow2red);
          } else {
            ivCard.setImageResource(R.mipmap.res_card_red);
          }
        } else if (item.getYellowCard() > 0) {
          ivCard.setImageResource(R.mipmap.res_card_yellow);
        } else {
          ivCard.setVisibility(View.GONE);
        }

        // Caps the name width in ems by the static StyleNumbers.HEIGHT: 2400 and above allows 7,
        // 2200 to 2399 allows 6, anything lower 5; every branch sets a value, so a recycled
        // TextView never keeps an older cap.
        if (StyleNumbers.HEIGHT >= 2400) {
          tvName.setMaxEms(7);
        } else if (StyleNumbers.HEIGHT >= 2200) {
          tvName.setMaxEms(6);
        } else {
          tvName.setMaxEms(5);
        }

        // When the item is flagged by isEventPlayer2, a suffix goes after the name: "(造)" for
        // event2Type 2 and "(助)" for any other type.
        if (item.isEventPlayer2()) {
          if (item.getEvent2Type() == 2) {
            tvName.setText(item.getPlayerName() + "(造)");
          } else {
            tvName.setText(item.getPlayerName() + "(助)");
          }
        } else {
          tvName.setText(item.getPlayerName());
        }
        // ContextCompat.getColor resolves the colour resource to a colour int before it is handed
        // to the loader together with the round mipmap and 0.
        ImageLoadUtils.loadCircleWithBorder(mContext, ivPlayer, item.getPhoto(),
            R.mipmap.res_ic_desktop_round,
            0, ContextCompat.getColor(mContext, R.color.res_color_f2f3f5));
        // isBasketballMember, fixed when the adapter is built, decides which position table turns
        // item.getPosition() into text.
        tvPosition.setText(
            isBasketballMember ? PlayerPos.Basketball.getPositionNameByEnum(item.getPosition())
                : PlayerPos.Football.getPositionName(item.getPosition()));
        // TextUtils.isEmpty treats null and "" alike, so both show "-"; otherwise the number gets
        // the 号 suffix, e.g. "10" becomes "10号".
        if (TextUtils.isEmpty(item.getShirtNo())) {
          tvNumber.setText("-");
        } else {
          tvNumber.setText(item.getShirtNo() + "号");
        }

        // With isHuanren and isTibu both true the icon is green or grey up, with isHuanren alone
        // red or grey down, otherwise red or grey check; the coloured form is used when the item
        // is selected.
        if (isHuanren) {
          if (isTibu) {
            ivStatus
                .setImageResource(item.isSelected() ? R.mipmap.res_bg_green_up
                    : R.mipmap.res_bg_grey_up);
          } else {
            ivStatus
                .setImageResource(item.isSelected() ? R.mipmap.res_bg_red_down
                    : R.mipmap.res_bg_grey_down);
          }
        } else {
          ivStatus
              .setImageResource(item.isSelected() ? R.mipmap.res_bg_red_check
                  : R.mipmap.res_bg_grey_check);
        }
      }
    };
    return dataAdapter;
  }

  /**
   * Same row as getPlayerListAdapter but without payload handling: notifyItemChanged with a
   * payload reaches the base class's empty three-argument convert and leaves the row as it was.
   */
  public static BaseRecycleViewAdapter getFootballPlayerListAdapter(Context mContext,
      List<PlayerPatingBean> feedTimelist, boolean isTibu, boolean isHuanren) {

    BaseRecycleViewAdapter dataAdapter = new BaseRecycleViewAdapter<PlayerPatingBean>(mContext,
        R.layout.item_playerlist, feedTimelist) {
      @Override
      public void convert(BaseViewHolder holder, PlayerPatingBean item) {

        ImageView ivPlayer = holder.getView(R.id.iv_head);
        ImageView ivStatus = holder.getView(R.id.iv_status);
        ImageView ivCard = holder.getView(R.id.iv_card);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPosition = holder.getView(R.id.tv_position);
        TextView tvNumber = holder.getView(R.id.tv_number);

        MethodBean.setLayoutMargin(ivPlayer, StyleNumbers.I().DP_11, 0, 0, 0);
        MethodBean
            .setLayoutSize(ivPlayer, StyleNumbers.I().DP_32,
                StyleNumbers.I().DP_32);
        MethodBean
            .setLayoutSize(ivStatus, StyleNumbers.I().DP_44,
                StyleNumbers.I().DP_42);

        MethodBean
            .setLayoutSize(ivCard, StyleNumbers.I().DP_13,
                StyleNumbers.I().DP_13);

        MethodBean.setLayoutSize(tvPosition, StyleNumbers.I().DP_54, 0);

        MethodBean.setTextViewSize_28(tvName);
        MethodBean.setTextViewSize_28(tvPosition);
        MethodBean.setTextViewSize_28(tvNumber);

        MethodBean.setLayoutMargin(tvName, StyleNumbers.I().DP_12, 0, 0, 0);
        MethodBean.setLayoutMargin(tvPosition, 0, 0, -StyleNumbers.I().DP_5, 0);
        MethodBean.setLayoutMargin(tvNumber, 0, 0, StyleNumbers.I().DP_25, 0);

        // Card handling matches getPlayerListAdapter, including the visibility reset needed for
        // recycled rows.
        ivCard.setVisibility(View.VISIBLE);

        if (item.getRedCard() > 0) {
          if (item.getYellowCard() > 1) {
            ivCard.setImageResource(R.mipmap.res_card_yellow2red);
          } else {
            ivCard.setImageResource(R.mipmap.res_card_red);
          }
        } else if (item.getYellowCard() > 0) {
          ivCard.setImageResource(R.mipmap.res_card_yellow);
        } else {
          ivCard.setVisibility(View.GONE);
        }

        if (StyleNumbers.HEIGHT >= 2400) {
          tvName.setMaxEms(7);
        } else if (StyleNumbers.HEIGHT >= 2200) {
          tvName.setMaxEms(6);
        } else {
          tvName.setMaxEms(5);
        }

        if (item.isEventPlayer2()) {
          if (item.getEvent2Type() == 2) {
            tvName.setText(item.getPlayerName() + "(造)");
          } else {
            tvName.setText(item.getPlayerName() + "(助)");
          }
        } else {
          tvName.setText(item.getPlayerName());
        }
        ImageLoadUtils.loadCircleWithBorder(mContext, ivPlayer, item.getPhoto(),
            R.mipmap.res_ic_desktop_round, 0,
            ContextCompat.getColor(mContext, R.color.res_color_f2f3f5));
        // Position text always comes from StringUtil.getFootballPosition here, whatever the sport
        // flag elsewhere.
        tvPosition.setText(StringUtil.getFootballPosition(item.getPosition()));
        // A null or empty shirt number leaves the field blank here, where getPlayerListAdapter
        // shows "-".
        if (TextUtils.isEmpty(item.getShirtNo())) {
          tvNumber.setText("");
        } else {
          tvNumber.setText(item.getShirtNo() + "号");
        }

        // Same three-way status icon mapping as the other player adapters.
        if (isHuanren) {
          if (isTibu) {
            ivStatus
                .setImageResource(item.isSelected() ? R.mipmap.res_bg_green_up
                    : R.mipmap.res_bg_grey_up);
          } else {
            ivStatus
                .setImageResource(item.isSelected() ? R.mipmap.res_bg_red_down
                    : R.mipmap.res_bg_grey_down);
          }
        } else {
          ivStatus
              .setImageResource(item.isSelected() ? R.mipmap.res_bg_red_check
                  : R.mipmap.res_bg_grey_check);
        }
      }
    };

    return dataAdapter;
  }

  /**
   * Event picker list: each row shows an event name and a check icon, with the text shrinking as
   * the name gets longer.
   */
  public static BaseRecycleViewAdapter getNiceEventAdapter(Context mContext,
      List<NiceEventBean> feedTimelist) {
    BaseRecycleViewAdapter dataAdapter = new BaseRecycleViewAdapter<NiceEventBean>(mContext,
        R.layout.item_eventlist,
        feedTimelist) {
      @Override
      public void convert(BaseViewHolder holder, NiceEventBean item) {

        ImageView ivStatus = holder.getView(R.id.iv_status);
        TextView tvName = holder.getView(R.id.tv_name);

        MethodBean
            .setLayoutSize(ivStatus, StyleNumbers.I().DP_35,
                StyleNumbers.I().DP_34);

        MethodBean.setLayoutSize(tvName, 0, StyleNumbers.I().DP_42);

        // length stays 0 for a null name, which selects the size-28 branch without setting any
        // text.
        int length = 0;
        if (item.getName() != null) {
          length = item.getName().length();
          tvName.setText(item.getName());
        }
        // Names under 4 characters use size 28, exactly 4 use size 26, and longer ones use size 24
        // and may wrap to two lines.
        if (length < 4) {
          MethodBean.setTextViewSize_28(tvName);
        } else if (length == 4) {
          MethodBean.setTextViewSize_26(tvName);
        } else {
          MethodBean.setTextViewSize_24(tvName);
          tvName.setMaxLines(2);
          // text is non-null here because this branch needs a length above 4.
          String text = item.getName();
          // A bracketed part moves to the second line: "Header(1)" splits into "Header" and "1)"
          // and is shown as "Header", newline, "(1)"; if the split yields a single piece, the full
          // name set above stays.
          if (text.contains("(")) {
            String[] strs = text.split("\\(");
            if (strs.length > 1) {
              tvName.setText(strs[0] + "\n(" + strs[1]);
            }
          } else {
            tvName.setText(text);
          }
        }
        // Event rows use only the check-style icon; isTibu and isHuanren play no part.
        ivStatus
            .setImageResource(item.isSelected() ? R.mipmap.res_bg_red_check
                : R.mipmap.res_bg_grey_check);
      }
    };
    return dataAdapter;
  }

  /**
   * Basketball lineup rows: the same status-icon rules as the player lists but their own layout,
   * no card icon, a wider DP_64 position column and positions named through PlayerPos.Basketball.
   */
  public static BaseRecycleViewAdapter getBasketPlayerLineupListAdapter(Context mContext,
      List<PlayerBasketDataBean> feedTimelist, boolean isTibu, boolean isHuanren) {
    BaseRecycleViewAdapter dataAdapter = new BaseRecycleViewAdapter<PlayerBasketDataBean>(
        mContext, R.layout.item_player_basket_lineup_list, feedTimelist) {
      @Override
      public void convert(BaseViewHolder holder, PlayerBasketDataBean item) {

        ImageView ivPlayer = holder.getView(R.id.iv_head);
        ImageView ivStatus = holder.getView(R.id.iv_status);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPosition = holder.getView(R.id.tv_position);
        TextView tvNumber = holder.getView(R.id.tv_number);

        MethodBean.setLayoutMargin(ivPlayer, StyleNumbers.I().DP_11, 0, 0, 0);
        MethodBean
            .setLayoutSize(ivPlayer, StyleNumbers.I().DP_32,
                StyleNumbers.I().DP_32);
        MethodBean
            .setLayoutSize(ivStatus, StyleNumbers.I().DP_44,
                StyleNumbers.I().DP_42);
        MethodBean.setLayoutSize(tvPosition, StyleNumbers.I().DP_64, 0);

        MethodBean.setTextViewSize_28(tvName);
        MethodBean.setTextViewSize_28(tvPosition);
        MethodBean.setTextViewSize_28(tvNumber);
        MethodBean.setLayoutMargin(tvName, StyleNumbers.I().DP_12, 0, 0, 0);
        MethodBean.setLayoutMargin(tvPosition, 0, 0, -StyleNumbers.I().DP_5, 0);
        MethodBean.setLayoutMargin(tvNumber, 0, 0, StyleNumbers.I().DP_25, 0);

        if (StyleNumbers.HEIGHT >= 2400) {
          tvName.setMaxEms(7);
        } else if (StyleNumbers.HEIGHT >= 2200) {
          tvName.setMaxEms(6);
        } else {
          tvName.setMaxEms(5);
        }
        // No event suffix in this list; the name is shown as it is.
        tvName.setText(item.getPlayerName());
        ImageLoadUtils.loadCircleWithBorder(mContext, ivPlayer, item.getPhoto(),
            R.mipmap.res_ic_desktop_round, 0,
            ContextCompat.getColor(mContext, R.color.res_color_f2f3f5));
        tvPosition.setText(PlayerPos.Basketball.getPositionNameByEnum(item.getPosition()));
        // Null or empty shirt numbers show "-", as in getPlayerListAdapter.
        if (TextUtils.isEmpty(item.getShirtNo())) {
          tvNumber.setText("-");
        } else {
          tvNumber.setText(item.getShirtNo() + "号");
        }

        // Same three-way status icon mapping, driven by the flags given to this factory.
        if (isHuanren) {
          if (isTibu) {
            ivStatus
                .setImageResource(item.isSelected() ? R.mipmap.res_bg_green_up
                    : R.mipmap.res_bg_grey_up);
          } else {
            ivStatus
                .setImageResource(item.isSelected() ? R.mipmap.res_bg_red_down
                    : R.mipmap.res_bg_grey_down);
          }
        } else {
          ivStatus
              .setImageResource(item.isSelected() ? R.mipmap.res_bg_red_check
                  : R.mipmap.res_bg_grey_check);
        }
      }
    };

    return dataAdapter;
  }
}
