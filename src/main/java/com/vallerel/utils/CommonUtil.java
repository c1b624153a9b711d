/*
 * Helpers for match screens. They cover placeholder players that stand for an unnamed player of a
 * team, period lists read from MatchState, switching the window's keep-screen-on flag, and
 * checking whether a sharing platform's app is installed.
 */
package com.vallerel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import co.vallerel.common.bean.FeaturesBean;
import co.vallerel.common.bean.PeriodBean;
import co.vallerel.common.constants.MatchState;

import com.blankj.utilcode.util.AppUtils;
import com.vallerel.XqmService;
import com.vallerel.commonbean.PlayerBasketDataBean;
import com.vallerel.commonbean.PlayerPatingBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class CommonUtil {

    /**
     * The placeholder carries the match and team it belongs to, a null player ID, an empty
     * position and shirt number, and the fixed name meaning "other".
     */
    public static PlayerPatingBean getUnknownPlayer(String matchId, String teamId) {
        PlayerPatingBean unknown = new PlayerPatingBean();
        unknown.setMatchId(matchId);
        unknown.setTeamID(teamId);

        unknown.setPlayerID(null);
        unknown.setPlayerName("其他");
        unknown.setPosition("");
        unknown.setShirtNo("");
        return unknown;
    }

    public static PlayerBasketDataBean getUnknownBasketballPlayer(String matchId, String teamId) {
        PlayerBasketDataBean unknown = new PlayerBasketDataBean();
        unknown.setMatchId(matchId);
        unknown.setTeamID(teamId);
        // Unlike getUnknownPlayer, this placeholder also sets the entered-field value to 1.
        unknown.setIsEnterTheField(1);

        unknown.setPlayerID(null);
        unknown.setPlayerName("其他");
        unknown.setPosition("");
        unknown.setShirtNo("");
        return unknown;
    }

    /**
     * The periods of a sport (type 0 football, 1 basketball), named and valued as in MatchState.
     */
    public static List<PeriodBean> getPeriodList(Context context, int type) {
        List<PeriodBean> periodList = new ArrayList<>();
        String[] stateNames = MatchState.getStateNameArray(context, type);
        int[] stateValues = MatchState.getStateValueArray(context, type);
        // Only the names array is checked for null. The values are read at the same index, so the
        // values array must be at least as long as the names array, or the loop throws.
        if (stateNames != null) {
            for (int i = 0; i < stateNames.length; i++) {
                periodList.add(new PeriodBean(stateValues[i], stateNames[i]));
            }
        }
        return periodList;
    }

    public static void keepScreenLongLight(Activity activity, boolean isOpenLight) {
        Window window = activity.getWindow();
        if (isOpenLight) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Type 1 checks the three Douyin packages only when the last stored features record enables
     * the Douyin push SDK. Type 2 checks QQ and TIM, and type 3 defers to the WeChat check in
     * XqmService. Any other type, or type 1 with the feature off, leaves the list empty and
     * returns false.
     */
    public static boolean checkAppInstalled(Context context, int platformType) {
        List<String> packages = new ArrayList<>();
        switch (platformType) {
            case 1:
                FeaturesBean bean = null;
                // A database error is swallowed and treated like a missing record, so type 1 then
                // returns false.
                try {
                    //查询数据库中的features
                    bean = LitePal.findLast(FeaturesBean.class);
                } catch (Exception e) {
                }
                if (bean != null && bean.isDouyin_push_sdk()) {
                    packages.add("com.ss.android.ugc.aweme");
                    packages.add("com.ss.android.ugc.aweme.lite");
                    packages.add("com.ss.android.ugc.live");
                }
                break;
            case 3:
                return XqmService.isWXAppInstalled(context);
            case 2:
                packages.add("com.tencent.mobileqq");
                packages.add("com.tencent.tim");
                break;
        }

        if (packages.isEmpty()) {
            return false;
        }

        // Returns true as soon as any one of the listed packages is installed, for example TIM
        // alone when QQ is absent.
        for (String pkg : packages) {
            if (AppUtils.isAppInstalled(pkg)) {
                return true;
            }
        }

        return false;
    }

}
