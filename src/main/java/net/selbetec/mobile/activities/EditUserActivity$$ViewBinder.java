/*
 * Connects the widget fields of EditUserActivity to the views of its content layout, and clears
 * them again. For each field, bind looks up the view by id in source and casts it to the field's
 * type. unbind sets every field to null, so the activity no longer holds references to those
 * views.
 */
package net.selbetec.mobile.activities;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class EditUserActivity$$ViewBinder<T extends EditUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up and casts the eleven views in the same order as the fields are declared. The finder
   * works on whatever source it is given; for the activity, that is its content view, so
   * setContentView must already have run.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and its message names the
    // field by the text passed here. castView likewise fails when the view is not of the field's
    // type.
    view = finder.findRequiredView(source, R.id.toolbar_activity_edit_user, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_activity_edit_user, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_activity_edit_user_first_name, "field 'etFirstName'");
    target.etFirstName = finder.castView(view, R.id.et_activity_edit_user_first_name, "field 'etFirstName'");
    view = finder.findRequiredView(source, R.id.et_activity_edit_user_last_name, "field 'etLastName'");
    target.etLastName = finder.castView(view, R.id.et_activity_edit_user_last_name, "field 'etLastName'");
    view = finder.findRequiredView(source, R.id.spinner_activity_edit_user_gender, "field 'spinnerGender'");
    target.spinnerGender = finder.castView(view, R.id.spinner_activity_edit_user_gender, "field 'spinnerGender'");
    view = finder.findRequiredView(source, R.id.btn_activity_edit_user_birthday, "field 'btnBirthday'");
    target.btnBirthday = finder.castView(view, R.id.btn_activity_edit_user_birthday, "field 'btnBirthday'");
    view = finder.findRequiredView(source, R.id.spinner_activity_edit_user_fuel, "field 'spinnerFuel'");
    target.spinnerFuel = finder.castView(view, R.id.spinner_activity_edit_user_fuel, "field 'spinnerFuel'");
    view = finder.findRequiredView(source, R.id.spinner_activity_edit_user_language, "field 'spinnerLanguage'");
    target.spinnerLanguage = finder.castView(view, R.id.spinner_activity_edit_user_language, "field 'spinnerLanguage'");
    view = finder.findRequiredView(source, R.id.spinner_activity_edit_user_country, "field 'spinnerCountry'");
    target.spinnerCountry = finder.castView(view, R.id.spinner_activity_edit_user_country, "field 'spinnerCountry'");
    view = finder.findRequiredView(source, R.id.cb_activity_edit_user_notifications, "field 'cbNotifications'");
    target.cbNotifications = finder.castView(view, R.id.cb_activity_edit_user_notifications, "field 'cbNotifications'");
    view = finder.findRequiredView(source, R.id.btn_activity_edit_user_favorite_brands, "field 'btnFavoriteBrands'");
    target.btnFavoriteBrands = finder.castView(view, R.id.btn_activity_edit_user_favorite_brands, "field 'btnFavoriteBrands'");
    view = finder.findRequiredView(source, R.id.btn_activity_edit_user_discount_cards, "field 'btnDiscountCards'");
    target.btnDiscountCards = finder.castView(view, R.id.btn_activity_edit_user_discount_cards, "field 'btnDiscountCards'");
  }

  /**
   * Nulls every field bound above, so the activity drops its references to the layout's views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.spinnerGender = null;
    target.btnBirthday = null;
    target.spinnerFuel = null;
    target.spinnerLanguage = null;
    target.spinnerCountry = null;
    target.cbNotifications = null;
    target.btnFavoriteBrands = null;
    target.btnDiscountCards = null;
  }
}
