/*
 * Plays the "url" extra in a VideoView, with a MediaController for pause and seek.
 */
package com.evtador.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evtador.app.R;

/**
 * Plays the video whose address the starting Intent carries as "url".
 */
public class PlayVideoActivity extends BaseAppCompactActivity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra("url");
        // When the extra is missing no URI is set, so the screen stays blank.
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
