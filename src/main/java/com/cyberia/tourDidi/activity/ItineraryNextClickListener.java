/*
 * Forwards a click that reaches onValidClick to ItineraryEditStepOneActivityGuide.returnTargets.
 * All further work, including whether the screen closes, happens there.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class ItineraryNextClickListener extends ValidClickListener {

    final ItineraryEditStepOneActivityGuide activity;

    ItineraryNextClickListener(ItineraryEditStepOneActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View view) {
        activity.returnTargets();
    }
}
