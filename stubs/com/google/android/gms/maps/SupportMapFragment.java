// Stand-in for Google Maps (it renders inside Google Play services, which no machine here has):
// a plain map view with the zoom buttons in a RelativeLayout, the zoom-in one tagged as the real
// map tags it, and a GoogleMap handed to getMapAsync on the main thread.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        mapView.setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xC8));
        RelativeLayout controls = new RelativeLayout(inflater.getContext());
        LinearLayout zoomButtons = new LinearLayout(inflater.getContext());
        zoomButtons.setOrientation(LinearLayout.VERTICAL);
        zoomButtons.setVisibility(View.GONE);
        map = new GoogleMap(new UiSettings(zoomButtons));
        Button zoomIn = new Button(inflater.getContext());
        zoomIn.setText("+");
        zoomIn.setTag("GoogleMapZoomInButton");
        zoomIn.setOnClickListener(v -> map.zoomBy(1));
        Button zoomOut = new Button(inflater.getContext());
        zoomOut.setText("-");
        zoomOut.setOnClickListener(v -> map.zoomBy(-1));
        zoomButtons.addView(zoomIn);
        zoomButtons.addView(zoomOut);
        controls.addView(zoomButtons);
        mapView.addView(controls);
        mapView.setOnLongClickListener(v -> map.onLongPress());
        return mapView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
