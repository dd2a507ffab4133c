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
        server = new GameServer(0);
        System.setProperty("baseURL", server.baseURL());
    }

    @After
    public void stopServer() {
        server.stop();
        RewardedVideoAd.failLoadsWith = null;
    }

    private static ActivityController<AndroidLauncher> start() {
        return Robolectric.buildActivity(AndroidLauncher.class).setup();
    }

    @Test
    public void startsTheGameAndLoadsAVideo() {
        AndroidLauncher launcher = start().get();

        assertTrue(launcher.getApplicationListener() instanceof FlatWars);
        assertEquals("FlatWars", launcher.getTitle());
        assertTrue(launcher.rewardedVideoAd.isLoaded());
    }

    @Test
    public void rewardReachesTheServerThenANewAdLoads_guestOrTokenlessRewardSendsNothing() {
        AndroidLauncher launcher = start().get();
        launcher.showVideo("g0");
        shadowOf(Looper.getMainLooper()).idle();
        launcher.setToken("t1");

        assertEquals(0, (int) launcher.showVideo("g7"));
        assertEquals(List.of("req_type=game&req_content=adReward&req_token=t1&gameId=g7"), server.queries);
        assertFalse(launcher.rewardedVideoAd.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.rewardedVideoAd.isLoaded());

        launcher.setToken("0");
        launcher.showVideo("g8");
        assertEquals(1, server.queries.size());
    }

    @Test
    public void showVideoGivesTheGameAFailedLoadsCodeAndPlaysNothing() {
        RewardedVideoAd.failLoadsWith = 3;
        AndroidLauncher launcher = start().get();
        launcher.setToken("t3");

        assertEquals(3, (int) launcher.showVideo("g9"));
        assertTrue(server.queries.isEmpty());
    }

    @Test
    public void pauseAndDestroyCancelMatchmakingOnlyWithAToken() {
        start().pause().stop().destroy();
        assertTrue(server.queries.isEmpty());

        ActivityController<AndroidLauncher> controller = start();
        controller.get().setToken("t2");
        controller.pause().stop().destroy();
        String cancel = "req_type=game&req_content=cancelMatchmaking&req_token=t2";
        assertEquals(List.of(cancel, cancel), server.queries);
    }

    @Test
    public void getURLContentGivesTheReplyAndNullWithoutAServer() {
        AndroidLauncher launcher = start().get();
        assertEquals("ok", launcher.getURLContent("req_type=game"));
        server.stop();
        assertNull(launcher.getURLContent("req_type=game"));
    }
}
