/*
 * Robolectric tests of PushUtils against a local backend. setUp initialises xUtils, MMKV and
 * LitePal, writes the backend's API config under d_api_conf and reloads XqmApi, all before
 * PushUtils.init, so that the push client connects to the local server. Each test subscribes
 * PushUtils to a group for match m-9 and has the backend push to it. The test then polls, through
 * await, the broadcasts the shadow application recorded. tearDown releases PushUtils before
 * stopping the backend.
 */
package com.vallerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import co.vallerel.common.CommonAppConfig;
import co.vallerel.common.net.XqmApi;

import com.tencent.mmkv.MMKV;
import com.vallerel.commonbean.BasketballPushDataBean;
import com.vallerel.commonbean.BasketballScoreData;
import com.vallerel.commonbean.MatchChangeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localbackend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {

    private Application app;
    private Backend backend;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        x.Ext.init(app);
        MMKV.initialize(app);
        LitePal.initialize(app);
        CommonAppConfig.appContext = app;
        backend = Backend.start();
        // The config has to be in MMKV before reload, and reloaded before init, or PushUtils would
        // not reach this backend.
        MMKV.defaultMMKV().encode("d_api_conf", backend.apiConfigJson());
        XqmApi.reload();
        PushUtils.I().init(app, null);
    }

    @After
    public void tearDown() {
        // Released first so it is no longer connected when the backend stops.
        PushUtils.I().release();
        backend.stop();
    }

    @Test
    public void aBasketballScoreIsBroadcastRawAndAsTheScoreItCarries() {
        PushUtils.I().sendBasketballScore("m-9");
        // Retried until sendToGroup returns 1, because the subscription above is not awaited and
        // may not yet be on the backend.
        await(() -> backend.sendToGroup("BtBScore", "m-9", "{\"aScoreAll\":52,\"bScoreAll\":48,\"status\":3}") == 1);
        // Broadcasts are posted to the main looper, which await idles on each try.
        await(() -> sent(BroadCastUtils.BroadCast.BS_SCORE_CHANGED).size() == 1);

        // One push gives two broadcasts: the decoded score under BtBScoreChanged here, and the
        // whole message under BtBScoreChangedOrigin below, whose dataID is the match id.
        BasketballScoreData score = (BasketballScoreData) sent(BroadCastUtils.BroadCast.BS_SCORE_CHANGED).get(0)
                .getSerializableExtra("BtBScoreChanged");
        assertEquals(52, score.getaScoreAll());
        assertEquals(48, score.getbScoreAll());
        BasketballPushDataBean raw = (BasketballPushDataBean) sent(BroadCastUtils.BroadCast.BS_SCORE_CHANGED_ORIGIN).get(0)
                .getSerializableExtra("BtBScoreChangedOrigin");
        assertEquals("m-9", raw.getData().get(0).getDataID());
    }

    @Test
    public void aMatchChangeIsBroadcastAsTheWholeMessage() {
        PushUtils.I().sendMatchChanged("m-9");
        await(() -> backend.sendToGroup("MatchChange", "m-9", "{\"matchID\":\"m-9\",\"sportType\":1}") == 1);
        await(() -> sent(BroadCastUtils.BroadCast.MATCH_CHANGED).size() == 1);

        MatchChangeBean change = (MatchChangeBean) sent(BroadCastUtils.BroadCast.MATCH_CHANGED).get(0)
                .getSerializableExtra("MatchChanged");
        // The broadcast bean is the whole message, including its action.
        assertEquals("MatchChange", change.getAction());
        assertEquals("m-9", change.getData().get(0).getData().getMatchID());
        assertEquals(1, change.getData().get(0).getData().getSportType());
    }

    @Test
    public void eachMatchChangeOfOneMessageIsBroadcastWithItsOwnMatch() {
        PushUtils.I().sendMatchChanged("m-9");
        // Template of one change message; the two formatted copies go into a single JSON array
        // sent as one message.
        String change = "{\"action\":\"MatchChange\",\"data\":[{\"dataID\":\"%s\",\"data\":{\"matchID\":\"%s\",\"sportType\":1}}]}";
        await(() -> backend.sendRawToGroup("MatchChange", "m-9",
                "[" + String.format(change, "m-9", "m-9") + "," + String.format(change, "m-10", "m-10") + "]") == 1);
        // One message with two changes gives two MATCH_CHANGED broadcasts, in the array's order.
        await(() -> sent(BroadCastUtils.BroadCast.MATCH_CHANGED).size() == 2);

        List<Intent> changes = sent(BroadCastUtils.BroadCast.MATCH_CHANGED);
        assertEquals("m-9", ((MatchChangeBean) changes.get(0).getSerializableExtra("MatchChanged")).getData().get(0).getData().getMatchID());
        assertEquals("m-10", ((MatchChangeBean) changes.get(1).getSerializableExtra("MatchChanged")).getData().get(0).getData().getMatchID());
    }

    @Test
    public void aMessageThatCannotBeReadDoesNotStopTheOnesAfterIt() {
        PushUtils.I().sendBasketballScore("m-9");
        // "broken" cannot be read as score data.
        await(() -> backend.sendRawToGroup("BtBScore", "m-9", "[{\"action\":\"BtBScore\",\"data\":\"broken\"}]") == 1);
        // Gives the broken message time to be handled before the good one is sent.
        pause(300);
        backend.sendToGroup("BtBScore", "m-9", "{\"aScoreAll\":2,\"bScoreAll\":0,\"status\":1}");
        await(() -> sent(BroadCastUtils.BroadCast.BS_SCORE_CHANGED).size() == 1);

        // Only the good message produced an origin broadcast, so the broken one produced neither
        // kind.
        assertEquals(1, sent(BroadCastUtils.BroadCast.BS_SCORE_CHANGED_ORIGIN).size());
    }

    private List<Intent> sent(String action) {
        List<Intent> found = new ArrayList<>();
        // The shadow keeps every broadcast sent since the test started, in send order.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private static void await(BooleanSupplier done) {
        // Up to 500 tries with a 20 ms pause each, about ten seconds plus idling time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            pause(20);
        }
        fail("timed out");
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt surfaces as an unchecked exception so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
