package com.vallerel.scoreboard.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.vallerel.common.GlideApp;

import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commonmodle.R;

/**
 * Panel of a scanned ticket: its code, the holder, the payment and the match, with buttons to
 * check the ticket in, scan again or go back. A refused ticket shows the failure over it.
 */
public class CheckTicketResultViewHolder extends BaseTicketViewHolder {

    private final TextView tvTicketCode;
    private final View llUserInfo;
    private final ImageView ivUserPhoto;
    private final TextView tvUserName;
    private final TextView tvUserLevel;
    private final TextView tvPayPrice;
    private final TextView tvPayType;
    private final TextView tvPayTime;
    private final View llMatchInfo;
    private final TextView tvMatchTeams;
    private final TextView tvMatchDate;
    private final View llFailed;
    private final TextView tvFailedMsg;
    private final View tvCheck;

    public CheckTicketResultViewHolder(View rootView) {
        super(rootView);
        tvTicketCode = findViewById(R.id.tv_ticket_code);
        llUserInfo = findViewById(R.id.ll_user_info);
        ivUserPhoto = findViewById(R.id.iv_user_photo);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserLevel = findViewById(R.id.tv_user_level);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        tvPayType = findViewById(R.id.tv_pay_type);
        tvPayTime = findViewById(R.id.tv_pay_time);
        llMatchInfo = findViewById(R.id.ll_match_info);
        tvMatchTeams = findViewById(R.id.tv_match_teams);
        tvMatchDate = findViewById(R.id.tv_match_date);
        llFailed = findViewById(R.id.ll_failed);
        tvFailedMsg = findViewById(R.id.tv_failed_msg);
        tvCheck = findViewById(R.id.tv_check);
    }

    public void setTicketCode(String code) {
        tvTicketCode.setText(code == null ? "" : code);
    }

    public void setMatchInfo(MatchListDataBean match) {
        if (match == null) {
            tvMatchTeams.setText("");
            tvMatchDate.setText("");
            return;
        }
        String home = match.getHomeTeamName() == null ? "" : match.getHomeTeamName();
        String away = match.getAwayTeamName() == null ? "" : match.getAwayTeamName();
        // Shown as "home VS away"; missing names print as empty.
        tvMatchTeams.setText(home + " VS " + away);
        tvMatchDate.setText(match.getDate() == null ? "" : match.getDate());
    }

    public void setUserInfo(String name, String level, String photo) {
        tvUserName.setText(name == null ? "" : name);
        // A null level shows nothing; otherwise it gets an "LV" prefix, e.g. "3" shows "LV3".
        tvUserLevel.setText(level == null ? "" : "LV" + level);
        // clear() passes a null photo here, so the previous holder's picture is not left showing.
        GlideApp.with(ivUserPhoto).load(photo).circleCrop().placeholder(R.drawable.res_ic_default_head).into(ivUserPhoto);
    }

    public void setTicketInfo(String price, String payType, String payTime) {
        tvPayPrice.setText(price == null ? "" : price);
        tvPayType.setText(payType == null ? "" : payType);
        tvPayTime.setText(payTime == null ? "" : payTime);
    }

    public void setShowUserInfo(boolean show) {
        llUserInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowMatchInfo(boolean show) {
        llMatchInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows why the ticket was refused; checking in is not offered then.
     */
    public void showFailedView(String msg) {
        // This and hideFailedView are the only places that toggle the check-in button.
        tvFailedMsg.setText(msg == null ? "" : msg);
        llFailed.setVisibility(View.VISIBLE);
        tvCheck.setVisibility(View.GONE);
    }

    public void hideFailedView() {
        llFailed.setVisibility(View.GONE);
        tvCheck.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the panel for the next ticket.
     */
    public void clear() {
        // Match info and the visibility of the user and match sections are left as they are.
        setTicketCode(null);
        setUserInfo(null, null, null);
        setTicketInfo(null, null, null);
        hideFailedView();
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        findViewById(R.id.iv_result_back).setOnClickListener(listener);
    }

    /**
     * The listener goes on the check-in button (tv_check), which is hidden while a failure shows.
     */
    public void setOnCheckBackClickedListener(View.OnClickListener listener) {
        tvCheck.setOnClickListener(listener);
    }

    public void setOnScanAgainClickListener(View.OnClickListener listener) {
        findViewById(R.id.tv_scan_again).setOnClickListener(listener);
    }
}
