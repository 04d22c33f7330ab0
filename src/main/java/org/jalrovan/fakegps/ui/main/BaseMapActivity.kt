/*
 * Hosts the Google map for the main screen and implements the map-related part of
 * MainContract.MainView. populate requests the map asynchronously. When onMapReady fires, it moves
 * the zoom buttons, sets terrain mode, routes long presses to onMapLongPress, hides progress and
 * calls the subclass's onMapReady hook. Lifecycle callbacks log timestamps, and onStop hands the
 * current camera to saveCameraPosition so it can later come back through restoreCameraPosition.
 * Until the map is ready, mMap is null and every map call through ?. is skipped.
 */
package org.jalrovan.fakegps.ui.main

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import org.jalrovan.fakegps.CLog
import org.jalrovan.fakegps.R
import org.jalrovan.fakegps.domain.InternalCameraPosition
import org.jalrovan.fakegps.domain.Position
import org.jalrovan.fakegps.ui.base.BaseAdActivity
import org.jalrovan.fakegps.utils.convertDiptoPix
import org.jalrovan.fakegps.utils.dateToString
import java.util.Date

abstract class BaseMapActivity : BaseAdActivity(),
        MainContract.MainView,
        OnMapReadyCallback {

    /**
     * Null until onMapReady; every use goes through ?., so calls made earlier do nothing.
     */
    protected var mMap: GoogleMap? = null
    /**
     * Tag passed to findViewWithTag to locate the zoom-in button inside the map view.
     */
    private val GOOGLEMAP_ZOOMIN_BUTTON = "GoogleMapZoomInButton"
    /**
     * Root view of the map fragment, taken in populate; onMapReady uses it to reach the zoom
     * controls, and onStop saves the camera only when it is set.
     */
    protected var mapView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CLog.li("LIFECYCLE", "onCreate " + Date().dateToString())
    }

    override fun populate() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        mapView = mapFragment.view
    }


    override fun onMapReady(googleMap: GoogleMap) {
        mapView?.let {
            // 32 dp in pixels for top and right; -1 for left and bottom gives those edges no
            // alignment rule, so the controls anchor to the top and end of their parent.
            val buttonMargin = 32.convertDiptoPix()
            moveZoomControls(it, -1, buttonMargin, buttonMargin, -1, false, false)
        }
        mMap = googleMap
        mMap?.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
        mMap?.getUiSettings()?.setZoomControlsEnabled(true)
        // Each long-pressed point becomes a Position for onMapLongPress; a null point is ignored.
        mMap?.setOnMapLongClickListener(GoogleMap.OnMapLongClickListener { lng: LatLng? ->
            if (lng != null) onMapLongPress(Position(lng.latitude, lng.longitude))
        })
        // Loading ends once the map exists, and only then does the subclass hook run, with mMap
        // already assigned.
        showProgress(false)
        onMapReady()
    }

    override fun showMarker(position: Position) {
        val latLng = LatLng(position.lat, position.lon)
        // Clearing first removes every earlier marker and overlay, so only this marker shows; the
        // camera then recenters on it without changing zoom.
        mMap?.clear()
        mMap?.addMarker(MarkerOptions().position(latLng).title(position.title))
        mMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    override fun onStart() {
        super.onStart()
        CLog.li("LIFECYCLE", "onStart " + Date().dateToString())
    }

    override fun onResume() {
        super.onResume()
        CLog.li("LIFECYCLE", "onResume " + Date().dateToString())
    }

    override fun onPause() {
        super.onPause()
        CLog.li("LIFECYCLE", "onPause " + Date().dateToString())
    }

    override fun onStop() {
        super.onStop()
        // Saving needs both the map view and a camera position; before the map is ready mMap is
        // null, so nothing is saved and the log line is skipped too.
        mapView?.let{
            mMap?.cameraPosition?.let {pos ->
                saveCameraPosition(InternalCameraPosition(Position(pos.target.latitude, pos.target.longitude), pos.bearing.toDouble(), pos.tilt.toDouble(), pos.zoom.toDouble()))
                CLog.li("LIFECYCLE", "onStop " + Date().dateToString())
            }

        }

    }

    override fun onLowMemory() {
        super.onLowMemory()
        CLog.li("LIFECYCLE", "onLowMemory " + Date().dateToString())
    }

    override fun onDestroy() {
        super.onDestroy()
        CLog.li("LIFECYCLE", "onDestroy " + Date().dateToString())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

    }

    override fun restoreCameraPosition(position: InternalCameraPosition) {
        // Only the target and zoom are applied; the bearing and tilt stored in the value are not
        // used here.
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(position.position.lat, position.position.lon), position.zoom.toFloat()))
    }


    // Relocates the map's built-in zoom buttons by moving their parent layout
    private fun moveZoomControls(mapView: View?, left: Int, top: Int, right: Int, bottom: Int, horizontal: Boolean, vertical: Boolean) {
        // The assert runs only when JVM assertions are enabled; the !! on the next line throws on
        // a null view either way.
        assert(mapView != null)
        val zoomIn = mapView!!.findViewWithTag<View>(GOOGLEMAP_ZOOMIN_BUTTON)
        // The button's parent is the view whose layout params get replaced.
        val zoomLayout = zoomIn.parent as View
        moveView(zoomLayout, left, top, right, bottom, horizontal, vertical)
    }


    private fun moveView(
            view: View?, left: Int, top: Int, right: Int, bottom: Int, horizontal: Boolean, vertical: Boolean) {
        assert(view != null)
        try {
            // New RelativeLayout params replace the view's existing ones, so earlier rules are
            // dropped; they take effect only when the container's parent is a RelativeLayout.
            val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            // A negative offset leaves that edge unanchored; zero or more anchors to that parent
            // edge, setting both the start/end and the left/right form of the rule.
            if (left >= 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            }
            if (top >= 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            }
            if (right >= 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            }
            if (bottom >= 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            }
            if (horizontal) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            }
            if (vertical) {
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            }
            // Margins take the raw values, including a -1 passed for an unanchored edge.
            params.setMargins(left, top, right, bottom)
            view!!.layoutParams = params
        } catch (e: Exception) {
            // Failures are only logged, so a layout problem does not stop map setup in onMapReady.
            Log.e("MAP", "moveView() - failed: " + e.localizedMessage)
        }
    }

    /**
     * Nothing to inject at this level.
     */
    override fun injectViews(savedInstanceState: Bundle?) {}
}
