/*
 * Binds the four views of a PropertyMgmtFeeDetailAdapter.ViewHolder: bind finds each view by id in
 * the detail row layout and stores it in the holder, and unbind sets those fields back to null.
 */
package com.tortenor.property.activities.maintenance_fee;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class PropertyMgmtFeeDetailAdapter$ViewHolder$$ViewBinder<T extends PropertyMgmtFeeDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the quoted field, when an id is missing from the row. castView
   * casts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView_type, "field 'imageViewType'");
    target.imageViewType = finder.castView(view, R.id.imageView_type, "field 'imageViewType'");
    view = finder.findRequiredView(source, R.id.textView_content, "field 'textViewContent'");
    target.textViewContent = finder.castView(view, R.id.textView_content, "field 'textViewContent'");
    view = finder.findRequiredView(source, R.id.textView_price_total, "field 'textViewPriceTotal'");
    target.textViewPriceTotal = finder.castView(view, R.id.textView_price_total, "field 'textViewPriceTotal'");
    view = finder.findRequiredView(source, R.id.linearLayout_item, "field 'linearLayoutItem'");
    target.linearLayoutItem = finder.castView(view, R.id.linearLayout_item, "field 'linearLayoutItem'");
  }

  /**
   * Clears the same four fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.imageViewType = null;
    target.textViewContent = null;
    target.textViewPriceTotal = null;
    target.linearLayoutItem = null;
  }
}
