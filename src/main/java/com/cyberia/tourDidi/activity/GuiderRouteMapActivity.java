/*
 * Opens a map at a fixed zoom of 15, centred on the LatLng passed as the "location" extra, with a
 * pin on that spot. The MapView is a plain view, so each activity lifecycle callback is forwarded
 * to it. If the extra is missing, the map opens with no marker and its default camera.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;

/**
 * A map centred on one point of a route (LatLng extra "location"), marked with a pin.
 */
public class GuiderRouteMapActivity extends GuideBaseActivity implements View.OnClickListener {

    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.location_map);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.mapview);
        // The map view must receive onCreate with the saved state before getMap is used, or its
        // map is not ready.
        mapView.onCreate(savedInstanceState);
        LatLng location = getIntent().getParcelableExtra("location");
        if (location != null) {
            AMap map = mapView.getMap();
            // The zoom is applied first and the centre second; both camera moves are instant, not
            // animated.
            map.moveCamera(CameraUpdateFactory.zoomTo(15));
            map.moveCamera(CameraUpdateFactory.changeLatLng(location));
            // The marker is added with empty options and then positioned, which gives the same
            // result as passing the position in the options.
            map.addMarker(new MarkerOptions()).setPosition(location);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // On pause the map is paused before the activity, the reverse order of resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map's own resources are released before the activity is torn down.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The id check means only the action bar's left button closes the screen, even though the
        // listener is the activity itself.
        if (v.getId() == R.id.action_bar_left) {
            finish();
        }
    }
}
