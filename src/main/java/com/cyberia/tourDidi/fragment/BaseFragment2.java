package com.cyberia.tourDidi.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.cyberia.tourDidi.model.ScenicDetails;

/**
 * Base of the home fragment: its request tag and the scenic area chosen by city.
 */
public class BaseFragment2 extends Fragment {

    /**
     * The host's class name from "extra_request_tag", else this fragment's class name.
     */
    protected String requestTag;
    /**
     * Scenic area of the city the user picked; null until a city is picked.
     */
    protected ScenicDetails scenicDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        requestTag = args != null && args.getString("extra_request_tag") != null
                ? args.getString("extra_request_tag") : getClass().getName();
    }
}
