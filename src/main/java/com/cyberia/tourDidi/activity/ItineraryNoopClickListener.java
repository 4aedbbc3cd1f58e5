/*
 * Click listener for ItineraryEditStepOneActivityGuide whose onValidClick is empty, so the view it
 * is set on reacts to clicks with no effect.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class ItineraryNoopClickListener extends ValidClickListener {

    final ItineraryEditStepOneActivityGuide activity;

    ItineraryNoopClickListener(ItineraryEditStepOneActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View view) {

    }
}
