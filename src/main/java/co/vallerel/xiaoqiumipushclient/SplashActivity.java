/*
 * Runs the launch screen. It loads saved settings and the stored user into CommonAppConfig, then
 * either shows a swipeable guide or goes straight to loadStartupThenEnterApp. Nothing past the
 * privacy terms runs until CommonAppConfig.privacyAccepted is set; refusing loops through a
 * reminder dialog that either re-opens the terms or exits the process. After consent, a background
 * token refresh starts and the startup data is fetched, which may put an ad image on screen. The
 * single startRun runnable is then posted on myHandler to call enterTheApp after 5 s or 3 s. An ad
 * click removes that pending run and sets adClicked, so onResume reschedules entry when the user
 * comes back.
 */
package co.vallerel.xiaoqiumipushclient;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.GlideApp;
import co.vallerel.common.MethodBean;
import co.vallerel.common.bean.AdvertDataBean;
import co.vallerel.common.bean.BaseBean;
import co.vallerel.common.bean.SplashStartUpBean;
import co.vallerel.common.bean.TokenBean;
import co.vallerel.common.bean.UserBean;
import co.vallerel.common.debug.DebugConfigs;
import co.vallerel.common.utils.DeviceIDGenerator;
import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.utils.UrlHandleUtil;
import co.vallerel.common.utils.XqmTimeUtil;
import co.vallerel.common.widget.ReminderDialog;
import co.vallerel.xiaoqiumipushclient.applink.AppLinkHandler;
import co.vallerel.xiaoqiumipushclient.base.UserDataManager;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.vallerel.activity.BaseActivity;
import com.vallerel.commondialog.UserTermsDialog;
import com.vallerel.commonnet.NetworkFactory;
import com.vallerel.utils.AppDialog;
import com.vallerel.utils.AppLinkHelper;
import com.vallerel.utils.IDGenerator;
import com.vallerel.utils.StartupDataLoader;
import com.vallerel.web.WebConfig;
import com.vallerel.web.XqmWebActivity;
import com.obrevex.analysis.DeviceVisitRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    /**
     * Guide drawable ids picked by loadImages for the screen's aspect ratio; null until
     * initGuideView runs, and its length sets both the page count and the dot count.
     */
    int[] resArr;

    // 广告显示延时
    private static final int AD_DELAY = 5_000;
    /**
     * Both delays are handed to waitToRun from onDone: 5 s when an ad is on screen, 3 s when the
     * launch image is shown instead.
     */
    private static final int NO_AD_DELAY = 3_000;
    /**
     * One dot per guide page, built by initPoint and recoloured in onPageSelected, so its length
     * must equal resArr.length.
     */
    private ImageView[] ivArray;

    /**
     * Read from the "show_guide" preference with default true, so a first launch shows the guide
     * until the enter button writes false.
     */
    private boolean showGuide = false;

    private View guideView;
    private ImageView splashImage;
    private TextView tvEnter;
    private LinearLayout llGuide;

    /**
     * A single Runnable instance lets waitToRun and handleSplashImageClick remove the pending
     * entry by identity before posting again; a fresh lambda each time could not be removed.
     */
    private final Runnable startRun = this::enterTheApp;

    // 是否执行了广告点击功能
    private boolean adClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // On Android P and later the window may draw into the short-edge display cutout, so the
        // full-screen splash also covers the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Must be read before initViews, which decides from it whether to inflate the guide stub.
        showGuide = mShareUtil.getValue("show_guide", true);
        initialLoad();

        // The id is generated only when none is stored, so later launches keep the same value.
        if (TextUtils.isEmpty(mShareUtil.getValue("liveKickOutUid", null))) {
            String uid = IDGenerator.generateLivePushUID();
            mShareUtil.setValue("liveKickOutUid", uid);
        }

        initViews();
        // With the guide showing, startup waits for the tvEnter tap, which goes through skip().
        if (!showGuide) {
            loadStartupThenEnterApp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideLoadingDialog();

        // Set when the user left for an ad target. It is cleared before rescheduling because
        // enterTheApp returns at once while it is true; clearing it also stops later resumes from
        // scheduling again.
        if (adClicked) {
            adClicked = false;
            waitToRun(1000);
        }
    }

    /**
     * 初始化加载内容
     */
    private void initialLoad() {
        DebugConfigs.load();

        // Defaults 0, 0, 1 and 2 apply when the preferences were never written.
        CommonAppConfig.basketballHWMode = mShareUtil.getValue("bs_hw_mode", 0);
        CommonAppConfig.basketballControlMode = mShareUtil.getValue("bs_ctrl_mode", 0);
        CommonAppConfig.basketballScreenMode = mShareUtil.getValue("bs_screen_mode", 1);
        CommonAppConfig.basketballPlayerListMode = mShareUtil.getValue("bs_playerlist_mode", 2);
        // 初始化用户信息
        UserBean userData = UserDataManager.getInstance().getUserData();
        // Without a stored user, the global token and id keep whatever values they already had.
        if (userData != null) {
            CommonAppConfig.userToken = userData.getAccessToken();
            CommonAppConfig.userId = userData.getId();
        }
    }

    /**
     * Entry point from the guide's enter button. After the terms dialog closes, its callback
     * learns the outcome only by re-reading CommonAppConfig.privacyAccepted.
     */
    private void skip() {
        if (CommonAppConfig.privacyAccepted) {
            loadStartupThenEnterApp();
        } else {
            AppDialog.newUserTermsDialog(mContext, di -> {
                if (!CommonAppConfig.privacyAccepted) {
                    // 弹窗提示被拒绝
                    String sTitle = "《" + CommonAppConfig.appContext.getResources().getString(com.vallerel.commonmodle.R.string.res_xqmzs_service) + "》";
                    String pTitle = "《" + CommonAppConfig.appContext.getResources().getString(com.vallerel.commonmodle.R.string.res_xqmzs_privacy) + "》";
                    String content = "小球迷助手各项功能服务需要您认真阅读并同意" + sTitle + "和" + pTitle + "。"
                            + "若您不同意，小球迷助手将无法继续为您提供服务。\n"
                            + "选择“重新阅读”来再次阅读协议内容，或停止使用小球迷助手。";
                    ReminderDialog dialog = ReminderDialog.of(mContext)
                            .setTitle(getResources().getString(R.string.res_remind))
                            .setContent(content)
                            .setNegativeButtonText("退出App")
                            .setOnNegativeClickListener(dialog1 -> {
                                dialog1.dismiss();

                                CommonAppConfig.privacyAccepted = false;
                                // The flag is reset before the process is killed, so declining
                                // ends the app rather than continuing the flow.
                                System.exit(0);
                            })
                            .setPositiveButtonText("重新阅读")
                            .setOnPositiveClickListener(dialog1 -> {
                                dialog1.dismiss();
                                // 重新显示
                                ((UserTermsDialog)di).show();
                            });
                    // Neither back nor an outside tap can dismiss the reminder, so the user must
                    // pick exit or re-read.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // loadStartupThenEnterApp checks the consent flag again itself, so this call
                    // cannot skip the terms.
                    loadStartupThenEnterApp();
                }
            }).show();
        }
    }

    private void initViews() {
        splashImage = findViewById(R.id.image);
        // Cleared so nothing shows until checkAndShowAD or onDone loads the ad or the launch
        // image.
        splashImage.setImageDrawable(null);

        MethodBean.setLayoutSize(findViewById(R.id.ll_bottom), 0, style.DP_104);
        MethodBean.setMargin(findViewById(R.id.iv_bottom), style.DP_191, style.DP_36, 0, style.DP_26, 0, style.DP_26, true);

        if (showGuide) {
            initGuideView();
        }
    }

    private void initGuideView() {
        // 加载不同分辨率的启动引导图
        loadImages();

        // The guide layout is inflated from its ViewStub only when needed; guideView is kept so
        // loadStartupThenEnterApp can hide it once startup begins.
        FrameLayout guide = (FrameLayout) (guideView = ((ViewStub) findViewById(R.id.stub_guide)).inflate());
        llGuide = guide.findViewById(R.id.ll_dot);
        // Depends on the order above: resArr must be set by loadImages and llGuide looked up
        // before the dots are created.
        initPoint();
        MethodBean.setTextViewSize_36((tvEnter = findViewById(R.id.tv_enter)));
        MethodBean.setMargin(tvEnter, style.DP_120, style.DP_32, 0, 0, 0, style.DP_30, true);

        tvEnter.setOnClickListener(v -> {
            mShareUtil.setValue("show_guide", false);
            skip();
        });
        // Adds a bottom margin to the dot row and keeps its existing size values.
        MethodBean.setMargin(llGuide, -2, -2, 0, 0, 0, style.DP_16, true);

        ViewPager viewPager = guide.findViewById(R.id.vp_guide);
        // 预加载数量指定为4张
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new PagerAdapter() {
            // Caches one ImageView per position. A destroyed page's view is detached but kept, so
            // instantiateItem re-adds that same view, and Glide loads into it again each time.
            final ImageView[] child = new ImageView[resArr.length];
            @Override
            public int getCount() {
                return resArr.length;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                if (child[position] == null) {
                    // 该位置尚无缓存的view时才创建
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
                    ImageView iv = new ImageView(container.getContext());
                    iv.setLayoutParams(params);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    child[position] = iv;
                }
                GlideApp.with(container.getContext())
                        .asBitmap()
                        .transition(BitmapTransitionOptions.withCrossFade())
                        .load(resArr[position])
                        .into(child[position]);
                // destroyItem removed this view from the container, so it has no parent when it is
                // added back here.
                container.addView(child[position]);
                return child[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(child[position]);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so identity comparison
                // is enough.
                return (view == object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected page's dot gets the theme background; all the others are reset
                // to white.
                for (int i = 0; i < ivArray.length; i++) {
                    if (i == position) {
                        ivArray[i].setBackgroundResource(R.drawable.dot_theme);
                    } else {
                        ivArray[i].setBackgroundResource(R.drawable.dot_white);
                    }
                }

                // With three images, only position 2 shows the enter button, and the dot row is
                // hidden while it is visible.
                tvEnter.setVisibility(position == resArr.length - 1 ? View.VISIBLE : View.GONE);
                llGuide.setVisibility(tvEnter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void loadImages() {
        // Height divided by width. A 2400x1080 screen gives 2.22 and gets the long set. A
        // 1920x1080 screen gives a value equal to 16/9 and gets the default set. A 1440x1080
        // screen gives 1.33 and gets the small set. In effect, the first branch needs at least 2.0
        // and the second at most 1.5.
        float rate = getResources().getDisplayMetrics().heightPixels * 1.0f / getResources().getDisplayMetrics().widthPixels;
        if (rate > 16f / 9f && rate >= 20 / 10f) {
            // 较长的设备
            resArr = new int[]{R.drawable.img_guide_1_long, R.drawable.img_guide_2_long, R.drawable.img_guide_3_long};
        } else if (rate < 16f / 9f && rate <= 1.5f) {
            // 较扁的设备
            resArr = new int[]{R.drawable.img_guide_1_small, R.drawable.img_guide_2_small, R.drawable.img_guide_3_small};
        } else {
            resArr = new int[]{R.drawable.img_guide_1, R.drawable.img_guide_2, R.drawable.img_guide_3};
        }
    }

    private void initPoint() {
        ivArray = new ImageView[resArr.length];
        LinearLayout.LayoutParams layoutParams;
        // Each dot is 8 dp square with 6 dp on both sides.
        layoutParams = new LinearLayout.LayoutParams(style.DP_8, style.DP_8);
        layoutParams.rightMargin = style.DP_6;
        layoutParams.leftMargin = style.DP_6;
        for (int i = 0; i < resArr.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            ivArray[i] = imageView;
            // The first dot starts themed because the pager opens on page 0.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.dot_theme);
            } else {
                imageView.setBackgroundResource(R.drawable.dot_white);
            }
            llGuide.addView(imageView);
        }
    }

    private void loadStartupThenEnterApp() {
        if (CommonAppConfig.privacyAccepted) {
            // The device code and the visit record are produced only after consent has been given.
            CommonAppConfig.singleCode = DeviceIDGenerator.generate(mContext);

            // 记录设备访问
            new DeviceVisitRecorder().record();

            // Hides the guide when arriving from the enter button; it is null when no guide was
            // shown.
            if (guideView != null) {
                guideView.setVisibility(View.GONE);
            }

            // 刷新 Token, 不阻塞 splash 逻辑
            tryRefreshToken();

            // showAD starts false, so reaching onDone without onSuccess falls back to the launch
            // image and the 3 s delay.
            StartupDataLoader.getStartupData(SplashActivity.this, new StartupDataLoader.StartupLoadDoneListener() {
                private boolean showAD = false;

                @Override
                public void onSuccess(SplashStartUpBean startUpBean) {
                    // Passes the startup data's advert list on to checkAndShowAD.
                    showAD = checkAndShowAD(startUpBean.getAdvertData());
                    onDone(null);
                }

                @Override
                public void onDone(Throwable throwable) {
                    int showMills = showAD ? AD_DELAY : NO_AD_DELAY;
                    if (!showAD) {
                        GlideApp.with(splashImage)
                                .asBitmap()
                                .load(R.mipmap.launch_img)
                                .transition(BitmapTransitionOptions.withCrossFade())
                                .into(splashImage);
                    }
                    // Schedules enterTheApp; an ad click later removes this pending run.
                    waitToRun(showMills);
                }
            });
        } else {
            // Same terms-and-reminder flow as in skip. Once the user accepts, the method calls
            // itself again to take the consent branch.
            AppDialog.newUserTermsDialog(mContext, di -> {
                if (!CommonAppConfig.privacyAccepted) {
                    // 弹窗提示被拒绝
                    String sTitle = "《" + CommonAppConfig.appContext.getResources().getString(com.vallerel.commonmodle.R.string.res_xqmzs_service) + "》";
                    String pTitle = "《" + CommonAppConfig.appContext.getResources().getString(com.vallerel.commonmodle.R.string.res_xqmzs_privacy) + "》";
                    String content = "小球迷助手各项功能服务需要您认真阅读并同意" + sTitle + "和" + pTitle + "。"
                            + "若您不同意，小球迷助手将无法继续为您提供服务。\n"
                            + "选择“重新阅读”来再次阅读协议内容，或停止使用小球迷助手。";
                    ReminderDialog dialog = ReminderDialog.of(mContext)
                            .setTitle(getResources().getString(R.string.res_remind))
                            .setContent(content)
                            .setNegativeButtonText("退出App")
                            .setOnNegativeClickListener(dialog1 -> {
                                dialog1.dismiss();

                                CommonAppConfig.privacyAccepted = false;
                                System.exit(0);
                            })
                            .setPositiveButtonText("重新阅读")
                            .setOnPositiveClickListener(dialog1 -> {
                                dialog1.dismiss();
                                // 重新显示
                                ((UserTermsDialog)di).show();
                            });
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    loadStartupThenEnterApp();
                }
            }).show();
        }

    }

    /**
     * Final routing step, run from startRun on myHandler.
     */
    private void enterTheApp() {
        // 如果执行了点击，则不继续了
        if (adClicked) return;
        // 如果刷新 Token 还在进行，立即中断不再校验
        if (tokenRefreshTask != null) {
            // Cancels and clears the token refresh if its task reference is still set, so entry
            // does not wait on it.
            tokenRefreshTask.cancel(true);
            tokenRefreshTask = null;
        }

        UserBean userData = UserDataManager.getInstance().getUserData();
        // Without a stored user or without consent, the user always goes to sign-in.
        if (userData != null && CommonAppConfig.privacyAccepted)  {
            CommonAppConfig.userToken = userData.getAccessToken();

            // When logged in, home opens first and the launching intent's data string is then
            // passed to AppLinkHandler.
            if (PushClientApplication.isLogin()) {
                HomeActivity.launch(mContext);
                // 然后执行直接跳转逻辑
                AppLinkHandler.handle(mContext, getIntent().getDataString());
            } else {
                SignInActivity.launch(mContext);
            }

            // Closing the splash keeps it out of the back stack.
            finish();
        } else {
            SignInActivity.launch(mContext);
            finish();
        }
    }

    /**
     * Keeps ads whose start and end include the network time (both ends inclusive) and whose
     * native type is "1" to "4". It sorts by start, then end, ascending and shows the last one.
     * Example: at time 250, A (100–500) and B (200–300) both qualify, and B wins with the later
     * start.
     */
    private boolean checkAndShowAD(List<AdvertDataBean> advertDataBeanList) {
        // A null list returns false; an empty list also ends with false, at the tmpList check.
        if (advertDataBeanList == null) return false;

        long timestamp = XqmTimeUtil.getNetTimeMillis();

        List<String> canBeDisplayedType = new ArrayList<>();
        canBeDisplayedType.add("1");
        canBeDisplayedType.add("2");
        canBeDisplayedType.add("3");
        canBeDisplayedType.add("4");

        List<AdvertDataBean> tmpList = new ArrayList<>();
        for (AdvertDataBean remote : advertDataBeanList) {
            boolean amongTime = remote.getStartTimestamp() <= timestamp && remote.getEndTimestamp() >= timestamp;
            boolean okToDisplay = canBeDisplayedType.contains(remote.getNativeType());
            if (amongTime && okToDisplay) {
                tmpList.add(remote);
            }
        }

        if (tmpList.isEmpty()) return false;
        // 根据时间比较优先显示最后的
        Collections.sort(tmpList, (o1, o2) -> {
            if (o1.getStartTimestamp() != o2.getStartTimestamp()) {
                return Long.compare(o1.getStartTimestamp(), o2.getStartTimestamp());
            } else {
                return Long.compare(o1.getEndTimestamp(), o2.getEndTimestamp());
            }
        });

        final AdvertDataBean finalADBean = tmpList.get(tmpList.size() - 1);

        GlideApp.with(splashImage)
                .asBitmap()
                .load(finalADBean.getAdvertImageUrl())
                .transition(BitmapTransitionOptions.withCrossFade())
                .placeholder(R.mipmap.launch_img)
                .into(splashImage);
        // Tapping the image is the only way the ad target is opened.
        splashImage.setOnClickListener(v -> handleSplashImageClick(finalADBean));

        return true;
    }

    private void handleSplashImageClick(AdvertDataBean finalADBean) {
        // Removes the pending entry so the app is not entered while the user is away at the ad
        // target.
        myHandler.removeCallbacks(startRun, null);

        String actionUrl = finalADBean.getWebUrl();
        boolean isXqmUrl = UrlHandleUtil.isXqmUrl(actionUrl);
        if (isXqmUrl) {

            if (UrlHandleUtil.isWechatMiniProgramLink(actionUrl)) {
                Map<String, String> paramMap = UrlHandleUtil.getUrlPathParams(actionUrl);
                String appId = paramMap.get("appid");
                String appName = paramMap.get("appName");
                String path = paramMap.get("path");

                showLoadingDialog("正在打开详情页，请稍候...");
                // The open call's return value drives the next step: false reschedules entry after
                // 1 s; true makes onResume reschedule it later.
                adClicked = AppLinkHelper.openWechatMiniProgram(appId, appName, path);
                hideLoadingDialog();
                if (!adClicked) {
                    waitToRun(1000);
                }
            } else {
                WebConfig params = new WebConfig.Builder()
                        .url(actionUrl)
                        .build();
                XqmWebActivity.launch(mContext, params);
                // Marked as clicked so onResume reschedules entry once the web page is closed.
                adClicked = true;
            }
        } else {
            Uri uri = null;
            // 是否需要其他 APP 来处理时的校验
            try {
                uri = Uri.parse(actionUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the URL cannot be parsed, the app is entered after one second. The pending
            // startRun has already been removed.
            if (uri == null) {
                adClicked = false;
                waitToRun(1000);
            } else {
                // Marked browsable so only activities that accept browser links are matched.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, 0);
                // No activity can handle the URL, so adClicked is not set and entry is scheduled
                // after 1 s.
                if (resolveInfo == null) {
                    // 启动失败
                    waitToRun(1000);
                } else {
                    startActivity(intent);
                    adClicked = true;
                }
            }
        }
    }

    /**
     * Holds the most recently started refresh. It is replaced on each call and cleared only by
     * enterTheApp.
     */
    private ThreadUtils.Task<String> tokenRefreshTask = null;
    private void tryRefreshToken() {
        // No refresh happens without a logged-in user.
        if (!UserDataManager.isLogin()) return;
        if (tokenRefreshTask != null) {
            tokenRefreshTask.cancel(true);
        }
        // Runs on ThreadUtils' IO pool, so splash timing never waits for the network.
        ThreadUtils.executeByIo((tokenRefreshTask = new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                // Synchronous network call on the background thread. The token is saved and copied
                // to the globals only when the response, its data and the token are all non-null.
                BaseBean<TokenBean> bean = NetworkFactory.refreshTokenSync(CommonAppConfig.appContext);
                String token = null;
                if (bean != null && bean.getData() != null && bean.getData().getToken() != null) {
                    token = bean.getData().getToken();

                    UserBean userBean = UserDataManager.getInstance().getUserData();
                    if (userBean != null) {
                        userBean.setAccessToken(token);
                        UserDataManager.getInstance().saveUserData(userBean);

                        CommonAppConfig.userToken = userBean.getAccessToken();
                        CommonAppConfig.userId = userBean.getId();
                    }
                }

                return token;
            }
            @Override
            public void onSuccess(String token) {
                if (token != null) {
                    // Sets the global token again from the delivered result, which covers a null
                    // stored user where the background step skipped the update.
                    CommonAppConfig.userToken = token;
                }
            }
            @Override
            public void onCancel() {}
            @Override
            public void onFail(Throwable throwable) {
                // A failed refresh is only logged, and the stored token stays as it was.
                LogUtils.E("RefreshToken", "Failed: " + throwable.getMessage());
            }
        }));
    }

    /**
     * Any pending entry is removed first, so the latest call's delay replaces an earlier one.
     */
    private void waitToRun(long enterDelayTime) {
        myHandler.removeCallbacks(startRun, null);
        myHandler.postDelayed(startRun, enterDelayTime);
    }
}
