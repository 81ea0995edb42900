/*
 * Binds the four view fields of ChangeSettingsItemsActivity to views found by id, and clears them
 * again. bind looks up each id in source, fails if the view is absent, and casts it to the field's
 * type. The quoted field name serves only in that error message. unbind sets the same four fields
 * back to null, so the activity stops holding the views.
 */
package net.selbetec.mobile.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class ChangeSettingsItemsActivity$$ViewBinder<T extends ChangeSettingsItemsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_activity_change_settings_items, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_activity_change_settings_items, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_activity_change_settings_items_label, "field 'tvLabel'");
    target.tvLabel = finder.castView(view, R.id.tv_activity_change_settings_items_label, "field 'tvLabel'");
    view = finder.findRequiredView(source, R.id.rv_activity_change_settings_items, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_activity_change_settings_items, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_activity_change_settings_items_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_activity_change_settings_items_empty, "field 'tvEmpty'");
  }

  @Override public void unbind(final T target) {
    target.toolbar = null;
    target.tvLabel = null;
    target.rv = null;
    target.tvEmpty = null;
  }
}
