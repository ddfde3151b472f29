/*
 * Binds four views from the activity's layout into its annotated fields, and clears them again.
 * bind looks up each view by resource id through the finder, passing the field name so that a
 * missing required view can be reported against it. It then casts the view to the field's type.
 * unbind nulls the same four fields so the activity stops holding them.
 */
package com.tortenor.property.activities.market;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketViewHistoryActivity$$ViewBinder<T extends com.tortenor.property.activities.market.MarketViewHistoryActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
		target.swiprefreshView = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swiprefresh_view, "field 'swiprefreshView'"), R.id.swiprefresh_view, "field 'swiprefreshView'");
		target.emptyView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.empty_img, "field 'emptyView'"), R.id.empty_img, "field 'emptyView'");
		target.progressView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.progress_img, "field 'progressView'"), R.id.progress_img, "field 'progressView'");
	}

	@Override
	public void unbind(T target) {
		// Must null every field that bind sets; any field left here would keep its view reachable
		// after unbinding.
		target.recyclerView = null;
		target.swiprefreshView = null;
		target.emptyView = null;
		target.progressView = null;
	}

}
