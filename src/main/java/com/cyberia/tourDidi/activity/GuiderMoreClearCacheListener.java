/*
 * Confirm-dialog callback for clearing the cache. Confirming wipes the cache through CacheUtil and
 * then shows the clear_cache_success toast, while cancelling does nothing.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.CacheUtil;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ConfirmDialog;

/**
 * 清除缓存
 *
 */
class GuiderMoreClearCacheListener implements ConfirmDialog.ConfirmDialogListener {
    final GuiderMoreActivity activity;

    GuiderMoreClearCacheListener(GuiderMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        CacheUtil.clearCache(activity.activity);
        ToastUtil.show(activity.activity,
                activity.getResources().getString(R.string.clear_cache_success));
    }

    @Override
    public void onCancel() {
    }
}
