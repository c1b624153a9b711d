/*
 * Shows an update prompt as an activity laid out like a dialog. A caller passes a
 * VersionBean.DataBean through show(), and onCreate reads it back from the "versionInfo" extra; if
 * it is missing, the activity shows a toast and finishes. Otherwise setData() fills the
 * version-name label and a RecyclerView of release-note lines. Tapping upgrade hides the root view
 * and hands the download URL to ApkDownloadActivity, and onResume makes the root view visible
 * again, so the prompt reappears when the user comes back. The back key is swallowed, so the
 * prompt cannot be dismissed with back.
 */
package com.vallerel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.MethodBean;

import com.blankj.utilcode.util.ActivityUtils;
import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonbean.VersionBean;
import com.vallerel.commonmodle.R;
import com.vallerel.utils.StringUtil;

import java.util.ArrayList;

public class NewVersionDialogActivity extends BaseAutoSizeActivity {

    /**
     * Release-note lines shared with the adapter; setData clears and refills this same list
     * instance, so the adapter built once keeps showing current data.
     */
    private final ArrayList<String> contents = new ArrayList<>();
    private BaseRecycleViewAdapter adapter;
    private VersionBean.DataBean   versionBean;
    private TextView               tvVersionName;
    private RecyclerView           rvInfo;
    private View                   rootView;

    /**
     * One listener serves both the close icon and the upgrade button, dispatched by view id.
     */
    private View.OnClickListener onClickListener = v -> {
        int id = v.getId();
        if (id == R.id.iv_x) {
            finish();
        }
        else if (id == R.id.tv_upgrade) {
            // A missing bean or empty download URL only shows a toast and leaves the prompt open.
            if (versionBean == null || StringUtil.isEmpty(versionBean.getLoadUrl())) {
                showToast("更新下载失败，请稍后再试");
                return;
            }
            // Hides the prompt instead of finishing, so it stays under the download screen;
            // onResume makes it visible again.
            rootView.setVisibility(View.GONE);
            ApkDownloadActivity.launch(CommonAppConfig.appContext, versionBean.getLoadUrl());
        }
    };

    public static void show(Context context, VersionBean.DataBean dataBean) {
        show(context, dataBean, false);
    }

    /**
     * newTask is unboxed by the if below, so passing null throws NullPointerException; the
     * NEW_TASK flag is what lets a non-Activity context start this screen.
     */
    public static void show(Context context, VersionBean.DataBean dataBean, Boolean newTask) {
        Intent intent = new Intent(context, NewVersionDialogActivity.class);
        // Stored as a Serializable extra, matching the getSerializableExtra read in onCreate.
        intent.putExtra("versionInfo", dataBean);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 跟随当前顶部 Activity 的屏幕方向
        setRequestedOrientation(ActivityUtils.getTopActivity().getRequestedOrientation());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_activity_new_version_dialog);

        rootView = findViewById(R.id.root);
        versionBean = (VersionBean.DataBean) getIntent().getSerializableExtra("versionInfo");
        // Returning right after finish keeps the view setup and setData from running without data.
        if (versionBean == null) {
            showToast("信息或取失败，请稍后再试");
            finish();
            return;
        }
        tvVersionName = findViewById(R.id.tv_version_name);

        rvInfo = findViewById(R.id.rv_info);
        rvInfo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Every row gets a style.DP_18 inset on the left and right.
        rvInfo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = style.DP_18;
                outRect.right = style.DP_18;
            }
        });

        TextView tvUpgrade = findViewById(R.id.tv_upgrade);
        tvUpgrade.setOnClickListener(onClickListener);

        ImageView iv_x = findViewById(R.id.iv_x);
        iv_x.setOnClickListener(onClickListener);

        // setData needs tvVersionName, rvInfo and versionBean, all assigned above.
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键的处理
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Starts a 300 ms fade of the root view to zero alpha.
        rootView.animate().alpha(0.0f).setDuration(300).start();
        super.onDestroy();
    }

    // 设置数据
    private void setData() {

        tvVersionName.setText(TextUtils.isEmpty(versionBean.getName()) ? "" : versionBean.getName());

        String str = versionBean.getContent();
        if (TextUtils.isEmpty(str)) {
            // Empty content falls back to a fixed two-line note, so the list is never empty.
            str = "修复已知bug，提升稳定性\n优化界面，给你更好的体验";
        }

        // Splits on \n\r, \r\n, lone \r, lone \n, or <br>, <br/>, <br />; for example
        // "A\r\nB<br/>C" gives A, B, C. "A\n\nB" yields an empty middle piece, which the loop
        // below drops.
        String[] contents = str.split("(\\n\\r)|(\\r\\n)|\\r|\\n|<br\\s*/?>");
        this.contents.clear();
        for (String s : contents) {
            if (!TextUtils.isEmpty(s)) {
                this.contents.add(s);
            }
        }

        // The adapter is created and attached only on the first call and holds this.contents;
        // later calls only notify it.
        if (adapter == null) {
            adapter = new BaseRecycleViewAdapter<String>(getContext(), R.layout.item_appupdate, this.contents) {
                @Override
                public void convert(BaseViewHolder holder, String item) {

                    // Each row sizes its icon to DP_13 square, adds a DP_14 left margin to the
                    // text and makes the text selectable.
                    MethodBean.setLayoutSize(holder.getView(R.id.image), style.DP_13, style.DP_13);
                    TextView tvContent = (TextView) holder.getView(R.id.tvContent);
                    tvContent.setTextIsSelectable(true);
                    MethodBean.setLayoutMargin(tvContent,style.DP_14,0,0,0);
                    MethodBean.setTextViewSize_24(tvContent);
                    tvContent.setText(item);

                }
            };
            rvInfo.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();

    }

}
