/*
 * Passes each edit of the login screen's confirmation-code field to the activity. Only
 * onTextChanged acts; the before and after hooks are empty.
 */
package com.cyberia.tourDidi.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ConfirmCodeTextWatcher implements TextWatcher {

    final GuideLoginActivity$$ViewInjector injector;

    final GuideLoginActivity activity;

    ConfirmCodeTextWatcher(GuideLoginActivity$$ViewInjector injector, GuideLoginActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // s is the field's whole current text, not just the changed part, so the activity sees the
        // full code after every keystroke.
        activity.onConfirmCodeChanged(s);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
