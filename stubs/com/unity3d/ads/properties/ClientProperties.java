// Stand-in for the Unity Ads SDK's ClientProperties: the activity that UnityAds.initialize was given.
package com.unity3d.ads.properties;

import android.app.Activity;

public class ClientProperties {
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity initialized) {
        activity = initialized;
    }
}
