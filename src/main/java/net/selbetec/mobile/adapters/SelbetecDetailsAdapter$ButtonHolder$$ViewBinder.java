/*
 * Fills a ButtonHolder's navigation, phone and brand button fields from its row view, and clears
 * them again in unbind. In bind, findRequiredView looks up each id and fails with a message naming
 * the quoted field if the layout lacks it. castView then converts the view to the field's declared
 * type. unbind nulls the same three fields so the holder no longer references those views.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class SelbetecDetailsAdapter$ButtonHolder$$ViewBinder<T extends SelbetecDetailsAdapter.ButtonHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_item_station_details_navigation, "field 'btnNavigation'");
    target.btnNavigation = finder.castView(view, R.id.btn_item_station_details_navigation, "field 'btnNavigation'");
    view = finder.findRequiredView(source, R.id.btn_item_station_details_phone, "field 'btnPhone'");
    target.btnPhone = finder.castView(view, R.id.btn_item_station_details_phone, "field 'btnPhone'");
    view = finder.findRequiredView(source, R.id.btn_item_station_details_brand, "field 'btnBrand'");
    target.btnBrand = finder.castView(view, R.id.btn_item_station_details_brand, "field 'btnBrand'");
  }

  @Override public void unbind(T target) {
    target.btnNavigation = null;
    target.btnPhone = null;
    target.btnBrand = null;
  }
}
