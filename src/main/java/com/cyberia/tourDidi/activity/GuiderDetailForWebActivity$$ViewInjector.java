/*
 * Binds the web detail activity's view fields from its inflated layout and clears them again.
 * inject looks up each id in the given source and assigns the view to the matching field of the
 * target, and reset nulls the same five fields.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ScrollListenerWebView;
import com.cyberia.tourDidi.widget.circularprogressbar.CircularProgressBar;

public class GuiderDetailForWebActivity$$ViewInjector<T extends GuiderDetailForWebActivity> implements ButterKnife.Injector<T>

{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, final Object source) {
        // findRequiredView fails with the quoted field description when the id is absent, and
        // castView turns a view of the wrong type into an error naming that field.
        target.webview = (ScrollListenerWebView) finder.castView((View) finder
                .findRequiredView(source, R.id.webview, "field 'webview'"),
                R.id.webview, "field 'webview'");
        target.loadingProgress = (CircularProgressBar) finder.castView((View) finder
                .findRequiredView(source, R.id.loading_progress, "field 'loadingProgress'"),
                R.id.loading_progress, "field 'loadingProgress'");
        target.actionBar = (ActionBar) finder.castView((View) finder
                .findRequiredView(source, R.id.action_bar, "field 'actionBar'"),
                R.id.action_bar, "field 'actionBar'");
        target.action_bar_divide = (View) finder
                .findRequiredView(source, R.id.action_bar_divide,
                        "field 'action_bar_divide'");
        target.contactBtn = (View) finder
                .findRequiredView(source, R.id.rl_contact, "field 'contactBtn'");
    }

    /**
     * Nulls every field that inject sets, so the target keeps no view references after unbinding.
     */
    @Override
    public void reset(final T target) {
        target.webview = null;
        target.loadingProgress = null;
        target.actionBar = null;
        target.action_bar_divide = null;
        target.contactBtn = null;
    }
}
