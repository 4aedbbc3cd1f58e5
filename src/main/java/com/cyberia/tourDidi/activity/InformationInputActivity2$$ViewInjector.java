/*
 * Binds the views of InformationInputActivity2 to its fields once its layout is in place, and
 * clears those fields again. inject looks up each id through the Finder, and castView narrows the
 * view to the field's declared type. The quoted field text is only used in the Finder's error
 * messages. reset nulls the same twelve fields, so the two methods must stay in step when a field
 * is added or removed.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;

public class InformationInputActivity2$$ViewInjector<T extends InformationInputActivity2> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent from the source,
    // so every bound row must exist in the layout.
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = (ActionBar) finder.castView(view, R.id.action_bar, "field 'mActionBar'");
    view = finder.findRequiredView(source, R.id.real_name, "field 'real_name'");
    // Plain View fields take the found view as is; only typed fields such as the action bar and
    // the commit button go through castView.
    target.real_name = view;
    view = finder.findRequiredView(source, R.id.identity_code, "field 'identity_code'");
    target.identity_code = view;
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phone_number'");
    target.phone_number = view;
    view = finder.findRequiredView(source, R.id.dentifying_code, "field 'dentifying_code'");
    target.dentifying_code = view;
    view = finder.findRequiredView(source, R.id.service_city, "field 'service_city'");
    target.service_city = view;
    view = finder.findRequiredView(source, R.id.service_language, "field 'service_language'");
    target.service_language = view;
    view = finder.findRequiredView(source, R.id.is_guider, "field 'is_guider'");
    target.is_guider = view;
    view = finder.findRequiredView(source, R.id.guder_certificate_id, "field 'guder_certificate_id'");
    target.guder_certificate_id = view;
    view = finder.findRequiredView(source, R.id.guder_card_id, "field 'guder_card_id'");
    target.guder_card_id = view;
    view = finder.findRequiredView(source, R.id.invitor_id, "field 'invitor_id'");
    target.invitor_id = view;
    view = finder.findRequiredView(source, R.id.commit, "field 'commit'");
    target.commit = (Button) finder.castView(view, R.id.commit, "field 'commit'");
  }

  /**
   * Nulling every field lets the target drop its view references; a field bound in inject but
   * missed here would keep its view.
   */
  @Override public void reset(T target) {
    target.mActionBar = null;
    target.real_name = null;
    target.identity_code = null;
    target.phone_number = null;
    target.dentifying_code = null;
    target.service_city = null;
    target.service_language = null;
    target.is_guider = null;
    target.guder_certificate_id = null;
    target.guder_card_id = null;
    target.invitor_id = null;
    target.commit = null;
  }
}
