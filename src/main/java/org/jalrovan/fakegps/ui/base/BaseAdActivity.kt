/*
 * Gives activities a banner ad. initAdvertisement finds the AdView by id and loads a default
 * request; mAdView stays uninitialized until then.
 */
package org.jalrovan.fakegps.ui.base

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

abstract class BaseAdActivity : AppCompatActivity() {
    lateinit var mAdView: AdView

    fun initAdvertisement(id: Int) {
        mAdView = findViewById(id)
        val adRequest = AdRequest.Builder()
                .build()
        mAdView.loadAd(adRequest)
    }

}
