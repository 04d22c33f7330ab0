/*
 * Shows SettingsFragment as the screen's whole content. The fragment is added only on first
 * creation, because on recreation the fragment manager restores it.
 */
package org.jalrovan.fakegps.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
    }
}
