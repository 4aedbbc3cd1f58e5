/*
 * Watches the nickname field to enable or disable the save button and to cap the name length.
 */
package com.cyberia.tourDidi.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class GuideNickNameWatcher implements TextWatcher {

    final GuideNickNameEditActivity activity;

    GuideNickNameWatcher(final GuideNickNameEditActivity activity) {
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
        // Save is disabled when the text is empty and empty names are not allowed, or when the
        // text equals the original name. For example, with original "Tom", typing "Tom" disables
        // save and "Tomy" enables it.
        boolean saveDisabled = !(activity.allowEmpty || !TextUtils.isEmpty(s)) || s.toString().equals(activity.originalName);
        activity.saveButton.setEnabled(saveDisabled == false);
        // At 13 characters the toast shows and the last character is removed. That edit re-enters
        // this method with 12 characters, which trims nothing.
        if (s.length() >= 13) {
            ToastUtil.show(activity.context, activity.getResources().getString(R.string.name_length));
            s.delete(s.length() - 1, s.length());
        }
    }
}
