/*
 * Loads a banner into the activity's adVi view and keeps one interstitial loaded for reuse. The
 * context passed in must be an Activity whose layout is already set, because the banner view is
 * looked up in it during construction. After each close, the interstitial requests a new ad, so
 * showInterstitial can be called repeatedly. Both requests register the tester_id device as a test
 * device.
 */
package com.garnetec.crownkingonhead;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleAd extends Application {
    Activity activity;
    /**
     * Set true just before the interstitial is shown and reset to false when it is closed.
     */
    boolean isInterstitialShowing;
    public InterstitialAd interstitial;

    public GoogleAd(Context context) {
        activity = (Activity) context;
        initInterstitial(context);
        initBanner(context);
    }

    private void initBanner(Context _context) {
        AdView mAdView = activity.findViewById(R.id.adVi);
        AdRequest.Builder adRequestBannerBuilder = new AdRequest.Builder();
        adRequestBannerBuilder.addTestDevice(_context.getString(R.string.tester_id));
        AdRequest adRequestBanner = adRequestBannerBuilder.build();
        mAdView.loadAd(adRequestBanner);
    }

    private void initInterstitial(Context _context) {
        interstitial = new InterstitialAd(_context);
        interstitial.setAdUnitId(_context.getString(R.string.banner_inter));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(_context.getString(R.string.tester_id));
        final AdRequest adRequest = adRequestBuilder.build();

        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Reloading on close keeps an ad ready for the next showInterstitial call.
                interstitial.loadAd(adRequest);
                isInterstitialShowing = false;

            }
        });

        interstitial.loadAd(adRequest);
    }

    public void showInterstitial() {
        // Does nothing if no ad has loaded yet, so callers can call it at any time without
        // checking.
        if (interstitial != null && interstitial.isLoaded()) {
            isInterstitialShowing = true;
            interstitial.show();
        }

    }
}
