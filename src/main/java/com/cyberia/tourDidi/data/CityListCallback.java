/*
 * Callback for a city list load: either the parsed list of type T or the Volley error.
 */
package com.cyberia.tourDidi.data;

import com.android.volley.VolleyError;

/**
 * 城市列表加载结果的回调。
 */
public interface CityListCallback<T> {
    void onCitiesLoaded(T cityList);

    void onError(VolleyError error);
}
