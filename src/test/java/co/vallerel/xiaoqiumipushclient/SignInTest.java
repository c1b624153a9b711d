/*
 * Drives the sign-in screen against a local backend, one per test, that holds a single registered
 * user. openSignIn marks the terms as accepted, starts the backend, adds the user and opens the
 * screen, in that order. The tests then fill the form's fields by id and click the login button.
 * They expect one of two outcomes: Home follows and UserDataManager holds the user's nickname, or
 * a toast explains the refusal and the sign-in screen stays open. passwordLogin serves the three
 * password cases. The SMS case types back the code the backend recorded for the phone.
 */
package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.open;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.idle;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.bean.UserDataManager;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;

import com.vallerel.commonmodle.R;

import localbackend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in with a password (right, wrong, missing) and with an SMS code, the terms already accepted. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Backend backend;
    private SignInActivity signIn;

    @Before
    public void openSignIn() {
        // The flag is written to the default preferences with commit(), which stores it
        // synchronously, and also to CommonAppConfig.privacyAccepted, both before the screen
        // opens. Every test therefore starts with the terms already accepted.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("privacy_accepted", true).commit();
        CommonAppConfig.privacyAccepted = true;
        // The backend and its user must exist before the screen opens, since the screen's first
        // request can go out as it starts.
        backend = startBackend();
        backend.addUser("13900139000", "pass1234", "老球迷");
        signIn = open(SignInActivity.class);
    }

    @After
    public void stopBackend() {
        // Screens are closed before the backend stops. The next test starts a fresh backend in
        // openSignIn.
        AppTestSupport.closeAll();
        backend.stop();
    }

    /**
     * Ticks the terms box on every call and only clicks login; it does not wait for the reply.
     * Each caller waits in its own way, through follow, waitUntil or idle.
     */
    private void passwordLogin(String account, String password) {
        ((EditText) signIn.findViewById(R.id.edt_account)).setText(account);
        ((EditText) signIn.findViewById(R.id.edt_pwd)).setText(password);
        ((CheckBox) signIn.findViewById(R.id.cb_user_terms)).setChecked(true);
        signIn.findViewById(R.id.tv_login).performClick();
    }

    @Test
    public void rightPasswordSignsInAndOpensHome() {
        passwordLogin("13900139000", "pass1234");
        // Signing in hands over to Home, so the sign-in screen must be finishing by the time Home
        // is returned.
        HomeActivity home = follow(signIn, HomeActivity.class);
        assertNotNull(home);
        assertTrue(signIn.isFinishing());
        assertEquals("老球迷", UserDataManager.getInstance().getUserData().getNickName());
        assertTrue(CommonAppConfig.isLogin());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        passwordLogin("13900139000", "wrong");
        // The refusal comes back only after the request's round trip, so the toast is polled for
        // rather than read at once.
        waitUntil("the refusal toast", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signIn.isFinishing());
        // A refused sign-in stores no user data and leaves the login button enabled, so the user
        // can try again.
        assertEquals(null, UserDataManager.getInstance().getUserData());
        assertTrue(signIn.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void emptyPasswordIsAskedForAndNothingIsSent() {
        passwordLogin("13900139000", "");
        // The empty password is caught before any request goes out: one idle() is enough to post
        // the toast. backend.calls then shows that no login request was sent.
        idle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.calls.contains("/api/UserLogin"));
    }

    @Test
    public void smsCodeSignsIn() {
        ((RadioGroup) signIn.findViewById(R.id.rg_tab)).check(R.id.ctv_phone);
        ((EditText) signIn.findViewById(R.id.edt_phone)).setText("13900139000");
        signIn.findViewById(R.id.tv_fetch_code).performClick();
        // The code exists only once the backend has handled the fetch request, so the test polls
        // until lastCode returns one.
        waitUntil("the code sent", () -> backend.lastCode("13900139000") != null);
        ((EditText) signIn.findViewById(R.id.edt_code)).setText(backend.lastCode("13900139000"));
        ((CheckBox) signIn.findViewById(R.id.cb_user_terms)).setChecked(true);
        signIn.findViewById(R.id.tv_login).performClick();
        follow(signIn, HomeActivity.class);
        assertEquals("老球迷", UserDataManager.getInstance().getUserData().getNickName());
    }
}
