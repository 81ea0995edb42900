/*
 * Binds RoadConditionsFragment's swipe layout, list and empty text to its fields by id, and clears
 * them on unbind. bind looks up each required view through the finder and casts it to the field's
 * type; the quoted field name appears in the finder's error if the id is missing. unbind sets the
 * three fields to null.
 */
package net.selbetec.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class RoadConditionsFragment$$ViewBinder<T extends net.selbetec.mobile.fragments.RoadConditionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl_fragment_road_conditions, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl_fragment_road_conditions, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv_fragment_road_conditions, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_fragment_road_conditions, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_fragment_road_conditions_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_fragment_road_conditions_empty, "field 'tvEmpty'");
  }

  /**
   * Clears exactly the three fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.srl = null;
    target.rv = null;
    target.tvEmpty = null;
  }
}
