// Stand-in for Google Mobile Ads' start-up entry point: initialize(context, appId) only logs the
// app id; nothing is contacted.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "Mobile Ads stand-in started for app id " + appId);
    }
}
