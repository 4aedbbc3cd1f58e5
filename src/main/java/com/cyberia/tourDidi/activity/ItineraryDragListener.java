/*
 * Keeps targetAdapter in step with a drag in DragSortListView by moving the dragged string from
 * index "from" to index "to". Because the item is removed first, "to" counts positions in the list
 * without the dragged item.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.dragsortlistview.DragSortListView;

class ItineraryDragListener implements DragSortListView.DragListener {

    final ItineraryEditStepOneActivityGuide activity;

    ItineraryDragListener(ItineraryEditStepOneActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void drag(int from, int to) {
        String moveData = activity.targetAdapter.getItem(from);
        activity.targetAdapter.remove(moveData);
        activity.targetAdapter.insert(moveData, to);
    }
}
