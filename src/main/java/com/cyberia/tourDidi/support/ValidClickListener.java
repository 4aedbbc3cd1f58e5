/*
 * Wraps clicks with ClickUtil.isFastClick, which keeps one global timer, so a click on any view
 * using it blocks other such views for 500 ms.
 */
package com.cyberia.tourDidi.support;

import android.view.View;

import com.cyberia.tourDidi.util.ClickUtil;

/**
 * 过滤连点的点击监听：只有不算连点的点击才交给 onValidClick。
 */
public abstract class ValidClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastClick()) {
            onValidClick(v);
        }
    }

    public abstract void onValidClick(View v);
}
