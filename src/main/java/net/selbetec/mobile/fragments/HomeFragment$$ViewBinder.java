/*
 * Looks up the four views HomeFragment binds by resource id inside the given source. It casts each
 * one into the fragment's srl, rv, tvEmpty and flMapContainer fields, and unbind sets those same
 * fields back to null.
 */
package net.selbetec.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted field text describes the view if its id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.srl_fragment_home, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl_fragment_home, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv_fragment_home, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_fragment_home, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_fragment_home_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_fragment_home_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.fl_fragment_home_container, "field 'flMapContainer'");
    target.flMapContainer = finder.castView(view, R.id.fl_fragment_home_container, "field 'flMapContainer'");
  }

  /**
   * Nulls every field that bind set, so the fragment no longer holds these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.srl = null;
    target.rv = null;
    target.tvEmpty = null;
    target.flMapContainer = null;
  }
}
