/*
 * Ties every banner made by createAdView to this fragment's lifecycle: each banner gets the
 * ad_id_search unit, starts loading and is recorded, onResume and onPause are forwarded to every
 * recorded banner, and onDestroyView destroys them all.
 */
package app.discovery.ui

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import `in`.calsanex.androidapp.R
import ui.callback.DiscoveryHelper

abstract class BaseListFragment : SeriesDetailFragment(), DiscoveryHelper {

    private val adViews = mutableListOf<AdView>()

    fun destroyAds() {
        for (adView in adViews) {
            adView.destroy()
        }
        adViews.clear()
    }

    override fun createAdView(): AdView {
        val adView = AdView(context)
        adView.setAdSize(AdSize.BANNER)
        val adUnitId = adView.context.resources.getString(R.string.ad_id_search)
        adView.setAdUnitId(adUnitId)
        adView.loadAd(AdRequest.Builder().build())
        adViews.add(adView)
        return adView
    }

    override fun onResume() {
        super.onResume()
        adViews.forEach { it.resume() }
    }

    override fun onPause() {

        super.onPause()
        adViews.forEach { it.pause() }
    }

    override fun onDestroyView() {
        // Destroys and forgets the banners before the parent's teardown, so a recreated view
        // starts with an empty list.
        destroyAds()

        super.onDestroyView()
    }
}
