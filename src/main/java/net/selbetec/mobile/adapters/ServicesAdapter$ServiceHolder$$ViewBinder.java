/*
 * Connects the single image field of ServicesAdapter.ServiceHolder to its view and clears it
 * again; a missing id makes findRequiredView fail.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class ServicesAdapter$ServiceHolder$$ViewBinder<T extends ServicesAdapter.ServiceHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_service, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_service, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
  }
}
