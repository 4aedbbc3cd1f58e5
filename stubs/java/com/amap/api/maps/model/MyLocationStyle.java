// Stand-in for the AMap map SDK: the look of the my-location dot (the app sets none).
package com.amap.api.maps.model;

public class MyLocationStyle {
}
