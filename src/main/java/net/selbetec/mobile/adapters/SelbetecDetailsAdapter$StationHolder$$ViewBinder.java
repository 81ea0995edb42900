/*
 * Binds a StationHolder's name, address and distance texts and its car icon from the station row,
 * using required lookups that fail naming the field when an id is absent. unbind nulls all four
 * fields.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class SelbetecDetailsAdapter$StationHolder$$ViewBinder<T extends SelbetecDetailsAdapter.StationHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_station_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_item_station_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_item_station_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_item_station_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_item_station_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_item_station_distance, "field 'tvDistance'");
    // ivCar is fetched even though the adapter may hide it; a hidden view still has to be present
    // in the layout for this lookup to succeed.
    view = finder.findRequiredView(source, R.id.iv_item_station_car, "field 'ivCar'");
    target.ivCar = finder.castView(view, R.id.iv_item_station_car, "field 'ivCar'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvAddress = null;
    target.tvDistance = null;
    target.ivCar = null;
  }
}
