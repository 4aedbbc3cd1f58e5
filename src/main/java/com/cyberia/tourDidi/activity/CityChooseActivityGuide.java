/*
 * Lets the user pick a city by hand. onCreate sends a GET for the city list.
 * CityChooseLoadListener hands the answer to showCities, and CityChooseErrorListener hides the
 * spinner and reports a failure. showCities keeps the City list and shows only the names, in the
 * same order, so a tapped position indexes straight into cities. The tap builds a Location from
 * the city's centre and returns it as the result.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.City;
import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick the city to show by hand. Returns RESULT_OK with the city's centre (a Location with the
 * city's names) in "extra_coordinates".
 */
public class CityChooseActivityGuide extends GuideBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** The city list answer, each city with its code, name and centre. */
    public static class CityResponse {
        /**
         * Filled from the response body. showCities needs it to be non-null.
         */
        public List<City> list;
    }

    View loadingView;
    ListView cityListView;
    /**
     * Index-aligned with the names shown in the list. showCities replaces it.
     */
    List<City> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.choose_city);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        loadingView = findViewById(R.id.loading_progress);
        cityListView = (ListView) findViewById(R.id.lv_cities);
        cityListView.setOnItemClickListener(this);

        // No parameters are sent.
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.CityUrls.LIST, CityResponse.class,
                null, new CityChooseLoadListener(this), new CityChooseErrorListener(this), true, className);
    }

    void showCities(List<City> list) {
        loadingView.setVisibility(View.GONE);
        // Kept so that onItemClick can map a list position back to its City.
        cities = list;
        List<String> names = new ArrayList<>();
        // The names are added in list order, which keeps adapter positions equal to indices in
        // cities.
        for (City city : list) {
            names.add(city.name);
        }
        cityListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = cities.get(position);
        // Requires the city to have a location. Only its latitude and longitude are copied.
        Location location = new Location(city.location.latitude, city.location.longitude);
        location.city = city.name;
        // The city's code goes into city_en.
        location.city_en = city.code;
        Intent data = new Intent();
        data.putExtra("extra_coordinates", location);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_left) {
            finish();
        }
    }
}
