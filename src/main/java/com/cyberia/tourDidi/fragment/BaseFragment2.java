package com.cyberia.tourDidi.fragment;

import com.cyberia.tourDidi.model.ScenicDetails;

/**
 * Base of the home fragment: BaseFragment with the scenic area chosen by city.
 */
public class BaseFragment2 extends BaseFragment {

    /**
     * Scenic area of the city the user picked; null until a city is picked.
     */
    protected ScenicDetails scenicDetails;
}
