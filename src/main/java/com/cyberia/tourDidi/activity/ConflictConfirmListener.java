/*
 * Holds a time-slot pick until the user acknowledges the conflict notice. On confirm it passes the
 * slots, the picked date and the already-booked start and end to applyPickedSlot on
 * GuideAppointmentActivity.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ConfirmDialog2;

import java.util.Date;
import java.util.List;

/**
 * The picked day already holds a booking: once the user confirms the notice, the pick goes on to
 * the time wheel with the booked range kept for the time checks.
 */
class ConflictConfirmListener implements ConfirmDialog2.ConfirmDialogListener {
    final GuideAppointmentActivity activity;
    private final List<String> timeSlots;
    private final Date pickedDate;
    private final String bookedStart;
    private final String bookedEnd;

    ConflictConfirmListener(GuideAppointmentActivity activity, List<String> timeSlots, Date pickedDate,
            String bookedStart, String bookedEnd) {
        this.activity = activity;
        this.timeSlots = timeSlots;
        this.pickedDate = pickedDate;
        this.bookedStart = bookedStart;
        this.bookedEnd = bookedEnd;
    }

    @Override
    public void onConfirm() {
        activity.applyPickedSlot(timeSlots, pickedDate, bookedStart, bookedEnd);
    }

    @Override
    public void onCancel() {
    }
}
