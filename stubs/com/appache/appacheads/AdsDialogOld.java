// Stand-in for the inner ad dialog of the Appache ads library. No ad network is here, so no ad
// loads unless a test sets serving; then isLoaded answers true and show shows a plain dialog.
package com.appache.appacheads;

import android.app.Activity;
import android.app.DialogFragment;

public class AdsDialogOld extends DialogFragment {
    public static boolean serving;

    public void LoadAd(String adId, Activity activity) {
    }

    public boolean isLoaded() {
        return serving;
    }
}
