/*
 * Builds the settings screen from the preferences resource and attaches
 * SettingsFragmentEditTextBinder to the period preference's edit field. findPreference may return
 * null, in which case no binder is attached.
 */
package org.jalrovan.fakegps.ui

import android.os.Bundle

import androidx.preference.EditTextPreference
import androidx.preference.PreferenceFragmentCompat

import org.jalrovan.fakegps.R
import org.jalrovan.fakegps.settings.SettingsImpl

class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
        findPreference<EditTextPreference>(SettingsImpl.PERIOD_KEY_PREFS)?.setOnBindEditTextListener(SettingsFragmentEditTextBinder)
    }
}
