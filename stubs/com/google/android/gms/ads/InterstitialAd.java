// Stand-in for Google Mobile Ads' InterstitialAd. No ad network is here, so nothing loads unless a
// test sets serving; then loadAd reports onAdLoaded, and show logs the ad and reports onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public static boolean serving;
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (serving) {
            loaded = true;
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("InterstitialAd", "shown");
            // Called at once in this stub; Google's calls it when the user closes the ad.
            listener.onAdClosed();
        }
    }
}
