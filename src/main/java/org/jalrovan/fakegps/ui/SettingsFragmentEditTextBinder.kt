/*
 * Restricts an EditTextPreference field to whole numbers with an optional minus sign whenever the
 * preference binds its edit dialog.
 */
package org.jalrovan.fakegps.ui

import android.text.InputType
import android.widget.EditText
import androidx.preference.EditTextPreference

internal object SettingsFragmentEditTextBinder : EditTextPreference.OnBindEditTextListener {

    override fun onBindEditText(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
    }
}
