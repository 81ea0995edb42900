/*
 * Binds an InfoHolder's work-time text and its nested RecyclerView from the info row layout, and
 * clears both in unbind. The rv field receives the list that the adapter later gives a horizontal
 * layout manager and a service-icon adapter on every bind.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class SelbetecDetailsAdapter$InfoHolder$$ViewBinder<T extends SelbetecDetailsAdapter.InfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_station_details_info_worktime, "field 'tvWorktime'");
    target.tvWorktime = finder.castView(view, R.id.tv_item_station_details_info_worktime, "field 'tvWorktime'");
    view = finder.findRequiredView(source, R.id.rv_item_station_details_info, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_item_station_details_info, "field 'rv'");
  }

  @Override public void unbind(T target) {
    target.tvWorktime = null;
    target.rv = null;
  }
}
