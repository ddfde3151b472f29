/*
 * Decodes an image file at reduced size in two passes. The first pass reads only its dimensions;
 * the file is then reopened and decoded with a power-of-two sample size chosen so that both sides
 * fit within 1000 pixels.
 */
package com.tortenor.property.widgets.photoview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapDecoder {
	public static int max = 0;
	public static boolean cacheEnabled = true;
	public static List<String> loadedPaths = new ArrayList<String>();
	
	public static Bitmap decodeSampledBitmap(String path) throws IOException {
		BufferedInputStream stream = new BufferedInputStream(new FileInputStream(new File(path)));
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream, null, options);
		stream.close();
		final int MAX_WIDTH = 1000;
		final int MAX_HEIGHT = 1000;
		// Halve the size until both sides fit the limits
		int scale = 0;
		// For 3000x2000, 1500x1000 still exceeds the width limit and 750x500 fits, so scale ends
		// at 2 and inSampleSize is 4.
		while (true) {
			if (
				options.outWidth >> scale > MAX_WIDTH
				| options.outHeight >> scale > MAX_HEIGHT
			) {
				scale ++;
			} else {
				break;
			}
		}
		// A second stream is needed because the bounds pass has already read the first one.
		BufferedInputStream stream2 = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = (int)Math.pow(2.0, scale);
		options.inJustDecodeBounds = false;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(stream2, null, options);
		} finally {
			stream2.close();
		}
		return bitmap;
	}
	
}
