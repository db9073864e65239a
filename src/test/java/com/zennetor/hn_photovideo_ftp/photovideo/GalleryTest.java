/*
 * Robolectric tests of the photo and video gallery, run against files the test writes itself.
 * Before each test, writeMedia empties the save folder and refills it with two blank JPEG photos
 * and three tiny video files. The file names are timestamps, so the tests can predict the order in
 * which the lists show them. Each test opens LookPhotoActivity through open(), setting the static
 * isphoto flag first. It then clicks views and idles the main looper, so that posted work has
 * finished before each assertion. Static fields of the screens (isChoicing, vp_bg_big, sfv_ijk,
 * playing_video_path) are read or reset directly.
 */
package com.zennetor.hn_photovideo_ftp.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennetor.hn_photovideo_ftp.R;
import com.zennetor.hn_photovideo_ftp.base.PhotoVideoChooseActivity;
import com.zennetor.hn_photovideo_ftp.data.AppData;
import com.zennetor.hn_photovideo_ftp.view.MyVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The gallery at work on media files that the test writes. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The later timestamp is index 1, so PHOTOS[1] is the newest photo and should head the list.
     */
    private static final String[] PHOTOS = {"20260101_000001_000.jpg", "20260101_000002_000.jpg"};
    /**
     * VIDEOS[2] is the newest video, so it is the one at row 0 of the video list.
     */
    private static final String[] VIDEOS = {"20260101_000001_000.mjpeg", "20260101_000002_000.mjpeg", "20260101_000003_000.mjpeg"};
    private LookPhotoActivity activity;

    @Before
    public void writeMedia() throws Exception {
        // The folder is emptied first so that the list counts the tests assert (2 photos, 3
        // videos) match only these files.
        File folder = new File(AppData.Path_Photo_Video_Save);
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            old.delete();
        }
        for (String name : PHOTOS) {
            // A blank 32x24 image is enough for a decodable photo; ImageIO is usable because
            // Robolectric runs on the desktop JVM.
            ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, name));
        }
        for (String name : VIDEOS) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each video file holds only two bytes, so it exists with its name and suffix but
                // carries no real video.
                out.write(new byte[]{(byte) 0xff, (byte) 0xd8});
            }
        }
        // This static flag can outlive a test, so it is cleared to keep every test starting
        // outside choose mode.
        PhotoVideoAdapter.isChoicing = false;
    }

    private void open(boolean photos) {
        // Set before the activity is built, so it starts on the photo list for true and the video
        // list for false.
        PhotoVideoChooseActivity.isphoto = photos;
        activity = Robolectric.buildActivity(LookPhotoActivity.class).setup().get();
        // Advances the paused main-looper clock by 200 ms, so that delayed tasks queued at startup
        // run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private ListView list() {
        return activity.findViewById(R.id.lv_look_pv);
    }

    private void tapRow(int position) {
        // Builds the row straight from the adapter with no recycled view, so the click does not
        // depend on ListView having laid out that position.
        list().getAdapter().getView(position, null, list()).performClick();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the clock forward, unlike the idleFor
        // calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles after the positive click, so that the deletion and list refresh it causes are done
        // before the caller asserts.
        idle();
    }

    private String shownName() {
        return ((TextView) activity.findViewById(R.id.tv_pv_date)).getText().toString();
    }

    private Intent sharedIntent() {
        // The started activity is a chooser wrapping the real send intent in EXTRA_INTENT;
        // getNextStartedActivity consumes it, so each call returns the following start.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void chooseScreenOpensPhotosOrVideos() {
        PhotoVideoChooseActivity choose = Robolectric.buildActivity(PhotoVideoChooseActivity.class).setup().get();
        choose.findViewById(R.id.ll_choose_video).performClick();
        // Tapping video both clears isphoto and starts LookPhotoActivity, and tapping photo sets
        // isphoto again.
        assertFalse(PhotoVideoChooseActivity.isphoto);
        assertEquals(LookPhotoActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        choose.findViewById(R.id.ll_choose_photo).performClick();
        assertTrue(PhotoVideoChooseActivity.isphoto);
        choose.findViewById(R.id.ll_choose_back).performClick();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void listsShowPhotosOrVideosNewestFirstAndTabsSwitch() {
        open(true);
        assertEquals(2, list().getAdapter().getCount());
        // getItem(0) is PHOTOS[1] (…000002), which proves the newest-first order.
        assertEquals(PHOTOS[1], ((PhotoVideoAdapter.PhotoVideoData) list().getAdapter().getItem(0)).name);
        click(R.id.iv_video_choose);
        assertEquals(3, list().getAdapter().getCount());
        click(R.id.iv_photo_choose);
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void chosenFilesAreDeletedAfterConfirmAndNothingChosenIsRefused() {
        open(true);
        click(R.id.ll_pv_delete);
        // Deleting with nothing chosen only shows the R.string.choose toast and removes no file.
        assertEquals(activity.getString(R.string.choose), ShadowToast.getTextOfLatestToast());
        click(R.id.ll_pv_choose);
        // In choose mode, row 0 is the newest photo, PHOTOS[1], which is the only file the
        // confirmed delete should remove.
        tapRow(0);
        click(R.id.ll_pv_delete);
        confirm();
        assertFalse(new File(AppData.Path_Photo_Video_Save, PHOTOS[1]).exists());
        assertTrue(new File(AppData.Path_Photo_Video_Save, PHOTOS[0]).exists());
        assertEquals(1, list().getAdapter().getCount());
        click(R.id.ll_pv_choose);
        // A second tap on choose leaves choose mode.
        assertFalse(PhotoVideoAdapter.isChoicing);
    }

    @Test
    public void photoFullScreenSwipesSharesDeletesAndGoesBack() {
        open(true);
        // Row 1 is the older photo, so the full view opens on PHOTOS[0].
        tapRow(1);
        View big = activity.findViewById(R.id.fl_big);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals(PHOTOS[0], shownName());
        // Pager index 0 shows PHOTOS[1], so the pager keeps the same newest-first order as the
        // list.
        LookPhotoActivity.vp_bg_big.setCurrentItem(0, false);
        assertEquals(PHOTOS[1], shownName());
        LookPhotoActivity.vp_bg_big.setCurrentItem(1, false);
        // The pager is moved back to PHOTOS[0], so the delete acts on the page being shown and
        // then closes the full view.
        click(R.id.ll_pv_delete_big);
        confirm();
        assertFalse(new File(AppData.Path_Photo_Video_Save, PHOTOS[0]).exists());
        assertEquals(View.GONE, big.getVisibility());

        // After the delete, row 0 is the only photo left, PHOTOS[1], and its file Uri is expected
        // as the shared stream.
        tapRow(0);
        click(R.id.ll_share_photo);
        Intent send = sharedIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(new File(AppData.Path_Photo_Video_Save, PHOTOS[1])), send.getParcelableExtra(Intent.EXTRA_STREAM));
        click(R.id.ll_pv_back_big);
        assertEquals(View.GONE, big.getVisibility());
    }

    @Test
    public void videoPlaysPausesSeeksStepsAroundTogglesBarSharesAndDeletes() {
        open(false);
        tapRow(0);
        MyVideoView player = LookPhotoActivity.sfv_ijk;
        assertTrue(player.isPlaying());
        // Row 0 of the video list is VIDEOS[2], the newest, and it starts playing at once.
        assertEquals(new File(AppData.Path_Photo_Video_Save, VIDEOS[2]).getPath(), PhotoVideoAdapter.playing_video_path);
        View bar = activity.findViewById(R.id.video_utils);
        // Each tap on the video toggles the control bar: the first shows it and the second hides
        // it.
        click(R.id.sfv_ijk);
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(R.id.sfv_ijk);
        assertEquals(View.GONE, bar.getVisibility());

        shadowOf(player).setDuration(100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A duration of 100,000 ms is 100 s, which the remaining-time label shows as 01:40 in
        // mm:ss.
        assertEquals("01:40", ((TextView) activity.findViewById(R.id.tv_time_last)).getText().toString());
        SeekBar seekBar = activity.findViewById(R.id.sb_video_play);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Start-tracking, progress and stop-tracking are replayed in the order a user drag
        // produces them; the seek is checked only after the stop.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        listener.onProgressChanged(seekBar, 50, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        listener.onStopTrackingTouch(seekBar);
        // Progress 50 lands at 50,000 ms, which is half of the 100,000 ms duration.
        assertEquals(50_000, player.getCurrentPosition());

        click(R.id.media_play);
        assertFalse(player.isPlaying());
        click(R.id.media_play);
        assertTrue(player.isPlaying());

        // From the newest video (list position 0), "up" wraps around to the oldest, VIDEOS[0].
        click(R.id.media_play_up);
        String oldest = AppData.Path_Photo_Video_Save + "/" + VIDEOS[0];
        assertEquals(oldest, shadowOf(player).getVideoPath());
        // "Next" from the oldest wraps the other way, back to the newest.
        click(R.id.media_play_next);
        assertEquals(AppData.Path_Photo_Video_Save + "/" + VIDEOS[2], shadowOf(player).getVideoPath());
        click(R.id.media_play_up);
        assertEquals(oldest, PhotoVideoAdapter.playing_video_path);

        click(R.id.ll_share_photo);
        assertEquals("video/*", sharedIntent().getType());
        // The delete acts on the video now playing (the oldest), not on the one first opened,
        // which stays.
        click(R.id.ll_pv_delete_big);
        confirm();
        assertFalse(new File(oldest).exists());
        assertTrue(new File(AppData.Path_Photo_Video_Save, VIDEOS[2]).exists());
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void vrPlaysTwoHalvesInStepUntilFullScreenCloses() {
        open(false);
        tapRow(0);
        MyVideoView left = LookPhotoActivity.sfv_ijk;
        MyVideoView right = LookPhotoActivity.sfv_ijk2;
        // The width is read before the VR layout change, so it is the full width that the halves
        // are compared against.
        int width = left.getWidth();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(R.id.ll_vr);
        // In VR mode the second player loads the same file as the first.
        assertEquals(PhotoVideoAdapter.playing_video_path, shadowOf(right).getVideoPath());
        assertEquals(width / 2, left.getLayoutParams().width);
        // The left player is narrowed to half the width, and the right one is shifted by that
        // half, so the two sit side by side.
        assertEquals(width / 2, ((ViewGroup.MarginLayoutParams) right.getLayoutParams()).leftMargin);
        click(R.id.media_play);
        // One play button starts and pauses both players together.
        assertTrue(left.isPlaying() && right.isPlaying());
        click(R.id.media_play);
        assertFalse(left.isPlaying() || right.isPlaying());
        click(R.id.ll_pv_back_big);
        // Leaving full screen restores the left player to full width and removes the right
        // player's margin.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, left.getLayoutParams().width);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) right.getLayoutParams()).leftMargin);
    }
}
