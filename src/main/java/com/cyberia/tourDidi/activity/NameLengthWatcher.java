/*
 * Caps the name field in GuideGenderNameEditActivity by trimming it whenever its length reaches 13
 * characters, with a toast each time.
 */
package com.cyberia.tourDidi.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class NameLengthWatcher implements TextWatcher {

    final GuideGenderNameEditActivity activity;

    NameLengthWatcher(GuideGenderNameEditActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing a 13th character toasts and leaves 12 characters. Deleting inside
        // afterTextChanged triggers it again, so a paste that reaches 15 is trimmed one character
        // at a time to 12, with a toast on each pass.
        if (s.length() >= 13) {
            ToastUtil.show(activity.context, activity.getResources().getString(R.string.name_length));
            // This removes the final character, which is not always the one just typed.
            s.delete(s.length() - 1, s.length());
        }
    }

}
