/*
 * Hides an EditText's hint while it has focus by keeping the hint in the view's tag until focus
 * leaves.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.widget.EditText;

class PickRouteHintFocusListener implements View.OnFocusChangeListener {
	final PickCommunityRouteActivity activity;

	PickRouteHintFocusListener(PickCommunityRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText hintEt = (EditText) v;
		if (hasFocus) {
			hintEt.setTag(hintEt.getHint().toString());
			hintEt.setHint("");
		} else {
			// Relies on an earlier focus gain having set the tag; with no tag, toString() here
			// would throw.
			hintEt.setHint(hintEt.getTag().toString());
		}
	}
}
