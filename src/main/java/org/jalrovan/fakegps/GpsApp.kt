/*
 * Sets process-wide state once at launch: the static instance, PrefsUtil, and the one position
 * repository that Dependencies hands out.
 */
package org.jalrovan.fakegps

import android.app.Application

import org.jalrovan.android.common.utils.PrefsUtil
import org.jalrovan.fakegps.db.PositionRepository

class GpsApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        PrefsUtil.init(this)
        Dependencies.repository = PositionRepository(this)
    }

    companion object {
        lateinit var instance: GpsApp
            private set
    }
}
