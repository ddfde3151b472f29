/*
 * Binds the views of a PropertyMgmtFeeAdapter.ViewHolder: bind finds each row view by id and
 * stores it in the matching holder field, and unbind clears those fields again. ButterKnife
 * locates this binder through the holder's class name with the "$$ViewBinder" suffix when the
 * holder constructor calls ButterKnife.bind.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class PropertyMgmtFeeAdapter$ViewHolder$$ViewBinder<T extends PropertyMgmtFeeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from the row layout, and the quoted field name
   * is put in the error message. castView casts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.textView_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.textView_time, "field 'textViewTime'");
    target.textViewTime = finder.castView(view, R.id.textView_time, "field 'textViewTime'");
    view = finder.findRequiredView(source, R.id.imageView_type, "field 'imageViewType'");
    target.imageViewType = finder.castView(view, R.id.imageView_type, "field 'imageViewType'");
    view = finder.findRequiredView(source, R.id.textView_address, "field 'textViewAddress'");
    target.textViewAddress = finder.castView(view, R.id.textView_address, "field 'textViewAddress'");
    view = finder.findRequiredView(source, R.id.textView_id, "field 'textViewId'");
    target.textViewId = finder.castView(view, R.id.textView_id, "field 'textViewId'");
    view = finder.findRequiredView(source, R.id.textView_price_total, "field 'textViewPriceTotal'");
    target.textViewPriceTotal = finder.castView(view, R.id.textView_price_total, "field 'textViewPriceTotal'");
    view = finder.findRequiredView(source, R.id.linearLayout_item, "field 'linearLayoutItem'");
    target.linearLayoutItem = finder.castView(view, R.id.linearLayout_item, "field 'linearLayoutItem'");
  }

  /**
   * Sets every bound field back to null, so the holder no longer refers to its views.
   */
  @Override public void unbind(T target) {
    target.textViewDate = null;
    target.textViewTime = null;
    target.imageViewType = null;
    target.textViewAddress = null;
    target.textViewId = null;
    target.textViewPriceTotal = null;
    target.linearLayoutItem = null;
  }
}
