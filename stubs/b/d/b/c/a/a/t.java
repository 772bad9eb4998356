// Stand-in for the YouTube Android Player API's helper (obfuscated name t) that names the YouTube
// app's package and builds the intents that enable it or get it from the store.
package b.d.b.c.a.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class t {

    private t() {
    }

    /** The package name of the YouTube app. */
    public static String a(Context context) {
        return "com.google.android.youtube";
    }

    /** An intent to the system's app details screen of {@code packageName}, where it can be enabled. */
    public static Intent a(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
    }

    /** An intent to the store page of {@code packageName}, to install or update it. */
    public static Intent b(String packageName) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
    }
}
