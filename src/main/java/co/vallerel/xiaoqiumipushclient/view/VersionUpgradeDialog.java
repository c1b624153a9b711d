/*
 * Shows a fixed-size dialog that cannot be cancelled, announcing a new app version, listing its
 * release notes one line per row and handing the version data to a listener when the upgrade
 * button is tapped. A caller uses show(DataBean) so the data is in place before onStart, which
 * fills in the version name and splits the content into rows for an adapter created on first use.
 * onCreate only sizes the views and wires them up. The close icon dismisses the dialog, while the
 * upgrade button leaves it open and leaves the next step to the listener.
 */
package co.vallerel.xiaoqiumipushclient.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.vallerel.common.MethodBean;
import co.vallerel.common.widget.BaseDialog;
import co.vallerel.xiaoqiumipushclient.R;

import com.vallerel.commonadapter.BaseRecycleViewAdapter;
import com.vallerel.commonadapter.BaseViewHolder;
import com.vallerel.commonbean.VersionBean;

import java.util.ArrayList;

public class VersionUpgradeDialog extends BaseDialog implements View.OnClickListener {
    private       TextView                  tvVersionName;
    private       RecyclerView              rvInfo;
    /**
     * This single list is shared with the adapter; setData clears and refills it in place, so the
     * adapter never needs a new list.
     */
    private final ArrayList<String>         contents = new ArrayList<>();
    private       BaseRecycleViewAdapter<String> adapter;
    private       VersionBean.DataBean      versionBean;
    private       OnUpgradeButtonClickListener onUpgradeButtonClickListener;

    public VersionUpgradeDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        // Back presses and outside taps cannot close the dialog; it closes through the close icon
        // or through a caller's dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_version_upgrade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidth(style.DP_260);
        setHeight(style.DP_320);
        setWindowParams();
        TextView tvNewVersion = findViewById(R.id.tv_new_version);
        MethodBean.setTextViewSize_40(tvNewVersion);
        MethodBean.setMargin(tvNewVersion, style.DP_18, style.DP_32, 0, 0);
        tvVersionName = findViewById(R.id.tv_version_name);
        MethodBean.setTextViewSize_30(tvVersionName);
        rvInfo = findViewById(R.id.rv_info);
        MethodBean.setMargin(rvInfo, 0, style.DP_100, 0, 0);
        rvInfo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvInfo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left  = style.DP_18;
                outRect.right = style.DP_18;
            }
        });
        TextView tvUpgrade = findViewById(R.id.tv_upgrade);
        MethodBean.setTextViewSize_32(tvUpgrade);
        MethodBean.setLayoutSize(tvUpgrade, ViewGroup.LayoutParams.MATCH_PARENT, style.DP_45);
        tvUpgrade.setOnClickListener(this);
        ImageView ivClose = findViewById(R.id.iv_x);
        MethodBean.setMargin(ivClose, style.DP_30, style.DP_30, 0, style.DP_14, 0, 0, true);
        ivClose.setPadding(style.DP_9, style.DP_9, style.DP_9, style.DP_9);
        ivClose.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // Data is bound on every start rather than once in onCreate, so a later show(DataBean)
        // with different data refreshes the rows.
        super.onStart();
        setData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_x) {
            dismiss();
        } else if (id == R.id.tv_upgrade) {
            if (onUpgradeButtonClickListener != null) {
                onUpgradeButtonClickListener.onUpgradeButtonClicked(versionBean);
            }
        }
    }

    /**
     * versionBean must be set before onStart reads it in setData, which is why it is stored before
     * show() is called.
     */
    public void show(VersionBean.DataBean versionBean) {
        this.versionBean = versionBean;
        show();
    }

    private void setData() {
        // A null or empty name is shown as an empty string.
        tvVersionName.setText(TextUtils.isEmpty(versionBean.getName()) ? "" : versionBean.getName());
        String content = versionBean.getContent();
        if (TextUtils.isEmpty(content)) {
            // Missing or empty content falls back to a built-in two-line message.
            content = "修复已知bug，提升稳定性\n优化界面，给你更好的体验";
        }
        // Splits on CR/LF pairs in either order, a lone CR or LF, and <br>, <br/> or <br /> tags.
        // The two-character pairs come first in the alternation, so \r\n counts as one break; for
        // example, "a\r\nb<br/>c" gives a, b and c.
        String[] strings = content.split("(\\n\\r)|(\\r\\n)|\\r|\\n|<br\\s*/?>");
        contents.clear();
        for (String s : strings) {
            // Empty pieces, such as the one between two consecutive breaks, are dropped.
            if (!TextUtils.isEmpty(s)) {
                contents.add(s);
            }
        }
        // The adapter is built once, on the first start, and bound to the shared list; later calls
        // only refresh it.
        if (adapter == null) {
            adapter = new BaseRecycleViewAdapter<String>(getContext(), R.layout.item_appupdate, contents) {


                @Override
                public void convert(BaseViewHolder holder, String s) {
                    MethodBean.setLayoutSize(holder.getView(R.id.image), style.DP_13, style.DP_13);
                    TextView tvContent = holder.getView(R.id.tvContent);
                    // The notes are made selectable so their text can be copied.
                    tvContent.setTextIsSelectable(true);
                    MethodBean.setLayoutMargin(tvContent, style.DP_14, 0, 0, 0);
                    MethodBean.setTextViewSize_24(tvContent);
                    tvContent.setText(s);
                }
            };
            rvInfo.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    public interface OnUpgradeButtonClickListener {
        void onUpgradeButtonClicked(VersionBean.DataBean versionBean);
    }

    public void setOnUpgradeButtonClickListener(OnUpgradeButtonClickListener onUpgradeButtonClickListener) {
        this.onUpgradeButtonClickListener = onUpgradeButtonClickListener;
    }
}
