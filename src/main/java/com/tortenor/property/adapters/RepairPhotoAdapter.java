/*
 * Shows a repair order's attachments as tiles built from one pipe-separated string of paths. Voice
 * entries (".arm") and video entries (".mp4") get a fixed icon, and png or jpg entries are loaded
 * through Universal Image Loader. Tapping a tile plays a voice clip on one shared MediaPlayer,
 * plays a video in a dialog that is built lazily, or opens a pager over all entries starting at
 * the tapped index. The photos list is filled once in the constructor and only read after that.
 */
package com.tortenor.property.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.activities.common.ViewPagerActivity;
import com.tortenor.property.activities.repair.IosDialog;
import com.tortenor.property.widgets.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RepairPhotoAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private Context context;
	private List<String> photos = new ArrayList<String>();
	/**
	 * One player serves the whole adapter, so starting a clip replaces whichever clip was playing.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();
	private DialogPlus videoDialog;
	/**
	 * The same placeholder is used while loading, on failure and for an empty URI; images are
	 * cached both in memory and on disk.
	 */
	private DisplayImageOptions options;
	private IosDialog.Builder picIbuilder;

	public RepairPhotoAdapter(Context context, String phots) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnLoading(R.drawable.default_image)

				.cacheInMemory(true).cacheOnDisk(true)
				.build();

		Log.d("path=", phots);

		if(!TextUtils.isEmpty(phots)){
			// All whitespace is removed before splitting, even inside a path. For "a.jpg | b.mp4"
			// this gives "a.jpg|b.mp4" and then the entries "a.jpg" and "b.mp4"; an empty string
			// yields one empty entry, so getCount returns 1.
			phots=phots.replaceAll("\\s*", "");
		}
		String[] phonlist = phots.split("\\|");

		// photos is the field's own ArrayList and is never replaced, which lets the click handler
		// cast it to ArrayList for the pager intent.
		this.photos.clear();
		Log.i("length", phonlist.length + "");

		for (int i = 0; i < phonlist.length; i++) {
			this.photos.add(phonlist[i]);
			Log.i("RepairPhotoAdapter", phonlist[i]);
		}
		Log.i("RepairPhotoAdapter图片=", photos + "" + photos);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder2();
			convertView = inflater.inflate(R.layout.row_repair_photo, null);
			viewHolder.image = (ImageView) convertView.findViewById(com.ralmenix.lxj.R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder2) convertView.getTag();
		}

		Log.d("photosget", photos.toString() + "pos ==" + position);
		try {
			Log.d("photos", photos.toString());
			// Matching uses contains, so a name with ".arm" or ".mp4" anywhere in it counts, and
			// the voice and video checks come before the image check. The pending image load is
			// cancelled and the image cleared so that a recycled tile does not later show another
			// entry's picture over the icon.
			if (photos.get(position).contains(".arm")) {
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
				viewHolder.image.setImageDrawable(null);
				viewHolder.image.setBackgroundResource(R.drawable.voice_playing_f3);

			} else if (photos.get(position).contains(".mp4")) {
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
				viewHolder.image.setImageDrawable(null);
				viewHolder.image.setBackgroundResource(R.drawable.chat_video_pressed);

			} else if(photos.get(position).contains("png")||photos.get(position).contains("jpg")){
				Log.d("else", photos.get(position));
                if(photos.size()==0||photos==null||TextUtils.isEmpty(photos.get(position))){
						viewHolder.image.setVisibility(View.GONE);
					Log.d("photonull", photos.get(position));
				}else {
					viewHolder.image.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							photos.get(position).trim(),
							viewHolder.image, options);
					Log.i("photonew", photos.get(position));
				}

			}

		} catch (IndexOutOfBoundsException e) {
			// An out-of-range position is logged and the tile keeps its recycled content.
			Log.d("tgete","agsdsdh");
			e.printStackTrace();
		}
		viewHolder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (photos.get(position).contains(".arm")) {

					startPlaying(photos.get(position));
				} else if (photos.get(position).contains(".mp4")) {

					showPlayVideoDialog(photos.get(position));

				} else {
					// The pager receives every entry, including voice and video paths, with the
					// tapped position as the starting index.
					Intent intent = ViewPagerActivity
							.makeShowRemoteIntent(context,
									(ArrayList<String>) photos, position);
					context.startActivity(intent);
				}

			}
		});

		return convertView;
	}

	/**
	 * Expects the container's tag to be a Boolean already: false shows the progress bar while
	 * loading, and a successful load sets it to true so later loads into the same container skip
	 * the bar. A null tag throws on unboxing.
	 */
	private void loadImage(final View container, String imageUrl) {
		String toast = context.getResources().getString(
				R.string.prompt_download_photo);
		final PhotoView photoView = (PhotoView) container
				.findViewById(com.ralmenix.lxj.R.id.image);
		photoView.setImageResource(R.drawable.default_convenience_detail_image);
		final ProgressBar loadingBar = (ProgressBar) container
				.findViewById(R.id.pb_load_local);

		ImageLoader.getInstance().displayImage(imageUrl, photoView, options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (!(Boolean) container.getTag()) {
							loadingBar.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {
						loadingBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap loadedImage) {
						loadingBar.setVisibility(View.GONE);
						container.setTag(true);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						loadingBar.setVisibility(View.GONE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
												 int current, int total) {

					}
				});
	}

	// 视频
	private void showPlayVideoDialog(String path) {

		// An empty path does nothing. The dialog is built on first use and then reused, so its
		// content view is inflated only once; the context must be an Activity for that cast to
		// work.
		if (!TextUtils.isEmpty(path)) {
			if (videoDialog == null) {

				View view = ((Activity) context).getLayoutInflater().inflate(
						R.layout.layout_video_play_dialog, null);
				videoDialog = DialogPlus.newDialog(context)
						.setContentHolder(new ViewHolder(view))
						.setGravity(Gravity.CENTER).setCancelable(true)
						.create();
			}

			VideoView videoView = (VideoView) videoDialog.getHolderView()
					.findViewById(R.id.video_view);
			// A new controller is attached on each call before the URI is set and playback starts,
			// and then the dialog is shown.
			videoView.setMediaController(new MediaController(context));

			videoView.setVideoURI(Uri.parse(path));
			videoView.start();

			videoDialog.show();
		}
	}

	// 语音
	private void startPlaying(String path) {
		try {
			// reset returns the player to its idle state so setDataSource can be called again
			// after an earlier clip. The source is prepared asynchronously and playback starts
			// once it is ready. Only IOException is caught here.
			mPlayer.reset();// 目的是恢复到未初始化状态
			mPlayer.setDataSource(path);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e("photoAdapter", "prepare() failed");
		}
	}

	class ViewHolder2 {
		ImageView image;
	}

}
