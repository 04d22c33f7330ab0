/*
 * Shows the tutorial layout and wires its two buttons to listener objects built around this
 * activity. One button leads to the developer settings screen and the other to the tutorial video
 * link.
 */
package org.jalrovan.fakegps.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import org.jalrovan.fakegps.R

/**
 * Tells how to pick this app as the mock location app.
 */
class TutorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutor)
        findViewById<View>(R.id.btnOpenSettings).setOnClickListener(TutorOpenSettingsListener(this))
        findViewById<View>(R.id.btnShowVideo).setOnClickListener(TutorShowVideoListener(this))
    }

    fun onOpenSettings(view: View) {
        startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
    }

    fun showVideo() {
        // The video URL comes from resources and opens in whatever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tutorial_video_url))))
    }
}
