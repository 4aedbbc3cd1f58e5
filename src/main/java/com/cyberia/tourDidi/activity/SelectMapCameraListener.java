/*
 * AMap camera listener for SelectMapPointActivity, reached through the MapLocationListener holder.
 * Only the end of a camera move is handled: it calls showCertain(false), copies the marker
 * position into pointInfo, and starts an asynchronous reverse geocode of that point.
 */
package com.cyberia.tourDidi.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

class SelectMapCameraListener implements AMap.OnCameraChangeListener
{
    
    final SelectMapPointActivity.MapLocationListener holder;
    
    SelectMapCameraListener(SelectMapPointActivity.MapLocationListener l)
    {
        holder = l;
    }
    
    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {
        
    }
    
    @Override
    public void onCameraChangeFinish(CameraPosition position)
    {
        holder.activity.showCertain(false);
        LatLng latlng = holder.activity.marker.getPosition();
        holder.activity.pointInfo.latitude = (float)latlng.latitude;
        // The cast to float keeps about seven significant digits, which is roughly five decimal
        // places for a two-digit coordinate.
        holder.activity.pointInfo.longitude = (float)latlng.longitude;
        LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
        // The query asks AMap for results within a 200 m radius of the point. The answer arrives
        // later through geocodeSearch's listener, not in this method.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        holder.activity.geocodeSearch.getFromLocationAsyn(query);
    }
}
