/*
 * When a row is removed from the drag-sort list, removes the matching entry from the guide's
 * target adapter.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.dragsortlistview.DragSortListView;

class ItineraryStepOneRemoveListener implements DragSortListView.RemoveListener {
	final ItineraryEditStepOneActivityGuide guide;

	ItineraryStepOneRemoveListener(ItineraryEditStepOneActivityGuide guide) {
		this.guide = guide;
	}

	@Override
	public void remove(int which) {
		// The position is first turned into its item, because the adapter call removes by item
		// rather than by index.
		guide.targetAdapter.remove(guide.targetAdapter.getItem(which));
	}
}
