/*
 * Stores how many vouchers of type 0 the logged-in user has, under a preference key that ends with
 * that user's uid.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.GuiderVoucher;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.PrefsUtil;
import com.cyberia.tourDidi.util.UserStore;

class GuideSplashVoucherListener implements Response.Listener<GuiderVoucher.VoucherList> {

    final GuideSplashActivityGuide activity;

    GuideSplashVoucherListener(final GuideSplashActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GuiderVoucher.VoucherList voucherList) {
        int count = 0;
        // Counts only entries of type 0, so types 0, 1, 0 give 2. If no user is logged in, the
        // count is not saved.
        for (int i = 0; i < voucherList.list.size(); i++) {
            if (voucherList.list.get(i).getType() == 0)
                count++;
        }
        User user = UserStore.getUser(activity);
        if (user != null) {
            PrefsUtil.putInt(activity, "key_user_voucher_count_" + user.uid, count);
        }
    }
}
