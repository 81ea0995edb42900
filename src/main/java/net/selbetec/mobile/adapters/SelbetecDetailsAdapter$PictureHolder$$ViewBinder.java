/*
 * Finds the single gallery button of a PictureHolder row, requiring it to exist and to match the
 * field's Button type, and nulls it in unbind. The holder registers its click listener right after
 * this bind.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class SelbetecDetailsAdapter$PictureHolder$$ViewBinder<T extends SelbetecDetailsAdapter.PictureHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_item_station_details_picture, "field 'btnGallery'");
    target.btnGallery = finder.castView(view, R.id.btn_item_station_details_picture, "field 'btnGallery'");
  }

  @Override public void unbind(T target) {
    target.btnGallery = null;
  }
}
