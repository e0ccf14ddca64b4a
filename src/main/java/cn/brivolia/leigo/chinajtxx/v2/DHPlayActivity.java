/*
 * Plays one lesson from the saved second onward. A one-second tick on the main-thread handler
 * broadcasts the position and decides each second whether to stop for the daily limit, take a
 * photo or keep ticking. A photo pauses play and ticking until the camera returns, and the image
 * is posted to photoUrl; play resumes only on a code-200 reply. Reaching the limit or the end of
 * the video posts the second reached to UpdateVideo, and success refreshes the personal centre and
 * closes. Any failed reply closes the screen.
 */
package cn.brivolia.leigo.chinajtxx.v2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.brivolia.leigo.chinajtxx.ListVideoActivity;
import cn.brivolia.leigo.chinajtxx.MyApp;
import cn.brivolia.leigo.chinajtxx.MycenterActivity;
import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.chinajtxx.UrlUntils;
import cn.brivolia.leigo.util.APKVersionCodeUtils;
import cn.brivolia.leigo.util.SPUtil;
import cn.dranora.commonlibrary.utils.NetUtils;
import cn.dranora.commonlibrary.utils.ToastUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Plays one lesson (dh_url) from the timess second. Each second the position is broadcast to the
 * course list. With flags "1" play stops at timess + lim, where today's allowance ends. When play
 * ends, the position reached is posted to Video/autoSubmit. The photo screens extend this one and
 * say through photoAt when a photo is taken.
 */
public class DHPlayActivity extends Activity {
	/**
	 * Request code used to tell the camera's result apart in onActivityResult.
	 */
	private static final int TAKE_PHOTO = 1;
	VideoView videoView;
	/**
	 * The lesson id, sent as vid with every request.
	 */
	String ppid;
	/**
	 * Start position in seconds; photo timing counts from here, not from zero.
	 */
	int timess;
	/** Second where play halts, -1 for none. */
	int stopAt = -1;
	/**
	 * Ensures at most one photo per screen, whether it was taken at the start or during play.
	 */
	boolean photoTaken;
	/**
	 * Created on the thread that builds the activity, so tick runs on the main thread and may
	 * touch the views.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dh_play);
		MyApp.getInstance().addActivity(this);
		Intent intent = getIntent();
		ppid = intent.getStringExtra("ppid");
		timess = intent.getIntExtra("timess", 0);
		if ("1".equals(intent.getStringExtra("flags"))) {
			// The limit is absolute: for example timess 120 and lim 600 give stopAt 720, so play
			// halts at second 720. Without flags "1", stopAt stays -1 and there is no limit.
			stopAt = timess + intent.getIntExtra("lim", 0);
		}
		((TextView) findViewById(R.id.video_name)).setText(intent.getStringExtra("videoName"));
		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setVideoPath(intent.getStringExtra("dh_url"));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				handler.removeCallbacks(tick);
				// Ticking is stopped first so that no further tick can run after the final
				// position is posted.
				submit(videoView.getCurrentPosition() / 1000);
			}
		});
		// The seek happens before play or the photo, so playback resumes at timess whichever path
		// runs next.
		videoView.seekTo(timess * 1000);
		// A photoAt of 0 means the photo is taken before any play; play starts only after the
		// photo has been uploaded.
		if (photoAt() == 0) {
			takePhoto();
		} else {
			play();
		}
	}

	/** Seconds of play after which a photo is taken: -1 for none. */
	protected int photoAt() {
		return -1;
	}

	/** Where the photo goes. */
	protected String photoUrl() {
		return UrlUntils.MyCaream;
	}

	void play() {
		videoView.start();
		// The first tick comes one second after start; each tick reposts itself only in its last
		// branch.
		handler.postDelayed(tick, 1000);
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Whole seconds, rounded down: 5999 ms gives 5.
			int position = videoView.getCurrentPosition() / 1000;
			Intent intent = new Intent(ListVideoActivity.ACTION_REFRESH_DATE);
			intent.putExtra("progress", position);
			sendBroadcast(intent);
			// The limit check comes before the photo check, so if both fall due on the same tick
			// the screen stops and submits and no photo is taken.
			if (stopAt >= 0 && position >= stopAt) {
				videoView.pause();
				Toast.makeText(DHPlayActivity.this, "您今天视频学习已达到上限，请明天来学习", Toast.LENGTH_LONG).show();
				submit(position);
			} else if (!photoTaken && photoAt() > 0 && position - timess >= photoAt()) {
				takePhoto();
			} else {
				// Reposted only here, so stopping for the limit or leaving for a photo ends the
				// ticking until play() starts it again.
				handler.postDelayed(this, 1000);
			}
		}
	};

	void takePhoto() {
		// Set before the camera opens, so the tick condition cannot fire a second time. With
		// timess 120 and photoAt 30, the photo comes at position 150.
		photoTaken = true;
		handler.removeCallbacks(tick);
		videoView.pause();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != TAKE_PHOTO) {
			return;
		}
		// A cancelled camera or a result with no image closes the screen without posting any
		// progress.
		if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			finish();
			return;
		}
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The thumbnail from the extras is sent as JPEG at quality 80.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		Map<String, String> params = params();
		// NO_WRAP keeps the Base64 text on one line with no line breaks inside the form value.
		params.put("photo", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		NetUtils.getDataFromServerByJson(this, photoUrl(), params, new Reply() {
			@Override
			void ok(JSONObject reply) {
				// Play and ticking resume only after the server accepts the photo; a rejected
				// photo closes the screen through Reply.
				play();
			}
		});
	}

	/** Posts the second reached, then tells the personal centre to reload and closes. */
	void submit(int time) {
		Map<String, String> params = params();
		params.put("time", String.valueOf(time));
		NetUtils.getDataFromServerByJson(this, UrlUntils.UpdateVideo, params, new Reply() {
			@Override
			void ok(JSONObject reply) {
				sendBroadcast(new Intent(MycenterActivity.ACTION_REFRESH_MAIN));
				// The close happens only on code 200; any other reply is handled by Reply, which
				// also closes the screen.
				finish();
			}
		});
	}

	/**
	 * A fresh map each call with the token, the version code and the lesson id; callers add time
	 * or photo to it.
	 */
	private Map<String, String> params() {
		Map<String, String> params = new HashMap<>();
		params.put("token", SPUtil.getString(this, "token"));
		params.put("version_id", String.valueOf(APKVersionCodeUtils.getVersionCode(this)));
		params.put("vid", ppid);
		return params;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, a tick still queued could run after the screen is gone and broadcast or
		// submit.
		handler.removeCallbacks(tick);
	}

	/** Code 200 goes to ok; any other reply shows its message and closes the screen. */
	abstract class Reply extends StringCallback {
		abstract void ok(JSONObject reply);

		@Override
		public void onError(Call call, Exception e, int id) {
			ToastUtils.showNetErrorToast(DHPlayActivity.this);
			finish();
		}

		@Override
		public void onResponse(String response, int id) {
			JSONObject reply;
			try {
				reply = new JSONObject(response);
			} catch (Exception e) {
				// A body that is not JSON becomes an empty object, whose code reads as 0, so it
				// takes the failure path and shows "".
				reply = new JSONObject();
			}
			if (reply.optInt("code") == 200) {
				ok(reply);
			} else {
				ToastUtils.showToast(DHPlayActivity.this, reply.optString("message"));
				// A failure always closes the screen, so a failed photo or submit ends the lesson
				// instead of leaving it paused.
				finish();
			}
		}
	}
}
