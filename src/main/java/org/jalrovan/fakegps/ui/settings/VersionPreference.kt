package org.jalrovan.fakegps.ui.settings

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet

import androidx.preference.Preference

import org.jalrovan.fakegps.R

/**
 * Settings entry with a fixed title whose summary shows the app's version name, read from the
 * package manager.
 */
class VersionPreference(context: Context, attrs: AttributeSet) : Preference(context, attrs) {

    init {
        setTitle(R.string.settings_version)
        val packageManager = context.packageManager
        var version: String? = null
        if (packageManager != null) {
            // Fallback that stays when the package lookup throws; the summary is null only when
            // there is no package manager.
            version = "1.0"
            try {
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                version = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }
        setSummary(version)
    }
}
