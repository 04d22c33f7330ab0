/*
 * Forwards a click to TutorActivity.showVideo, ignoring which view was clicked.
 */
package org.jalrovan.fakegps.ui

import android.view.View

internal class TutorShowVideoListener(private val activity: TutorActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.showVideo()
    }
}
