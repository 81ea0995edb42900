/*
 * Looks up the three views a StationsFragment needs in a source view and stores them in the
 * fragment's fields, then clears those fields again on unbind.
 */
package net.selbetec.mobile.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class StationsFragment$$ViewBinder<T extends StationsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of the three ids fails here instead of
   * leaving a null field; castView converts each found view to its field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl_fragment_stations, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl_fragment_stations, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv_fragment_stations, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_fragment_stations, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_fragment_stations_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_fragment_stations_empty, "field 'tvEmpty'");
  }

  /**
   * Drops the fragment's references to the views.
   */
  @Override public void unbind(final T target) {
    target.srl = null;
    target.rv = null;
    target.tvEmpty = null;
  }
}
