/*
 * ButterKnife view binder for the adapter's row holder. bind finds each holder field's view by
 * resource id in source, casts it to the field's type and assigns it. unbind sets the same
 * thirteen fields back to null.
 */
package com.tortenor.property.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.daimajia.swipe.SwipeLayout;

/**
 * Bounded by ViewHolder, so the binder also serves subclasses of the holder. ButterKnife finds
 * this class by its name when ViewHolder's constructor calls ButterKnife.bind.
 */
public class RentalCenterRecommendAdapter$ViewHolder$$ViewBinder<T extends RentalCenterRecommendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated row view passed in by ViewHolder. Every lookup uses findRequiredView,
   * so a row layout without one of these ids fails when bound instead of leaving a null field. The
   * quoted field name is what the error message reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.imageViewCheckStatus = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageView_check_status, "field 'imageViewCheckStatus'"), R.id.imageView_check_status, "field 'imageViewCheckStatus'");
    target.trash = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.trash, "field 'trash'"), R.id.trash, "field 'trash'");
    // The SwipeLayout is the row container whose swiping the adapter turns on or off per listing,
    // so it must exist in every row layout.
    target.swipeLayout = (SwipeLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'"), R.id.swipeLayout, "field 'swipeLayout'");
    target.imageViewReleaseItemIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageView_release_item_icon, "field 'imageViewReleaseItemIcon'"), R.id.imageView_release_item_icon, "field 'imageViewReleaseItemIcon'");
    target.imageViewReleaseItemType = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageView_release_item_type, "field 'imageViewReleaseItemType'"), R.id.imageView_release_item_type, "field 'imageViewReleaseItemType'");
    target.textViewReleaseItemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_release_item_title, "field 'textViewReleaseItemTitle'"), R.id.textView_release_item_title, "field 'textViewReleaseItemTitle'");
    target.textViewReleaseItemCommunity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_release_item_community, "field 'textViewReleaseItemCommunity'"), R.id.textView_release_item_community, "field 'textViewReleaseItemCommunity'");
    target.textViewReleaseItemApartment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_release_item_apartment, "field 'textViewReleaseItemApartment'"), R.id.textView_release_item_apartment, "field 'textViewReleaseItemApartment'");
    target.textViewReleaseItemFlag1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_release_item_flag_1, "field 'textViewReleaseItemFlag1'"), R.id.textView_release_item_flag_1, "field 'textViewReleaseItemFlag1'");
    target.textViewReleaseItemFlag2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_release_item_flag_2, "field 'textViewReleaseItemFlag2'"), R.id.textView_release_item_flag_2, "field 'textViewReleaseItemFlag2'");
    target.textViewReleaseItemFlag3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_release_item_flag_3, "field 'textViewReleaseItemFlag3'"), R.id.textView_release_item_flag_3, "field 'textViewReleaseItemFlag3'");
    // Each assignment is independent of the others, so their order does not matter when fields are
    // added or removed.
    target.linearLayoutReleaseItemFlag = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearLayout_release_item_flag, "field 'linearLayoutReleaseItemFlag'"), R.id.linearLayout_release_item_flag, "field 'linearLayoutReleaseItemFlag'");
    target.textViewReleaseItemPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_release_item_price, "field 'textViewReleaseItemPrice'"), R.id.textView_release_item_price, "field 'textViewReleaseItemPrice'");
  }

  /**
   * Clears only the holder's references so it no longer keeps the row's views. The views
   * themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.imageViewCheckStatus = null;
    target.trash = null;
    target.swipeLayout = null;
    target.imageViewReleaseItemIcon = null;
    target.imageViewReleaseItemType = null;
    target.textViewReleaseItemTitle = null;
    target.textViewReleaseItemCommunity = null;
    target.textViewReleaseItemApartment = null;
    target.textViewReleaseItemFlag1 = null;
    target.textViewReleaseItemFlag2 = null;
    target.textViewReleaseItemFlag3 = null;
    target.linearLayoutReleaseItemFlag = null;
    target.textViewReleaseItemPrice = null;
  }
}
