/*
 * Dialog that shows an announcement text and opens its linked URL when the text is tapped; callers
 * pass the ID, text and URL through show(contentId, content, webUrl). The text is applied in
 * onStart, so each show displays the latest content. "No more remind" stores true under contentId
 * in the default MMKV store before closing; this class only writes that flag and never reads it.
 */
package com.vallerel.commondialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.vallerel.common.utils.UrlHandleUtil;
import co.vallerel.common.widget.BaseDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.tencent.mmkv.MMKV;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.UIAdopt;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class AnnouncementDialog extends BaseDialog {

    private String content;
    private String contentId;
    private String webUrl;
    private TextView tvContent;

    public AnnouncementDialog(@NonNull Context context) {
        super(context);
        // A tap outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.res_dialog_announcement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowParams();
        // Removes the window background, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);

        tvContent = findViewById(R.id.tv_content);
        // Lets long text scroll inside the TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // URLs accepted by UrlHandleUtil.isXqmUrl, and any URL some activity can open as a
        // browsable VIEW intent, open in XqmWebActivity. Only when nothing resolves is the
        // external intent started, and its ActivityNotFoundException is caught. An empty URL makes
        // the tap do nothing.
        tvContent.setOnClickListener(view -> {
            if (! TextUtils.isEmpty(webUrl)) {
                Intent intent = null;
                boolean canOpen = UrlHandleUtil.isXqmUrl(webUrl);
                if (!canOpen) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    canOpen = getContext().getPackageManager().resolveActivity(intent, 0) != null;
                }
                if (canOpen) {
                    WebConfig build = new WebConfig.Builder()
                            .url(webUrl)
                            .build();
                    XqmWebActivity.launch(getContext(), build);
                } else {
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                        // No app can open this link; the tap is ignored.
                    }
                }
            }
        });

        findViewById(R.id.tv_close).setOnClickListener(view -> dismiss());
        // With a null contentId nothing is stored, but the dialog still closes.
        findViewById(R.id.tv_no_more_remind).setOnClickListener(view -> {
            if (contentId != null) {
                MMKV.defaultMMKV().encode(contentId, true);
            }
            dismiss();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // tvContent is null until onCreate has run; null content is shown as empty text.
        if (tvContent != null) {
            tvContent.setText(content == null ? "" : content);
        }
    }

    @Override
    public void show() {
        super.show();
        UIAdopt.auto(getContext().getResources());
    }

    @Override
    public int getWidth() {
        return AutoSizeUtils.pt2px(getContext(), 267);
    }

    @Override
    public int getHeight() {
        // Height is 348 pt capped at the screen height minus 100 pt. With 348 pt at 1044 px and
        // 100 pt at 300 px, a 1920 px screen gives 1044 and a 1200 px screen gives 900.
        int height = AutoSizeUtils.pt2px(getContext(), 348);
        int tempHeight = ScreenUtils.getScreenHeight() - AutoSizeUtils.pt2px(getContext(), 100);
        if (tempHeight > height) {
            tempHeight = height;
        }
        return tempHeight;
    }

    public void show(String contentId, String content, String webUrl) {
        this.contentId = contentId;
        this.content = content;
        // The regex matches a literal backslash followed by n, so text that carries the two
        // characters "\n" gets real line breaks.
        if (content != null) this.content = content.replaceAll("\\\\n", "\n");
        this.webUrl = webUrl;
        show();
    }
}
