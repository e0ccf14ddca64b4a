/*
 * Checks under Robolectric that the help screen, after a fresh login, fills its grid with two
 * video items whose covers load as bitmaps, and that tapping the second item starts
 * VideoDetailActivity, which plays that item's file.
 */
package cn.brivolia.leigo.chinajtxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ExplainActivityTest {
    @Test
    public void helpVideosShowWithCoversAndATapPlaysTheVideo() throws Exception {
        Learner.login();
        ExplainActivity activity = Robolectric.setupActivity(ExplainActivity.class);
        GridView grid = activity.findViewById(R.id.grid_main);
        // The grid is filled asynchronously, so the test waits for both children before reading a
        // title; reading at once could find an empty grid.
        StandIn.await(() -> grid.getChildCount() == 2);
        assertEquals("如何参加考试", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        ImageView cover = grid.getChildAt(0).findViewById(R.id.iv_image);
        // The cover has no bitmap at first, so its width of 160 is read only once a BitmapDrawable
        // is set.
        StandIn.await(() -> cover.getDrawable() instanceof BitmapDrawable);
        assertEquals(160, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());

        // Position 1 is the second item; the detail screen it opens must play a path ending in
        // /files/help2.mp4.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, next).setup().get();
        VideoView video = detail.findViewById(R.id.video_view);
        assertTrue(Shadows.shadowOf(video).getVideoPath().endsWith("/files/help2.mp4"));
    }
}
