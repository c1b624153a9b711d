package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.openTab;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.vallerel.common.bean.UserDataManager;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.vallerel.livepusher.ui.scoreboard.ActivityLiveActivity;

import localbackend.Backend;
import localbackend.LiveApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the live, activity and chat tests share beyond AppTestSupport. */
final class LiveScreens {

    private LiveScreens() {
    }

    /**
     * 活动 tab > the activity's 开启直播 > confirm: the activity's live screen, once its chat has joined the
     * anchor's chat room on the backend and the push server.
     */
    static ActivityLiveActivity openActivityLive(HomeActivity home, Backend backend, String title, String room) {
        // The live screen joins the chat with the push session the app holds as it opens, and does
        // not join again when a later session arrives: a user gets there after Home's push is up.
        waitUntil("the push connected", () -> backend.memberCount("LivePushKickOut", UserDataManager.getInstance().getUserId()) > 0);
        openTab(home, 3);
        waitUntil("the activity listed", () -> shows(home, title));
        tap(home.getWindow().getDecorView(), "开启直播");
        tap(dialogShowing("是否开始进行视频直播？").getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok));
        ActivityLiveActivity screen = follow(home, ActivityLiveActivity.class);
        LiveApi live = LiveApi.of(backend);
        waitUntil("the chat room joined", () -> live.chatSessions.containsKey(room) && backend.memberCount("OnlineUser", room) == 1);
        return screen;
    }

    /** Hands what from finished with back to the activity that started it, as the system does. */
    static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** The dialog on screen that shows text (Home's own timed dialogs may open above the one a test waits for). */
    static Dialog dialogShowing(String text) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && String.join("|", visibleTexts(dialog.getWindow().getDecorView())).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** The shown TextView under root that reads exactly text, or null. */
    static TextView findText(View view, String text) {
        return (TextView) AppTestSupport.find(view, text);
    }

    /** A popup's window is not laid out under Robolectric: its content is laid out here, at the screen's width. */
    static View layOut(View popupContent) {
        popupContent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        popupContent.layout(0, 0, popupContent.getMeasuredWidth(), popupContent.getMeasuredHeight());
        return popupContent;
    }
}
