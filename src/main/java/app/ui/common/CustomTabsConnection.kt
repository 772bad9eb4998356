package app.ui.common

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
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
        // set and a null binder is put; the session extra is always present, because Custom Tabs
        // only treats the intent as a custom tab when it has this extra.
        val intentBuilder = CustomTabsIntent.Builder(MainActivity.customTabsSession)

        // Skipped when no activity is alive. The intent is then built without animations or
        // toolbar color.
        MainActivity.activityRef?.get()?.let { activity ->
            intentBuilder.setStartAnimations(
                activity,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            intentBuilder.setExitAnimations(
                activity,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
            intentBuilder.setToolbarColor(activity.resources.getColor(R.color.colorPrimary))
        }

        // Allows instant apps to open.
        intentBuilder.setInstantAppsEnabled(true)
        MainActivity.customTabsIntent = intentBuilder.build()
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
