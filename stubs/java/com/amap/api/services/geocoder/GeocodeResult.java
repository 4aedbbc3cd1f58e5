// Stand-in for the AMap search SDK: a forward-geocode answer (the app runs no forward geocoding).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
