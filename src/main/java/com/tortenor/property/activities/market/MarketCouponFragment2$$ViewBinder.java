/*
 * Copies the four views that MarketCouponFragment2 needs out of its inflated layout into the
 * fragment's fields. findRequiredView fails when an id is missing, and castView converts each view
 * to its field's type.
 */
package com.tortenor.property.activities.market;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketCouponFragment2$$ViewBinder<T extends com.tortenor.property.activities.market.MarketCouponFragment2> implements ButterKnife.ViewBinder<T>{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.recyclerView = finder.castView(finder.findRequiredView(
				source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");

		target.emptyView = finder.castView(finder.findRequiredView(
				source, R.id.empty_img, "field 'emptyView'"), R.id.empty_img, "field 'emptyView'");

		target.progressImg = finder.castView(finder.findRequiredView(
				source, R.id.progress_img, "field 'progressImg'"), R.id.progress_img, "field 'progressImg'");
						
		target.swiprefreshView = finder.castView(finder.findRequiredView(
				source, R.id.swiprefresh_view, "field 'swiprefreshView'"), R.id.swiprefresh_view, "field 'swiprefreshView'");
	}

	@Override
	public void unbind(T target) {
		// Nulling every field on unbind means any use of these views before the next bind sees
		// null.
		target.recyclerView = null;
		target.emptyView = null;
		target.progressImg = null;
		target.swiprefreshView = null;
	}
}
