/*
 * Drives MainActivity in Robolectric through its start, types and game screens by clicking real
 * views and running the main looper, then checks visibility, drawable resources, sounds, analytics
 * log lines and ad logs. The static ad flags and MainActivity's static counters are shared between
 * tests, so each test starts from zeroed counters, and the ad flags are cleared after it. Ad
 * behaviour is driven by the serving flags: when set, interstitials and inner dialogs report
 * loaded and videos play to COMPLETED at once, and when unset nothing loads.
 */
package com.garnetec.crownkingonhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.appache.appacheads.AdsDialogOld;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void start() {
        // Static fields outlive the activity, so a leftover count would shift which click shows an
        // ad.
        MainActivity.actionCounter = 0;
        MainActivity.isInnerAds = false;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stopServing() {
        // The flags are static, so any test that set them would serve ads in every later test
        // without this reset.
        InterstitialAd.serving = false;
        UnityAds.serving = false;
        AdsDialogOld.serving = false;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs work that the click posted to the main looper, such as fragment transactions,
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int image(int id) {
        // Compares the drawable by the resource it was created from, so an assertion names the
        // expected mipmap directly.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private List<String> analytics() {
        // Analytics calls arrive as log lines of the form "screen name" or "event bundle", so
        // tests match on text.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).toList();
    }

    @Test
    public void startScreenRequestsBannerLoadsClickAndReportsScreen() {
        assertTrue(visible(R.id.screen_start));
        assertFalse(visible(R.id.screen_types));
        // Exactly one banner request is expected from creating the activity.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertTrue(activity.soundIdClick > 0);
        assertTrue(analytics().contains("screen screen_start"));
        assertEquals(R.mipmap.lock, image(R.id.lock_2));
        assertEquals(R.mipmap.lock, image(R.id.lock_3));
    }

    @Test
    public void startButtonShowsTypesScreen() {
        click(R.id.btn_start);
        assertTrue(visible(R.id.screen_types));
        assertFalse(visible(R.id.screen_start));
    }

    @Test
    public void crownBecomesBackgroundAndNextShowsIt() {
        click(R.id.btn_start);
        click(R.id.btn_types_1);
        assertEquals(R.mipmap.bg_crown, image(R.id.bg_game));
        assertEquals(R.mipmap.btn_crown1, image(R.id.btn_types_1));
        assertTrue(visible(R.id.btn_next));

        click(R.id.btn_next);
        assertTrue(visible(R.id.screen_game));
        assertTrue(visible(R.id.bg_game));
        assertFalse(visible(R.id.screen_types));
        assertEquals(R.mipmap.btn_crown, image(R.id.btn_types_1));
    }

    @Test
    public void backStepsGameToTypesToStartThenCloses() {
        click(R.id.btn_start);
        click(R.id.btn_types_1);
        click(R.id.btn_next);
        click(R.id.btn_back);
        assertTrue(visible(R.id.screen_types));
        assertFalse(visible(R.id.screen_game));
        assertFalse(visible(R.id.btn_next));
        assertTrue(shadowOf(activity.sp).wasResourcePlayed(R.raw.click_2));

        click(R.id.btn_types_1);
        activity.onBackPressed();
        assertTrue(visible(R.id.screen_start));
        assertEquals(R.mipmap.btn_crown, image(R.id.btn_types_1));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreGamesOpensMarketAppOrElseMarketWeb() {
        click(R.id.btn_more);
        assertEquals(Uri.parse(activity.getString(R.string.market_app)),
                shadowOf(activity).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.market_web)));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checks on, starting an intent that nothing resolves fails, so the market app URI is
        // refused and the web URI registered above is the one started.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.btn_more);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void everySecondActionShowsAnAdAndBackAlternatesInnerAndGoogle() {
        InterstitialAd.serving = true;
        AdsDialogOld.serving = true;
        // Rebuilds the activity after the flags are set, because loadAd only marks an interstitial
        // loaded if serving is true when it is called.
        start();
        click(R.id.btn_start);
        click(R.id.btn_types_1);
        click(R.id.btn_next);
        // After start, crown and next, one interstitial has been shown and the counter is back at
        // zero.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(0, MainActivity.actionCounter);

        click(R.id.btn_back);
        click(R.id.btn_types_1);
        click(R.id.btn_back);
        // This time the inner ad dialog is shown instead, so the interstitial count stays at one.
        assertTrue(activity.dial.isAdded());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        activity.dial.dismiss();
        click(R.id.btn_start);
        click(R.id.btn_types_1);
        click(R.id.btn_back);
        // A second interstitial log needs a fresh loadAd, since show clears the loaded flag.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void screensAndPressesAreReported() {
        click(R.id.btn_start);
        click(R.id.btn_types_3);
        assertTrue(analytics().contains("screen screen_types"));
        assertTrue(analytics().stream().anyMatch(log -> log.startsWith("select_content")
                && log.contains("item_name=btn_monomakh") && log.contains("content_type=button")));
    }

    @Test
    public void lockedElementOpensItsDialogOnce() {
        click(R.id.btn_start);
        click(R.id.btn_types_2);
        // The second tap on the same locked element must not add a second dialog; the fragment
        // count below checks this.
        click(R.id.btn_types_2);
        click(R.id.btn_types_3);
        assertTrue(activity.dialog.isAdded());
        assertFalse(activity.dialogM.isAdded());
        assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof Dialog).count());
        assertFalse(visible(R.id.btn_next));

        activity.dialog.dismiss();
        // Lets the dismissal finish so the dialog is no longer showing before the next element is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btn_types_3);
        assertTrue(activity.dialogM.isAdded());
        assertEquals("AdsDialogM", activity.dialogM.getTag());
    }

    @Test
    public void watchedVideoUnlocksTheElement() {
        UnityAds.serving = true;
        click(R.id.btn_start);
        click(R.id.btn_types_2);
        activity.dialog.getView().findViewById(R.id.btn_watch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.dialog.isAdded());
        assertEquals(R.mipmap.empty, image(R.id.lock_2));

        click(R.id.btn_types_2);
        assertEquals(R.mipmap.bg_hat, image(R.id.bg_game));
        assertTrue(visible(R.id.btn_next));
    }

    @Test
    public void noVideoOrSkippedVideoLeavesTheElementLocked() {
        click(R.id.btn_start);
        click(R.id.btn_types_3);
        // With serving unset no video is ready, so tapping watch gives the not-downloaded toast
        // and unlocks nothing.
        activity.dialogM.getView().findViewById(R.id.btn_watch).performClick();
        assertEquals(activity.getString(R.string.not_download), ShadowToast.getTextOfLatestToast());

        ((IUnityAdsListener) activity.unityAdsListener).onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
        // A skipped finish leaves the lock icon in place.
        assertEquals(R.mipmap.lock, image(R.id.lock_3));
        click(R.id.btn_types_3);
        assertFalse(visible(R.id.btn_next));
    }

    @Test
    public void unlockSurvivesIntoANewActivity() {
        click(R.id.btn_start);
        click(R.id.btn_types_3);
        ((IUnityAdsListener) activity.unityAdsListener).onUnityAdsFinish("video", UnityAds.FinishState.COMPLETED);

        // A fresh activity must still show element 3 unlocked and element 2 locked, so the unlock
        // is kept outside the activity instance.
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.mipmap.empty, image(R.id.lock_3));
        assertEquals(R.mipmap.lock, image(R.id.lock_2));
    }
}
