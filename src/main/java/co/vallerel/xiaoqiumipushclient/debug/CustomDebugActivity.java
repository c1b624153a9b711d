/*
 * Debug settings screen for choosing the API server set (tabs 0 production, 1 test, 2 customized),
 * editing the customized URLs and switching debug options kept in DebugConfigs. The server config
 * lives in customizedApiModel, loaded through XqmApi when the activity is constructed. setData
 * copies it into five URL fields, and toggleEditable enables those fields only for the customized
 * tab. Switching tabs, or saving a changed base or WebSocket URL, stores the config through
 * XqmApi.saveOnReload; where a restart is needed, that runs only after a confirmation dialog, and
 * logoutAndRestart then clears the session and relaunches the splash screen. The screen also shows
 * the cache size with a clear action, seek bars for debug timings and a device summary.
 */
package co.vallerel.xiaoqiumipushclient.debug;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.vallerel.cache.CacheCleaner;
import co.vallerel.cache.CacheSizeCalculator;
import co.vallerel.cache.FileCache;
import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.common.debug.DebugConfigs;
import co.vallerel.common.net.ApiModel;
import co.vallerel.common.net.LerayWebSocket;
import co.vallerel.common.net.XqmApiMode;
import co.vallerel.common.net.XqmApi;
import co.vallerel.common.utils.ShareUtil;
import co.vallerel.common.widget.OnNegativeClickListener;
import co.vallerel.common.widget.OnPositiveClickListener;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.SplashActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.vallerel.activity.BaseAutoSizeActivity;
import com.vallerel.utils.CommonDBUtil;
import com.vallerel.utils.StringUtil;
import com.obrevex.ui.DouyinTestActivity;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

@Route(path = "/app/co/vallerel/xiaoqiumipushclient/debug")
public class CustomDebugActivity extends BaseAutoSizeActivity {

    private TextView btnBaseUrl;
    private TextView btnH5Url;
    private TextView btnCompUrl;
    private TextView btnWatermarkUrl;
    private TextView btnWebsocketUrl;
    private EditText edtBaseUrl;
    private EditText edtCompUrl;
    private EditText edtH5Url;
    private EditText edtWatermarkUrl;
    private EditText edtWebsocketUrl;
    private TextView tvSave;
    private TabLayout tabLayout;
    private TextView tvCleanCache;
    private View.OnLongClickListener longClickCopyListener;

    /**
     * Server config shown and edited here; the constructor replaces this instance with
     * XqmApi.loadApiConfig(), and handling the production tab replaces it with the release config.
     */
    private ApiModel customizedApiModel = new ApiModel();
    /**
     * Index of the tab whose config is in effect. The tab listener compares against it to decide
     * whether a restart is needed, and restores it when the user declines.
     */
    private int currentTabIndex = 0;
    private int preTabIndex = -1;
    private boolean urlModified = false;
    boolean doNotHandle = false;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CustomDebugActivity.class));
    }

    /**
     * Loads the stored config before any view exists, so onCreate can read it at once. It also
     * builds one long-click listener, shared by every URL label and edit field. That listener
     * picks a value by the clicked view's id and copies it from customizedApiModel rather than
     * from the edit text, so edits that are not yet saved are never copied.
     */
    public CustomDebugActivity() {
        customizedApiModel = XqmApi.loadApiConfig();
        longClickCopyListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                final int id = view.getId();
                String content = null;
                if(id == R.id.btn_server_url) {
                    content = customizedApiModel.getBaseUrl();
                }else if(id == R.id.btn_h5_url) {
                    content = customizedApiModel.getH5Url();
                }else if(id == R.id.btn_comp_url) {
                    content = customizedApiModel.getCompetitionUrl();
                }else if(id == R.id.btn_watermark_url) {
                    content = customizedApiModel.getWatermarkUrl();
                }else if(id == R.id.btn_ws_url) {
                    content = customizedApiModel.getWsUrl();
                }

                // content stays null when the id matches none of the five labels; only non-empty
                // values reach the clipboard.
                if(StringUtil.isNotEmpty(content)) {
                    ShareUtil.copyToClipboard(CommonAppConfig.appContext, content);
                }
                // Returning true consumes the long click so no other long-click handling runs for
                // the view.
                return true;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_debug_activity_debug_setting);

        urlModified = mShareUtil.getValue("d_url_modified", false);
        preTabIndex = mShareUtil.getValue("d_pti", -1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon acts exactly like the back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        edtBaseUrl = findViewById(R.id.edt_base_url);
        edtCompUrl = findViewById(R.id.edt_competition_url);
        edtH5Url = findViewById(R.id.edt_h5_base_url);
        edtWatermarkUrl = findViewById(R.id.edt_watermark_url);
        edtWebsocketUrl = findViewById(R.id.edt_ws_url);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(v -> {

            // The base and WebSocket URLs are read up front because only these two decide whether
            // a restart is needed.
            String baseUrl = edtBaseUrl.getText().toString().trim();
            String wsUrl = edtWebsocketUrl.getText().toString().trim();
            // True when neither the base nor the WebSocket URL differs from the current model.
            // getBaseUrl() and getWsUrl() must be non-null here because equals is called on them.
            boolean hasRestartApp = this.customizedApiModel.getBaseUrl().equals(baseUrl) &&
                    this.customizedApiModel.getWsUrl().equals(wsUrl);

            // Unchanged base and WebSocket URLs: the other fields are stored right away and the
            // config is marked CUSTOMIZED, with no restart.
            if(hasRestartApp) {
                this.customizedApiModel.setBaseUrl(baseUrl);
                this.customizedApiModel.setType(XqmApiMode.CUSTOMIZED);
                this.customizedApiModel.setCompetitionUrl(edtCompUrl.getText().toString().trim());
                this.customizedApiModel.setH5Url(edtH5Url.getText().toString().trim());
                this.customizedApiModel.setWatermarkUrl(edtWatermarkUrl.getText().toString().trim());
                this.customizedApiModel.setWsUrl(edtWebsocketUrl.getText().toString().trim());
                XqmApi.saveOnReload(this.customizedApiModel);
                //app doesn't need restart
                return ;
            }

            //prompt restart
            showReloadReminder(dialog -> {
                // Runs only after the user confirms the restart. Null is passed as the negative
                // listener, so cancelling leaves customizedApiModel and the stored config
                // unchanged.
                this.customizedApiModel.setBaseUrl(baseUrl);
                this.customizedApiModel.setType(XqmApiMode.CUSTOMIZED);
                this.customizedApiModel.setCompetitionUrl(edtCompUrl.getText().toString().trim());
                this.customizedApiModel.setH5Url(edtH5Url.getText().toString().trim());
                this.customizedApiModel.setWatermarkUrl(edtWatermarkUrl.getText().toString().trim());
                this.customizedApiModel.setWsUrl(edtWebsocketUrl.getText().toString().trim());
                XqmApi.saveOnReload(this.customizedApiModel);
                // The session is cleared and the app relaunched only after the new config has been
                // stored.
                logoutAndRestart();
            }, null);
        });
        tabLayout = findViewById(R.id.tab_server_type);

        // Each label and its matching edit field share the same long-click copy listener.
        btnBaseUrl = findViewById(R.id.btn_server_url);
        btnBaseUrl.setOnLongClickListener(longClickCopyListener);
        edtBaseUrl.setOnLongClickListener(longClickCopyListener);

        btnH5Url = findViewById(R.id.btn_h5_url);
        btnH5Url.setOnLongClickListener(longClickCopyListener);
        edtH5Url.setOnLongClickListener(longClickCopyListener);

        btnCompUrl = findViewById(R.id.btn_comp_url);
        btnCompUrl.setOnLongClickListener(longClickCopyListener);
        edtCompUrl.setOnLongClickListener(longClickCopyListener);

        btnWatermarkUrl = findViewById(R.id.btn_watermark_url);
        btnWatermarkUrl.setOnLongClickListener(longClickCopyListener);
        edtWatermarkUrl.setOnLongClickListener(longClickCopyListener);

        btnWebsocketUrl = findViewById(R.id.btn_ws_url);
        btnWebsocketUrl.setOnLongClickListener(longClickCopyListener);
        edtWebsocketUrl.setOnLongClickListener(longClickCopyListener);

        TextView btnCheckUpdate = findViewById(R.id.btn_check_update);
        btnCheckUpdate.setOnClickListener(v -> {
            new CheckNewVersionDialog(mContext).show();
        });

        findViewById(R.id.btn_test_douyin_push).setOnClickListener(v -> {
            Intent intent = new Intent(this, DouyinTestActivity.class);
            startActivity(intent);
        });

        initCacheSizeView();
        initSeekBarViews();
        initDevInfo();

        //【调试】webview url tag
        SwitchMaterial switchRecycleViewUrlTag = findViewById(R.id.sw_webview_url_tag);
        // The initial state is read from the stored key "d_wvut", but changes are written through
        // DebugConfigs.saveShowWebUrl.
        switchRecycleViewUrlTag.setChecked(mShareUtil.getValue("d_wvut", false));
        switchRecycleViewUrlTag.setOnCheckedChangeListener((buttonView, isChecked) -> {
            DebugConfigs.saveShowWebUrl(isChecked);
        });

        //【调试】强制对app升级进行测试
        SwitchMaterial swAlwaysUpgradeTest = findViewById(R.id.sw_alway_upgrade_test);
        swAlwaysUpgradeTest.setChecked(DebugConfigs.alwaysShowAppUpgrade);
        swAlwaysUpgradeTest.setOnCheckedChangeListener((buttonView, isChecked) -> {
            DebugConfigs.setAlwaysTestUpgrade(isChecked);
        });

        SwitchMaterial swEnableUpgradeTest = findViewById(R.id.sw_enable_upgrade_test);
        swEnableUpgradeTest.setChecked(DebugConfigs.testAppUpgrade);
        // Turning upgrade testing off also resets and hides the always-upgrade switch, so that
        // flag can only be on while testing is enabled.
        swEnableUpgradeTest.setOnCheckedChangeListener((buttonView, isChecked) -> {

            DebugConfigs.setEnableTestUpgrade(isChecked);
            if(!isChecked) {
                //重置开关
                DebugConfigs.setAlwaysTestUpgrade(false);
                // setChecked(false) fires the always-upgrade listener again if the switch was on,
                // repeating setAlwaysTestUpgrade(false) with the same value.
                swAlwaysUpgradeTest.setChecked(false);
            }

            swAlwaysUpgradeTest.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
        // The same visibility rule is applied once for the starting state, since the listener only
        // runs on later changes.
        swAlwaysUpgradeTest.setVisibility(swEnableUpgradeTest.isChecked() ? View.VISIBLE : View.GONE);

        setData();

        // Example: a stored TEST config gives index 1, so the fields are disabled and Save is
        // hidden; only index 2 makes them editable.
        currentTabIndex = getSelectedTabIndex();
        boolean editable = true;
        if(currentTabIndex == 0 || currentTabIndex == 1) {
            editable = false;
        }
        toggleEditable(editable);
        tvSave.setVisibility(currentTabIndex == 2 ? View.VISIBLE : View.GONE);
        // The tab is selected before the listener is added, so restoring the starting tab does not
        // trigger a restart prompt.
        tabLayout.selectTab(tabLayout.getTabAt(currentTabIndex));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                tvSave.setVisibility(tab.getPosition() == 2 ? View.VISIBLE : View.GONE);
                // Moving onto the customized tab needs no restart. The current model is stored and
                // marked customized, and the fields become editable in place.
                if(currentTabIndex != 2 && tab.getPosition() == 2) {
                    handle(tab);
                    currentTabIndex = tab.getPosition();
                    return ;
                }

                // Selecting the tab already in effect does nothing.
                if(currentTabIndex == tab.getPosition())
                    return ;

                // Every other switch needs a confirmed restart. If the user declines,
                // currentTabIndex is reselected; that re-enters this method with the same
                // position, and the equality check above makes it a no-op.
                showReloadReminder(v -> {
                    handle(tab);

                    logoutAndRestart();
                }, v -> {
                    tabLayout.selectTab(tabLayout.getTabAt(currentTabIndex));
                });
            }

            // Applies the chosen tab. Customized keeps the current model and enables editing.
            // Production loads the release config, marks it PRODUCTION and stores it. Test stores
            // null. setData then refreshes the fields from customizedApiModel, which only the
            // production branch replaces.
            private void handle(TabLayout.Tab tab) {
                if(tab.getPosition() == 2) {
                    XqmApi.saveOnReload(customizedApiModel);
                    CustomDebugActivity.this.customizedApiModel.setType(XqmApiMode.CUSTOMIZED);
                    toggleEditable(true);
                }else if(tab.getPosition() == 0){
                    customizedApiModel = XqmApi.loadReleaseConfig();
                    customizedApiModel.setType(XqmApiMode.PRODUCTION);
                    XqmApi.saveOnReload(customizedApiModel);
                    toggleEditable(false);
                }else{
                    XqmApi.saveOnReload(null);
                    toggleEditable(false);
                }

                setData();
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }

        });

    }

    /**
     * Shows the restart confirmation. Each button dismisses the dialog before calling its
     * listener, and either listener may be null.
     */
    private void showReloadReminder(OnPositiveClickListener listener, OnNegativeClickListener negativeClickListener) {
        ReminderDialog.of(mContext)
                .setTitle("需要重启")
                .setContent("服务接口已更改，需要重启 App，是否继续？")
                .setPositiveButtonText("重启")
                .setOnPositiveClickListener(new OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        if(listener != null)
                            listener.onPositiveClick(dialog);
                    }
                })
                .setOnNegativeClickListener(new OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        if(negativeClickListener != null)
                            negativeClickListener.onNegativeClick(dialog);
                    }
                })
                .show();
    }

    /**
     * Enables or disables all five URL fields together; tab handling calls this with true only for
     * the customized tab.
     */
    private void toggleEditable(boolean editable) {
        edtBaseUrl.setEnabled(editable);
        edtH5Url.setEnabled(editable);
        edtCompUrl.setEnabled(editable);
        edtWatermarkUrl.setEnabled(editable);
        edtWebsocketUrl.setEnabled(editable);
    }

    /**
     * Overwrites all five fields from customizedApiModel, discarding any edits not yet saved.
     */
    private void setData() {
        edtBaseUrl.setText(customizedApiModel.getBaseUrl());
        edtH5Url.setText(customizedApiModel.getH5Url());
        edtCompUrl.setText(customizedApiModel.getCompetitionUrl());
        edtWatermarkUrl.setText(customizedApiModel.getWatermarkUrl());
        edtWebsocketUrl.setText(customizedApiModel.getWsUrl());
    }

    /**
     * Steps run in this order: clear the in-memory token and user id, the stored user data and the
     * cached football match data; disconnect the web socket; finish and remove every task of this
     * app; then start SplashActivity and finish this screen.
     */
    private void logoutAndRestart() {
        CommonAppConfig.userToken = "";
        CommonAppConfig.userId = "";
        UserDataManager.getInstance().clearUserData();
        CommonDBUtil.clearAllFootballMatchData();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
        LerayWebSocket.getInstance().disconnet();
        for (ActivityManager.AppTask task : appTasks) {
            task.finishAndRemoveTask();
        }
        Intent intent = new Intent(CustomDebugActivity.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The default label is written first, but Java still tries the TEST and CUSTOMIZED cases
     * before it. Any other type, PRODUCTION included, maps to tab 0.
     */
    private int getSelectedTabIndex() {
        switch (customizedApiModel.getType()) {
            default:
                return 0;
            case XqmApiMode.TEST:
                return 1;
            case XqmApiMode.CUSTOMIZED:
                return 2;
        }
    }

    /**
     * The size query and the clear action both cover the same two directories, the internal and
     * external cache. The label is filled when computeSize calls back; after clearing, it is set
     * straight to 0B rather than measured again.
     */
    private void initCacheSizeView() {
        SwitchMaterial swClearCacheOnStartup = findViewById(R.id.sw_clear_cache_on_startup);
        swClearCacheOnStartup.setChecked(DebugConfigs.clearCacheOnStartUp);
        swClearCacheOnStartup.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            DebugConfigs.saveClearCacheOnStartUp(isChecked);
        });

        tvCleanCache = findViewById(R.id.btn_clear_cache);
        tvCleanCache.setOnClickListener(view -> {
            ReminderDialog.of(mContext)
                    .setContent("是否清除所有缓存？")
                    .setOnPositiveClickListener(dialog -> {
                        List<String> directories = new ArrayList<>();
                        directories.add(FileCache.CACHE_DIR);
                        directories.add(FileCache.EXTERNAL_CACHE_DIR);
                        CacheCleaner.cleanCache(directories, () -> {
                            showToast("已清除");
                            // Null check on the label before writing, as this runs in a callback
                            // after cleaning finishes.
                            if (tvCleanCache != null)
                                tvCleanCache.setText("清除缓存(0B)");
                        });
                    })
                    .show();
        });

        List<String> directories = new ArrayList<>();
        directories.add(FileCache.CACHE_DIR);
        directories.add(FileCache.EXTERNAL_CACHE_DIR);
        CacheSizeCalculator cacheSizeCalculator = new CacheSizeCalculator();
        cacheSizeCalculator.computeSize(directories, size -> {
            if (tvCleanCache != null) {
                tvCleanCache.setText("清除缓存(" + size + ")");
            }
        });

    }

    /**
     * Builds a device summary (maker, model, SDK, app and screen sizes, density, DPI) under a
     * heading and shows it in grey at 12pt. A long click copies only the summary, without the
     * heading.
     */
    private void initDevInfo() {
        TextView btnPhoneInfo = findViewById(R.id.btn_phone_info);
        final StringBuilder sb = new StringBuilder();
        sb.append("厂商：")
                .append(DeviceUtils.getManufacturer())
                .append("\n型号：")
                .append(DeviceUtils.getModel())
                .append("\nSDK Version： ").append(DeviceUtils.getSDKVersionName())
                .append("(")
                .append(DeviceUtils.getSDKVersionCode())
                .append(")\n分辨率：").append(ScreenUtils.getAppScreenHeight())
                .append("x").append(ScreenUtils.getAppScreenWidth())
                .append("\n像素密度: ").append(ScreenUtils.getScreenDensityDpi())
                .append("(").append(ScreenUtils.getScreenDensity()).append(")")
                .append("\n屏幕高宽： ").append(ScreenUtils.getScreenHeight())
                .append("x").append(ScreenUtils.getScreenWidth())
                .append("\nDPI:").append(ScreenUtils.getScreenXDpi())
                .append(",").append(ScreenUtils.getScreenYDpi())
                .append("\n");

        SpannableStringBuilder ssb = new SpannableStringBuilder("设备信息\n\n");
        // titleStart marks where the details begin, so both spans cover only the appended lines
        // and the heading keeps the default style.
        int titleStart = ssb.length();
        ssb.append(sb);
        ForegroundColorSpan fSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.res_color_999999));
        AbsoluteSizeSpan aSpan = new AbsoluteSizeSpan(AutoSizeUtils.pt2px(mContext, 12));
        ssb.setSpan(fSpan, titleStart, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(aSpan, titleStart, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        btnPhoneInfo.setText(ssb);
        btnPhoneInfo.setOnLongClickListener(view -> {
            ShareUtil.copyToClipboard(mContext, sb.toString());
            return true;
        });
    }

    /**
     * Each of the three seek bars writes its progress to DebugConfigs on every change, including
     * changes made in code. Each label is then redrawn from the value read back from DebugConfigs
     * rather than from progress.
     */
    private void initSeekBarViews() {
        //【调试】推送提醒延迟
        final TextView tvPushRemindDelay = findViewById(R.id.tv_live_quality_min);
        final AppCompatSeekBar sbLiveQualityRemind = findViewById(R.id.sb_live_quality_remind);
        // setProgress runs before the listener is attached, so restoring the saved value does not
        // write it back.
        sbLiveQualityRemind.setProgress(DebugConfigs.pushRemindDelay);
        tvPushRemindDelay.setText(getShownPushRemindDelayText(DebugConfigs.pushRemindDelay));
        sbLiveQualityRemind.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DebugConfigs.savePushRemindDelay(progress);
                tvPushRemindDelay.setText(getShownPushRemindDelayText(DebugConfigs.pushRemindDelay));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //【调试】Matchchecker时长
        final TextView tvMatchCheckerDuration = findViewById(R.id.tv_match_checker_min);
        final AppCompatSeekBar sbMatchChecker = findViewById(R.id.sb_match_checker);
        sbMatchChecker.setProgress(DebugConfigs.matchCheckerDuration);
        // Uses the same seconds-to-text formatting as the push reminder delay.
        tvMatchCheckerDuration.setText(getShownPushRemindDelayText(DebugConfigs.matchCheckerDuration));
        sbMatchChecker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DebugConfigs.saveMatchCheckerDuration(progress);
                tvMatchCheckerDuration.setText(getShownPushRemindDelayText(DebugConfigs.matchCheckerDuration));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //【调试】篮球规则弹窗自动关闭时间
        final TextView tvBasketballClearRulesDelay = findViewById(R.id.tv_b_rules_min);
        final AppCompatSeekBar sbBasketballRules = findViewById(R.id.sb_b_rules);
        sbBasketballRules.setProgress(DebugConfigs.basketballRulesAutoClearDelay);
        // This bar holds a step index, which getShownClearRulesDelayText turns into a duration
        // label.
        tvBasketballClearRulesDelay.setText(getShownClearRulesDelayText(DebugConfigs.basketballRulesAutoClearDelay));
        sbBasketballRules.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DebugConfigs.saveRuleAutoClearDelay(progress);
                tvBasketballClearRulesDelay.setText(getShownClearRulesDelayText(DebugConfigs.basketballRulesAutoClearDelay));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }
    /**
     * Treats the value as seconds. Below 60 it prints it directly, e.g. 45 gives 45s. Otherwise it
     * prints whole minutes plus any remainder: 135 gives 2min 15s and 120 gives 2min. Negative
     * values take the first branch, e.g. -5s.
     */
    private String getShownPushRemindDelayText(int min) {
        StringBuilder sb = new StringBuilder();

        if(min < 60) {
            return min + "s";
        }else{
            int m = min / 60;
            int sec = min % 60;
            sb.append(m).append("min");
            if(sec > 0) {
                sb.append(" ").append(sec).append("s");
            }
        }
        return sb.toString();
    }

    /**
     * Maps a step index to a label: 1 to 6 give 15s, 30s, 1min, 1h, 1day and 1mon. Any other
     * value, 0 and negatives included, gives 1year.
     */
    private String getShownClearRulesDelayText(int second) {
        switch (second) {
            case 1:
                return "15s";
            case 2:
                return "30s";
            case 3:
                return "1min";
            case 4:
                return "1h";
            case 5:
                return "1day";
            case 6:
                return "1mon";
            default:
                return "1year";
        }
    }
}
