/*
 * Shows the terms prompt in the shared tips layout. The body is built from spans: head text, a
 * tappable service link, a joining word, a tappable privacy link and tail text. Each link opens
 * its URL in XqmWebActivity. Back and outside touches cannot cancel the dialog, so only the two
 * buttons end it, and both record the decision before dismissing.
 */
package com.vallerel.commondialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;
import co.vallerel.common.constants.SPKey;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.widget.BaseDialog;

import com.vallerel.commonmodle.R;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

/**
 * The user agreement and privacy policy, with links to both. "同意" accepts them, "不同意" refuses
 * them; either way the choice goes to CommonAppConfig.privacyAccepted and is saved under
 * SPKey.PRIVACY_ACCEPTED before the dialog closes. It cannot be closed any other way.
 */
public class UserTermsDialog extends BaseDialog implements View.OnClickListener {

    public UserTermsDialog(Context context) {
        super(context, R.style.CustomDimDialogStyle);
        // Both flags are set in the constructor so they hold from the first show; a back press or
        // a touch outside does nothing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_tips;
    }

    @Override
    protected void initView() {
        super.initView();
        MethodBean.setLayoutSize(findViewById(R.id.ll_container), style.DP_280, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.res_user_terms_title);
        tvTitle.setPadding(0, style.DP_12, 0, style.DP_12);
        MethodBean.setTextViewSize_30(tvTitle);

        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setPadding(style.DP_16, style.DP_10, style.DP_16, style.DP_8);
        MethodBean.setTextViewSize_28(tvContent);
        // The names are wrapped in 《》 marks, and appendLink strips one character from each end to
        // get the web page title.
        String service = "《" + getContext().getString(R.string.res_xqmzs_service) + "》";
        String privacy = "《" + getContext().getString(R.string.res_xqmzs_privacy) + "》";
        SpannableStringBuilder content = new SpannableStringBuilder(getContext().getString(R.string.res_user_terms_content_head));
        appendLink(content, service, XqmApi.SERVICE_CLAUSE_URL);
        content.append(getContext().getString(R.string.res_and));
        appendLink(content, privacy, XqmApi.PRIVACY_CLAUSE_URL);
        content.append(getContext().getString(R.string.res_user_terms_content_tail));
        tvContent.setText(content);
        // Without LinkMovementMethod the ClickableSpans would not receive taps. The transparent
        // highlight hides the colour flash when a link is pressed.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setText(R.string.res_disagree);
        tvCancel.setPadding(0, style.DP_8, 0, style.DP_8);
        tvCancel.setOnClickListener(this);
        TextView tvOk = findViewById(R.id.tv_ok);
        tvOk.setText(R.string.res_agree);
        tvOk.setPadding(0, style.DP_8, 0, style.DP_8);
        tvOk.setOnClickListener(this);
    }

    private void appendLink(SpannableStringBuilder builder, String text, final String url) {
        // start is taken before the append, so the span covers exactly the appended text. For
        // example, a builder of length 20 and a 6-character text give the span 20..26.
        // EXCLUSIVE_EXCLUSIVE keeps later appends out of the link.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // text.substring(1, length - 1) drops the 《 and 》 added in initView, so 《X》 gives
                // the title X. The page opens below the toolbar, without pull-to-refresh.
                XqmWebActivity.launch(getContext(), new WebConfig.Builder()
                        .url(url)
                        .title(text.substring(1, text.length() - 1))
                        .webAfterToolbar(true)
                        .enableRefresh(false)
                        .build());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links take the theme colour and lose the default underline.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.res_colorTheme));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // Any view other than tv_ok, here tv_cancel, counts as a refusal. It is stored as false in
        // the same two places where an acceptance is stored as true.
        boolean accepted = v.getId() == R.id.tv_ok;
        CommonAppConfig.privacyAccepted = accepted;
        mPrefUtil.setValue(SPKey.PRIVACY_ACCEPTED, accepted);
        dismiss();
    }
}
