/*
 * Binds PricesFragment's six views to its fields by id, and clears those fields again on unbind.
 * bind asks the finder for each required view in source, casts it to the field's type and assigns
 * it. The quoted field name is the text the finder uses in its error if an id is missing from the
 * layout. unbind sets every field back to null so the fragment keeps no view references.
 */
package net.selbetec.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class PricesFragment$$ViewBinder<T extends net.selbetec.mobile.fragments.PricesFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and cast in two steps, so a missing id and a view of the wrong type are
   * reported separately, both naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_fragment_prices, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner_fragment_prices, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.rv_fragment_prices, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_fragment_prices, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_fragment_prices_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_fragment_prices_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_fragment_prices_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_fragment_prices_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_fragment_prices_diff, "field 'tvDiff'");
    target.tvDiff = finder.castView(view, R.id.tv_fragment_prices_diff, "field 'tvDiff'");
    view = finder.findRequiredView(source, R.id.tv_fragment_prices_range, "field 'tvRange'");
    target.tvRange = finder.castView(view, R.id.tv_fragment_prices_range, "field 'tvRange'");
  }

  /**
   * Clears exactly the six fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.spinner = null;
    target.rv = null;
    target.tvEmpty = null;
    target.tvPrice = null;
    target.tvDiff = null;
    target.tvRange = null;
  }
}
