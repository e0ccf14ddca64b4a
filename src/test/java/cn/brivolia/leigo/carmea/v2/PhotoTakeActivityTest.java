/*
 * Robolectric tests for three photo screens. Each screen opens with the same extras, gets the
 * camera answered with a blank 64×48 bitmap, and must send the photo to a given server path with
 * this test's vid. The system screen must upload before its video plays, and the Suo screen takes
 * its picture only once playback reaches a later point, with shuo_flag set to 30.
 */
package cn.brivolia.leigo.carmea.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Map;

import cn.brivolia.leigo.chinajtxx.Learner;
import cn.brivolia.leigo.chinajtxx.R;
import cn.brivolia.leigo.util.SPUtil;
import standin.StandInServer;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PhotoTakeActivityTest {
    /**
     * nanoTime makes the vid differ per test instance, so a request left by another test cannot
     * satisfy the wait in takePicture.
     */
    private final String vid = "photo" + System.nanoTime();

    private <T extends Activity> T open(Class<T> screen) throws Exception {
        // ppid carries the vid that the uploads are later matched on through their vid field.
        Intent intent = new Intent(Learner.app(), screen).putExtra("ppid", vid).putExtra("timess", 100).putExtra("flags", "0");
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Answers the camera with a picture and returns what the given endpoint received. */
    private Map<String, String> takePicture(Activity screen, String path) throws Exception {
        // camera is null, and the next line throws, if the screen has started no activity for
        // result.
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The picture travels as a Bitmap in the data extra, as a thumbnail capture returns it.
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        Shadows.shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, picture);
        StandInServer server = StandIn.server();
        // Waits until the latest request on this path carries this test's vid.
        StandIn.await(() -> server.lastRequest(path) != null && vid.equals(server.lastRequest(path).get("vid")));
        return server.lastRequest(path);
    }

    private static boolean playing(Activity screen) {
        return ((VideoView) screen.findViewById(R.id.video_view)).isPlaying();
    }

    @Test
    public void aPhotoBeforePlayIsUploadedThenPlayStarts() throws Exception {
        Learner.login();
        PhotoSystemTakeActivity screen = open(PhotoSystemTakeActivity.class);
        assertFalse(playing(screen));
        // The photo field must be Base64 that decodes to an image, because BitmapFactory returns
        // null for bytes it cannot read.
        byte[] photo = Base64.decode(takePicture(screen, "Video/catchPhoto").get("photo"), Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(photo, 0, photo.length));
        // Playback is awaited because it begins only after the upload.
        StandIn.await(() -> playing(screen));
        assertTrue(playing(screen));
    }

    @Test
    public void cameraOneSendsItsPhotoToHTCatchPhoto() throws Exception {
        Learner.login();
        assertNotNull(takePicture(open(PhotoCameraOneTakeActivity.class), "Video/HTCatchPhoto").get("photo"));
    }

    @Test
    public void suoTakesThePhotoAfterShuoFlagSecondsOfPlay() throws Exception {
        Learner.login();
        SPUtil.putInt(Learner.app(), "shuo_flag", 30);
        PhotoSystemSuoTakeActivity screen = open(PhotoSystemSuoTakeActivity.class);
        VideoView video = screen.findViewById(R.id.video_view);
        assertTrue(video.isPlaying());
        // At 129 s of playback the screen must not yet ask for the camera.
        video.seekTo(129 * 1000);
        // idleFor moves the main looper clock one second ahead so posted work due in that time
        // runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // peek leaves the queue unchanged, so a later takePicture could still find the request.
        assertNull(Shadows.shadowOf(screen).peekNextStartedActivityForResult());
        // At 130 s playback must stop and the camera request appear.
        video.seekTo(130 * 1000);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(video.isPlaying());
        assertNotNull(takePicture(screen, "Video/catchPhoto").get("photo"));
    }
}
