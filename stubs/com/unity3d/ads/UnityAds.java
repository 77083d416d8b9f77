// Stand-in for the Unity Ads SDK. No ad network is here, so no video is ready unless a test sets
// serving; then show plays it at once: onUnityAdsStart, then onUnityAdsFinish with COMPLETED.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public static boolean serving;
    private static IUnityAdsListener listener;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static boolean isReady() {
        return serving;
    }

    public static void show(Activity activity) {
        if (serving) {
            // Both callbacks run at once in this stub; Unity reports them as the video plays and
            // ends.
            listener.onUnityAdsStart("video");
            listener.onUnityAdsFinish("video", FinishState.COMPLETED);
        }
    }
}
