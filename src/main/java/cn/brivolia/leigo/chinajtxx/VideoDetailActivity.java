/*
 * Plays the video whose address comes in the v_url extra, with the standard play controls.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one help video, the extra v_url.
 */
public class VideoDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		MyApp.getInstance().addActivity(this);
		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		// Gives the user pause, seek and play controls over the video.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("v_url"));
		// Called right after the path is set; the VideoView begins playing once the media is
		// ready.
		videoView.start();
	}
}
