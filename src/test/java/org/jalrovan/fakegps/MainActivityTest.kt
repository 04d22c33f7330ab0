/*
 * Drives MainActivity end to end under Robolectric. Two shadows replace the location manager's
 * test-provider calls and the geocoder with fixed answers. Each test builds the activity, captures
 * its GoogleMap, and checks results through StateLiveData, settings, the repository and the
 * intents started. Every test begins from an inactive state at (10, 20), and all activity
 * controllers are torn down afterwards. Saving can finish off the main thread, so savedPlaces
 * polls until the expected count appears, while main-looper work is run explicitly with idle.
 */
package org.jalrovan.fakegps

import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.domain.State
import org.jalrovan.fakegps.executor.UseCaseExecutor
import org.jalrovan.fakegps.executor.task.UseCase
import org.jalrovan.fakegps.ui.SettingsActivity
import org.jalrovan.fakegps.ui.TutorActivity
import org.jalrovan.fakegps.ui.main.MainActivity
import org.jalrovan.fakegps.ui.resents.ResentsActivity
import org.jalrovan.fakegps.usecase.StartPositionUseCase
import org.jalrovan.fakegps.usecase.StateLiveData
import org.jalrovan.fakegps.usecase.callback.BaseCallback
import org.jalrovan.fakegps.utils.getDateWithoutTimeUsingCalendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLocationManager
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MainActivityTest.PlaceGeocoder::class, MainActivityTest.TestProviders::class])
class MainActivityTest {

    /** Robolectric's LocationManager with the test providers that it lacks. */
    @Implements(LocationManager::class)
    class TestProviders : ShadowLocationManager() {
        /**
         * Holds the names currently registered as test providers. setTestProviderLocation requires
         * membership here, and the toggle test checks that the set is empty after the service is
         * destroyed.
         */
        val testProviders = HashSet<String>()

        @Implementation
        fun addTestProvider(name: String, a: Boolean, b: Boolean, c: Boolean, d: Boolean, e: Boolean, f: Boolean, g: Boolean, power: Int, accuracy: Int) {
            // The capability flags are ignored; only the name is recorded.
            testProviders.add(name)
        }

        @Implementation
        fun setTestProviderEnabled(name: String, enabled: Boolean) = setProviderEnabled(name, enabled)

        @Implementation
        fun setTestProviderLocation(name: String, location: Location) {
            // simulateLocation makes the fix the provider's last known location, which the tests
            // read back.
            require(name in testProviders)
            simulateLocation(location)
        }

        @Implementation
        fun removeTestProvider(name: String) {
            testProviders.remove(name)
        }
    }

    /** Geocoder answers: every point lies in Minsk, but (0, 0) fails and latitude 1 has no backend (null); only "Paris" is found by name. */
    @Implements(Geocoder::class)
    class PlaceGeocoder {
        @Implementation
        fun getFromLocation(lat: Double, lon: Double, max: Int, listener: Geocoder.GeocodeListener) {
            // Only latitude is checked, so any point with latitude 0 fails and any with latitude 1
            // returns null, whatever the longitude.
            if (lat == 0.0) listener.onError("offline")
            else if (lat == 1.0) listener.onGeocode(null)
            else listener.onGeocode(listOf(Address(Locale.US).apply { locality = "Minsk"; setAddressLine(0, "Street 1") }))
        }

        @Implementation
        fun getFromLocationName(name: String, max: Int, a: Double, b: Double, c: Double, d: Double, listener: Geocoder.GeocodeListener) {
            // Name matching is exact and case-sensitive, and the coordinates given here are the
            // ones the search test expects.
            listener.onGeocode(if (name != "Paris") emptyList() else listOf(Address(Locale.US).apply { latitude = 48.85; longitude = 2.35 }))
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val settings = Dependencies.getSettings()
    private val controllers = ArrayList<ActivityController<MainActivity>>()
    private lateinit var map: GoogleMap

    @Before
    fun resetState() {
        // This runs before each test because StateLiveData is shared and earlier tests leave it
        // changed.
        StateLiveData.setOrPostValue(State(false, Position(10.0, 20.0)))
    }

    @After
    fun closeActivities() {
        // Drives each started activity through to destroy, which also runs the stop-time camera
        // save that the camera test relies on.
        controllers.forEach { it.pause().stop().destroy() }
    }

    private fun start(): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controllers.add(controller)
        // The callback is delivered through the main looper, so idle runs before map is read.
        mapFragment(controller.get()).getMapAsync { map = it }
        idle()
        return controller.get()
    }

    private fun mapFragment(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

    private fun locationManager() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun savedPlaces(count: Int): List<Position> {
        // Polls up to 500 times with 10 ms sleeps, about five seconds in all. It idles first so
        // that posted list updates are delivered.
        repeat(500) {
            idle()
            // Returns as soon as the list has exactly count items; a list that never reaches that
            // size fails after the loop.
            Dependencies.repository.getAllPosition().value!!.let { if (it.size == count) return it }
            Thread.sleep(10)
        }
        throw AssertionError("expected $count saved places")
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun search(activity: MainActivity, option: Int): Dialog {
        shadowOf(activity).clickMenuItem(R.id.nav_search)
        // Picks the chooser row by index: 0 is typed coordinates, 1 is the place-name search.
        dialog().listView.performItemClick(null, option, 0)
        idle()
        return dialog()
    }

    private fun confirm(dialog: Dialog) {
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun assertPosition(lat: Double, lon: Double) {
        assertEquals(lat, StateLiveData.getValue().position.lat, 0.0)
        assertEquals(lon, StateLiveData.getValue().position.lon, 0.0)
    }

    @Test
    fun startShowsTerrainMapMarkerAndGuideUntilAccepted() {
        val activity = start()
        val guide = activity.findViewById<View>(R.id.guide)
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.mapType)
        // The zoom controls are found by the map view's tag and checked through their parent
        // container.
        val zoom = mapFragment(activity).requireView().findViewWithTag<View>("GoogleMapZoomInButton").parent as View
        assertEquals(View.VISIBLE, zoom.visibility)
        // Checks that the zoom buttons are pinned to the top of the map.
        assertEquals(RelativeLayout.TRUE, (zoom.layoutParams as RelativeLayout.LayoutParams).rules[RelativeLayout.ALIGN_PARENT_TOP])
        assertEquals(20.0, map.markers.single().position.longitude, 0.0)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(View.VISIBLE, guide.visibility)
        guide.findViewById<View>(R.id.btnAccept).performClick()
        // A second launch reads the flag that the accept button stored, so the guide starts
        // hidden.
        assertEquals(View.GONE, start().findViewById<View>(R.id.guide).visibility)
    }

    @Test
    fun startWithoutMockPermissionOpensTutorial() {
        (app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
                .setMode(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        // The app op was set to deny mock locations above, so checkMockPermission fails and start
        // must open the tutorial.
        start()
        assertEquals(TutorActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun menuOpensRecentSettingsAndDeveloperScreens() {
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.nav_resents)
        assertEquals(ResentsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        shadowOf(activity).clickMenuItem(R.id.nav_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        shadowOf(activity).clickMenuItem(R.id.nav_developer)
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun toggleRunsTheMockServiceAndStopsIt() {
        val fab = start().findViewById<View>(R.id.fab)
        fab.performClick()
        assertTrue(StateLiveData.getValue().active)
        // The service is built from the intent the toggle started, because Robolectric only
        // records that intent and does not run the service.
        val service = Robolectric.buildService(GPSService::class.java, shadowOf(app).nextStartedService).create()
        assertTrue(shadowOf(service.get()).lastForegroundNotification != null)
        // Creating the service pushes the first fix at once, so the reset latitude 10 is already
        // the last known location.
        assertEquals(10.0, locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER)!!.latitude, 0.0)
        // Turning the fake GPS on also saves the current place as a recent one.
        savedPlaces(1)
        fab.performClick()
        assertEquals(GPSService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(!StateLiveData.getValue().active)
        service.destroy()
        // Destroying the service removed the GPS test provider, which leaves the shadow's set
        // empty.
        assertTrue(Shadow.extract<TestProviders>(locationManager()).testProviders.isEmpty())
    }

    @Test
    fun serviceTakesNewPositionAndPeriodAtNextTick() {
        val service = Robolectric.buildService(GPSService::class.java).create()
        fun lastLat() = locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER)!!.latitude
        // The 5000 ms period is set after onCreate has already queued the next tick with the 1000
        // ms default.
        settings.setPeriod(5000)
        StateLiveData.applyPosition(Position(11.0, 20.0))
        // Applying a position does not push it; the provider still shows 10 until the next tick.
        assertEquals(10.0, lastLat(), 0.0)
        // Runs the pending 1000 ms tick, which reads 11 and queues the following tick with the new
        // 5000 ms period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(11.0, lastLat(), 0.0)
        StateLiveData.applyPosition(Position(12.0, 20.0))
        // 4000 ms into the 5000 ms delay, nothing has fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        assertEquals(11.0, lastLat(), 0.0)
        // The tick at 5000 ms picks up 12.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(12.0, lastLat(), 0.0)
        service.destroy()
        StateLiveData.applyPosition(Position(13.0, 20.0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        // Destroying the service removed the queued tick, so 13 is never written.
        assertEquals(12.0, lastLat(), 0.0)
    }

    @Test
    fun longPressPicksNamesAndSavesThePlace() {
        val activity = start()
        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(30.0, 40.0)))
        // The position asserted after the long click is the camera target set just above.
        mapFragment(activity).requireView().performLongClick()
        assertPosition(30.0, 40.0)
        assertTrue(StateLiveData.getValue().active)
        assertEquals(GPSService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val saved = savedPlaces(1).single()
        assertEquals("Minsk", saved.title)
        // The single address line comes back with a trailing newline.
        assertEquals("Street 1\n", saved.placeName)
        assertEquals(40.0, map.markers.single().position.longitude, 0.0)
        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(1.0, 40.0)))
        mapFragment(activity).requireView().performLongClick()
        // Latitude 1 makes the geocoder return null, and the place is still saved, with a fallback
        // title.
        assertTrue(savedPlaces(2).any { it.title == "Nothing found" })
    }

    @Test
    fun fifthSearchOfTheDayNeedsTheVideoUntilNextDay() {
        val activity = start()
        settings.setCurrentDate(getDateWithoutTimeUsingCalendar())
        // Five attempts recorded for today use up the daily allowance, so the search item opens
        // the ad prompt instead of the chooser.
        repeat(5) { settings.incAttemptCount() }
        shadowOf(activity).clickMenuItem(R.id.nav_search)
        val adDialog = dialog()
        // The ad prompt is a message dialog, so unlike the chooser it has no list.
        assertNull(adDialog.listView)
        confirm(adDialog)
        assertEquals(2, dialog().listView.adapter.count)
        // Moving the stored date back one day makes the next search reset the count and open the
        // chooser directly.
        settings.setCurrentDate(Date(getDateWithoutTimeUsingCalendar().time - 24 * 3600 * 1000))
        shadowOf(activity).clickMenuItem(R.id.nav_search)
        assertEquals(2, dialog().listView.adapter.count)
        assertEquals(0, settings.getAttemptCount())
    }

    @Test
    fun typedCoordinatesApplyOnlyWhenValid() {
        val activity = start()
        // Each pair is invalid in one way: empty, non-numeric, latitude over 90, or longitude over
        // 180.
        for ((lat, lon) in listOf("" to "20", "north" to "20", "91" to "20", "10" to "181")) {
            val dialog = search(activity, 0)
            dialog.findViewById<EditText>(R.id.etLat)!!.setText(lat)
            dialog.findViewById<EditText>(R.id.etLon)!!.setText(lon)
            confirm(dialog)
            assertEquals(app.getString(R.string.input_not_valid), ShadowToast.getTextOfLatestToast())
        }
        assertPosition(10.0, 20.0)
        // Rejected input does not use up a search attempt.
        assertEquals(0, settings.getAttemptCount())
        val dialog = search(activity, 0)
        dialog.findViewById<EditText>(R.id.etLat)!!.setText("-45.5")
        dialog.findViewById<EditText>(R.id.etLon)!!.setText("3.25")
        confirm(dialog)
        assertPosition(-45.5, 3.25)
        // A valid entry counts as one attempt and is saved.
        assertEquals(1, settings.getAttemptCount())
        savedPlaces(1)
    }

    @Test
    fun placeNameIsLookedUpAndApplied() {
        val activity = start()
        var dialog = search(activity, 1)
        // The geocoder shadow knows only Paris, so Atlantis ends in the nothing-found toast.
        findEditText(dialog).setText("Atlantis")
        confirm(dialog)
        assertEquals(app.getString(R.string.nothing_found), ShadowToast.getTextOfLatestToast())
        dialog = search(activity, 1)
        findEditText(dialog).setText("Paris")
        confirm(dialog)
        assertPosition(48.85, 2.35)
        savedPlaces(1)
    }

    /**
     * The place-name dialog sets a bare EditText as its view, which AlertDialog places as the
     * first child of its custom frame.
     */
    private fun findEditText(dialog: Dialog) = dialog.findViewById<FrameLayout>(R.id.custom)!!.getChildAt(0) as EditText

    @Test
    fun cameraIsSavedOnStopAndRestoredOnNextStart() {
        start()
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(1.0, 2.0), 12f))
        // Tearing down the first activity runs the stop-time save, and the next start restores
        // that camera.
        controllers.removeAt(0).pause().stop().destroy()
        start()
        assertEquals(2.0, map.cameraPosition.target.longitude, 0.0)
        assertEquals(12f, map.cameraPosition.zoom, 0f)
    }

    @Test
    fun geocoderFailureReachesTheCallbackError() {
        val failed = CountDownLatch(1)
        // Latitude 0 makes the geocoder report an error, which must reach onError through the
        // executor.
        UseCaseExecutor.multi.execute(StartPositionUseCase(), StartPositionUseCase.Params(State(true, Position(0.0, 0.0))),
                object : BaseCallback<UseCase.NOTHING_OUT>() {
                    override fun onError(error: UseCase.ErrorData) = failed.countDown()
                })
        // Waits up to five seconds because the use case runs on the executor's worker threads.
        assertTrue(failed.await(5, TimeUnit.SECONDS))
    }
}
