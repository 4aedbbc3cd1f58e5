/*
 * Click handler that finishes the appointment-success activity, which returns the user to the
 * screen below it on the back stack.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.support.ValidClickListener;

class AppointSuccessClickListener extends ValidClickListener {
    final GuiderAppointSuccessActivity activity;

    AppointSuccessClickListener(GuiderAppointSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View v) {
        activity.finish();
    }
}
