/*
 * Connects the five text views of the stations list header to its holder: the fuel name, the two
 * labels, the price and the price difference. bind looks up each required view by id, casts it to
 * the field's type and stores it, and a missing id fails with the quoted field name. unbind clears
 * all five fields so that the holder stops holding the views.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class StationsAdapter$HeaderHolder$$ViewBinder<T extends StationsAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_header_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_item_header_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_item_header_price_label, "field 'tvPriceLabel'");
    target.tvPriceLabel = finder.castView(view, R.id.tv_item_header_price_label, "field 'tvPriceLabel'");
    view = finder.findRequiredView(source, R.id.tv_item_header_price_diff_label, "field 'tvDiffLabel'");
    target.tvDiffLabel = finder.castView(view, R.id.tv_item_header_price_diff_label, "field 'tvDiffLabel'");
    view = finder.findRequiredView(source, R.id.tv_item_header_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_item_header_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_item_header_price_diff, "field 'tvPriceDiff'");
    target.tvPriceDiff = finder.castView(view, R.id.tv_item_header_price_diff, "field 'tvPriceDiff'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvPriceLabel = null;
    target.tvDiffLabel = null;
    target.tvPrice = null;
    target.tvPriceDiff = null;
  }
}
