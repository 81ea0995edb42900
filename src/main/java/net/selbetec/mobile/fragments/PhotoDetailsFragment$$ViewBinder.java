/*
 * Connects the image field of PhotoDetailsFragment to its view in the fragment layout and clears
 * it again; a missing id makes findRequiredView fail.
 */
package net.selbetec.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class PhotoDetailsFragment$$ViewBinder<T extends PhotoDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_fragment_photo_details, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_fragment_photo_details, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
  }
}
