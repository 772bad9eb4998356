// Stand-in for Google Mobile Ads' banner view: an empty frame that never loads or shows an ad and
// makes no network calls; size, unit id and the lifecycle calls are accepted and ignored.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * This needs no size or unit id, whereas Google Mobile Ads throws IllegalStateException when
     * either is unset.
     */
    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
