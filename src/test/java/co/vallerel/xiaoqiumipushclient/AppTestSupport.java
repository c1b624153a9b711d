package co.vallerel.xiaoqiumipushclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.net.ApiModel;
import co.vallerel.common.net.XqmApi;

import co.vallerel.xiaoqiumipushclient.home.HomeActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localbackend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the app tests share: one way to start the local backend and point the app at it, driving
 * the main looper while background HTTP runs, following started activities, and reading the texts
 * a screen shows.
 */
public final class AppTestSupport {

    /**
     * The limit on real time for waitUntil, and so for follow too.
     */
    private static final long WAIT_MS = 30_000;
    /** Screens a test opened, closed in closeAll so none stays subscribed to the app's events. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Static helpers only; never instantiated.
     */
    private AppTestSupport() {
    }

    /** Starts the backend replacement and saves its address as the app's debug API config. */
    public static Backend startBackend() {
        Backend backend = Backend.start();
        pointAppAt(backend);
        return backend;
    }

    /** As CustomDebugActivity saves a customised config (MMKV d_api_conf, type 1001), then reloads XqmApi. */
    public static void pointAppAt(Backend backend) {
        // Parses the backend's JSON into the app's config model before saving it and reloading.
        XqmApi.saveOnReload(JSON.parseObject(backend.apiConfigJson(), ApiModel.class));
    }

    /**
     * Signs in through the sign-in screen with the privacy terms accepted, as a user the backend
     * holds, and returns the Home screen it opens.
     */
    public static HomeActivity signIn(String account, String password) {
        // commit writes before it returns, so the sign-in screen opened next already reads the
        // stored choice.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("privacy_accepted", true).putBoolean("show_guide", false).commit();
        // The in-memory flag is set as well, because the app keeps the choice both here and in the
        // preferences.
        CommonAppConfig.privacyAccepted = true;
        SignInActivity signIn = open(SignInActivity.class);
        ((EditText) signIn.findViewById(com.vallerel.commonmodle.R.id.edt_account)).setText(account);
        ((EditText) signIn.findViewById(com.vallerel.commonmodle.R.id.edt_pwd)).setText(password);
        ((CheckBox) signIn.findViewById(com.vallerel.commonmodle.R.id.cb_user_terms)).setChecked(true);
        signIn.findViewById(com.vallerel.commonmodle.R.id.tv_login).performClick();
        return follow(signIn, HomeActivity.class);
    }

    /**
     * RequestService refuses a request repeated within 1 s of real time (its repeat guard); a user
     * acting again on the same data waits at least that long.
     */
    public static void pastRepeatGuard() {
        try {
            // 100 ms more than the 1 s guard, as a margin.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Taps Home's bottom tab at index (0 matches, 1 competitions, 2 create, 3 activities, 4 mine). */
    public static void openTab(HomeActivity home, int index) {
        CommonTabLayout tabs = home.findViewById(R.id.tab_layout);
        ((View) tabs.getTitleView(index).getParent()).performClick();
        idle();
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Advances the main looper clock by ms, running what falls due. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper, moving its clock on by 100 ms a step and letting as much real time pass
     * (the app's repeat guard and timeouts read the real clock), while background threads work,
     * until condition holds; fails after 30 s of real time.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        // Step n sleeps until n × 100 ms after start, so the looper clock and real time advance
        // together. For example, step 3 reached at 280 ms sleeps 20 ms.
        for (long step = 1; ; step++) {
            idleFor(100);
            // Checked after idling, so a result a background thread posted to the main looper is
            // already applied.
            if (condition.getAsBoolean()) {
                return;
            }
            long now = System.currentTimeMillis();
            if (now - start > WAIT_MS) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            try {
                // When the loop runs behind, it still sleeps at least 1 ms, so background threads
                // get time.
                Thread.sleep(Math.max(1, start + step * 100 - now));
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity started from activity, or from the application (routes started without an activity). */
    public static Intent nextStarted(Activity activity) {
        // The activity is asked first; the application is asked only when the activity started
        // nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits until activity starts another activity, then creates, starts and resumes it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitUntil(expected.getSimpleName() + " started", () -> (found[0] = nextStarted(from)) != null);
        // An intent without a component, or for another class, fails here instead of opening the
        // wrong screen.
        if (found[0].getComponent() == null || !expected.getName().equals(found[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to start, got " + found[0]);
        }
        return open(expected, found[0]);
    }

    /** Creates, starts and resumes an activity, as the system does when it is launched. */
    public static <T extends Activity> T open(Class<T> activity) {
        return open(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    private static <T extends Activity> T open(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        // Recorded before setup, so closeAll sees the controller even if setup throws.
        opened.add(controller);
        controller.setup();
        // Runs what the new screen posted while it was being created.
        idle();
        return controller.get();
    }

    /** Destroys the screens the test opened, newest first (as leaving the app does). */
    public static void closeAll() {
        idle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = opened.get(i);
            // Screens the app has already finished are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The list is static and shared by every test in the JVM, so it is emptied for the next
        // test.
        opened.clear();
        idle();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog may return a dialog already dismissed; that counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The texts of the TextViews under root that are shown and on screen (an EditText shows its
     * hint while empty).
     */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            // A hint is shown in brackets, so it cannot be mistaken for typed text.
            if ((text == null || text.length() == 0) && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (text != null && text.toString().trim().length() > 0) {
                // Trimmed, with newlines turned into spaces; blank texts are left out.
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (insideParent(group, child)) {
                    collect(child, texts);
                }
            }
        }
    }

    /**
     * Whether the child lies at least partly within its laid-out parent's scrolled area (not a
     * pager's neighbouring page, nor a pull-to-refresh header waiting above the content).
     */
    private static boolean insideParent(ViewGroup parent, View child) {
        // Before layout the sizes are zero and nothing can be measured, so the child counts as
        // inside.
        if (parent.getWidth() == 0 || parent.getHeight() == 0 || child.getWidth() == 0) {
            return true;
        }
        int left = child.getLeft() - parent.getScrollX();
        int top = child.getTop() - parent.getScrollY();
        // For example, a pager page at left 1080 in a 1080-wide pager with scrollX 0 gives left
        // 1080, which is not below 1080, so it is excluded. With scrollX 1080 it gives 0 and is
        // included.
        return left < parent.getWidth() && left + child.getWidth() > 0
                && top < parent.getHeight() && top + child.getHeight() > 0;
    }

    /** Prints the activity's name and its visible texts, then those of a dialog showing over it. */
    public static void printScreen(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + String.join(" | ", visibleTexts(activity.getWindow().getDecorView())));
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.getWindow() != null) {
            System.out.println("   dialog " + dialog.getClass().getSimpleName() + ": "
                    + String.join(" | ", visibleTexts(dialog.getWindow().getDecorView())));
        }
    }

    /** Whether a shown TextView under root reads exactly text. */
    public static boolean shows(View root, String text) {
        return visibleTexts(root).contains(text);
    }

    /** Clicks the shown TextView under root reading exactly text, or its nearest clickable parent (a list row). */
    public static void tap(View root, String text) {
        idle();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" in " + visibleTexts(root));
        }
        // Walks up to the nearest clickable ancestor. If there is none, it stops at the topmost
        // View and clicks that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The shown TextView under view that reads exactly text, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // Unlike visibleTexts, this search does not skip children lying outside their parent's
        // area. A null text reads as "null".
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches the whole window, dialogs excluded.
     */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }
}
