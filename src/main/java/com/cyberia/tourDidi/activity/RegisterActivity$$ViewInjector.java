/*
 * Binds RegisterActivity's views and listeners. Each id is looked up with findRequiredView and
 * cast with castView into the target's package-visible field. Text watchers go on the phone and
 * both password fields. Debounced click listeners go on the send-code button, the register button,
 * which runs login(), and the back button. reset clears only the view fields.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyberia.tourDidi.R;

/**
 * Binds the views and listeners of RegisterActivity. findRequiredView throws when an id is
 * absent, naming the field or method from its description string.
 */
public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
    /**
     * Must run after the target's layout is set, because every lookup is required and fails when
     * the view is absent.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_register_phone, "field 'phoneEditText' and method 'onPhoneChanged'");
        target.phoneEditText = finder.castView(view, R.id.et_register_phone, "field 'phoneEditText'");
        ((TextView) view).addTextChangedListener(new RegisterPhoneWatcher(this, target));
        // The code field only gets its field bound; no watcher is attached to it.
        view = finder.findRequiredView(source, R.id.et_register_code, "field 'codeEditText'");
        target.codeEditText = finder.castView(view, R.id.et_register_code, "field 'codeEditText'");
        view = finder.findRequiredView(source, R.id.et_register_password, "field 'passwordEditText' and method 'onPasswordChanged'");
        target.passwordEditText = finder.castView(view, R.id.et_register_password, "field 'passwordEditText'");
        ((TextView) view).addTextChangedListener(new PasswordTextWatcher(this, target));
        view = finder.findRequiredView(source, R.id.et_register_confirm_password, "field 'confirmPasswordEditText' and method 'onConfirmPasswordChanged'");
        target.confirmPasswordEditText = finder.castView(view, R.id.et_register_confirm_password, "field 'confirmPasswordEditText'");
        ((TextView) view).addTextChangedListener(new ConfirmPasswordTextWatcher(this, target));
        view = finder.findRequiredView(source, R.id.tv_send_code, "field 'sendCodeButton' and method 'sendCode'");
        target.sendCodeButton = finder.castView(view, R.id.tv_send_code, "field 'sendCodeButton'");
        // The debouncing base drops repeat taps within its window, so one burst of taps asks for
        // one code.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.sendCode();
          }
        });
        view = finder.findRequiredView(source, R.id.tv_register, "field 'registerButton' and method 'login'");
        target.registerButton = finder.castView(view, R.id.tv_register, "field 'registerButton'");
        // The register button runs login(), not a separate register method.
        view.setOnClickListener(new RegisterLoginClickListener(this, target));
        // The back button is bound to a method only; no field holds it.
        view = finder.findRequiredView(source, R.id.action_bar_left, "method 'onBackClick'");
        view.setOnClickListener(new RegisterBackClickListener(this, target));
      }

  /**
   * Listeners stay attached to the views; only the references held by the activity are cleared.
   */
  @Override public void reset(T target) {
    target.phoneEditText = null;
    target.codeEditText = null;
    target.passwordEditText = null;
    target.confirmPasswordEditText = null;
    target.sendCodeButton = null;
    target.registerButton = null;
  }
}
