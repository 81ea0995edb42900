/*
 * Connects a FuelHolder's icon, fuel-type and price views to its row by id when ButterKnife.bind
 * runs in the holder's constructor, and nulls them in unbind. A missing id fails the bind with a
 * message naming the field, so the fuel row layout has to contain all three views.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class SelbetecDetailsAdapter$FuelHolder$$ViewBinder<T extends SelbetecDetailsAdapter.FuelHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_station_details_fuel, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_station_details_fuel, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_item_station_details_fuel_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_item_station_details_fuel_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_item_station_details_fuel_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_item_station_details_fuel_price, "field 'tvPrice'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tvType = null;
    target.tvPrice = null;
  }
}
