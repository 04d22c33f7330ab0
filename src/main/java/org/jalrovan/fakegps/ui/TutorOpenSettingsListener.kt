/*
 * Forwards a click to TutorActivity.onOpenSettings, passing the clicked view along.
 */
package org.jalrovan.fakegps.ui

import android.view.View

internal class TutorOpenSettingsListener(private val activity: TutorActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onOpenSettings(view)
    }
}
