/*
 * Reads the "localpath" and "remotepath" extras and shows a VideoView with playback controls as
 * the whole screen, then starts playback.
 */
package com.tortenor.property.activities.easemob;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays a chat video: the local file when it is there, else the remote address.
 */
public class ShowVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String localPath = getIntent().getStringExtra("localpath");
        String remotePath = getIntent().getStringExtra("remotepath");
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        // A local path naming a file that does not exist falls through to the remote address.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            videoView.setVideoURI(Uri.fromFile(new File(localPath)));
        } else if (!TextUtils.isEmpty(remotePath)) {
            videoView.setVideoURI(Uri.parse(remotePath));
        }
        videoView.start();
    }
}
