/*
 * Binds LoginActivity's annotated view fields to views found in a source object and clears them
 * again. bind looks up each id with findRequiredView, which fails with the quoted field
 * description when the view is missing. castView then converts the view to the field's declared
 * type. unbind nulls the same twelve fields so the target stops holding references to the views.
 */
package net.selbetec.mobile.activities;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

/**
 * Typed to LoginActivity or a subclass so it can assign the activity's package-visible fields
 * directly.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_activity_login_container, "field 'rlContainer'");
    target.rlContainer = finder.castView(view, R.id.rl_activity_login_container, "field 'rlContainer'");
    view = finder.findRequiredView(source, R.id.btn_activity_login_fb, "field 'btnFacebook'");
    target.btnFacebook = finder.castView(view, R.id.btn_activity_login_fb, "field 'btnFacebook'");
    view = finder.findRequiredView(source, R.id.btn_activity_login_facebook, "field 'btnFacebookLogin'");
    target.btnFacebookLogin = finder.castView(view, R.id.btn_activity_login_facebook, "field 'btnFacebookLogin'");
    view = finder.findRequiredView(source, R.id.btn_activity_login_google, "field 'btnGoogleLogin'");
    target.btnGoogleLogin = finder.castView(view, R.id.btn_activity_login_google, "field 'btnGoogleLogin'");
    view = finder.findRequiredView(source, R.id.btn_activity_login_selbetec, "field 'btnSelbetecLogin'");
    target.btnSelbetecLogin = finder.castView(view, R.id.btn_activity_login_selbetec, "field 'btnSelbetecLogin'");
    view = finder.findRequiredView(source, R.id.btn_activity_login_anonymous, "field 'btnAnonymousLogin'");
    target.btnAnonymousLogin = finder.castView(view, R.id.btn_activity_login_anonymous, "field 'btnAnonymousLogin'");
    view = finder.findRequiredView(source, R.id.ll_activity_login_selbetec_container, "field 'llSelbetecContainer'");
    target.llSelbetecContainer = finder.castView(view, R.id.ll_activity_login_selbetec_container, "field 'llSelbetecContainer'");
    view = finder.findRequiredView(source, R.id.btn_activity_login_selbetec_request, "field 'btnSelbetecRequest'");
    target.btnSelbetecRequest = finder.castView(view, R.id.btn_activity_login_selbetec_request, "field 'btnSelbetecRequest'");
    view = finder.findRequiredView(source, R.id.et_activity_login_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_activity_login_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_activity_login_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_activity_login_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.av_activity_login, "field 'av'");
    target.av = finder.castView(view, R.id.av_activity_login, "field 'av'");
    view = finder.findRequiredView(source, R.id.spinner_activity_login_language, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner_activity_login_language, "field 'spinner'");
  }

  /**
   * Only the target's references are cleared and the views themselves are left as they are. The
   * list must match the fields assigned in bind.
   */
  @Override
  public void unbind(T target) {
    target.rlContainer = null;
    target.btnFacebook = null;
    target.btnFacebookLogin = null;
    target.btnGoogleLogin = null;
    target.btnSelbetecLogin = null;
    target.btnAnonymousLogin = null;
    target.llSelbetecContainer = null;
    target.btnSelbetecRequest = null;
    target.etEmail = null;
    target.etPassword = null;
    target.av = null;
    target.spinner = null;
  }
}
