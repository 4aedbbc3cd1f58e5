/*
 * onCreateView reads the location from LocationHelper and queues a GET for nearby spots, tagged
 * with the class name. The load and error listeners call back into onSpotsLoaded or onSpotsFailed,
 * and both hide the spinner. onDestroyView cancels by the same tag, so Volley delivers nothing to
 * views that are gone.
 */
package com.cyberia.tourDidi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.model.Spots;
import com.cyberia.tourDidi.util.LocationHelper;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Landmarks around the user's current location, each with its number of routes.
 */
public class DiscoverMyLocFragment extends Fragment implements View.OnClickListener {

    private View loadingView;
    private ListView spotListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_my_loc, container, false);
        ActionBar actionBar = (ActionBar) view.findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.my_location);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        loadingView = view.findViewById(R.id.loading_progress);
        spotListView = (ListView) view.findViewById(R.id.lv_spots);

        // The latitude and longitude go into the URL; the request is queued before the view is
        // returned, so the spinner shows until a callback arrives.
        Location location = LocationHelper.getLocation(getActivity());
        // Not cached, so each visit asks the server again.
        RequestManager.getInstance().request(Request.Method.GET,
                ServerAPI.SpotUrls.nearby(location.latitude, location.longitude), Spots.SpotListResponse.class,
                null, new DiscoverMyLocLoadListener(this), new DiscoverMyLocErrorListener(this), false,
                getClass().getName());
        return view;
    }

    void onSpotsLoaded(Spots.SpotListResponse response) {
        loadingView.setVisibility(View.GONE);
        List<String> rows = new ArrayList<>();
        // One text row per spot; an empty list gives an empty ListView, and no separate empty hint
        // is shown.
        for (Spots spot : response.list) {
            // The format string takes the title first and then the route count.
            rows.add(String.format(getString(R.string.spot_route_count), spot.title, spot.route_num));
        }
        // A new adapter replaces any earlier rows.
        spotListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    void onSpotsFailed() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        if (v.getId() == R.id.action_bar_left) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling by the load's tag means onSpotsLoaded and onSpotsFailed are not called after
        // the view is destroyed.
        RequestManager.getInstance().cancelAll(getClass().getName());
        super.onDestroyView();
    }
}
