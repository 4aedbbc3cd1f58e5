/*
 * Checks and saves the name and gender edits when save is clicked. The typed name is trimmed, and
 * a blank name falls back to the original. The edited user is then compared with the original. An
 * unchanged profile or an unset gender (0) only shows a toast. Otherwise, a first-time gender
 * choice goes through a confirm dialog before submitChanges, and an already-set gender is
 * submitted at once.
 */
package com.cyberia.tourDidi.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.support.ValidClickListener;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ConfirmDialog;

class GenderNameSaveListener extends ValidClickListener {

    final GuideGenderNameEditActivity activity;

    GenderNameSaveListener(GuideGenderNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View view) {
        String name = activity.nameEdit.getText().toString().trim();

        // An empty input keeps the previous name
        activity.editedUser.name = TextUtils.isEmpty(name)? activity.originalUser.name : name;


        // compareTo returning 0 counts as no change. The name fallback runs first, so a cleared
        // field counts as unchanged.
        if (activity.editedUser.compareTo(activity.originalUser) == 0) {

            ToastUtil.show(activity, activity.getResources().getString(R.string.me_message_not_change));


        } else if (activity.editedUser.gender == 0) {

            ToastUtil.show(activity, activity.getResources().getString(R.string.please_choice_gender));

        } else {

            // An original gender of 0 means none was set before, so this save is the one chance to
            // set it.
            if (activity.originalUser.gender == 0) {

                // The gender may only be set once, so ask for confirmation first
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, 280.0F, LayoutParams.WRAP_CONTENT);
                confirmDialog.setMessage(activity.getResources().getString(R.string.gender_edit_once));
                // The confirm listener keeps this listener so it can reach the activity, and
                // submitChanges runs only after the user agrees.
                confirmDialog.setConfirmListener(new GenderEditConfirmListener(this));
                confirmDialog.show();


            } else {

                activity.submitChanges();

            }


        }

    }
}
