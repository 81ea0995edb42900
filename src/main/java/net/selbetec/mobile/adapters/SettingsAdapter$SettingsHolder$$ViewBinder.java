/*
 * Fills the checkbox, icon and name fields of a settings row holder from its inflated layout by id
 * and type, and unbind sets all three back to null. Each lookup is required, so a layout missing
 * one of these ids fails with the quoted field name.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class SettingsAdapter$SettingsHolder$$ViewBinder<T extends SettingsAdapter.SettingsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_item_settings, "field 'cb'");
    target.cb = finder.castView(view, R.id.cb_item_settings, "field 'cb'");
    view = finder.findRequiredView(source, R.id.iv_item_settings, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_settings, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_item_settings_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_item_settings_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.cb = null;
    target.iv = null;
    target.tvName = null;
  }
}
