/*
 * Assigns a HeaderHolder's title, subtitle and city text views from the header row layout, invoked
 * through ButterKnife.bind in the holder's constructor. All three are required lookups, and unbind
 * sets each back to null. The adapter toggles the visibility of subtitle and city after this, so
 * both views must exist in the layout even when they end up hidden.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class SelbetecDetailsAdapter$HeaderHolder$$ViewBinder<T extends SelbetecDetailsAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_station_details_header_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_station_details_header_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_station_details_header_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = finder.castView(view, R.id.tv_item_station_details_header_subtitle, "field 'tvSubtitle'");
    view = finder.findRequiredView(source, R.id.tv_item_station_details_header_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_item_station_details_header_city, "field 'tvCity'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvCity = null;
  }
}
