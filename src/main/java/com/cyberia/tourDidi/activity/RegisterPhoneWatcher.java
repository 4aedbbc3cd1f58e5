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
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		activity.onPhoneChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
