/*
 * Holds Android helpers for permissions, screen density, dates, deferred view lookup and
 * coordinate checks. The no-argument density path goes through GpsApp.instance, so convertDiptoPix
 * needs the application object to exist.
 */
package org.jalrovan.fakegps.utils

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.jalrovan.fakegps.GpsApp

/**
 * From M on, asks AppOpsManager whether the mock-location op is allowed for this uid and the
 * hard-coded package name. Older versions treat any setting value other than "0", null included,
 * as enabled. Any exception gives false.
 */
fun checkMockPermission(context: Context): Boolean {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val opsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            (AppOpsManager.MODE_ALLOWED ==
                    opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), "org.jalrovan.fakegps"))
        } else {
            "0" != Settings.Secure.getString(context.contentResolver,
                    Settings.Secure.ALLOW_MOCK_LOCATION)
        }
    } catch (e: Exception) {
        false
    }
}


fun getDensity(context: Context): Float {
    val resources = context.resources
    return resources.displayMetrics.density
}

fun getDensity(): Float {
    return getDensity(GpsApp.instance)
}

/**
 * Rounds to the nearest pixel. With density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, which is 5.
 */
fun Int.convertDiptoPix(): Int {
    return (this * getDensity() + 0.5f).toInt()
}

/**
 * Uses a new formatter on each call, with the default locale and time zone. Z appends a numeric
 * zone offset.
 */
fun Date.dateToString(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ").format(this)

/**
 * Returns today at 00:00:00.000 in the default time zone.
 */
fun getDateWithoutTimeUsingCalendar(): Date {
    val calendar = Calendar.getInstance()
    with(calendar) {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    return calendar.time
}

/**
 * Each lookup is deferred until first access, so it can be declared before the layout exists. The
 * first result, null included, is cached.
 */
inline fun <reified V : View?> Activity.bind(@IdRes resId: Int): Lazy<V?> {
    return lazy { findViewById<V>(resId) }
}

fun <V : View?> RecyclerView.ViewHolder.bind(@IdRes resId: Int): Lazy<V> {
    return lazy { itemView.findViewById<V>(resId) }
}

/**
 * Searches the whole activity hierarchy. It throws if the fragment has no activity at first
 * access.
 */
fun <V : View> Fragment.bind(@IdRes resId: Int): Lazy<V?> {
    return lazy { activity!!.findViewById<V>(resId) }
}

/**
 * Both bounds are inclusive. For example (90, -180) passes, while (91, 0) fails.
 */
fun isValidLatLng(lat: Double, lng: Double): Boolean {
    if (lat < -90 || lat > 90) {
        return false
    } else
        if (lng < -180 || lng > 180) {
            return false
        }
    return true
}
