/*
 * Turns the integer message codes into calls on the activity, on the looper of the thread that
 * created it, which for the activity's field is the main thread.
 */
package com.cyberia.tourDidi.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread side of the wait-for-payment screen: countdown ticks (1), the end of the time to
 * pay (0) and the next pay-status check (MSG_CHECK).
 */
class OrderWaitPayHandler extends Handler {
    static final int MSG_CHECK = 2;
    final OrderWaitPayActivity activity;

    OrderWaitPayHandler(OrderWaitPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 0, 1 and MSG_CHECK fall through and are ignored.
        switch (msg.what) {
            case 1:
                activity.showRemainTime();
                break;
            case 0:
                activity.onPayTimeout();
                break;
            case MSG_CHECK:
                activity.checkPayStatus(false);
                break;
        }
    }
}
