/*
 * Binds the fragment's web view and progress bar by resource id, casting each one to its field
 * type and reporting the field name if a required view is missing. unbind nulls both fields; the
 * fragment calls it from onDestroyView.
 */
package com.tortenor.property.activities.market;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.afngbd.ryuhgrty.R;

public class MarketWebFragment$$ViewBinder<T extends com.tortenor.property.activities.market.MarketWebFragment> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.content_web, "field 'webView'"), R.id.content_web, "field 'webView'");
		target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"), R.id.progress_bar, "field 'mProgressBar'");
	}

	@Override
	public void unbind(T target) {
		target.webView = null;
		target.mProgressBar = null;
	}

}
