/*
 * Checks how SplashScreen hands over to MainActivity, using Robolectric's paused main looper to
 * move the clock forward by five seconds. Without an ad, MainActivity starts only after that
 * delay. If the splash is left earlier, nothing starts. When an interstitial is served, it is
 * shown at once on load, and closing it starts MainActivity a single time.
 */
package com.garnetec.crownkingonhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @After
    public void stopServing() {
        // The flag is static, so resetting it keeps a served ad from leaking into the next test.
        InterstitialAd.serving = false;
    }

    @Test
    public void withoutAdOpensMainAfterFiveSeconds() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Advances the looper clock and runs the delayed start that was posted during setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingBeforeFiveSecondsOpensNothing() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        splash.onBackPressed();
        // Destroys the splash before the delay runs, so the posted start must be dropped.
        controller.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loadedAdIsShownAndClosingItOpensMainOnce() {
        InterstitialAd.serving = true;
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // loadAd reports onAdLoaded synchronously and show reports onAdClosed at once, so the ad
        // and the start of MainActivity both happen during setup.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // getNextStartedActivity removes the start it returns, so null here means the five-second
        // timer starts no second MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
