/*
 * Binds the gallery screen's toolbar and pager views into the activity's fields, and clears them
 * again. For each field, bind looks the view up by id, fails if it is absent, and then casts it to
 * the field's type.
 */
package net.selbetec.mobile.activities;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class GalleryActivity$$ViewBinder<T extends net.selbetec.mobile.activities.GalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_activity_gallery, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_activity_gallery, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.vp_activity_gallery, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp_activity_gallery, "field 'vp'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null means the activity no longer holds the views after unbinding.
    target.toolbar = null;
    target.vp = null;
  }
}
