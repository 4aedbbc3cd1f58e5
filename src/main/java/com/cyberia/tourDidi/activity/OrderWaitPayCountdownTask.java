/*
 * Counts the payment time down by 1000 ms per run and posts the remaining time to the activity's
 * handler.
 */
package com.cyberia.tourDidi.activity;

import android.os.Message;

import java.util.TimerTask;

class OrderWaitPayCountdownTask extends TimerTask {
	final OrderWaitPayActivity activity;

	OrderWaitPayCountdownTask(OrderWaitPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		// E.g. a remainTime of 3000 posts 2000, 1000 and 0 as what 1; the next run posts what 0
		// and cancels both the timer and the task.
		if (activity.remainTime <= 0) {
			msg.obj = activity.remainTime;
			msg.what = 0;
			activity.timer.cancel();
			activity.timerTask.cancel();
		} else {
			activity.remainTime = activity.remainTime - 1000;
			msg.obj = activity.remainTime;
			msg.what = 1;
		}
		activity.handler.sendMessage(msg);
	}
}
