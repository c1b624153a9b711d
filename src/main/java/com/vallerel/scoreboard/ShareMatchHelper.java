/*
 * Shares a match. shareLiveRoom builds the share parameters and opens a bottom share sheet, whose
 * make-QR-code action calls chooseBuildQRCode to open a dialog for picking QR code options.
 * Picking an option calls createAndShowQRCode, which shows the permission QR code. Each dialog is
 * kept in a field, so a new dialog can replace an old one and destroy can dismiss all three. The
 * share sheet and the type dialog are rebuilt on every call, while the QR code dialog is created
 * once and reused until destroy clears it.
 */
package com.vallerel.scoreboard;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.bean.UserDataManager;

import com.hjq.toast.ToastUtils;
import com.vallerel.commonbean.MatchListDataBean;
import com.vallerel.commondialog.PermissionQRCodeDialog;
import com.vallerel.commondialog.QRCodeTypeDialog;
import com.vallerel.utils.ShareUrlBuilder;
import com.vallerel.view.share.BottomShareDialog;
import com.vallerel.view.share.ShareParamBuilder;
import com.vallerel.view.share.ShareQRCodeCallback;

/**分享赛事工具类
 */
public class ShareMatchHelper{

    private QRCodeTypeDialog qrCodeTypeDialog=null;
    private BottomShareDialog bottomShareDialog=null;
    private PermissionQRCodeDialog qrcodeDialog=null;

    public void shareLiveRoom(AppCompatActivity context,MatchListDataBean matchData,int type){
        // The match id becomes a string, and the challenge flag is appended as text, so the URL
        // ends in "&arena=true" or "&arena=false".
        String shareUrl = ShareUrlBuilder.buildShareUrl(String.valueOf(matchData.getMatchID()), matchData.getSportType()
                , UserDataManager.getInstance().getUserId())+"&arena="+matchData.isChallengeMatch();
        String title;
        String text;
        // A competition id of 0 uses the competition name as the title and the team names as the
        // text; any other id builds the title from the teams and date and the text from the
        // competition and round name.
        if (matchData.getCompetitionID() == 0) {
            title = matchData.getCompetitionName();
            text = ShareUrlBuilder.buildCustomContent(matchData.getHomeTeamName(), matchData.getAwayTeamName());
        } else {
            title = ShareUrlBuilder.buildTitle(matchData.getHomeTeamName(), matchData.getAwayTeamName(), matchData.getDate());
            text = ShareUrlBuilder.buildContent(matchData.getCompetitionName(), matchData.getRoundName());
        }
        String imgUrl = matchData.getCompetitionLogo();
        Platform.ShareParams shareParams = ShareParamBuilder.create().title(title).text(text)
                .imageUrl(imgUrl).url(shareUrl)
                .shareType(4)
                .titleUrl(shareUrl).siteUrl(shareUrl).build();

        // Any earlier share sheet is dismissed before a new one replaces it, so repeated calls do
        // not stack sheets.
        if(bottomShareDialog!=null){
            bottomShareDialog.dismiss();
        }
        bottomShareDialog=new BottomShareDialog();
        bottomShareDialog.setShareType(5);
        bottomShareDialog.setShareParams(shareParams);
        // Only onMakeQRCode does anything; it passes the type given to shareLiveRoom on to the QR
        // type dialog, and the other actions are left empty.
        ShareQRCodeCallback shareActionCallback=new ShareQRCodeCallback() {
            @Override
            public void noInsBack() {

            }

            @Override
            public void reportBack() {

            }

            @Override
            public void collectBack() {

            }

            @Override
            public void shieldBack() {

            }

            @Override
            public void onRemove() {

            }

            @Override
            public void onMakeQRCode() {
                chooseBuildQRCode(context,type,String.valueOf(matchData.getMatchID()),matchData.getSportType());
            }

            @Override
            public void shieldUserBack() {

            }
        };

        bottomShareDialog.setReportCallBack(shareActionCallback);
        bottomShareDialog.show(context.getSupportFragmentManager(),"BottomShareDialog");
    }

    public void chooseBuildQRCode(Context context,int type,String matchId,int sportType){
        if(qrCodeTypeDialog!=null&&qrCodeTypeDialog.isShowing()){
            qrCodeTypeDialog.dismiss();
        }
        qrCodeTypeDialog=new QRCodeTypeDialog(context,type);
        qrCodeTypeDialog.setOnItemSelectListener(new QRCodeTypeDialog.OnConfirmClickListener() {
            @Override
            public void onItemSelected(QRCodeTypeDialog dialog, View v, int[] options) {
                // The chooser closes first, and then the chosen options become the permissions of
                // the QR code.
                dialog.dismiss();
                createAndShowQRCode(context,matchId,sportType,options);
            }
        });
        qrCodeTypeDialog.show();
    }

    public void createAndShowQRCode(Context context,String matchId,int sportType,int[] permissions){
        // Only a null match id shows the share-failed toast.
        if(matchId!=null){
            if(qrcodeDialog==null){
                qrcodeDialog=new PermissionQRCodeDialog(context);
            }
            qrcodeDialog.show(matchId,sportType,permissions);
        }else{
            ToastUtils.show("分享失败");
        }
    }

    public void destroy(){
        if(qrCodeTypeDialog!=null){
            qrCodeTypeDialog.dismiss();
        }
        if(qrcodeDialog!=null){
            qrcodeDialog.dismiss();
        }
        if(bottomShareDialog!=null){
            // The callback is detached before dismissing, because it captures the activity and the
            // match data from shareLiveRoom.
            bottomShareDialog.setReportCallBack(null);
            bottomShareDialog.dismiss();
        }

        // Nulling the fields makes the next call build fresh dialogs, including a new QR code
        // dialog.
        qrcodeDialog=null;
        qrCodeTypeDialog=null;
        bottomShareDialog=null;
    }
}
