/*
 * Bottom-sheet dialog for choosing and editing one endpoint of a given UrlType, working on a
 * private copy of an XqmUrlModel. show(XqmUrlModel, UrlType) stores that copy, onStart selects the
 * tab matching its mode, and tab changes call reset. reset either loads a preset from
 * XqmUrlFactory or, for the custom tab, unlocks the text fields. Field edits refresh a live
 * preview, and Save checks the host, asks for confirmation for the BASE kind, then writes the
 * fields into the copy and hands it to OnConfigSavedListener. Tab positions 0, 1 and 2 map to
 * production, test and customized in onTabSelected, onStart and getUrlType alike, so the three
 * must change together.
 */
package co.vallerel.xiaoqiumipushclient.debug;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import co.vallerel.common.net.XqmApiMode;
import co.vallerel.common.net.XqmUrlConfig;
import co.vallerel.common.net.XqmUrlFactory;
import co.vallerel.common.net.XqmUrlModel;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.vallerel.utils.ShakeAnimator;
import com.vallerel.utils.StringUtil;
import com.vallerel.utils.ViewShakeUtil;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 编辑 url
 */
public class CustomDebugUrlEditBottomSheet extends BottomSheetDialog {

    /**
     * Kept so dismiss can cancel a shake that checkValidUrl started.
     */
    private ShakeAnimator shakeAnimator;
    private TabLayout tabLayout;
    private TextView tvTitle;
    /**
     * Working copy edited by the sheet; show(XqmUrlModel, UrlType) must set it before onStart
     * reads it.
     */
    private XqmUrlModel urlModel;
    private UrlType urlType = UrlType.UNKNOWN;

    private EditText edtHost;
    private EditText edtPath;
    private EditText edtPort;

    private TextView tvPreviewUrl;
    /**
     * Reused by displayPreview on every keystroke and cleared at the start of each call.
     */
    private final StringBuilder builder = new StringBuilder();

    private OnConfigSavedListener onConfigSavedListener;

    public CustomDebugUrlEditBottomSheet(Context context, UrlType type) {
        super(context, R.style.Theme_Material3_DayNight_BottomSheetDialog);
        this.urlType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_debug_dialog_url_setting);

        initView();
    }

    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tabLayout = findViewById(R.id.tab_server_type);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                switch (index) {
                    case 1:
                        reset(XqmApiMode.TEST);
                        break;
                    case 2:
                        // 自定义
                        reset(XqmApiMode.CUSTOMIZED);
                        break;
                    case 0:
                    default:
                        reset(XqmApiMode.PRODUCTION);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        edtHost = findViewById(R.id.edt_host);
        edtPath = findViewById(R.id.edt_path);
        edtPort = findViewById(R.id.edt_port);

        // Any change in the three fields rebuilds the preview, including the setText calls made by
        // setData.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                displayPreview();
            }
        };
        edtHost.addTextChangedListener(watcher);
        edtPort.addTextChangedListener(watcher);
        edtPath.addTextChangedListener(watcher);

        tvPreviewUrl = findViewById(R.id.tv_preview_url);

        TextView tvSave = findViewById(R.id.btn_save);
        tvSave.setOnClickListener((v) -> {
            if (!checkValidUrl()) return;

            // Only the BASE kind asks first, since the dialog warns that changing the API address
            // needs a logout and restart; the save runs only from the positive button.
            if (urlType == UrlType.BASE) {
                ReminderDialog.of(getContext())
                        .setTitle(getContext().getResources().getString(R.string.res_remind))
                        .setContent("更改接口服务地址配置需要退出登录并重启 App，确认继续？")
                        .setOnPositiveClickListener((dialog) -> {
                            dialog.dismiss();
                            actionSave();
                        }).show();
            } else {
                actionSave();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Selecting a tab normally fires onTabSelected and so reset. If that tab is already
        // selected, TabLayout calls only the empty onTabReselected, so setData below fills the
        // fields in either case.
        switch (urlModel.getType()) {
            case XqmApiMode.TEST:
                tabLayout.selectTab(tabLayout.getTabAt(1));
                break;
            case XqmApiMode.CUSTOMIZED:
                tabLayout.selectTab(tabLayout.getTabAt(2));
                break;
            case XqmApiMode.PRODUCTION:
            default:
                tabLayout.selectTab(tabLayout.getTabAt(0));
                break;
        }
        setData();
    }

    @Override
    public void show() {
        // Scales density to a 375 dp wide design before the dialog is shown.
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(getContext().getResources(), new CustomAdapt() {
            @Override
            public boolean isBaseOnWidth() {
                return true;
            }

            @Override
            public float getSizeInDp() {
                return 375;
            }
        });
        super.show();
    }

    @Override
    public void dismiss() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        super.dismiss();
    }

    /**
     * A null model becomes an empty one, so onStart has a model to read. This path calls
     * super.show directly, so the density conversion in show() is not applied.
     */
    public void show(XqmUrlModel urlModel, UrlType type) {
        this.urlType = type;
        if (urlModel != null)
            this.urlModel = urlModel.deepClone();
        else {
            this.urlModel = XqmUrlModel.builder().build();
        }
        super.show();
    }

    private boolean checkValidUrl() {
        // Only the host is required; port and path may stay empty.
        if (StringUtil.isEmpty(edtHost.getText().toString())) {
            shakeAnimator = ViewShakeUtil.shake(edtHost);
            return false;
        }
        return true;
    }

    /**
     * Mirrors XqmUrlModel.fullUrl but reads the unsaved field text. For example, host "
     * a.example.com ", port "80" and path "api" show "a.example.com:80/api".
     */
    private void displayPreview() {
        builder.setLength(0); // clear StringBuilder
        String host = edtHost.getText().toString();
        builder.append(host.trim());
        String port = edtPort.getText().toString();
        if (StringUtil.isNotEmpty(port)) {
            if (!port.trim().startsWith(":"))
                builder.append(":");
            builder.append(port.trim());
        }
        String path = edtPath.getText().toString();
        if (StringUtil.isNotEmpty(path)) {
            if (!path.trim().startsWith("/"))
                builder.append("/");
            builder.append(path.trim());
        }
        tvPreviewUrl.setText(builder.toString());
    }

    private void reset(int id) {
        // The custom tab keeps the current host, port and path and changes only the mode, which
        // lets setData unlock the fields.
        if (id == XqmApiMode.CUSTOMIZED) {
            // 自定义
            urlModel.setType(id);
        } else {
            // Preset modes replace the working copy with a clone of the matching entry, so later
            // edits never touch the loaded config. A kind with no entry, such as UNKNOWN, gets an
            // empty model.
            XqmUrlConfig config = XqmUrlFactory.load(id);
            XqmUrlModel model;
            switch (urlType) {
                case BASE:
                    model = config.getBaseUrl();
                    break;
                case COMPETITION:
                    model = config.getCompetitionUrl();
                    break;
                case WATERMARK:
                    model = config.getWatermarkUrl();
                    break;
                case WEBSOCKET:
                    model = config.getWsUrl();
                    break;
                case H5:
                    model = config.getH5Url();
                    break;
                default:
                    model = null;
                    break;
            }
            if (model == null) {
                urlModel = XqmUrlModel.builder().build();
            } else urlModel = model.deepClone();
        }
        setData();
    }

    private void setData() {
        tvTitle.setText(urlType.name);

        // Each setText fires the watcher; the preview is then replaced with the model's own
        // fullUrl.
        edtPath.setText(urlModel.getPath() == null ? "" : urlModel.getPath());
        edtHost.setText(urlModel.getHost());
        edtPort.setText(urlModel.getPort() == null ? "" : urlModel.getPort());
        tvPreviewUrl.setText(urlModel.fullUrl());

        // only the custom type can be edited by hand
        setEditable(urlModel.getType() == XqmApiMode.CUSTOMIZED);
    }

    /**
     * Reads the mode from the selected tab, not from urlModel, so the saved type follows the tab
     * shown.
     */
    private int getUrlType() {
        int position = tabLayout.getSelectedTabPosition();
        switch (position) {
            case 1:
                return XqmApiMode.TEST;
            case 2:
                return XqmApiMode.CUSTOMIZED;
            default:
                return XqmApiMode.PRODUCTION;
        }
    }

    private void setEditable(boolean editable) {
        edtHost.setEnabled(editable);
        edtPort.setEnabled(editable);
        edtPath.setEnabled(editable);
    }

    /**
     * Host and port are trimmed, but the path is stored as typed. The listener receives the
     * working copy itself, and the sheet does not dismiss here.
     */
    private void actionSave() {
        urlModel.setType(getUrlType());
        urlModel.setHost(edtHost.getText().toString().trim());
        urlModel.setPort(edtPort.getText().toString().trim());
        urlModel.setPath(edtPath.getText().toString());

        if (onConfigSavedListener != null) {
            onConfigSavedListener.onConfigSaved(urlModel, urlType);
        }
    }

    public void setOnConfigSavedListener(OnConfigSavedListener onConfigSavedListener) {
        this.onConfigSavedListener = onConfigSavedListener;
    }

    /**
     * Each constant's name is the title set by setData, and the constant picks the preset entry in
     * reset.
     */
    public enum UrlType {
        UNKNOWN(0, "地址"),
        BASE(1, "接口"),
        COMPETITION(2, "赛事详情"),
        WATERMARK(3, "直播水印模板"),
        WEBSOCKET(4, "Websocket 推送服务"),
        H5(5, "内嵌 H5");

        final int type;
        final String name;

        UrlType(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    /**
     * Called after a save with the updated model and the kind being edited.
     */
    public interface OnConfigSavedListener {
        void onConfigSaved(XqmUrlModel urlModel, UrlType type);
    }

}
