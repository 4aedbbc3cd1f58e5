/*
 * Handles a stored booking by hiding the loading dialog and opening the new order's detail through
 * openOrderDetail.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.CreateOrderResultData;

/**
 * The booking was stored: the new order's detail replaces the booking form.
 */
class CreateOrderSuccessListener implements Response.Listener<CreateOrderResultData> {
    final GuideAppointmentActivity activity;

    CreateOrderSuccessListener(GuideAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(CreateOrderResultData response) {
        activity.hideLoading();
        // The trade id arrives as a String and is parsed. A non-numeric value throws
        // NumberFormatException.
        activity.openOrderDetail(Integer.parseInt(response.getTrade_id()));
    }
}
