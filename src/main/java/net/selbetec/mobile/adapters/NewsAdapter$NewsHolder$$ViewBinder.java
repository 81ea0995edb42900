/*
 * Connects the four fields of NewsAdapter.NewsHolder to the image and text views of one news row,
 * and clears them again. Each view is looked up by id and cast to the field's type. A missing id
 * makes findRequiredView fail with the given field description.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class NewsAdapter$NewsHolder$$ViewBinder<T extends NewsAdapter.NewsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_news, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv_item_news, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_item_news_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_news_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_news_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_item_news_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_item_news_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_item_news_text, "field 'tvText'");
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvText = null;
  }
}
