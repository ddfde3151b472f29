/*
 * Connects each widget in the post-secondhand layout to its matching field on a
 * PostSecondhandActivity instance, and later disconnects them. bind looks up all seventeen views
 * by resource id in the given source and assigns them to the target. unbind sets the same
 * seventeen fields back to null, so the activity no longer holds the views. bind must run before
 * any of these fields are read. The set of fields here must match the @Bind fields declared on the
 * activity.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.view.View;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

// Generated code from Butter Knife. Do not modify!
public class PostSecondhandActivity$$ViewBinder<T extends com.tortenor.property.activities.secondhandmarket.PostSecondhandActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, so binding stops on a layout that
   * lacks any of these ids; the quoted field description is what that failure reports. castView
   * then casts the view to the declared field type, so a layout widget of a different class also
   * fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_photos_gridview, "field 'showPhotosGridview'");
    target.showPhotosGridview = finder.castView(view, R.id.show_photos_gridview, "field 'showPhotosGridview'");
    view = finder.findRequiredView(source, R.id.content_editview, "field 'contentEditview'");
    target.contentEditview = finder.castView(view, R.id.content_editview, "field 'contentEditview'");
    view = finder.findRequiredView(source, R.id.is_new_checkbox, "field 'isNewCheckbox'");
    target.isNewCheckbox = finder.castView(view, R.id.is_new_checkbox, "field 'isNewCheckbox'");
    view = finder.findRequiredView(source, R.id.community_textview, "field 'communityTextview'");
    target.communityTextview = finder.castView(view, R.id.community_textview, "field 'communityTextview'");
    view = finder.findRequiredView(source, R.id.phone_num_textview, "field 'phoneNumTextview'");
    target.phoneNumTextview = finder.castView(view, R.id.phone_num_textview, "field 'phoneNumTextview'");
    view = finder.findRequiredView(source, R.id.is_show_switch, "field 'isShowSwitch'");
    target.isShowSwitch = finder.castView(view, R.id.is_show_switch, "field 'isShowSwitch'");
    view = finder.findRequiredView(source, R.id.category_textview, "field 'categoryTextview'");
    target.categoryTextview = finder.castView(view, R.id.category_textview, "field 'categoryTextview'");
    // The price_textview id feeds the field spelled priceCategroyTextview. Renaming either side
    // means changing the id, the field and the description string together.
    view = finder.findRequiredView(source, R.id.price_textview, "field 'priceCategroyTextview'");
    target.priceCategroyTextview = finder.castView(view, R.id.price_textview, "field 'priceCategroyTextview'");
    view = finder.findRequiredView(source, R.id.action_post, "field 'actionPost'");
    target.actionPost = finder.castView(view, R.id.action_post, "field 'actionPost'");
    view = finder.findRequiredView(source, R.id.add_img_textview, "field 'addImgTextview'");
    target.addImgTextview = finder.castView(view, R.id.add_img_textview, "field 'addImgTextview'");
    view = finder.findRequiredView(source, R.id.title_edit_view, "field 'titleEditView'");
    target.titleEditView = finder.castView(view, R.id.title_edit_view, "field 'titleEditView'");
    view = finder.findRequiredView(source, R.id.city_textview, "field 'cityTextview'");
    target.cityTextview = finder.castView(view, R.id.city_textview, "field 'cityTextview'");
    view = finder.findRequiredView(source, R.id.city_layout, "field 'cityLayout'");
    target.cityLayout = finder.castView(view, R.id.city_layout, "field 'cityLayout'");
    view = finder.findRequiredView(source, R.id.community_layout, "field 'communityLayout'");
    target.communityLayout = finder.castView(view, R.id.community_layout, "field 'communityLayout'");
    view = finder.findRequiredView(source, R.id.price_layout, "field 'priceLayout'");
    target.priceLayout = finder.castView(view, R.id.price_layout, "field 'priceLayout'");
    view = finder.findRequiredView(source, R.id.area_textview, "field 'areaTextview'");
    target.areaTextview = finder.castView(view, R.id.area_textview, "field 'areaTextview'");
    view = finder.findRequiredView(source, R.id.area_layout, "field 'areaLayout'");
    target.areaLayout = finder.castView(view, R.id.area_layout, "field 'areaLayout'");
  }

  /**
   * Clears exactly the fields assigned in bind and leaves other activity state alone. Any view
   * field read after this returns null.
   */
  @Override public void unbind(T target) {
    target.showPhotosGridview = null;
    target.contentEditview = null;
    target.isNewCheckbox = null;
    target.communityTextview = null;
    target.phoneNumTextview = null;
    target.isShowSwitch = null;
    target.categoryTextview = null;
    target.priceCategroyTextview = null;
    target.actionPost = null;
    target.addImgTextview = null;
    target.titleEditView = null;
    target.cityTextview = null;
    target.cityLayout = null;
    target.communityLayout = null;
    target.priceLayout = null;
    target.areaTextview = null;
    target.areaLayout = null;
  }
}
