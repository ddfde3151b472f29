/*
 * Shows the images picked for upload in a grid of up to six, with an extra "add" cell at the end
 * while fewer than six are picked. Each image cell decodes the file path stored in its entity on
 * every bind. The decode first downsamples by the longer side, then re-encodes as JPEG until the
 * result is about 200 KB or less, and decodes that result for display.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.UploadImageEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadImageAdapter extends BaseAdapter {
	private List<UploadImageEntity> list = new ArrayList<UploadImageEntity>();
	/**
	 * This is static, so it is shared by every instance, and getMaxCount reports it.
	 */
	private static int maxCount = 6;
	private LayoutInflater mInflater = null;
	private Context context;

	public UploadImageAdapter(Context context, List<UploadImageEntity> list) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		// For example, 3 images give 4 cells, the last being the add cell, while 6 images give
		// exactly 6 cells.
		return list.size() < maxCount ? list.size() + 1 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns null for every position, so callers must read the list itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadImageViewHolder holder;
		if (convertView == null) {
			holder = new UploadImageViewHolder();
			convertView = mInflater.inflate(R.layout.view_post_message_upload_image_item, null);
			holder.uploadImage = (ImageView) convertView.findViewById(R.id.upload_image);
			convertView.setTag(holder);
		} else {
			holder = (UploadImageViewHolder) convertView.getTag();
		}
		
		// The add cell is the one just past the last image and exists only below the limit. Its
		// bitmap is cleared so a reused cell does not keep a picture.
		if (list.size() < maxCount && position == list.size()) {
			holder.uploadImage.setBackgroundResource(R.drawable.ic_addpic_unfocused);
			holder.uploadImage.setImageBitmap(null);
		} else {
			// A transparent background replaces the add-cell background a reused view may still
			// carry.
			holder.uploadImage.setBackgroundColor(Color.TRANSPARENT);
			// getImageBitmap returns a file path string, which is decoded here.
			setImageFromPath(list.get(position).getImageBitmap(), holder.uploadImage);
		}

		return convertView;
	}

	private class UploadImageViewHolder {
		private ImageView uploadImage;
	}

	public static int getMaxCount() {
		return maxCount;
	}

	private void setImageFromPath(String path, ImageView imageview) {
		Bitmap bitmap = null;
		bitmap = decodeSampledBitmap(path);
		// Decoding gives null when the file is missing or cannot be read, and the image is then
		// cleared.
		if (bitmap == null) {
			imageview.setImageBitmap(null);
		} else {
			imageview.setImageBitmap(bitmap);
			if (bitmap.isRecycled()) {
				bitmap = null;
			}
		}
	}

	private Bitmap decodeSampledBitmap(String path) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// In this first pass decodeFile returns no bitmap and only fills outWidth and outHeight.
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;

		final int minSideLength = 200;
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		// scale down by the longer side only when both sides exceed the limit
		int sampleSize;
		// For example, 1000 × 800 gives 1000 / 200 + 1 = 6, while 300 × 150 gives 1 because one
		// side is not above 200. A failed bounds pass leaves the sizes at -1, which also gives 1.
		if (outWidth > minSideLength && outHeight > minSideLength) {
			sampleSize = (outWidth <= outHeight ? outHeight : outWidth) / minSideLength + 1;
		} else {
			sampleSize = 1;
		}
		options.inSampleSize = sampleSize;

		// This keeps the sample size at least 1.
		options.inSampleSize = options.inSampleSize <= 0 ? 1 : options.inSampleSize;
		bitmap = BitmapFactory.decodeFile(path, options);

		if (bitmap != null)
			bitmap = compressBitmap(bitmap);

		return bitmap;
	}

	/**
	 * Encodes once at JPEG quality 70. While the size in whole kilobytes, using integer division,
	 * is over 200, it encodes again starting at quality 100 and lowering it by 1 each pass. The
	 * last bytes are decoded into a new bitmap, so the displayed image carries the JPEG loss.
	 */
	private Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		int options = 100;
		int maxLength = 200;

		while (baos.toByteArray().length / 1024 > maxLength) {
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options--;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

		return bitmap;
	}
}
