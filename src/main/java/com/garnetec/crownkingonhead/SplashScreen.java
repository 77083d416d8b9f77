package com.garnetec.crownkingonhead;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    /**
     * Whichever comes first, the ad-loaded callback or the 5000 ms timer, sets this flag and wins.
     * The other path then does nothing, so an ad that loads after the timeout is never shown.
     * Leaving the screen sets it too, and cancels the timer.
     */
    boolean started;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MultiDex.install(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(getString(R.string.tester_id));
        final AdRequest adRequest = adRequestBuilder.build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.banner_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!started) {
                    started = true;
                    mInterstitialAd.show();
                }

            }

            // Reached only after the ad was shown. The timer has already been blocked by the flag,
            // so this is the only path to the main screen.
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(intent);
                SplashScreen.this.finish();
            }
        });
        mInterstitialAd.loadAd(adRequest);



        // The fallback opens the main screen after 5000 ms if no ad has loaded. It still fires
        // while an ad is shown, but the flag makes it a no-op.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    started = true;

                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(intent);
                    SplashScreen.this.finish();
                }
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        started = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
