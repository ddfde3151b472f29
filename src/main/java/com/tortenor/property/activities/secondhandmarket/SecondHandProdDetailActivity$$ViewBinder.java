/*
 * Binds the seven views of the SecondHandProdDetailActivity layout into that activity's fields,
 * and clears them again. bind looks up each id with findRequiredView and casts it with castView.
 * It passes a field description so that a lookup or cast failure names the field. unbind nulls the
 * same seven fields so the activity no longer holds those views.
 */
package com.tortenor.property.activities.secondhandmarket;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.reply.WriteReplyPhotoView;
import com.tortenor.property.activities.common.reply.WriteReplyView;
import com.tortenor.property.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SecondHandProdDetailActivity$$ViewBinder<T extends SecondHandProdDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list, "field 'commentListView'");
    target.commentListView = (ListView) finder.castView(view, R.id.comment_list, "field 'commentListView'");
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'mLoadMoreListViewContainer'");
    target.mLoadMoreListViewContainer = (LoadMoreListViewContainer) finder.castView(view, R.id.load_more_list_view_container, "field 'mLoadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.write_reply_photo, "field 'mReplyPhotoView'");
    target.mReplyPhotoView = (WriteReplyPhotoView) finder.castView(view, R.id.write_reply_photo, "field 'mReplyPhotoView'");
    view = finder.findRequiredView(source, R.id.write_reply, "field 'mReplyView'");
    target.mReplyView = (WriteReplyView) finder.castView(view, R.id.write_reply, "field 'mReplyView'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (LinearLayout) finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (ImageView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Clears exactly the fields that bind filled, so after this call any access to them in the
   * target gives null.
   */
  @Override public void unbind(T target) {
    target.commentListView = null;
    target.mLoadMoreListViewContainer = null;
    target.ptrFrameLayout = null;
    target.mReplyPhotoView = null;
    target.mReplyView = null;
    target.mRootLayout = null;
    target.emptyView = null;
  }
}
