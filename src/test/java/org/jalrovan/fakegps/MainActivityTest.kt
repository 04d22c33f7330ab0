package org.jalrovan.fakegps

import android.os.Looper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.domain.State
import org.jalrovan.fakegps.ui.main.MainActivity
import org.jalrovan.fakegps.usecase.StateLiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controllers = ArrayList<ActivityController<MainActivity>>()

    @Before
    fun resetState() {
        StateLiveData.setOrPostValue(State(false, Position(10.0, 20.0)))
    }

    @After
    fun closeActivities() {
        controllers.forEach { it.pause().stop().destroy() }
    }

    private fun start(): Pair<MainActivity, GoogleMap> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controllers.add(controller)
        var map: GoogleMap? = null
        (controller.get().supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get() to map!!
    }

    @Test
    fun startShowsMapWithMarkerAtCurrentPosition() {
        val (_, map) = start()
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.mapType)
        assertEquals(10.0, map.markers.single().position.latitude, 0.0)
    }
}
