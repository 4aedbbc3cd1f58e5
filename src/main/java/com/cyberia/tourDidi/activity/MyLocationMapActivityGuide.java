/*
 * Follows the guide's current position on a map. LocationHelper keeps sending fixes to
 * MyLocationListener, which is expected to pass each one to showLocation. The MapView gets every
 * lifecycle callback forwarded to it. Location updates are stopped in onDestroy.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.LocationHelper;
import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.widget.ActionBar;

/**
 * 我的位置：LocationHelper 持续定位（MyLocationListener 接收），地图移到最新的位置并在那里标一个点。
 */
public class MyLocationMapActivityGuide extends GuideBaseActivity implements View.OnClickListener {

    Location myLocation;
    private MapView mapView;
    private AMap aMap;
    private Marker marker;
    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.my_location);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        // The map is taken once and kept, so every showLocation call moves the same map.
        aMap = mapView.getMap();
        // Zoom is set once at start; later updates only change the centre, so a zoom the user
        // picks by hand is kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        locationHelper = new LocationHelper(this);
        locationHelper.requestLocation(new MyLocationListener(this), false, false);
    }

    /**
     * Each fix moves the camera to the new position and puts the marker there.
     */
    void showLocation(Location location) {
        LatLng latLng = new LatLng(location.latitude, location.longitude);
        // The marker is created on the first fix only and moved afterwards, so there is never more
        // than one pin.
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions());
        }
        marker.setPosition(latLng);
        // The camera moves with an animation, unlike the instant zoom set at start.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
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
        // Location updates are stopped before the map is destroyed, so no fix arrives at a map
        // that has been torn down.
        locationHelper.stop();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_left) {
            finish();
        }
    }
}
