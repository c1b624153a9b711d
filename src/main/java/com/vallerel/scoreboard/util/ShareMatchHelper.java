/*
 * Drives the share dialogs for matches and activities. shareLiveRoom builds a web-page share for a
 * match and shows a bottom share dialog. Picking that dialog's QR-code-permission item opens a
 * permission-type picker, and a selection there builds and shows a QR code dialog. The helper
 * keeps one reference to each of these three dialogs, dismissing or reusing the old one before
 * showing another. destroy dismisses all three, detaches the share callback and clears the
 * references, so call it when the owning screen ends. shareActivity's dialog is not kept in a
 * field, so destroy does not reach it.
 */
package com.vallerel.scoreboard.util;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.utils.LogUtils;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.LiveProgramBean;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.PermissionQRCodeData;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commondialog.SharePermissionTypeDialog;
import com.vallerel.constants.From;
import com.vallerel.utils.ShareUrlBuilder;
import com.vallerel.view.share.ShareItemCollections;
import com.vallerel.view.share.ShareParamBuilder;
import com.vallerel.view.share.XqmShareDialog;
import com.vallerel.view.share.XqmShareHelper;
import com.vallerel.view.share.XqmShareType;
import com.vallerel.view.share.action.OperationActionCallback;

public class ShareMatchHelper {

    private XqmShareDialog bottomShareDialog = null;
    private SharePermissionTypeDialog sharePermissionTypeDialog = null;
    private PermissionQRCodeDialog qrcodeDialog = null;

    public ShareMatchHelper() {}

    public void shareLiveRoom(AppCompatActivity context, MatchListDataBean matchData, int act) {
        // Delegates with siteMedia set to false, so the share dialog's alpha mode is off.
        shareLiveRoom(context, matchData, false, act);
    }

    public void shareLiveRoom(AppCompatActivity context, MatchListDataBean matchData, boolean siteMedia, int act) {

        // matchData is used here without a null check, so a null match throws before any dialog is
        // shown.
        String detailUrl = ShareUrlBuilder.buildShareUrl(
                String.valueOf(matchData.getMatchID()),
                matchData.getSportType(),
                UserDataManager.getInstance().getUserId());

        // Appends the challenge-match value to the share URL as an arena parameter joined with
        // '&'.
        detailUrl = detailUrl + "&arena=" + matchData.isChallengeMatch();

        String title = XqmShareHelper.buildTitle(matchData);
        String content = XqmShareHelper.buildContent(matchData);
        String imgUrl = matchData.getCompetitionLogo();

        // The same detail URL is passed as url, titleUrl and siteUrl, so every share field points
        // at the same page.
        Platform.ShareParams params = ShareParamBuilder.create()
                .title(title)
                .text(content)
                .imageUrl(imgUrl)
                .url(detailUrl)
                .shareType(Platform.SHARE_WEBPAGE)
                .titleUrl(detailUrl)
                .siteUrl(detailUrl)
                .build();

        // Dismisses the previous share dialog before building a new one, so repeated taps do not
        // stack dialogs.
        if (bottomShareDialog != null) bottomShareDialog.dismiss();
        bottomShareDialog = XqmShareHelper.config()
                .params(params)
                .getShareDialog(context, ShareItemCollections.matchShareItems());
        bottomShareDialog.setAlphaMode(siteMedia);
        bottomShareDialog.setOperationActionCallback(new OperationActionCallback() {
            @Override
            public void onOperationAction(XqmShareType type) {
                // Only the QR-code-permission item is handled here; other operation types are left
                // to the dialog itself.
                if (type == XqmShareType.QRCODE_PERMISSION) {
                    chooseBuildQRCode(context, matchData, act);
                }
            }
        });
        bottomShareDialog.show();
    }

    public void chooseBuildQRCode(Context context, MatchListDataBean matchData, int act) {
        // A fresh picker is built on every call; an older one is dismissed only when it is still
        // showing.
        if (sharePermissionTypeDialog != null && sharePermissionTypeDialog.isShowing()) {
            sharePermissionTypeDialog.dismiss();
        }
        sharePermissionTypeDialog = new SharePermissionTypeDialog(context);
        sharePermissionTypeDialog.setOnItemSelectListener(new SharePermissionTypeDialog.OnConfirmClickListener() {
            @Override
            public void onItemSelected(SharePermissionTypeDialog dialog, View view, int[] permissionType) {
                // The picker closes itself before the QR dialog opens, so the two are never on
                // screen together.
                dialog.dismiss();
                createAndShowQRCode(context, matchData, permissionType, act);
            }
        });
        sharePermissionTypeDialog.show();
    }

    public void createAndShowQRCode(Context context, MatchListDataBean matchData, int[] permissionTypes, int act) {
        if (matchData != null) {
            // The QR dialog is created once and reused, keeping the context from the first call
            // until destroy clears it.
            if (qrcodeDialog == null) {
                qrcodeDialog = new PermissionQRCodeDialog(context);
            }

            PermissionQRCodeData dialogData = PermissionQRCodeData.of(From.APP)
                    .matchId(String.valueOf(matchData.getMatchID()))
                    .sportType(matchData.getSportType())
                    .homeTeam(matchData.getHomeTeamName())
                    .awayTeam(matchData.getAwayTeamName())
                    .compTitle(matchData.getCompetitionName())
                    .date(matchData.getDate())
                    .permissionType(permissionTypes)
                    .act(act)
                    .build();
            qrcodeDialog.show(dialogData);
        } else {
            // A null match shows a share-failure toast instead of a dialog.
            ToastUtils.show("分享失败");
        }
    }

    public void destroy() {
        if (sharePermissionTypeDialog != null) {
            sharePermissionTypeDialog.dismiss();
        }
        if (qrcodeDialog != null) {
            qrcodeDialog.dismiss();
        }
        if (bottomShareDialog != null) {
            // Detaching the callback before dismissing drops the listener that captured this
            // call's context and match data.
            bottomShareDialog.setOperationActionCallback(null);
            bottomShareDialog.dismiss();
        }

        // Clearing the references makes the next share call build new dialog instances.
        qrcodeDialog = null;
        sharePermissionTypeDialog = null;
        bottomShareDialog = null;
    }

    public void shareActivity(Context context, LiveProgramBean dataByAnchor, boolean siteMedia) {
        // A null activity bean is logged and nothing is shown.
        if (dataByAnchor == null) {
            LogUtils.e("ShareMatchHelper", "活动分享失败，活动参数为null");
            return;
        }
        String shareUrl = ShareUrlBuilder.buildActivityShareUrl(
                dataByAnchor.getRoomID(),
                UserDataManager.getInstance().getUserId());
        String title = XqmShareHelper.buildTitle(dataByAnchor);
        String content = XqmShareHelper.buildContent(dataByAnchor);
        Platform.ShareParams params = ShareParamBuilder.create()
                .title(title)
                .url(shareUrl)
                .titleUrl(shareUrl)
                .siteUrl(shareUrl)
                .text(content)
                .shareType(Platform.SHARE_WEBPAGE)
                .imageUrl(dataByAnchor.getTitleImg())
                .build();

        // This dialog is built and shown without being stored, so a second call can show another
        // one on top.
        XqmShareHelper.config()
                .params(params)
                .getShareDialog(context, ShareItemCollections.defaultShareItems())
                .setAlphaMode(siteMedia)
                .show();
    }
}
