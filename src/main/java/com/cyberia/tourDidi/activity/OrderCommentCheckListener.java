package com.cyberia.tourDidi.activity;

import android.widget.CompoundButton;

import com.cyberia.tourDidi.R;

class OrderCommentCheckListener implements CompoundButton.OnCheckedChangeListener {
	final OrderCommentActivity activity;

	OrderCommentCheckListener(OrderCommentActivity activity) {
		this.activity = activity;
	}

	/**
	 * isChecked is the new checked state. Checked shows the tell-guide label and unchecked shows the
	 * submit-comment label.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.submitCommentBtn.setText(activity.getResources().getString(R.string.tell_guide));
		} else {
			activity.submitCommentBtn.setText(activity.getResources().getString(R.string.submit_comment));
		}
	}

}
