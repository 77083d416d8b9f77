// Stand-in for Google Mobile Ads' banner view: a plain view that logs each request, as no ad network is here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only logs here; Google's view fetches and shows a banner.
        Log.i("AdView", "banner requested");
    }
}
