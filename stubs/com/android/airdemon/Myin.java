// Stand-in for an ad service's SDK, which is not rebuilt here: it logs the call and does nothing more.
package com.android.airdemon;

import android.app.Activity;
import android.util.Log;

public class Myin {

    public static void All(Activity activity) {
        Log.i("Myin", "All for " + activity.getClass().getSimpleName());
    }
}
