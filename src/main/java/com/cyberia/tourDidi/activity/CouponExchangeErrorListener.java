/*
 * Reports a failed coupon exchange in GuiderVouchersListActivity with a toast, then restores
 * whichever view fits the current data. Finally it passes the error to ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.ResponseError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.ToastUtil;

class CouponExchangeErrorListener implements Response.ErrorListener {

    final GuiderVouchersListActivity activity;

    CouponExchangeErrorListener(GuiderVouchersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A ResponseError carries its own message, which is shown as is; any other error gets the
        // generic exchange_coupon_fail text.
        if (error instanceof ResponseError) {
            ResponseError responseError = (ResponseError) error;
            ToastUtil.show(activity, responseError.getErrorMessage());
        } else {
            ToastUtil.show(activity, activity.getString(R.string.exchange_coupon_fail));
        }

        // With no voucher data yet, the reload view is shown; with loaded items, the list; with
        // data loaded but empty, the empty hint.
        if (activity.voucherData == null) {
            activity.showOnly(activity.reloadView);
        } else if (activity.adapter.getDataItems().size() > 0) {
            activity.showOnly(activity.pullToRefreshView);
        } else {
            activity.showOnly(activity.emptyHintView);
        }

        ErrorHandler.handle(activity.activity, error);
    }
}
