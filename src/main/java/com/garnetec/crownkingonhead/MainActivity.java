/*
 * Runs a start, type-choice and game flow by toggling view visibility, logging each screen and
 * button tap to Firebase Analytics. Taps and back presses raise a shared static counter. Screen
 * switches read that counter to decide whether to show an interstitial. The crown element is
 * always open, while the other two stay locked until a Unity Ads video finishes without being
 * skipped. The finish callback then stores "true" through DataKeeper under the element's resource
 * id, and initLocks and showElement read that flag back.
 */
package com.garnetec.crownkingonhead;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.appache.appacheads.AdsDialogOld;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Recorded in currentDialogId whenever a locked element opens an unlock dialog.
     */
    private static final int TYPES_DIALOG
            = R.layout.dialog;
    private static final int MAX_STREAMS = 5;
    private static final String TAG = MainActivity.class.getSimpleName();
    FirebaseAnalytics mFirebaseAnalytics;
    int soundIdClick;
    /**
     * Static and initially false; each time showMixInterstitial shows an ad it flips this flag, so
     * back navigation alternates between the Google interstitial and the AdsDialogOld dialog.
     */
    static boolean isInnerAds;
    SoundPool sp;
    /**
     * Mipmap id of the last tapped element; the Unity finish callback unlocks whatever id is here,
     * so it is set before any unlock dialog appears.
     */
    int currentGameElementId;
    GoogleAd googleAd;
    AdsDialogOld dial;
    int currentDialogId;
    Dialog dialog;
    Dialog dialogM;
    /**
     * Counts taps and back presses since the last ad check; showMixInterstitial resets it to 0
     * once it exceeds 1.
     */
    static int actionCounter = 0;
    DataKeeper dataKeeper;
    UnityAdsListener unityAdsListener = new UnityAdsListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MultiDex.install(this);
        // requestWindowFeature must run before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        dataKeeper = new DataKeeper(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        sendCurrentScreen("screen_start");
        // Must follow setContentView, because GoogleAd looks up the banner view in this layout.
        initAd();
        initDialogs();
        initSound();
        initListeners();
        // Hides lock images for elements unlocked in earlier sessions.
        initLocks();

    }

    /**
     * Analytics failures are swallowed so a screen switch never fails because of logging;
     * sendEvent below has no such guard.
     */
    void sendCurrentScreen(String screenName) {
        try {
            mFirebaseAnalytics.setCurrentScreen(this, screenName, null);
        } catch (Exception e) {
        }
    }

    public void sendEvent(String itemName, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    protected void onResume() {
        // Re-registers the listener on every resume, so reward callbacks keep reaching this
        // activity.
        UnityAds.setListener(unityAdsListener);
        super.onResume();
    }

    void initLocks() {
        // Flags are keyed by the decimal string of the mipmap id; only the exact value "true"
        // unlocks, and a missing key yields "", which keeps the lock. lock_2 belongs to the hat
        // and lock_3 to the monomah.
        if (dataKeeper.loadText(String.valueOf(R.mipmap.bg_hat)).equals("true")) {
            ((ImageView) findViewById(R.id.lock_2)).setImageResource(R.mipmap.empty);
        }
        if (dataKeeper.loadText(String.valueOf(R.mipmap.bg_monomah)).equals("true")) {
            ((ImageView) findViewById(R.id.lock_3)).setImageResource(R.mipmap.empty);
        }
    }

    private void initSound() {
        // Allows up to 5 simultaneous streams; the click sound is loaded once and replayed by its
        // id.
        sp = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        soundIdClick = sp.load(this, R.raw.click_2, 1);

    }

    private void initAd() {
        googleAd = new GoogleAd(this);
        // The same listener instance is passed here and again in onResume.
        UnityAds.initialize(this, getString(R.string.unity_id), unityAdsListener);

        dial = new AdsDialogOld();
        dial.LoadAd("YOUR_APPACHE_AD_ID", this);

    }

    /**
     * Plays the reward video when one is ready; otherwise it only shows a toast and unlocks
     * nothing.
     */
    public void showUnityAd() {
        if (UnityAds.isReady()) {
            UnityAds.show(this);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.not_download), Toast.LENGTH_SHORT).show();
        }

    }

    private void initDialogs() {
        dialog = new Dialog();
        dialogM = new Dialog();
        // dialog serves the hat, and dialogM serves the monomah.
        dialog.initDialog(this, R.layout.dialog);
        dialogM.initDialog(this, R.layout.dialog_m);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, dialog.getTheme());
        dialogM.setStyle(DialogFragment.STYLE_NO_FRAME, dialogM.getTheme());
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, dialog.getTheme());
        dialogM.setStyle(DialogFragment.STYLE_NO_TITLE, dialogM.getTheme());
    }

    /**
     * Opens the market_app URI and falls back to market_web only if no activity handles it; a
     * failure of the fallback is not caught.
     */
    private void moreGames() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getResources().getString(R.string.market_app))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getResources().getString(R.string.market_web))));
        }
    }

    private void initListeners() {
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_types_1).setOnClickListener(this);
        findViewById(R.id.btn_types_2).setOnClickListener(this);
        findViewById(R.id.btn_types_3).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

    }

    /**
     * Steps back from the game to the types screen, then to the start screen, and from the start
     * screen leaves the activity.
     */
    @Override
    public void onBackPressed() {
        sp.play(soundIdClick, 1.0f, 1.0f, 0, 0, 1);
        actionCounter++;
        sendEvent("btn_back", "button");
        if (findViewById(R.id.screen_game).getVisibility() == View.VISIBLE) {
            // Hiding btn_next means it reappears only after an unlocked element is picked again.
            findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
            // Passing true lets a back step show the AdsDialogOld dialog instead of the Google ad.
            showMixInterstitial(true);
            switchGameToTypes();
        } else if (findViewById(R.id.screen_types).getVisibility() == View.VISIBLE) {
            findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);
            ((ImageView) findViewById(R.id.btn_types_1)).setImageResource(R.mipmap.btn_crown);
            ((ImageView) findViewById(R.id.btn_types_2)).setImageResource(R.mipmap.btn_lincoln);
            ((ImageView) findViewById(R.id.btn_types_3)).setImageResource(R.mipmap.btn_monomah);
            showMixInterstitial(true);
            switchTypesToStart();
        } else {
            // Reached only on the start screen; the default behaviour finishes the activity.
            super.onBackPressed();
        }

    }


    void switchStartToTypes() {
        // Forward switches pass false, so they only ever try the Google interstitial.
        showMixInterstitial(false);
        findViewById(R.id.screen_types).setVisibility(View.VISIBLE);
        findViewById(R.id.screen_start).setVisibility(View.INVISIBLE);
        sendCurrentScreen("screen_types");
    }

    void switchTypesToStart() {
        findViewById(R.id.screen_types).setVisibility(View.INVISIBLE);
        findViewById(R.id.screen_start).setVisibility(View.VISIBLE);
        sendCurrentScreen("screen_start");
    }

    void switchTypesToGame() {
        showMixInterstitial(false);
        findViewById(R.id.screen_types).setVisibility(View.INVISIBLE);
        findViewById(R.id.screen_game).setVisibility(View.VISIBLE);
        // The game background replaces the start background; switchGameToTypes swaps them back.
        findViewById(R.id.bg_game).setVisibility(View.VISIBLE);
        findViewById(R.id.bg_start).setVisibility(View.INVISIBLE);
        sendCurrentScreen("screen_game");

    }

    void switchGameToTypes() {
        findViewById(R.id.screen_types).setVisibility(View.VISIBLE);
        findViewById(R.id.screen_game).setVisibility(View.INVISIBLE);
        findViewById(R.id.bg_game).setVisibility(View.INVISIBLE);
        findViewById(R.id.bg_start).setVisibility(View.VISIBLE);
        sendCurrentScreen("screen_types");

    }


    /**
     * Records the id first, then either shows an unlocked element with its button highlighted or
     * offers the unlock dialog.
     */
    private void showElement(int id) {
        currentGameElementId = id;


        // The crown needs no flag. For example, tapping the hat with no stored flag skips this
        // branch and opens the dialog.
        if (id == R.mipmap.bg_crown || dataKeeper.loadText(String.valueOf(id)).equals("true")) {
            ((ImageView) findViewById(R.id.bg_game)).setImageResource(id);
            findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
            // The "1"-suffixed image marks the selected button, and the other two are reset to
            // plain.
            if (id == R.mipmap.bg_crown) {
                ((ImageView) findViewById(R.id.btn_types_1)).setImageResource(R.mipmap.btn_crown1);
                ((ImageView) findViewById(R.id.btn_types_2)).setImageResource(R.mipmap.btn_lincoln);
                ((ImageView) findViewById(R.id.btn_types_3)).setImageResource(R.mipmap.btn_monomah);
            } else if (id == R.mipmap.bg_hat) {
                ((ImageView) findViewById(R.id.btn_types_1)).setImageResource(R.mipmap.btn_crown);
                ((ImageView) findViewById(R.id.btn_types_2)).setImageResource(R.mipmap.btn_lincoln1);
                ((ImageView) findViewById(R.id.btn_types_3)).setImageResource(R.mipmap.btn_monomah);
            } else {
                ((ImageView) findViewById(R.id.btn_types_1)).setImageResource(R.mipmap.btn_crown);
                ((ImageView) findViewById(R.id.btn_types_2)).setImageResource(R.mipmap.btn_lincoln);
                ((ImageView) findViewById(R.id.btn_types_3)).setImageResource(R.mipmap.btn_monomah1);
            }
        } else {
            currentDialogId = TYPES_DIALOG;
            // Prevents stacking a second dialog while either one is already open.
            if (!dialog.isShowing && !dialogM.isShowing) {
                if (id == R.mipmap.bg_hat) {
                    dialog.show(getFragmentManager(), "AdsDialog");

                } else {
                    // Any locked id other than the hat, which is only the monomah here, uses
                    // dialogM.
                    dialogM.show(getFragmentManager(), "AdsDialogM");

                }
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // After release the pool can no longer play sounds.
        sp.release();
        super.onDestroy();
    }


    /**
     * Example: btn_start (counter 1) shows no ad; a type tap makes 2, then btn_next makes 3, so
     * switchTypesToGame resets the counter to 0 and shows an ad. The counter is reset even if no
     * ad turns out to be ready.
     */
    void showMixInterstitial(boolean onBack) {
        if (actionCounter > 1) {
            actionCounter = 0;
            // The inner dialog is used only on back navigation, after a Google turn, and when it
            // is loaded. Otherwise the Google path runs, and isInnerAds still becomes true even if
            // its ad was not loaded and nothing showed.
            if (onBack && isInnerAds && dial.isLoaded()) {
                dial.show(getFragmentManager(), "tag");
                isInnerAds = false;
                Log.e(TAG, "show inner");
            } else {
                googleAd.showInterstitial();
                isInnerAds = true;
                Log.e(TAG, "show google");
            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                actionCounter++;
                sp.play(soundIdClick, 1.0f, 1.0f, 0, 0, 1);
                sendEvent("btn_start", "button");
                switchStartToTypes();
                break;
            case R.id.btn_more:
                actionCounter++;
                sp.play(soundIdClick, 1.0f, 1.0f, 0, 0, 1);
                sendEvent("btn_more", "button");
                moreGames();
                break;
            case R.id.btn_back:
                // onBackPressed itself counts the action, plays the sound and logs the event, so
                // none of that happens here.
                onBackPressed();
                break;
            case R.id.btn_next:
                actionCounter++;
                sp.play(soundIdClick, 1.0f, 1.0f, 0, 0, 1);
                sendEvent("btn_next", "button");
                // The type buttons are reset afterwards, so the types screen comes back without a
                // highlight.
                switchTypesToGame();
                ((ImageView) findViewById(R.id.btn_types_1)).setImageResource(R.mipmap.btn_crown);
                ((ImageView) findViewById(R.id.btn_types_2)).setImageResource(R.mipmap.btn_lincoln);
                ((ImageView) findViewById(R.id.btn_types_3)).setImageResource(R.mipmap.btn_monomah);
                break;
            case R.id.btn_types_1:
                actionCounter++;
                sp.play(soundIdClick, 1.0f, 1.0f, 0, 0, 1);
                sendEvent("btn_crown", "button");
                showElement(R.mipmap.bg_crown);
                break;
            case R.id.btn_types_2:
                actionCounter++;
                sp.play(soundIdClick, 1.0f, 1.0f, 0, 0, 1);
                sendEvent("btn_hat", "button");
                showElement(R.mipmap.bg_hat);
                break;
            case R.id.btn_types_3:
                actionCounter++;
                sp.play(soundIdClick, 1.0f, 1.0f, 0, 0, 1);
                sendEvent("btn_monomakh", "button");
                showElement(R.mipmap.bg_monomah);
                break;

        }
    }


    /**
     * Only the finish callback acts; the others are empty.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Both COMPLETED and ERROR unlock the element; only SKIPPED does not.
            if (finishState != UnityAds.FinishState.SKIPPED) {
                dataKeeper.saveText(String.valueOf(currentGameElementId), "true");
                // Refreshes the lock images at once, so the unlock shows without a restart.
                initLocks();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        }


    }

}
