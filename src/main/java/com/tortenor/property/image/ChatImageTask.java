/*
 * Decodes a chat image message's thumbnail off the UI thread and binds it to an ImageView. It then
 * makes the view open the full image and send a read receipt on tap. Inputs arrive positionally
 * through execute and are stored in fields that onPostExecute and the click listener read later.
 * When nothing can be decoded, a failed message is refetched in the background if the network is
 * up.
 */
package com.tortenor.property.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.tortenor.property.activities.common.ShowBigImageActivity;
import com.tortenor.property.easemob.utils.BitmapCache;
import com.tortenor.property.easemob.utils.ChatUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.util.ImageUtils;

import java.io.File;

public class ChatImageTask extends AsyncTask<Object, Void, Bitmap>{

	private ImageView imageView = null;
	String localPath = null;
	String fallbackPath = null;
	String remotePath = null;
	EMMessage.ChatType chatType;
	EMMessage message = null;
	
	Activity activity;
	
	@Override
	protected Bitmap doInBackground(Object... params) {
		return decodeImage(params);
	}

	/**
	 * params must be, in order: local thumbnail path, fallback path, remote path, ChatType,
	 * ImageView, Activity, EMMessage. A wrong order or type throws ClassCastException on the
	 * worker thread.
	 */
	protected Bitmap decodeImage(Object... params){
		localPath = (String) params[0];
		fallbackPath = (String) params[1];
		remotePath = (String) params[2];
		chatType = (EMMessage.ChatType) params[3];
		imageView = (ImageView) params[4];
		activity = (Activity) params[5];
		message = (EMMessage) params[6];
		// If the local thumbnail file exists, it is scaled to 160x160. Otherwise only a sent
		// message falls back to fallbackPath, and a received message with no local file yields
		// null, which triggers the refetch branch.
		return new File(localPath).exists() ? ImageUtils.decodeScaleImage(localPath, 160, 160) : message.direct == EMMessage.Direct.SEND ? ImageUtils.decodeScaleImage(fallbackPath, 160, 160) : null;
	}
	
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			// The bitmap is cached under localPath, and the same path is set as the view tag.
			// Callers can therefore find it by either key.
			BitmapCache.getInstance().put(localPath, bitmap);
			
			
			imageView.setClickable(true);
			imageView.setTag(localPath);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (localPath != null){
						
						Intent intent = new Intent(activity, ShowBigImageActivity.class);
						// The full-size view prefers the local file at fallbackPath when it
						// exists. Otherwise it passes remotePath so the viewer can load the image
						// remotely.
						File file = new File(fallbackPath);
						if (file.exists()) {
							Uri uri = Uri.fromFile(file);
							intent.putExtra(ShowBigImageActivity.EXTRA_URI, uri);

						} else {
							intent.putExtra(ShowBigImageActivity.EXTRA_REMOTE_PATH, remotePath);
						}

						if (message.getChatType() != ChatType.Chat) {
						}

						// A read receipt is sent only once, for an incoming message not yet acked.
						// isAcked is set before the call, so a failed send is not retried on a
						// later tap.
						if (message != null
								&& message.direct == Direct.RECEIVE
								&& !message.isAcked) {
							message.isAcked = true;
							// 之前未发送过已读回执
							try {
								EMChatManager
										.getInstance()
										.ackMessageRead(
												message.getFrom(),
												message.getMsgId());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						activity.startActivity(intent);

					}

				}
			});
		}else {
			// Refetching happens only for messages whose status is FAIL while the network is
			// reachable. It runs on a new thread so the UI thread is not blocked.
			if (message.status == EMMessage.Status.FAIL
					&& ChatUtils.isNetworkAvailable(activity)) {
				new Thread(new Runnable() {
					public void run() {

						EMChatManager.getInstance().asyncFetchMessage(message);

					}
				}).start();
			}
		}
		
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
