/*
 * Calls the activity's onPhoneChanged on every text change of the watched field, while the before
 * and after hooks do nothing. It also keeps the view injector passed in.
 */
package com.cyberia.tourDidi.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterPhoneWatcher implements TextWatcher {
	final RegisterActivity$$ViewInjector injector;
	final RegisterActivity activity;

	RegisterPhoneWatcher(RegisterActivity$$ViewInjector injector, RegisterActivity activity) {
		this.injector = injector;
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.onPhoneChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
