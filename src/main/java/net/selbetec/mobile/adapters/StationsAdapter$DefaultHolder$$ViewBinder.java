/*
 * Connects the six views of a station row to the fields of its holder: logo, name, address, price,
 * distance and the car icon. bind finds each view by id in the source, casts it to the field's
 * declared type and assigns it, with the quoted field name describing a missing view in the
 * failure. unbind sets the same six fields to null so that the holder stops referencing them.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class StationsAdapter$DefaultHolder$$ViewBinder<T extends StationsAdapter.DefaultHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_station, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_station, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_item_station_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_item_station_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_item_station_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_item_station_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_item_station_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_item_station_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_item_station_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_item_station_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.iv_item_station_car, "field 'ivCar'");
    target.ivCar = finder.castView(view, R.id.iv_item_station_car, "field 'ivCar'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvPrice = null;
    target.tvDistance = null;
    target.ivCar = null;
  }
}
