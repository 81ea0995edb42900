/*
 * Wires a CommentHolder's avatar image, message and author texts, and rating bar to the views in
 * its inflated row, and detaches them in unbind. Each field is found with findRequiredView and
 * converted with castView. Both name the quoted field when the id is absent or the view has the
 * wrong type, so the comment row layout has to contain all four views.
 */
package net.selbetec.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class SelbetecDetailsAdapter$CommentHolder$$ViewBinder<T extends SelbetecDetailsAdapter.CommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_station_details_comment_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_item_station_details_comment_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_item_station_details_comment_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_item_station_details_comment_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.tv_item_station_details_comment_author, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tv_item_station_details_comment_author, "field 'tvAuthor'");
    // rbRating is cast to its field's RatingBar type, and the adapter later shows or hides it per
    // comment, so the view must exist even for rows without a rating.
    view = finder.findRequiredView(source, R.id.rb_item_station_details_comment_rating, "field 'rbRating'");
    target.rbRating = finder.castView(view, R.id.rb_item_station_details_comment_rating, "field 'rbRating'");
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvMessage = null;
    target.tvAuthor = null;
    target.rbRating = null;
  }
}
