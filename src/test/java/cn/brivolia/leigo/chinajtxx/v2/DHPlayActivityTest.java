/*
 * One Robolectric test plays a lesson in DHPlayActivity. It logs in through Learner and reads the
 * server's looked seconds for lesson "2". It passes them as timess and checks the VideoView's
 * path, its start position and that it plays. It then seeks, fires completion through the shadow,
 * and expects the activity to finish after the server has recorded the new position and a refresh
 * broadcast has been sent.
 */
package cn.brivolia.leigo.chinajtxx.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;

import cn.brivolia.leigo.chinajtxx.Learner;
import cn.brivolia.leigo.chinajtxx.MycenterActivity;
import cn.brivolia.leigo.chinajtxx.R;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DHPlayActivityTest {
    @Test
    public void playsFromTheServersPositionAndAtTheEndSubmitsIt() throws Exception {
        Learner.login();
        int looked = Learner.limits("2").getInt("looked");
        Intent intent = new Intent(Learner.app(), DHPlayActivity.class)
                .putExtra("ppid", "2").putExtra("timess", looked).putExtra("flags", "0")
                .putExtra("dh_url", "http://www.training-portal.example/files/lesson2.mp4");
        DHPlayActivity play = Robolectric.buildActivity(DHPlayActivity.class, intent).setup().get();
        VideoView video = play.findViewById(R.id.video_view);
        ShadowVideoView shadow = Shadows.shadowOf(video);
        assertEquals("http://www.training-portal.example/files/lesson2.mp4", shadow.getVideoPath());
        // The seconds from the server become milliseconds; a looked value of 120 must start at
        // 120000.
        assertEquals(looked * 1000, video.getCurrentPosition());
        assertTrue(video.isPlaying());

        video.seekTo(300 * 1000);
        // ShadowVideoView never plays to the end, so completion is fired by hand, and the listener
        // is given no player.
        shadow.getOnCompletionListener().onCompletion(null);
        StandIn.await(play::isFinishing);
        // The 300-second seek is what the activity submits, so the server now reports 300.
        assertEquals(300, Learner.limits("2").getInt("looked"));
        assertTrue(Shadows.shadowOf(Learner.app()).getBroadcastIntents().stream()
                .anyMatch(sent -> MycenterActivity.ACTION_REFRESH_MAIN.equals(sent.getAction())));
    }
}
