/*
 * Tests run the launcher activity under Robolectric against a local GameServer whose address
 * reaches the launcher through the baseURL system property. Ad loads answer later on the main
 * looper, so tests idle that looper to deliver them. Before comparing what the server received,
 * tests drain the launcher's request executor.
 */
package com.zenletra.flatwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.zenletra.flatwars.stubs.GameServer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private GameServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 takes any free port, and the property is set before any test builds a launcher.
        server = new GameServer(0);
        System.setProperty("baseURL", server.baseURL());
    }

    @After
    public void stopServer() {
        server.stop();
        // The load error is static, so it is reset here; otherwise a failing-load test would leak
        // into the tests after it.
        RewardedVideoAd.failLoadsWith = null;
    }

    private static ActivityController<AndroidLauncher> start() {
        return Robolectric.buildActivity(AndroidLauncher.class).setup();
    }

    /** The queries that reached the server once the launcher's requests are done. */
    private List<String> sent(AndroidLauncher launcher) throws InterruptedException {
        // Shutting down and awaiting the executor lets queued requests finish, so the query list
        // is complete; the assertion fails if that takes over 30 seconds.
        launcher.requests.shutdown();
        assertTrue(launcher.requests.awaitTermination(30, TimeUnit.SECONDS));
        return server.queries;
    }

    @Test
    public void startsTheGameAndLoadsAVideo() {
        AndroidLauncher launcher = start().get();

        assertTrue(launcher.getApplicationListener() instanceof FlatWars);
        assertEquals("FlatWars", launcher.getTitle());
        assertTrue(launcher.rewardedVideoAd.isLoaded());
    }

    @Test
    public void rewardReachesTheServerThenANewAdLoads_guestOrTokenlessRewardSendsNothing() throws InterruptedException {
        AndroidLauncher launcher = start().get();
        // No token is set yet, so this play sends nothing to the server.
        launcher.showVideo("g0");
        shadowOf(Looper.getMainLooper()).idle();
        launcher.setToken("t1");

        // A played ad gives 0, and show() clears the loaded flag until idling delivers the new
        // load.
        assertEquals(0, (int) launcher.showVideo("g7"));
        assertFalse(launcher.rewardedVideoAd.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.rewardedVideoAd.isLoaded());

        // A token of "0" counts as none, so g8 sends nothing and only the g7 query is expected.
        launcher.setToken("0");
        launcher.showVideo("g8");
        assertEquals(List.of("req_type=game&req_content=adReward&req_token=t1&gameId=g7"), sent(launcher));
    }

    @Test
    public void showVideoGivesTheGameAFailedLoadsCodeAndPlaysNothing() throws InterruptedException {
        // Every load fails with code 3, and showVideo hands that code back.
        RewardedVideoAd.failLoadsWith = 3;
        AndroidLauncher launcher = start().get();
        launcher.setToken("t3");

        assertEquals(3, (int) launcher.showVideo("g9"));
        assertTrue(sent(launcher).isEmpty());
    }

    @Test
    public void pauseAndDestroyCancelMatchmakingOnlyWithAToken_withoutWaitingForASlowServer() throws InterruptedException {
        ActivityController<AndroidLauncher> controller = start();
        controller.pause().stop().destroy();
        assertTrue(sent(controller.get()).isEmpty());

        // Each reply waits 2 seconds, yet pause must return within 1 second.
        server.delayMillis = 2000;
        controller = start();
        controller.get().setToken("t2");
        long began = System.nanoTime();
        controller.pause();
        assertTrue(System.nanoTime() - began < TimeUnit.SECONDS.toNanos(1));
        controller.stop().destroy();
        String cancel = "req_type=game&req_content=cancelMatchmaking&req_token=t2";
        // Pause and destroy each send one cancel query.
        assertEquals(List.of(cancel, cancel), sent(controller.get()));
    }

    @Test
    public void getURLContentGivesTheReplyAndNullWithoutAServer() {
        AndroidLauncher launcher = start().get();
        assertEquals("ok", launcher.getURLContent("req_type=game"));
        // Once the server stops, the request fails and getURLContent gives null.
        server.stop();
        assertNull(launcher.getURLContent("req_type=game"));
    }
}
