/*
 * Time picker callback for the start time: the picked string goes into startTimeText as it is,
 * with no parsing.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.TimePickView;

/*
* 选择开始时间的监听器
* */
class GuiderTimeManageStartListener implements TimePickView.TimePickListener {
    final GuiderTimeManageActivity activity;

    GuiderTimeManageStartListener(GuiderTimeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimePicked(String time) {
        activity.startTimeText.setText(time);
    }
}
