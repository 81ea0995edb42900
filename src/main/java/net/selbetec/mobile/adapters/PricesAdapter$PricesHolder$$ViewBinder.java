/*
 * Fills the three view fields of a prices row holder from its inflated layout. bind looks up each
 * required view by id, casts it to the field's type and stores it, and the quoted field name
 * labels the failure when a view is missing.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class PricesAdapter$PricesHolder$$ViewBinder<T extends PricesAdapter.PricesHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_price, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_price, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_item_price_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_item_price_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_item_price_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_item_price_price, "field 'tvPrice'");
  }

  /**
   * Sets the same three fields back to null so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.tvName = null;
    target.tvPrice = null;
  }
}
