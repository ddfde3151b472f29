/*
 * Loads a local image into a PhotoView, scaled to the given width and height, with a progress bar
 * shown while a rotated image decodes. The decoded bitmap is cached by path. If decoding fails, a
 * bundled placeholder drawable is shown instead.
 */
package com.tortenor.property.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.easemob.utils.BitmapCache;
import com.tortenor.property.widgets.photoview.PhotoView;
import com.easemob.util.ImageUtils;

public class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {

	private Context context;
	private String path;
	private PhotoView photoView;
	private ProgressBar progressBar;
	private int width;
	private int height;

	public PhotoLoadTask(Context context, String path, PhotoView photoView,
			ProgressBar progressBar, int width, int height) {
		super();
		this.context = context;
		this.path = path;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The EXIF rotation is read on the UI thread before decoding. Only a non-zero degree, such
		// as 90, hides the photo and shows the spinner. An unrotated image shows the view
		// immediately.
		int degree = ImageUtils.readPictureDegree(path);
		if (degree != 0) {
			progressBar.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return decodeImage(params);
	}

	protected Bitmap decodeImage(Void... params) {
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	@Override
	protected void onPostExecute(Bitmap resultBitmap) {
		super.onPostExecute(resultBitmap);
		progressBar.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);
		// Only a successfully decoded bitmap is cached. The placeholder from the else branch is
		// never stored, so a later attempt for the same path decodes again.
		if (resultBitmap != null) {
			// 图片路径作为缓存key
			BitmapCache.getInstance().put(path, resultBitmap);
		} else {
			// A null result, such as a missing or undecodable file, falls back to the
			// signin_local_gallry drawable, so the view never receives null.
			resultBitmap = BitmapFactory.decodeResource(
					context.getResources(),R.drawable.signin_local_gallry);
		}
		photoView.setImageBitmap(resultBitmap);
	}

}
