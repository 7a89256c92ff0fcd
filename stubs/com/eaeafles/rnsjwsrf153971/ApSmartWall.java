// Stand-in for the ad service's SDK, which is not rebuilt here: it logs each call and shows no ad.
package com.eaeafles.rnsjwsrf153971;

import android.app.Activity;
import android.util.Log;

public class ApSmartWall {

    private static final String TAG = "ApSmartWall";

    public ApSmartWall(Activity activity, Object adListener) {
        Log.i(TAG, "created for " + activity.getClass().getSimpleName());
    }

    public void startSmartWallAd() {
        Log.i(TAG, "startSmartWallAd");
    }

    public void startDialogAd() {
        Log.i(TAG, "startDialogAd");
    }

    public void showRichMediaInterstitialAd() {
        Log.i(TAG, "showRichMediaInterstitialAd");
    }
}
