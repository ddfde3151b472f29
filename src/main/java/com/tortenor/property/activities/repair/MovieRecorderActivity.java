/*
 * Records a video while the shoot button is held and returns the file's path as the activity
 * result. Touches drive MovieRecorderWidget: pressing down starts recording, and lifting the
 * finger either cancels (released above the button, or too short) or posts message 1. The widget's
 * finish callback also posts message 1. handleMessage then runs finishRecording, which stops the
 * widget, checks that a thumbnail can be made from the file, and sets the path with RESULT_OK.
 * Pausing finishes the activity, and saving state stops recording and clears resumed so no result
 * is set afterwards.
 */
package com.tortenor.property.activities.repair;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.widgets.MovieRecorderWidget;

import java.io.File;
import java.util.UUID;

public class MovieRecorderActivity extends Activity implements Handler.Callback {

	private MovieRecorderWidget recorderWidget;
	/**
	 * finishRecording does nothing while this is false; onSaveInstanceState clears it and onResume
	 * sets it again.
	 */
	private boolean resumed = true;
	private TextView hintView;
	/**
	 * Both completion paths post message 1 to this handler, so finishRecording runs on the looper
	 * of the thread that created the activity.
	 */
	private Handler handler = new Handler(this);
	private String recordPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_recorder);
		recorderWidget = (MovieRecorderWidget) findViewById(R.id.movieRecorderView);
		hintView = (TextView) findViewById(R.id.recording_hint);
		ImageView closeIv = (ImageView) findViewById(R.id.close_iv);
		Button shootButton = (Button) findViewById(R.id.shoot_button);
		closeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				finish();
			}
		});
		// Hold to record; releasing above the button cancels the recording
		shootButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						hintView.setVisibility(View.VISIBLE);
						recorderWidget.startRecording(new MovieRecorderWidget.RecordFinishedListener() {
							@Override
							public void onRecordFinished() {
								handler.sendEmptyMessage(1);
							}
						});
						break;
					case MotionEvent.ACTION_UP:
						hintView.setVisibility(View.GONE);
						// Y is relative to the button's top, so a negative value means the finger
						// was lifted above the button.
						float y = event.getY();
						if (y<0)
						{
							if (recorderWidget.getRecordFile() != null) {
								recorderWidget.getRecordFile().delete();
							}
							recorderWidget.stop();
						}
						else
						{
							// A time count of 1 or less counts as too short: the file is deleted,
							// recording stops and a toast is shown.
							if(recorderWidget.getTimeCount()>1)
							{
								handler.sendEmptyMessage(1);
							}else
							{
								if (recorderWidget.getRecordFile() != null) {
									recorderWidget.getRecordFile().delete();
								}
								recorderWidget.stop();
								Toast.makeText(MovieRecorderActivity.this,
										"录制时间太短", Toast.LENGTH_SHORT).show();
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						float move = event.getY();
						if (move<0)
						{
							hintView.setText(getString(R.string.release_to_cancel));//上滑文字
							hintView.setBackgroundResource(R.drawable.recording_text_hint_bg);
						}
						else
						{
							hintView.setText(getString(R.string.move_up_to_cancel));//上滑文字
							hintView.setBackgroundColor(getResources().getColor(R.color.transparent_alpha_50));
						}
					break;
				}
				// Consuming every event keeps the rest of the gesture (MOVE and UP) coming to this
				// listener after ACTION_DOWN.
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}

    @Override
    protected void onPause()
    {
        super.onPause();
        // Any pause ends the activity, so leaving the screen mid-recording returns no result.
        finish();
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		resumed = false;
		// Recording stops here as well, since finishRecording will be skipped while resumed is
		// false.
		recorderWidget.stop();
	}

	private void finishRecording() {
		if (resumed) {
			recorderWidget.stop();
			recordPath = recorderWidget.getRecordFile().getAbsolutePath();
			try {
				DensityUtils.createFile(
						UUID.randomUUID().toString(), this);
			} catch (Exception e) {
				e.printStackTrace();
				new File(
						Environment.getExternalStorageDirectory(), UUID
						.randomUUID().toString());
			}
			// A missing thumbnail means the recorded video is unusable
			Bitmap bitmaps = ThumbnailUtils.createVideoThumbnail(recordPath, MediaStore.Video.Thumbnails.MINI_KIND);

			// A null or recycled thumbnail means the file cannot be decoded as video, so the user
			// is asked to record again and the activity stays open.
			if (bitmaps != null
					&& !bitmaps.isRecycled()) {

				Intent intent = new Intent();
				// The caller reads the absolute file path from the "path" extra.
				intent.putExtra("path", recorderWidget.getRecordFile().getAbsolutePath());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(this, "视频受损，请重新录制！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		// Only message 1 is handled; returning false for others lets the Handler fall through to
		// its own handling.
		if (message.what == 1) {
	        finishRecording();
	        return true;
	    }
	    return false;
	}
}
