// Stand-in for the AMap map SDK: options of a new marker (the app sets none).
package com.amap.api.maps.model;

public class MarkerOptions {
}
