/*
 * Checks where the app goes with a session kept from an earlier sign-in. Each test creates its own
 * backend and signs in through AppTestSupport.signIn. The first reopens the app at SplashActivity
 * and expects Home plus a token refresh. The second revokes the user's tokens on the backend and
 * expects the next request from Home to lead to SignInActivity. stopBackend closes every screen
 * before stopping the backend.
 */
package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.open;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.pastRepeatGuard;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import co.vallerel.xiaoqiumipushclient.home.HomeActivity;
import co.vallerel.xiaoqiumipushclient.my.SignInActivity;

import localbackend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user signed in before starts straight into Home; one whose session the server ended goes to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StoredUserTest {

    private Backend backend;

    @After
    public void stopBackend() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void storedUserGoesStraightToHome() {
        backend = startBackend();
        backend.addUser("13700137000", "secret99", "常客");
        signIn("13700137000", "secret99");
        pastRepeatGuard();

        SplashActivity splash = open(SplashActivity.class);
        HomeActivity home = follow(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
        // The refresh is a request made after Home opens, so it is waited for rather than checked
        // at once.
        waitUntil("the session was refreshed", () -> backend.calls.contains("/api/UserRefreshToken"));
        assertTrue(home != null);
    }

    @Test
    public void storedUserWhoseSessionEndedIsSentToSignIn() {
        backend = startBackend();
        Backend.User user = backend.addUser("13700137001", "secret98", "旧客");
        HomeActivity home = signIn("13700137001", "secret98");
        // Tokens are revoked only after signIn returns, so the app still holds the session locally
        // while the server already refuses it.
        backend.revokeTokens(user);
        pastRepeatGuard();

        // Any request the app makes now is answered "not signed in", which sends it to sign-in.
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vp_content)).setCurrentItem(3);
        follow(home, SignInActivity.class);
    }
}
