/*
 * Closes ItineraryEditStepOneActivityGuide when a click reaches onValidClick; no result or data is
 * set before it finishes.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class ItineraryFinishClickListener extends ValidClickListener {

    final ItineraryEditStepOneActivityGuide activity;

    ItineraryFinishClickListener(ItineraryEditStepOneActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View view) {
        activity.finish();
    }
}
