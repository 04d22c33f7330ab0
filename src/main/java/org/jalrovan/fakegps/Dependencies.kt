package org.jalrovan.fakegps

import org.jalrovan.fakegps.db.PositionRepository
import org.jalrovan.fakegps.settings.Settings
import org.jalrovan.fakegps.settings.SettingsImpl

/**
 * The one repository of the recent places, set by GpsApp, and the settings.
 */
object Dependencies {
    lateinit var repository: PositionRepository

    fun getSettings(): Settings = SettingsImpl
}
