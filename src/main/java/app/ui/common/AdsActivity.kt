package app.ui.common

import android.os.Bundle
import b.d.b.a.h.a.cY
import `in`.calsanex.androidapp.R

abstract class AdsActivity : BaseActivity() {

    /**
     * Runs after BaseActivity's setup, then passes the app_id string resource to cY.a().a.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appIds = resources.getString(R.string.app_id)

        cY.a().a(this, appIds, null, null)
    }

}
