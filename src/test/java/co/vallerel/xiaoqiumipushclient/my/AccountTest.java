/*
 * Drives the Mine tab's account screens end to end under Robolectric, against a local backend that
 * each test starts fresh, seeds with one user and stops afterwards. Each test signs in through
 * mine(), taps a row or button and follows the activity it starts. It then checks both what the
 * screen shows (toasts, text, dialogs) and what the backend recorded, such as user.phone,
 * user.password or the list of API paths called. Some tests change the seeded user before signing
 * in to reach other branches; for example, clearing the phone leads into the binding flows.
 */
package co.vallerel.xiaoqiumipushclient.my;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.nextStarted;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.openTab;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.tap;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import co.vallerel.cache.FileCache;
import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.SplashActivity;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import com.vallerel.web.XqmWebActivity;

import java.io.File;
import java.nio.file.Files;

import localbackend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account and profile from the Mine tab: phone, password, sign-out, deletion, cache, account, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Recreated for every test; tests read its calls list and lastCode to see what the app
     * actually sent.
     */
    private Backend backend;
    /**
     * The seeded account, whose phone and password must match what mine() signs in with; tests
     * change its fields before mine() to set server state and read them afterwards.
     */
    private Backend.User user;

    @Before
    public void start() {
        backend = startBackend();
        user = backend.addUser("13700137000", "pass1234", "阿明");
    }

    @After
    public void stop() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    /**
     * Signs in as the seeded user and switches to tab index 4, the Mine tab, returning the home
     * screen for later taps and checks.
     */
    private HomeActivity mine() {
        HomeActivity home = signIn("13700137000", "pass1234");
        openTab(home, 4);
        return home;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Taps whichever view shows the get-code label, then blocks until the backend has a code for
     * that phone, so a following lastCode read is never null.
     */
    private void requestCode(Activity screen, String phone) {
        tap(screen.getWindow().getDecorView(), "获取验证码");
        waitUntil("the code sent to " + phone, () -> backend.lastCode(phone) != null);
    }

    /** A code of the same form as code that is not it. */
    static String wrong(String code) {
        // Swaps only the first character, 9 becoming 0 and anything else becoming 9, so length and
        // the other digits are kept; 123456 gives 923456 and 987654 gives 087654. An empty code
        // throws from charAt(0). It is package-private so RealNameAndAnchorTest can reuse it.
        return (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
    }

    @Test
    public void bindingAPhoneStoresItAndMineShowsIt() {
        // With no phone, Mine shows the unbound label and the bind screen opens in bind mode
        // instead of change mode.
        user.phone = null;
        HomeActivity home = mine();
        assertTrue(shows(home, "未绑定"));
        home.findViewById(R.id.ll_bind_phone).performClick();
        BindPhoneActivity bind = follow(home, BindPhoneActivity.class);
        // In bind mode the current-number field is hidden, unlike in the change flow of the next
        // test.
        assertFalse(bind.findViewById(R.id.edt_change_phone).isShown());
        type(bind, R.id.edt_phone, "13700137999");
        requestCode(bind, "13700137999");
        type(bind, R.id.edt_code, backend.lastCode("13700137999"));
        AppTestSupport.pastRepeatGuard();
        bind.findViewById(R.id.tvComplete).performClick();
        // Finishing the screen is the success signal; only after it is the backend's stored phone
        // checked.
        waitUntil("the bind screen closed", bind::isFinishing);
        assertEquals("13700137999", user.phone);
        // Mine refreshes asynchronously, so this polls; the expected text keeps the first three
        // and last four digits and masks the fourth to seventh (13700137999 becomes 137****7999).
        waitUntil("Mine shows the bound phone", () -> shows(home, "137****7999"));
    }

    @Test
    public void changingThePhoneNeedsANewNumberAndItsCode() {
        HomeActivity home = mine();
        home.findViewById(R.id.ll_bind_phone).performClick();
        BindPhoneActivity change = follow(home, BindPhoneActivity.class);
        // With a phone already bound, the same activity opens in change mode, which the title
        // shows.
        assertEquals("改绑手机号", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());

        type(change, R.id.edt_change_phone, "13700137000");
        change.findViewById(R.id.tvGetCode).performClick();
        // Entering the current number is refused on the client: the toast is there at once and no
        // SendVerifyCode request reaches the backend.
        assertEquals("请输入与已绑手机号不同的号码", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls.contains("/api/SendVerifyCode"));

        type(change, R.id.edt_change_phone, "13700137888");
        requestCode(change, "13700137888");
        // A code of the right length but with a wrong first digit; after the refusal toast the
        // stored phone must still be the old one.
        type(change, R.id.edt_code, wrong(backend.lastCode("13700137888")));
        change.findViewById(R.id.tvComplete).performClick();
        waitUntil("the wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13700137000", user.phone);

        AppTestSupport.pastRepeatGuard();
        type(change, R.id.edt_code, backend.lastCode("13700137888"));
        change.findViewById(R.id.tvComplete).performClick();
        waitUntil("the change screen closed", change::isFinishing);
        assertEquals("13700137888", user.phone);
    }

    @Test
    public void resettingThePasswordWithTheSmsCodeChangesIt() {
        HomeActivity home = mine();
        home.findViewById(R.id.ll_change_psd).performClick();
        ResetPsdActivity reset = follow(home, ResetPsdActivity.class);
        // The reset screen fills the phone field from the signed-in account.
        assertEquals("13700137000", ((EditText) reset.findViewById(R.id.edt_phone)).getText().toString());
        requestCode(reset, "13700137000");
        type(reset, R.id.edt_code, backend.lastCode("13700137000"));
        type(reset, R.id.etNewPsd1, "newpass99");
        type(reset, R.id.etNewPsd2, "newpass88");
        reset.findViewById(R.id.tvComplete).performClick();
        // Mismatched new passwords are caught on the client: the toast is immediate and
        // UserResetPwd is never called.
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls.contains("/api/UserResetPwd"));

        type(reset, R.id.etNewPsd2, "newpass99");
        reset.findViewById(R.id.tvComplete).performClick();
        waitUntil("the reset screen closed", reset::isFinishing);
        // The stored password is read from the backend, since the app only closes the screen.
        assertEquals("newpass99", user.password);
    }

    @Test
    public void withoutABoundPhoneChangingThePasswordOpensPhoneBinding() {
        user.phone = null;
        HomeActivity home = mine();
        home.findViewById(R.id.ll_change_psd).performClick();
        // Without a phone, the password row leads to BindPhoneActivity rather than
        // ResetPsdActivity.
        follow(home, BindPhoneActivity.class);
    }

    @Test
    public void signingOutClearsTheUserAndOpensSignIn() {
        HomeActivity home = mine();
        home.findViewById(R.id.tv_logout).performClick();
        // The confirmation dialog's OK must start SignInActivity with FLAG_ACTIVITY_CLEAR_TASK so
        // the old task is cleared, finish home, and clear both the cached user and the login flag.
        showingDialog().findViewById(R.id.tv_ok).performClick();
        Intent next = nextStarted(home);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
        assertNull(UserDataManager.getInstance().getUserData());
        assertFalse(CommonAppConfig.isLogin());
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServer() {
        HomeActivity home = mine();
        home.findViewById(R.id.tv_del_account).performClick();
        DelAccountActivity del = follow(home, DelAccountActivity.class);
        tap(del.getWindow().getDecorView(), "申请注销");
        showingDialog().findViewById(R.id.tv_ok).performClick();
        // After confirming deletion the app lands on sign-in with a toast; the login attempt below
        // must then be refused by the backend, which shows the account is gone on the server and
        // not just signed out locally.
        SignInActivity signIn = follow(del, SignInActivity.class);
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertNull(UserDataManager.getInstance().getUserData());

        type(signIn, R.id.edt_account, "13700137000");
        type(signIn, R.id.edt_pwd, "pass1234");
        ((CheckBox) signIn.findViewById(R.id.cb_user_terms)).setChecked(true);
        AppTestSupport.pastRepeatGuard();
        signIn.findViewById(R.id.tv_login).performClick();
        waitUntil("the sign-in refused", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clearingTheCacheDeletesCachedFiles() throws Exception {
        HomeActivity home = mine();
        // Writes a 4096-byte file into the first of FileCache's cache directories, creating that
        // directory if absent; get(0) needs the list to be non-empty.
        File cached = new File(FileCache.allCachePaths().get(0), "old.tmp");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        home.findViewById(R.id.tv_clean_cache).performClick();
        showingDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil("the cache cleared", () -> "已清除所有缓存".equals(ShadowToast.getTextOfLatestToast()));
        // The file must be gone once the success toast shows.
        assertFalse(cached.exists());
    }

    @Test
    public void copyingTheAccountPutsTheUserNameOnTheClipboard() {
        HomeActivity home = mine();
        home.findViewById(R.id.tv_copy_account).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the sign-in phone, not the nickname.
        assertEquals("13700137000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void refusingThePrivacyTermsSignsOutAndRestartsTheApp() {
        HomeActivity home = mine();
        tap(home.getWindow().getDecorView(), "用户协议与隐私政策");
        // Cancelling the terms dialog does not sign out yet; it opens a second dialog offering to
        // read again, and only cancelling that one restarts the app.
        showingDialog().findViewById(R.id.tv_cancel).performClick();
        // Lets the second dialog appear before its texts are read.
        idle();
        assertTrue(AppTestSupport.visibleTexts(showingDialog().getWindow().getDecorView()).contains("重新阅读"));
        showingDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(CommonAppConfig.privacyAccepted);
        // The refusal must be stored both in CommonAppConfig.privacyAccepted and in default
        // SharedPreferences; reading with default true means the assertion fails if the key was
        // never written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("privacy_accepted", true));
        assertNull(UserDataManager.getInstance().getUserData());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTerms() {
        HomeActivity home = mine();
        home.findViewById(R.id.ll_about).performClick();
        AboutActivity about = follow(home, AboutActivity.class);
        assertTrue(shows(about, "版本 11.7.6（176）"));
        about.findViewById(R.id.ll_privacy).performClick();
        idle();
        // The privacy row starts the in-app web activity once the main looper has been idled.
        assertEquals(XqmWebActivity.class.getName(), nextStarted(about).getComponent().getClassName());
    }
}
