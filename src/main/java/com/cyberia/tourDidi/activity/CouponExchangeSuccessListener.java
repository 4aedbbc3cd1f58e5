/*
 * After a successful coupon exchange, sets exchangeSucceeded on GuiderVouchersListActivity and
 * reloads vouchers with type 2, the value a pull-to-refresh also uses.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ExchangeCouponResult;

class CouponExchangeSuccessListener implements Response.Listener<ExchangeCouponResult> {

    final GuiderVouchersListActivity activity;

    CouponExchangeSuccessListener(GuiderVouchersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ExchangeCouponResult resp) {
        activity.exchangeSucceeded = true;
        activity.loadVouchers(2);
    }
}
