/*
 * Fills an EditPriceView's tv and et fields with the label and input child views found by resource
 * id, and clears them again. bind looks each view up in source and casts it to its field's type;
 * unbind sets both fields to null.
 */
package net.selbetec.mobile.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

public class EditPriceView$$ViewBinder<T extends EditPriceView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description is used in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.tv_view_edit_price, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv_view_edit_price, "field 'tv'");
    view = finder.findRequiredView(source, R.id.et_view_edit_price, "field 'et'");
    target.et = finder.castView(view, R.id.et_view_edit_price, "field 'et'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
    target.et = null;
  }
}
