/*
 * Loads video micro thumbnails, each on its own thread, and delivers them to a callback on the
 * Handler's thread. Decoded bitmaps are cached by path through soft references. Two flags gate
 * loading: lock pauses all loads, unlock resumes only positions inside the range from setRange,
 * and restore allows everything again. Callers are expected to call lock while scrolling, setRange
 * and unlock when it stops, and restore to lift the range limit.
 */
package com.tortenor.property.image;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ThumbnailLoader {
	
	/**
	 * Monitor that worker threads wait on while loadEnabled is false. unlock notifies it.
	 */
	private Object lock = new Object();
	/**
	 * loadEnabled pauses and resumes loading. loadAllowed, when false, limits loading to the
	 * position range even after unlock.
	 */
	private boolean loadEnabled = true;
	private boolean loadAllowed = true;

	/**
	 * Inclusive bounds of the positions that may load while loadAllowed is false. Both start at 0,
	 * so only position 0 qualifies until setRange is called.
	 */
	private int rangeMin = 0;
	private int rangeMax = 0;
	
	/**
	 * 设置需要加载缩略图的位置范围
	 */
	public void setRange(int startRangeIndex, int stopRangeIndex){
		// A reversed pair such as (9, 4) is ignored, leaving the previous range in place.
		if(startRangeIndex <= stopRangeIndex){
			rangeMin = startRangeIndex;
			rangeMax = stopRangeIndex;
		}
	}
	
	/**
	 * Created on the constructing thread, so the loader must be built on a Looper thread such as
	 * the UI thread. Callbacks run there.
	 */
	final Handler handler = new Handler();  
	
	private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	public ThumbnailLoader(){
		
	}
	
	/**
	 * Re-enables all positions but does not notify the lock, so threads already waiting stay
	 * blocked until unlock is called.
	 */
	public void restore() {
		loadEnabled = true;
		loadAllowed = true;
	}
	
	public void lock() {
		loadEnabled = false;
		loadAllowed = false;		
	}	
	
	/**
	 * 恢复加载并唤醒等待中的线程
	 */
	public void unlock() {
		// Only loadEnabled is restored. loadAllowed stays false after lock, so woken threads load
		// only positions within the range.
		synchronized (lock) {
			loadEnabled = true;
			lock.notifyAll();
		}				
	}
	
	public interface ThumbnailCallback {
		public void onThumbnailLoaded(Integer position, Bitmap bitmap);
		public void onThumbnailFailed(Integer position);
	}
	
	/**
	 * Spawns a new thread per call. Nothing limits how many run at once.
	 */
	public void loadThumbnail(final Integer position, final String path, final ThumbnailCallback callback) {	
		new Thread(new Runnable(){
			
			@Override
			public void run() {
				synchronized (lock) {
					if (!loadEnabled) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// Example with range 3 to 8 after lock then unlock: position 5 loads, while
				// position 10 passes neither branch and gets no callback at all, neither loaded
				// nor failed.
				if (loadEnabled && loadAllowed){
					decodeAndDeliver(path, position, callback);
				}
				else if(loadEnabled
					&&position <= rangeMax
					&&position >= rangeMin){
					decodeAndDeliver(path, position, callback);
				}
				
					
			}
			
		}).start();

	}
	
	private void decodeAndDeliver(final String path, final Integer position, final ThumbnailCallback callback){
		SoftReference<Bitmap> ref;
		// The cache map is guarded by its own monitor because many loader threads read and write
		// it concurrently.
		synchronized (bitmapCache) {
			ref = bitmapCache.get(path);
		}
		if (ref != null) {
			final Bitmap bitmap = ref.get();

			// A soft reference the garbage collector has cleared gives null. The code then falls
			// through and decodes the thumbnail again.
			if (bitmap != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						// Checked again on the handler thread, so a result that arrives after lock
						// is dropped.
						if (loadEnabled) {
							callback.onThumbnailLoaded(position, bitmap);
						}
					}

				});
				return;
			}
		}

		try {
			// createThumbnail may return null for an unreadable video. A null bitmap is not cached
			// but is still delivered through onThumbnailLoaded, not onThumbnailFailed.
			final Bitmap bitmap = createThumbnail(path);

			if (bitmap != null) {
				synchronized (bitmapCache) {
					bitmapCache.put(path, new SoftReference<Bitmap>(bitmap));
				}
			}

			handler.post(new Runnable() {

				@Override
				public void run() {
					if (loadEnabled) {
						callback.onThumbnailLoaded(position, bitmap);
					}
				}

			});

		} catch (Exception e) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Failures are reported even while loading is locked, unlike successful loads.
					callback.onThumbnailFailed(position);
				}

			});

			e.printStackTrace();
		}
		
	}

	/**
	 * Uses the platform's MICRO_KIND video thumbnail, so the input must be a video file path.
	 */
	public static Bitmap createThumbnail(String path) {
		return ThumbnailUtils.createVideoThumbnail(path,
				MediaStore.Video.Thumbnails.MICRO_KIND);
	}
	
}
