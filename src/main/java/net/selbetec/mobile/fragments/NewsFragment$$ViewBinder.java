/*
 * Finds the three views NewsFragment binds by resource id in the given source and casts them into
 * its srl, rv and tvEmpty fields; unbind clears those fields to null.
 */
package net.selbetec.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted field text describes the view if its id is missing.
    view = finder.findRequiredView(source, R.id.srl_fragment_news, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl_fragment_news, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv_fragment_news, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_fragment_news, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_fragment_news_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_fragment_news_empty, "field 'tvEmpty'");
  }

  /**
   * Clears every field that bind set.
   */
  @Override public void unbind(T target) {
    target.srl = null;
    target.rv = null;
    target.tvEmpty = null;
  }
}
