/*
 * Updates the unread badge, and refreshes the conversation list only while the chat tab is showing
 * and its fragment exists.
 */
package com.cyberia.tourDidi.activity;

class IndexRefreshTask implements Runnable {

    final GuideIndexActivity activity;

    IndexRefreshTask(GuideIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateUnreadBadge();

        // The null check covers the time before tab 2 was ever opened.
        if (activity.chatTabShown && activity.chatUiFragment != null) {
            activity.chatUiFragment.refresh();
        }

    }
}
