/*
 * Checks that after sign-in the home screen's match tab lists only the signed-in user's matches
 * that are not finished. The single test starts its own backend, seeds two users and four matches,
 * and signs in as the first user. It then waits for the list to show both of that user's open
 * matches before asserting which team names are present.
 */
package co.vallerel.xiaoqiumipushclient;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import localbackend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home opens on the match tab, listing the user's matches that are not over, from the backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeMatchTabTest {

    private Backend backend;

    @After
    public void stopBackend() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    @Test
    public void matchTabListsTheUsersOpenMatches() {
        backend = startBackend();
        Backend.User user = backend.addUser("13600136000", "qwer1234", "教练");
        Backend.User other = backend.addUser("13600136001", "qwer1234", "别人");
        backend.addMatch(user, 1, "雄鹰队", "猛虎队", 0, "2030-07-01 19:30:00");
        backend.addMatch(user, 0, "晨光队", "星火队", 1, "2030-07-02 09:00:00");
        // Football status 4: finished, listed under the ended filter only.
        backend.addMatch(user, 0, "旧日队", "往昔队", 4, "2020-07-01 09:00:00");
        // A match owned by the other user, with status 0 like the first, so it is left out only
        // because of who owns it.
        backend.addMatch(other, 1, "别家队", "外人队", 0, "2030-07-01 20:00:00");

        HomeActivity home = signIn("13600136000", "qwer1234");
        // The list fills after a backend request, so the test polls until both home teams appear
        // before checking the rest.
        waitUntil("the matches listed", () -> shows(home, "雄鹰队") && shows(home, "晨光队"));
        assertTrue(shows(home, "猛虎队"));
        assertTrue(shows(home, "星火队"));
        // Hidden because its status is finished.
        assertFalse(shows(home, "旧日队"));
        assertFalse(shows(home, "别家队"));
    }
}
