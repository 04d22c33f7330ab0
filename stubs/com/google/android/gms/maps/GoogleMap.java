// Stand-in for Google Maps (it renders inside Google Play services, which no machine here has):
// it keeps the map type, the camera and the markers, and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private final UiSettings uiSettings;
    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private OnMapLongClickListener longClickListener;

    GoogleMap(UiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom == null ? camera.zoom : update.zoom,
                camera.tilt, camera.bearing);
    }

    void zoomBy(float amount) {
        // The real map keeps zoom within its minimum and maximum levels; this stub adds the amount
        // without any bound.
        camera = new CameraPosition(camera.target, camera.zoom + amount, camera.tilt, camera.bearing);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * The public GoogleMap class has no such getter; this stub hands out its own live marker list.
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    public void clear() {
        markers.clear();
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    /** A long press on the map view picks the point under the camera's target. */
    boolean onLongPress() {
        if (longClickListener == null) return false;
        longClickListener.onMapLongClick(camera.target);
        return true;
    }
}
