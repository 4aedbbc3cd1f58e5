/*
 * Time picker callback for the end time: the picked string goes into endTimeText as it is.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.TimePickView;

class GuiderTimeManageEndListener implements TimePickView.TimePickListener {
    final GuiderTimeManageActivity activity;

    GuiderTimeManageEndListener(GuiderTimeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimePicked(String time) {
        activity.endTimeText.setText(time);
    }
}
