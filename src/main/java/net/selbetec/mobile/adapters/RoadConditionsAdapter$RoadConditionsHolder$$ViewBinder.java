package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class RoadConditionsAdapter$RoadConditionsHolder$$ViewBinder<T extends RoadConditionsAdapter.RoadConditionsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_road_conditions_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_road_conditions_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_road_conditions_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_item_road_conditions_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_item_road_conditions_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_item_road_conditions_text, "field 'tvText'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvDate = null;
    target.tvText = null;
  }
}
