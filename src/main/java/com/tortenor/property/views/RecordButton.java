/*
 * A press-and-hold button that records audio through a pluggable AudioRecorder and shows a dialog
 * with a volume icon. ACTION_DOWN prepares and starts the recorder plus a thread that every 100 ms
 * adds 0.1 s to the duration and samples the amplitude under a lock on the recorder, messaging a
 * Handler that swaps the icon on the main thread. Sliding up more than 50 px arms cancelling;
 * returning within 20 px disarms it. Release or cancel stops the recorder, then deletes the file
 * if cancelled or under one second, else passes its path to OnRecordListener.
 */
package com.tortenor.property.views;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.common.FilePaths;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <br/> 专用于长按录音的Button.
 * <p>
 * 用法：<br/>
 * 对于录音，需要依次执行：setAudioRecord（）、setRecordListener（）.<br/>
 * </p>
 *
 */
@SuppressWarnings("deprecation")
public class RecordButton extends Button {
	
	/**
	 * The only message sent; handleMessage does not check what, so every message refreshes the
	 * icon.
	 */
	private static final int MSG_UPDATE_VOLUME = 0x1;
	private static final int STATE_IDLE = 0x0;
	/**
	 * showRecordDialog reuses these as types: STATE_RECORDING shows the cancel prompt, any other
	 * value the normal prompt.
	 */
	private static final int STATE_RECORDING = 0x1;
	
	private Context mContext;
	
	/**
	 * Built on the first showRecordDialog call and reused for every later press.
	 */
	private Dialog recordDialog;
	
	private TextView dialogText;
	
	private ImageView dialogImage;
	
	/**
	 * 用于控制录音的声明周期.
	 */
	private AudioRecorder audioRecorder;
	/**
	 * 用于更新声波等级的线程.
	 */
	private Thread recordThread;
	/**
	 * 用于声明当前录音的状态：录音中/空闲.
	 */
	private volatile int state = STATE_IDLE;
	
	/**
	 * Y of the press; ACTION_MOVE measures how far the finger has risen from it.
	 */
	private float touchStartY;
	
	/**
	 * 录音监听接口，回调在录音结束后.
	 */
	private OnRecordListener recordListener;
	/**
	 * 用于标示是否取消录音.
	 */
	private volatile boolean willCancel = false;
	/**
	 * 用于声明当前的声波大小.
	 */
	private double volume = 0;
	/**
	 * 用于声明当前录音的时长.
	 */
	private float recordSeconds = 0f;
	/**
	 * 用于主线程与子线程数据交互.
	 */
	private Handler uiHandler;
	
	/**
	 * 更新声波等级的线程项.
	 */
	private Runnable volumeRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Reset at each thread start so the duration counts from this press.
			recordSeconds = 0f;
			while(state == STATE_RECORDING) {
				// each step stands for 0.1 seconds of recording
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// The interrupt from ACTION_UP lands here during sleep and ends the loop at
					// once.
					break;
				}
				// Duration is the step count times 0.1 s, so about ten steps pass before a take
				// reaches the one-second minimum.
				recordSeconds += 0.1;
				// While cancel is armed no sample is taken, so the icon keeps the cancel prompt.
				if(!willCancel) {
					// The lock keeps the read from overlapping stop on the main thread.
					synchronized (audioRecorder) {
						// Rechecked inside the lock: ACTION_UP sets STATE_IDLE before taking the
						// same lock to stop, so no amplitude read follows stop.
						if(state != STATE_RECORDING) {
							break;
						}
						volume = audioRecorder.getVolume();
					}
					uiHandler.sendEmptyMessage(MSG_UPDATE_VOLUME);
				}
			}
		}
	};
	
	/**
	 * Static with a weak reference so a queued message does not hold the button; messages run on
	 * the looper of the thread that built the button.
	 */
	private static class UpdateHandler extends Handler {
		private WeakReference<RecordButton> owner;
		UpdateHandler(RecordButton button) {
			owner = new WeakReference<>(button);
		}
		@Override
		public void handleMessage(Message msg) {
			owner.get().updateVolumeIcon();
		}
	}

	
	/**
	 * The other constructors chain here, so initialize runs once per instance.
	 */
	public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context);
	}
	
	public RecordButton(Context context) {
		this(context, null);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressWarnings("deprecation")
	private void initialize(Context context) {
		mContext = context;
		uiHandler = new UpdateHandler(this);
		setText("按住说话");
	}
	
	public void setAudioRecord(AudioRecorder record) {
		audioRecorder = record;
	}
	
	public void setRecordListener(OnRecordListener listener) {
		recordListener = listener;
	}
	
	/**
	 * Changes the button text as well as the dialog image and prompt.
	 */
	private void showRecordDialog(int type) {
		if(recordDialog == null) {
			recordDialog = new Dialog(mContext, R.style.AppTheme_Dialogstyle);
			recordDialog.setContentView(R.layout.dialog_record);
			dialogImage = (ImageView) recordDialog.findViewById(R.id.record_dialog_img);
			dialogText = (TextView) recordDialog.findViewById(R.id.record_dialog_txt);
		}
		
		switch (type) {
		case STATE_RECORDING:
			dialogImage.setImageResource(R.drawable.video_recorder_stop_btn);
			dialogText.setText("松开手指可取消录音");
			setText("松开手指,取消录音");
			break;

		default:
			dialogImage.setImageResource(R.drawable.record_animate_01);
			dialogText.setText("向上滑动可取消录音");
			setText("松开手指,完成录音");
			break;
		}
		dialogText.setTextSize(14);
		recordDialog.show();
	}
	
	private void showTooShortToast() {
		Toast.makeText(mContext, "时间太短,录音失败", Toast.LENGTH_SHORT).show();
	}
	
	private void startRecordThread() {
		recordThread = new Thread(volumeRunnable);
		recordThread.start();
	}
	
	/**
	 * Maps the peak amplitude to one of 14 levels; for example 1500 falls in (1400, 1600) and
	 * shows level 05, and 7000 falls in (6000, 8000) and shows level 11.
	 */
	private void updateVolumeIcon() {
		if(volume < 600.0){
			dialogImage.setImageResource(R.drawable.record_animate_01);
		}else if (volume >600.0 && volume < 1000.0){
			dialogImage.setImageResource(R.drawable.record_animate_02);
		}else if (volume > 1000.0 && volume < 1200.0){
			dialogImage.setImageResource(R.drawable.record_animate_03);
		}else if (volume > 1200.0 && volume < 1400.0){
			dialogImage.setImageResource(R.drawable.record_animate_04);
		}else if (volume > 1400.0 && volume < 1600.0){
			dialogImage.setImageResource(R.drawable.record_animate_05);
		}else if (volume > 1600.0 && volume < 1800.0){
			dialogImage.setImageResource(R.drawable.record_animate_06);
		}else if (volume > 1800.0 && volume < 2000.0){
			dialogImage.setImageResource(R.drawable.record_animate_07);
		}else if (volume > 2000.0 && volume < 3000.0){
			dialogImage.setImageResource(R.drawable.record_animate_08);
		}else if (volume > 3000.0 && volume < 4000.0){
			dialogImage.setImageResource(R.drawable.record_animate_09);
		}else if (volume > 4000.0 && volume < 6000.0){
			dialogImage.setImageResource(R.drawable.record_animate_10);
		}else if (volume > 6000.0 && volume < 8000.0){
			dialogImage.setImageResource(R.drawable.record_animate_11);
		}else if (volume > 8000.0 && volume < 10000.0){
			dialogImage.setImageResource(R.drawable.record_animate_12);
		}else if (volume > 10000.0 && volume < 12000.0){
			dialogImage.setImageResource(R.drawable.record_animate_13);
		}else if (volume > 12000.0){
			dialogImage.setImageResource(R.drawable.record_animate_14);		
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A second DOWN during a take is ignored.
			if(state != STATE_RECORDING) {
				showRecordDialog(STATE_IDLE);
				touchStartY = event.getY();
				// Recording starts only after setAudioRecord has supplied a recorder.
				if(audioRecorder != null) {
					audioRecorder.prepare();
					// Set before the thread starts, because its loop runs only while the state is
					// STATE_RECORDING.
					state = STATE_RECORDING;
					audioRecorder.start();
					startRecordThread();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float currentY = event.getY();
			// Between 20 and 50 px of rise the current choice is kept, so small jitter does not
			// toggle the prompt.
			if(touchStartY - currentY > 50) {
				willCancel = true;
				showRecordDialog(STATE_RECORDING);
			}
			if(touchStartY - currentY < 20) {
				willCancel = false;
				showRecordDialog(STATE_IDLE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(state == STATE_RECORDING) {
				// A gesture taken over by a parent discards the recording.
				if(event.getAction() == MotionEvent.ACTION_CANCEL) {
					willCancel = true;
				}
				// Set before the locked stop so the volume thread sees idle and exits.
				state = STATE_IDLE;
				if(recordDialog.isShowing()) {
					recordDialog.dismiss();
				}
				synchronized (audioRecorder) {
					audioRecorder.stop();
				}
				// Wakes the thread from its sleep so it ends without waiting out the 100 ms.
				recordThread.interrupt();
				volume = 0;
				
				// Cancel takes priority; otherwise a take under one second is deleted with a
				// toast, and only a longer one reaches the listener.
				if(willCancel) {
					audioRecorder.deleteRecording();
				} else if(recordSeconds < 1.0f) {
					showTooShortToast();
					audioRecorder.deleteRecording();
				} else {
					if(recordListener != null) {
						recordListener.recordEnd(audioRecorder.getFilePath());
					}
				}
				// Cleared so the next press starts unarmed.
				willCancel = false;
				setText("按住说话");
			}
			break;
		}
		// Consuming every event, DOWN included, keeps the rest of the gesture coming to this
		// button.
		return true;
	}
	
	/**
	 * Call order used by the button: prepare, start, repeated getVolume, stop, then
	 * deleteRecording or getFilePath.
	 */
	public static interface AudioRecorder {
		public void prepare();
		public void start();
		public void stop();
		public void deleteRecording();
		public double getVolume();
		public String getFilePath();
	}
	
	/**
	 * 默认录音实现类
	 */
	public static class MediaAudioRecorder implements AudioRecorder {
		
		/**
		 * 录音的输出文件名.
		 */
		private String fileName;
		
		/**
		 * 录音输出路径.
		 * 
		 * @see android.os.Environment#getExternalStorageDirectory()
		 */
		private String outputDir = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + FilePaths.SOUND_DIR;
		
		private MediaRecorder recorder;
		
		/**
		 * Becomes true only after MediaRecorder.start succeeds; stop and getVolume act only while
		 * it is true.
		 */
		private boolean isRecording = false;

		/**
		 * Creates one missing directory level and names the file after the current time as
		 * yyyy_MM_dd_HHmmss; getFilePath and deleteRecording rebuild the same .amr path from that
		 * name.
		 */
		@Override
		public void prepare() {
			File file = new File(outputDir);
			if(!file.exists())file.mkdir();
			fileName = getCurrentDate();
			recorder = new MediaRecorder();
			recorder.setOutputFile(outputDir+File.separator+fileName+".amr");
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}
		
		private String getCurrentDate() {
			final String format = "yyyy_MM_dd_HHmmss";
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
			return simpleDateFormat.format(new Date(System.currentTimeMillis()));
		}

		/**
		 * On failure the recorder is released and isRecording stays false, so later stop and
		 * getVolume calls do nothing.
		 */
		@Override
		public void start() {
			if(!isRecording) {
				try {
					recorder.prepare();
					recorder.start();
				} catch (IllegalStateException | IOException e) {
					e.printStackTrace();
					recorder.release();
					return;
				}
				
				isRecording = true;
			}
		}

		/**
		 * MediaRecorder.stop throws a RuntimeException when no valid audio was captured; release
		 * and the flag reset run either way.
		 */
		@Override
		public void stop() {
			if(isRecording) {
				try {
					recorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				} finally {
					recorder.release();
					isRecording = false;
				}
			}
		}

		@Override
		public void deleteRecording() {
			new File(outputDir+"/"+fileName+".amr").delete();
		}
		
		@Override
		public double getVolume() {
			// getMaxAmplitude gives the peak since its previous call, so each 100 ms sample covers
			// just that interval.
			return isRecording ? recorder.getMaxAmplitude() : 0;
		}
		
		@Override
		public String getFilePath() {
			return outputDir+"/"+fileName+".amr";
		}
		
	}
	
	/**
	 * 录音结束回调.
	 */
	public static interface OnRecordListener {
		/**
		 * Receives the full .amr path returned by getFilePath.
		 */
		public void recordEnd(String fileName);
	}
}
