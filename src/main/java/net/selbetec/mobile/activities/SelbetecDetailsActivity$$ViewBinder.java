/*
 * Binds the nine view fields of the station details activity from its layout and clears them
 * again. bind looks up each id with findRequiredView, which fails with the quoted field label if
 * the view is absent. It then passes the view to castView, which assigns it to the target's field
 * as that field's declared type. unbind sets the same nine fields back to null, so the activity
 * stops holding the views.
 */
package net.selbetec.mobile.activities;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class SelbetecDetailsActivity$$ViewBinder<T extends net.selbetec.mobile.activities.SelbetecDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object whose view tree is searched; the activity calls
   * ButterKnife.bind(this), so here it is the activity itself. The local view is reused: each
   * field takes one required lookup followed by one cast, and the label string appears only in the
   * error raised when an id is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_activity_station_details, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_activity_station_details, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rv_activity_station_details, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_activity_station_details, "field 'rv'");
    view = finder.findRequiredView(source, R.id.fl_activity_station_details_map_container, "field 'flMapContainer'");
    target.flMapContainer = finder.castView(view, R.id.fl_activity_station_details_map_container, "field 'flMapContainer'");
    view = finder.findRequiredView(source, R.id.fab_menu_activity_station_details, "field 'fabMenu'");
    target.fabMenu = finder.castView(view, R.id.fab_menu_activity_station_details, "field 'fabMenu'");
    view = finder.findRequiredView(source, R.id.fab_activity_station_details_add_picture, "field 'fabAddPicture'");
    target.fabAddPicture = finder.castView(view, R.id.fab_activity_station_details_add_picture, "field 'fabAddPicture'");
    view = finder.findRequiredView(source, R.id.fab_activity_station_details_add_comment, "field 'fabAddComment'");
    target.fabAddComment = finder.castView(view, R.id.fab_activity_station_details_add_comment, "field 'fabAddComment'");
    view = finder.findRequiredView(source, R.id.fab_activity_station_details_wrong_prices, "field 'fabWrongPrices'");
    target.fabWrongPrices = finder.castView(view, R.id.fab_activity_station_details_wrong_prices, "field 'fabWrongPrices'");
    view = finder.findRequiredView(source, R.id.fl_activity_station_details_progress, "field 'flProgress'");
    target.flProgress = finder.castView(view, R.id.fl_activity_station_details_progress, "field 'flProgress'");
    view = finder.findRequiredView(source, R.id.av_activity_station_details, "field 'av'");
    target.av = finder.castView(view, R.id.av_activity_station_details, "field 'av'");
  }

  /**
   * Clears exactly the nine fields that bind assigns, in the same order. A field added to bind
   * must also be added here, or the activity keeps a reference to that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.rv = null;
    target.flMapContainer = null;
    target.fabMenu = null;
    target.fabAddPicture = null;
    target.fabAddComment = null;
    target.fabWrongPrices = null;
    target.flProgress = null;
    target.av = null;
  }
}
