/*
 * Passes a tagged message straight to Android's info-level log.
 */
package org.jalrovan.fakegps

import android.util.Log

object CLog {
    fun li(tag: String, message: String) {
        Log.i(tag, message)
    }
}
