package app.ui.common

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.BundleCompat
import `in`.calsanex.androidapp.R
import `in`.calsanex.androidapp.ui.activity.MainActivity

class CustomTabsConnection : CustomTabsServiceConnection() {

    override fun onCustomTabsServiceConnected(
        name: ComponentName,
        client: CustomTabsClient
    ) {
        // Flags value 0 is passed to warmup.
        client.warmup(0L)
        MainActivity.customTabsClient = client
        // Reads the session stored earlier. On the first connection it is null, so no package is
        // set and a null binder is put.
        val customTabsSession = MainActivity.customTabsSession
        val intentBuilder = Intent(Intent.ACTION_VIEW)
        customTabsSession?.componentName?.packageName?.let {
            intentBuilder.setPackage(it)
        }
        val bundle = Bundle()
        // The session extra is always present, even when null, because Custom Tabs only treats the
        // intent as a custom tab when it has this extra.
        BundleCompat.putBinder(bundle, CustomTabsIntent.EXTRA_SESSION, customTabsSession?.binder)
        intentBuilder.putExtras(bundle)

        // Stays null when no activity is alive. The intent is then built without animations or
        // toolbar color.
        var startAnimations: Bundle? = null
        MainActivity.activityRef?.get()?.let { activity ->
            startAnimations = ActivityOptionsCompat.makeCustomAnimation(
                activity,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            ).toBundle()
            val endAnimations = ActivityOptionsCompat.makeCustomAnimation(
                activity,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            ).toBundle()
            intentBuilder.putExtra(
                CustomTabsIntent.EXTRA_EXIT_ANIMATION_BUNDLE,
                endAnimations
            )
            intentBuilder.putExtra(
                CustomTabsIntent.EXTRA_TOOLBAR_COLOR,
                activity.resources.getColor(R.color.colorPrimary)
            )
        }

        // Raw extra key that allows instant apps to open.
        intentBuilder.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
        MainActivity.customTabsIntent = CustomTabsIntent(intentBuilder, startAnimations)
        // The session is created last, so it is used by the next intent built here. Its callback
        // only logs.
        MainActivity.customTabsSession = MainActivity.customTabsClient?.newSession(CustomTabsNavCallback())
    }

    /**
     * All three are cleared together so that no caller keeps a client, intent or session from a
     * dead connection.
     */
    override fun onServiceDisconnected(componentName: ComponentName) {
        MainActivity.customTabsClient = null
        MainActivity.customTabsIntent = null
        MainActivity.customTabsSession = null
    }

}
