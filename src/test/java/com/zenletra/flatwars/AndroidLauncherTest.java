package com.zenletra.flatwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startsTheGameAndLoadsAVideo() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        assertTrue(launcher.getApplicationListener() instanceof FlatWars);
        assertEquals("FlatWars", launcher.getTitle());
        assertTrue(launcher.rewardedVideoAd.isLoaded());
    }
}
