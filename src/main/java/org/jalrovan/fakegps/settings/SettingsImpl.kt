/*
 * Implements Settings as a singleton over stored preferences. The period is read through a
 * PreferenceManager built on the app instance but written through PrefsUtil. The camera position
 * is kept as Gson JSON. The last-used date is kept as epoch milliseconds. The attempt counter is a
 * stored int that is incremented by reading and rewriting it.
 */
package org.jalrovan.fakegps.settings

import androidx.preference.PreferenceManager
import com.google.gson.Gson
import org.jalrovan.android.common.utils.PrefsUtil
import org.jalrovan.fakegps.GpsApp
import org.jalrovan.fakegps.R
import org.jalrovan.fakegps.domain.InternalCameraPosition
import org.jalrovan.fakegps.usecase.StateLiveData
import org.jalrovan.fakegps.utils.getDateWithoutTimeUsingCalendar
import java.util.Date

object SettingsImpl : Settings {
    const val PERIOD_KEY_PREFS = "PACKAGE_PERIOD_KEY_PREFS"
    private const val LAST_POSITION_KEY_PREFS = "LAST_POSITION_KEY_PREFS"
    private const val LAST_USED_DATE_KEY_PREFS = "LAST_USED_DATE_KEY_PREFS"
    private const val ATTEMPTS_KEY_PREFS = "ATTEMPTS_KEY_PREFS"

    /**
     * The value is stored as a string, so it is read with the default_delay resource as fallback
     * and then parsed; a non-numeric string makes toLong throw NumberFormatException.
     */
    override fun getPeriod(): Long =
            PreferenceManager(GpsApp.instance).sharedPreferences.getString(PERIOD_KEY_PREFS, GpsApp.instance.getString(R.string.default_delay))!!.toLong()


    override fun setPeriod(period: Long) {
        PrefsUtil.getInstance().putString(PERIOD_KEY_PREFS, period.toString())
    }

    private val gson: Gson = Gson()

    override fun saveLastPosition(pos: InternalCameraPosition) {
        PrefsUtil.getInstance().putString(LAST_POSITION_KEY_PREFS, gson.toJson(pos))
    }

    /**
     * Missing or empty JSON falls back to the current state's position with bearing 0, tilt 0 and
     * zoom 7, the same argument order BaseMapActivity uses when saving.
     */
    override fun getLastPosition(): InternalCameraPosition =
            PrefsUtil.getInstance().getString(LAST_POSITION_KEY_PREFS).let { json ->
                if (!json.isNullOrEmpty()) gson.fromJson(json, InternalCameraPosition::class.java)
                else InternalCameraPosition(StateLiveData.getValue().position, 0.0, 0.0, 7.0)
            }


    override fun setCurrentDate(date: Date) {
        PrefsUtil.getInstance().putLong(LAST_USED_DATE_KEY_PREFS, date.time)
    }

    /**
     * With nothing stored, the default is the value getDateWithoutTimeUsingCalendar returns now,
     * the same call checkDayOff compares against.
     */
    override fun getLastUsedDate(): Date {
        return Date(PrefsUtil.getInstance().getLong(LAST_USED_DATE_KEY_PREFS, getDateWithoutTimeUsingCalendar().time))
    }

    /**
     * Reads the count, which is 0 when unset, and stores it plus one: 4 becomes 5.
     */
    override fun incAttemptCount() {
        PrefsUtil.getInstance().putInt(ATTEMPTS_KEY_PREFS, getAttemptCount() + 1)

    }

    override fun getAttemptCount(): Int {
        return PrefsUtil.getInstance().getInt(ATTEMPTS_KEY_PREFS, 0)
    }

    override fun clearAttemptCount() {
        PrefsUtil.getInstance().clearValue(ATTEMPTS_KEY_PREFS)
    }
}
