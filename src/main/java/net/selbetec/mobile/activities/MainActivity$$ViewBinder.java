/*
 * Binds MainActivity's toolbar, navigation drawer, drawer layout and ad view fields to their
 * layout views for ButterKnife, looking each id up in source as a required view and casting it to
 * the field's type, and clears the same fields again in unbind.
 */
package net.selbetec.mobile.activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import net.selbetec.mobile.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_activity_main, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_activity_main, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.nv_activity_main, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nv_activity_main, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.dl_activity_main, "field 'dl'");
    target.dl = finder.castView(view, R.id.dl_activity_main, "field 'dl'");
    view = finder.findRequiredView(source, R.id.av_activity_main, "field 'av'");
    target.av = finder.castView(view, R.id.av_activity_main, "field 'av'");
  }

  /**
   * Sets back to null exactly the four fields that bind filled, so the target holds no view
   * references after unbinding; a field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.navigationView = null;
    target.dl = null;
    target.av = null;
  }
}
