/*
 * Checks three secondary screens under Robolectric: the recent-places list backed by the shared
 * repository, the settings screen that edits the tick period, and the tutorial's two buttons. Each
 * test acts through views or menu items. It reads results from the repository, StateLiveData,
 * SettingsImpl or the intents the application recorded.
 */
package org.jalrovan.fakegps

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.EditTextPreference
import androidx.recyclerview.widget.RecyclerView
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.ui.SettingsActivity
import org.jalrovan.fakegps.ui.SettingsFragment
import org.jalrovan.fakegps.ui.TutorActivity
import org.jalrovan.fakegps.ui.resents.ResentsActivity
import org.jalrovan.fakegps.settings.SettingsImpl
import org.jalrovan.fakegps.usecase.StateLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun recentPlacesAreListedAppliedAndRemoved() {
        Dependencies.repository.insert(Position(1.0, 2.0).apply { title = "Home"; placeName = "Street 1" })
        Dependencies.repository.insert(Position(3.0, 4.0).apply { title = "Work" })
        val activity = Robolectric.buildActivity(ResentsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, list.adapter!!.itemCount)
        // Work is inserted last, so its higher id puts it at index 0 and Home at index 1 in the
        // newest-first list.
        val home = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Home", home.findViewById<TextView>(R.id.tvTitle).text)
        // The subtitle joins the place name, latitude and longitude with commas and line breaks in
        // exactly this format.
        assertEquals("Street 1,\nlat= 1.0 ,\nlon= 2.0", home.findViewById<TextView>(R.id.tvSubTitle).text)
        home.findViewById<TextView>(R.id.btnApply).performClick()
        assertEquals(2.0, StateLiveData.getValue().position.lon, 0.0)
        // Applying a place makes it the position being fed and closes the list.
        assertTrue(activity.isFinishing)
        // Removing row 0 deletes Work, which leaves Home, and the adapter shrinks to match.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.btnRemove).performClick()
        assertEquals("Home", Dependencies.repository.getAllPosition().value!!.single().title)
        assertEquals(1, list.adapter!!.itemCount)
        shadowOf(activity).clickMenuItem(R.id.nav_remove_all)
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun periodTypedOnSettingsScreenIsThePeriodAndVersionShows() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as SettingsFragment
        // 1000 ms is the period before anything is stored.
        assertEquals(1000L, SettingsImpl.getPeriod())
        fragment.findPreference<EditTextPreference>(SettingsImpl.PERIOD_KEY_PREFS)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val field = dialog.findViewById<EditText>(android.R.id.edit)!!
        // Only the input class bits are compared, so the field must accept numbers whatever its
        // other flags are.
        assertEquals(InputType.TYPE_CLASS_NUMBER, field.inputType and InputType.TYPE_MASK_CLASS)
        field.setText("2500")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The typed text becomes the period that the service reads at each tick.
        assertEquals(2500L, SettingsImpl.getPeriod())
        // The second preference shows the version string.
        assertEquals("1.0", fragment.preferenceScreen.getPreference(1).summary)
    }

    @Test
    fun tutorialButtonsOpenDeveloperSettingsAndVideo() {
        val activity = Robolectric.buildActivity(TutorActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.btnOpenSettings).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).nextStartedActivity.action)
        activity.findViewById<TextView>(R.id.btnShowVideo).performClick()
        val video = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, video.action)
        assertEquals(app.getString(R.string.tutorial_video_url), video.dataString)
    }
}
