// Stand-in for Google Mobile Ads' start-up entry point (obfuscated name cY, the one behind
// MobileAds.initialize): cY.a() gives the single instance, and a(context, appId, settings,
// listener) only logs the app id; nothing is contacted.
package b.d.b.a.h.a;

import android.content.Context;
import android.util.Log;

public final class cY {

    private static final cY INSTANCE = new cY();

    private cY() {
    }

    public static cY a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, Object settings, Object listener) {
        Log.i("MobileAds", "Mobile Ads stand-in started for app id " + appId);
    }
}
