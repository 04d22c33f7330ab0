/*
 * Declares the persisted settings: update period, last camera position, last-used date and a daily
 * attempt counter that callers increment and clear.
 */
package org.jalrovan.fakegps.settings

import org.jalrovan.fakegps.domain.InternalCameraPosition
import java.util.Date

interface Settings {
    fun getPeriod(): Long
    fun setPeriod(period: Long)
    fun saveLastPosition(pos: InternalCameraPosition)
    fun getLastPosition(): InternalCameraPosition
    fun setCurrentDate(date: Date)
    fun getLastUsedDate(): Date
    fun incAttemptCount()
    fun getAttemptCount(): Int
    fun clearAttemptCount()
}
