/*
 * Binds GuideLoginActivity's views and listeners for ButterKnife. inject looks up each view by id
 * in the source, stores it in the matching field on the target, and attaches text watchers or
 * debounced click listeners that call the target's handlers. findRequiredView fails when an id is
 * absent, and the string passed with it names the field and method for that failure message. reset
 * clears only the stored fields, and the listeners stay attached to their views.
 */
package com.cyberia.tourDidi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyberia.tourDidi.R;

/**
 * Bounding T by GuideLoginActivity lets the injector reach the package-private fields and handlers
 * directly from the same package.
 */
public class GuideLoginActivity$$ViewInjector<T extends GuideLoginActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_login_phone_num, "field 'phoneEditText' and method 'onPhoneChanged'");
        target.phoneEditText = finder.castView(view, R.id.et_login_phone_num, "field 'phoneEditText'");
        ((TextView)view).addTextChangedListener(new TextWatcher() {
          // Only onTextChanged forwards. p0 is the field's full current text, which onPhoneChanged
          // pairs with the password field's text.
          @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            target.onPhoneChanged(p0);
          }
          @Override public void afterTextChanged(Editable p0) {
          }
          @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
          }
        });
        view = finder.findRequiredView(source, R.id.et_login_password_login, "field 'passwordEditText' and method 'onConfirmCodeChanged'");
        target.passwordEditText = finder.castView(view, R.id.et_login_password_login, "field 'passwordEditText'");
        ((TextView)view).addTextChangedListener(new TextWatcher() {
          // The password field mirrors the phone field, forwarding its full text to
          // onConfirmCodeChanged on every change.
          @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            target.onConfirmCodeChanged(p0);
          }
          @Override public void afterTextChanged(Editable p0) {
          }
          @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
          }
        });
        view = finder.findRequiredView(source, R.id.tv_login, "field 'activiteButton' and method 'login'");
        target.activiteButton = finder.castView(view, R.id.tv_login, "field 'activiteButton'");
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
        // double tap does not start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.login();
          }
        });
        view = finder.findRequiredView(source, R.id.register, "field 'Register' and method 'Register'");
        target.Register = finder.castView(view, R.id.register, "field 'Register'");
        // The register and password-recovery views are bound as fields and also get debounced
        // click handlers that start their screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.Register();
          }
        });
        view = finder.findRequiredView(source, R.id.retrieve_password, "field 'Password' and method 'Password'");
        target.Password = finder.castView(view, R.id.retrieve_password, "field 'Password'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.Password();
          }
        });
        // email_error gets no listener. It only displays validation text set by login().
        view = finder.findRequiredView(source, R.id.email_error, "field 'email_error'");
        target.email_error = finder.castView(view, R.id.email_error, "field 'email_error'");
        // The views from here on are looked up only to attach click handlers and are not kept in
        // fields, so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.action_bar_left, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onBackClick();
          }
        });
        view = finder.findRequiredView(source, R.id.first_show, "method 'onFirstShowClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onFirstShowClick();
          }
        });
        view = finder.findRequiredView(source, R.id.qq, "method 'qq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.qq();
          }
        });
        view = finder.findRequiredView(source, R.id.weixin, "method 'weixin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.weixin();
          }
        });
        view = finder.findRequiredView(source, R.id.weibo, "method 'weibo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.weibo();
          }
        });
      }

  /**
   * Nulls the same six fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.phoneEditText = null;
    target.passwordEditText = null;
    target.activiteButton = null;
    target.Register = null;
    target.Password = null;
    target.email_error = null;
  }
}
