/*
 * Volley success callback for the profile update. It copies the submitted values from params into
 * the activity's user, refreshes the matching views and saves the user through UserStore. It reads
 * the request's own params rather than the response, so params must hold gender and age as decimal
 * strings.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;

import java.util.Map;

class ProfileUpdateSuccessListener implements com.android.volley.Response.Listener<ApiResponse> {
    final GuiderEditActivity activity;
    /**
     * Raw map of the values that were sent. Entries are either cast to String or passed through
     * String.valueOf.
     */
    final Map params;

    ProfileUpdateSuccessListener(GuiderEditActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onResponse(ApiResponse response) {
        ToastUtil.show(activity, activity.getResources().getString(R.string.modify_success));

        // parseInt throws NumberFormatException for a missing or non-numeric gender. For example,
        // "2" sets gender 2, and the switch then shows the female label.
        activity.user.gender = Integer.parseInt((String) params.get("gender"));
        switch (activity.user.gender) {
            // Codes other than 0 to 2 leave the view as it was.
            case 0:
                activity.genderView.setText(activity.getResources().getString(R.string.modify_gender));
                break;
            case 1:
                activity.genderView.setText(activity.getResources().getString(R.string.sescul_male));
                break;
            case 2:
                activity.genderView.setText(activity.getResources().getString(R.string.sescul_female));
                break;
            default:
                break;
        }

        activity.user.age = Integer.parseInt((String) params.get("age"));
        // The age view is filled from the parsed int, so "07" is shown as 7.
        activity.ageView.setText("" + activity.user.age);
        //重置
        activity.selectedAge = null;
        activity.selectedGender = -1;

        // String.valueOf turns a missing entry into the text null, which is then stored and shown.
        activity.user.phone = String.valueOf(params.get("phone"));
        activity.phoneEdit.setText(activity.user.phone);

        activity.user.city = String.valueOf(params.get("city"));
        activity.addressView.setText(activity.user.city);
        // The user is saved last, after every field is set, so the stored copy matches the screen.
        UserStore.saveUser(activity.activity, activity.user);
    }
}
