/*
 * Builds a team invitation card holding two QR codes and a block of competition and team details
 * taken from an InviteModel. initView must run first: it inflates the card, configures two
 * QRCodeViewHolder instances and fills the details stub, and every other method reads the views it
 * creates. displayQRCode then fills both codes, one as an image requested from a server URL built
 * from the model's scene and page plus the current user id, the other generated locally from model
 * content with the competition logo on top. Tapping a code reloads that code alone, and failures
 * are reported with a toast.
 */
package com.vallerel.scoreboard.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.vallerel.common.GlideApp;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.LogUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vallerel.commonbean.InviteModel;
import com.vallerel.commonmodle.R;
import com.vallerel.constants.PlaceHolder;
import com.vallerel.utils.StringUtil;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class TeamInviteQRCodeView implements QRCodeShownView {
    private View rootView;
    private QRCodeViewHolder miniCodeView;
    private QRCodeViewHolder wechatCodeView;
    /**
     * Supplies every text, image URL and code content; it is read again on each load, so a retry
     * uses the same data.
     */
    private final InviteModel inviteModel;

    public TeamInviteQRCodeView(InviteModel inviteModel) {
        this.inviteModel = inviteModel;
    }

    @Override
    public void initView(Context context) {
        rootView = View.inflate(context,
                R.layout.res_layout_invitation_card, null);
        // Pixel values converted from pt, shared by both codes for tip margin and code size.
        int codeMargin = AutoSizeUtils.pt2px(rootView.getContext(), 22);
        int codeSize = AutoSizeUtils.pt2px(rootView.getContext(), 127);

        miniCodeView = new QRCodeViewHolder(findView(R.id.layout_mini_code), "小程序报名");
        miniCodeView.setShowFrame(true);
        miniCodeView.setTipsTopMargin(codeMargin);
        miniCodeView.setCodeSize(codeSize, codeSize);

        wechatCodeView = new QRCodeViewHolder(findView(R.id.layout_wechat_code), "公众号报名");
        wechatCodeView.setShowFrame(true);
        // Only this holder gets a logo size, because only its code is loaded through the
        // generating overload that shows a logo.
        int logoSize = AutoSizeUtils.pt2px(context, 28);
        wechatCodeView.setLogoSize(logoSize, logoSize);
        wechatCodeView.setTipsTopMargin(codeMargin);
        wechatCodeView.setCodeSize(codeSize, codeSize);

        // A tap reloads just that code, which serves as a retry after a failure.
        miniCodeView.ivQRCode.setOnClickListener(v -> loadMniCode());
        wechatCodeView.ivQRCode.setOnClickListener(v -> loadWechatCode());

        // Long presses on either code are forwarded to the root, so a long-press listener on the
        // card also fires over the codes.
        miniCodeView.ivQRCode.setOnLongClickListener(v -> rootView.performLongClick());
        wechatCodeView.ivQRCode.setOnLongClickListener(v -> rootView.performLongClick());
        TextView tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText("随队参赛邀请函");
        initJoinWithTeamInvitation();
    }

    @Override
    public void displayQRCode() {
        loadMniCode();
        loadWechatCode();
    }

    @Override
    public boolean isQRCodeLoaded() {
        // True once either code has finished; QRCodeViewHolder decides what finished means on each
        // path.
        return miniCodeView.isQrcodeLoaded() || wechatCodeView.isQrcodeLoaded();

    }

    @Override
    public void setMinHeight(int height) {
        ((ConstraintLayout) rootView).setMinHeight(height);
    }

    private void loadWechatCode() {
        wechatCodeView.showQRCode(inviteModel.getGzhQRContent(), inviteModel.getCompLogo(), new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The message comes from QRCodeViewHolder, for empty content or a generation
                // failure.
                showToast(e.getMessage());
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
    }

    private void loadMniCode() {
        // Uri.encode turns the & and = inside the scene value into %26 and %3D, so scene and share
        // id travel as one scene parameter; e.g. scene id=7 and user 42 give
        // scene=id%3D7%26shareid%3D42&width=338&page=... while the page value is appended
        // unencoded.
        StringBuilder url = new StringBuilder(XqmApi.get().BASEURL)
                .append("/MiniProgramCode?scene=");
        url.append(
                Uri.encode(inviteModel.getScene() +
                        "&shareid=" +
                        UserDataManager.getInstance().getUserId()
                )
        );
        url.append("&width=338&page=");
        url.append(inviteModel.getPage());
        String miniCodeUrl = url.toString();
        miniCodeView.showQRCode(miniCodeUrl, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                showToast("二维码加载失败，请稍后再试");
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        LogUtils.i("QRCodeShownView", miniCodeUrl);
    }

    /**
     * Fills the stub with the cover, competition and team names, team logo and member count; empty
     * names show as blank text.
     */
    private void initJoinWithTeamInvitation() {
        View layoutStubView = inflateStub(R.layout.res_stub_invitation_with_team);
        ImageView ivCompLogo = layoutStubView.findViewById(R.id.iv_comp_logo);
        TextView tvCompName = layoutStubView.findViewById(R.id.tv_comp_name);
        ImageView ivTeamLogo = layoutStubView.findViewById(R.id.iv_team_logo);
        TextView tvTeamName = layoutStubView.findViewById(R.id.tv_team_name);
        TextView tvTeamSum = layoutStubView.findViewById(R.id.tv_team_members);
        GlideApp.with(ivCompLogo)
                .load(inviteModel.getCompCover())
                .placeholder(R.drawable.res_img_placeholder_invitecard)
                .centerCropRounded(
                        AutoSizeUtils.pt2px(layoutStubView.getContext(), 5))
                .into(ivCompLogo);

        tvCompName.setText(
                StringUtil.isEmpty(inviteModel.getCompName()) ? "" : inviteModel.getCompName());
        // The placeholder drawable depends on the model's sport type.
        int placeHolder = PlaceHolder.TeamLogo.get(inviteModel.getSportType());
        GlideApp.with(ivTeamLogo)
                .load(inviteModel.getTeamLogo())
                .placeholder(placeHolder)
                .circleCrop()
                .into(ivTeamLogo);

        tvTeamName.setText(
                StringUtil.isEmpty(inviteModel.getTeamName()) ? "" : inviteModel.getTeamName());
        tvTeamSum.setText("共" + inviteModel.getTeamPlayerSum() + "人");
    }

    /**
     * A ViewStub inflates only once, because inflating replaces it in its parent, so this can run
     * a single time per initView.
     */
    private View inflateStub(int layoutRes) {
        ViewStub stubCompTeam = (ViewStub) findView(R.id.stub_comp_team_info);
        stubCompTeam.setLayoutResource(layoutRes);
        return stubCompTeam.inflate();
    }

    /**
     * Both getters return the whole card, so the displayed view and the card view are the same.
     */
    @Override
    public View getQRCodeDisplayView() {
        return rootView;
    }

    @Override
    public View getView() {
        return rootView;
    }
}
