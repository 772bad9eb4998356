package app.ui.common

import android.os.Bundle
import com.google.android.gms.ads.MobileAds
import `in`.calsanex.androidapp.R

abstract class AdsActivity : BaseActivity() {

    /**
     * Runs after BaseActivity's setup, then starts Mobile Ads with the app_id string resource.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appId = resources.getString(R.string.app_id)

        MobileAds.initialize(this, appId)
    }

}
