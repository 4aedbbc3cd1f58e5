/*
 * Stores each received location in the guide's myLocation and displays it. Timeouts and location
 * errors do nothing, so myLocation keeps its last value.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.data.LocationHelper;
import com.cyberia.tourDidi.model.Location;

class MyLocationListener implements LocationHelper.LocationCallback {
	
	final MyLocationMapActivityGuide guide;
	
	MyLocationListener(MyLocationMapActivityGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onLocationTimeout() {

	}

	@Override
	public void onLocationReceived(Location location) {
		guide.myLocation = location;
		guide.showLocation(guide.myLocation);
	}

	@Override
	public void onLocationError() {

	}
}
