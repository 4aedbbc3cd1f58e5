// Stand-in for the AMap search SDK: reverse geocoding without the AMap service. The answer is made
// from the query's point and the place named by System properties "amap.regeo.province", ".city",
// ".district", ".neighborhood" and ".poi" (each "" when unset). The formatted address joins those
// parts, or is "latitude,longitude" when all are empty. It arrives on the main looper with code 0,
// or, when "amap.regeo.code" names another code (a failed search), with that code and no result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // Only the query's point is used, and its radius and coordinate type are ignored, unlike
        // AMap's search.
        LatLonPoint point = query.getPoint();
        String province = System.getProperty("amap.regeo.province", "");
        String city = System.getProperty("amap.regeo.city", "");
        String district = System.getProperty("amap.regeo.district", "");
        String neighborhood = System.getProperty("amap.regeo.neighborhood", "");
        String poi = System.getProperty("amap.regeo.poi", "");
        List<PoiItem> pois = new ArrayList<PoiItem>();
        if (poi.length() > 0) {
            pois.add(new PoiItem(point, poi));
        }
        String formatAddress = province + city + district + neighborhood;
        if (formatAddress.length() == 0) {
            formatAddress = String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude());
        }
        final RegeocodeResult result = new RegeocodeResult(query,
                new RegeocodeAddress(formatAddress, province, city, district, neighborhood, pois));
        final int code = Integer.parseInt(System.getProperty("amap.regeo.code", "0"));
        final OnGeocodeSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRegeocodeSearched(code == 0 ? result : null, code);
                }
            }
        });
    }
}
