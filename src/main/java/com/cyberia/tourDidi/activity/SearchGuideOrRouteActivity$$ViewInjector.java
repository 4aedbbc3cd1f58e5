/*
 * Binds the search field, its clear button and the tag view of SearchGuideOrRouteActivity to its
 * fields, casting each required view to the field's type. findRequiredView throws when an id is
 * absent, and reset clears all three fields again.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.WordWrapNoPaddingView;

public class SearchGuideOrRouteActivity$$ViewInjector<T extends com.cyberia.tourDidi.activity.SearchGuideOrRouteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // This EditText is the input whose text changes show or hide the clear button.
    target.searchContentEt = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_search_context, "field 'searchContentEt'"), R.id.et_search_context, "field 'searchContentEt'"));
    target.deleteInputBtn = ((Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_delete_content, "field 'deleteInputBtn'"), R.id.btn_delete_content, "field 'deleteInputBtn'"));
    target.tagWv = ((WordWrapNoPaddingView) finder.castView((View) finder.findRequiredView(source, R.id.wv_search_tag, "field 'tagWv'"), R.id.wv_search_tag, "field 'tagWv'"));
  }

  @Override public void reset(T target) {
    target.searchContentEt = null;
    target.deleteInputBtn = null;
    target.tagWv = null;
  }
}
