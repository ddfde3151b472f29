/*
 * Decodes a local video thumbnail off the UI thread into a chat list's ImageView. It then makes
 * the view launch the video player and send a read receipt on tap. Inputs arrive positionally
 * through execute and are kept in fields for onPostExecute and the click listener. When no local
 * thumbnail exists, a failed or incoming message is fetched in the background and the adapter is
 * refreshed so the row can bind again.
 */
package com.tortenor.property.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tortenor.property.activities.easemob.ShowVideoActivity;
import com.tortenor.property.easemob.utils.BitmapCache;
import com.tortenor.property.easemob.utils.ChatUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.ImageUtils;

import java.io.File;

public class VideoThumbnailTask extends AsyncTask<Object, Void, Bitmap> {

	private ImageView imageView = null;
	String localPath = null;
	String thumbnailUrl = null;
	EMMessage message = null;
	Activity activity;
	BaseAdapter adapter;
	
	@Override
	protected Bitmap doInBackground(Object... params) {
		return decodeThumbnail(params);
	}

	/**
	 * params must be, in order: local thumbnail path, thumbnail URL, ImageView, Activity,
	 * EMMessage, BaseAdapter. thumbnailUrl is stored but not used to decode.
	 */
	protected Bitmap decodeThumbnail(Object... params){
		localPath = (String) params[0];
		thumbnailUrl = (String) params[1];
		imageView = (ImageView) params[2];
		activity = (Activity) params[3];
		message = (EMMessage) params[4];
		adapter = (BaseAdapter) params[5];
		
		// Only an existing local file is decoded, scaled to 120x120. Otherwise the result is null,
		// and onPostExecute takes the fetch branch.
		return new File(localPath).exists() ? ImageUtils.decodeScaleImage(localPath, 120, 120) : null;
	}
	
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			BitmapCache.getInstance().put(localPath, bitmap);
			

			imageView.setClickable(true);
			imageView.setTag(localPath);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (localPath != null) {
						VideoMessageBody videoBody = (VideoMessageBody) message
								.getBody();

						Intent intent = new Intent(activity,
								ShowVideoActivity.class);
						// The player's extras come from the message's VideoMessageBody (local URL,
						// secret, remote URL), not from the thumbnail path.
						intent.putExtra("localpath", videoBody.getLocalUrl());
						intent.putExtra("secret", videoBody.getSecret());
						intent.putExtra("remotepath", videoBody.getRemoteUrl());
						if (message != null
								&& message.direct == Direct.RECEIVE
								&& !message.isAcked) {
							// isAcked is set before sending the receipt, so each incoming video is
							// acked at most once, even if ackMessageRead throws.
							message.isAcked = true;
							// 之前未发送过已读回执
							try {
								EMChatManager
										.getInstance()
										.ackMessageRead(
												message.getFrom(),
												message.getMsgId());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						activity.startActivity(intent);

					}

				}
			});
		} else {
			// A fetch happens for a failed message or any incoming one. Without a network
			// connection it returns silently and leaves the view unchanged.
			if (message.status == EMMessage.Status.FAIL
					|| message.direct == Direct.RECEIVE) {
				if (!ChatUtils.isNetworkAvailable(activity))
					return;
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						EMChatManager.getInstance().asyncFetchMessage(message);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Runs on the UI thread after the fetch. It makes the adapter rebind its
						// rows, which can run this task again with the fetched thumbnail.
						adapter.notifyDataSetChanged();
					}

				}.execute();
			}
		}

	}
}
