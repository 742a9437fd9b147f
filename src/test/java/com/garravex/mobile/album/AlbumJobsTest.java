/*
 * Drives the photo album screen end to end on Robolectric against an in-memory media store filled
 * before each test. The first test starts the album through PhotoPicker, captures the intent the
 * picker asked to start, builds AlbumActivity from it, switches folders, picks two images and
 * hands the activity's result back to the picker by hand. The second test builds the album
 * straight from an intent with a selection limit and checks that a third pick is refused. Image
 * loading runs off the main thread, so the helpers pump the main looper until the grid fills or a
 * deadline passes.
 */
package com.garravex.mobile.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PhotoPicker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * A fresh folder per test; the image files are written under it and removed when the test
     * ends.
     */
    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    /**
     * Paths that addImage returns, compared later with the paths the picker reports.
     */
    private String camera1;
    private String camera2;
    private String weixin;

    @Before
    public void putImagesOnDevice() throws Exception {
        // Granted on the application before any activity is built, so activities created later see
        // it as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Listing order follows the dates: when listed newest first, 300, 200, 100 gives c1, w1,
        // c2, so the Camera folder shows c1 then c2. That is why the taps on cells 0 and 1 later
        // yield camera1 then camera2.
        TestMediaStore store = TestMediaStore.install();
        camera1 = store.addImage(sdcard.getRoot(), "Camera", "c1.png", 300);
        weixin = store.addImage(sdcard.getRoot(), "WeiXin", "w1.png", 200);
        camera2 = store.addImage(sdcard.getRoot(), "Camera", "c2.png", 100);
    }

    @Test
    public void albumListsImagesByFolderAndReturnsTwoChosenPaths() {
        // A plain activity stands as the caller so its shadow can record the start-for-result the
        // picker asks for.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        // Only the multi-select callback records anything, because this flow ends by confirming
        // several images.
        PhotoPicker picker = new PhotoPicker(new PhotoPicker.Callback() {
            @Override
            public void onCameraCaptured(String path) {
            }

            @Override
            public void onImagePicked(String path) {
            }

            @Override
            public void onImageCropped(String path) {
            }

            @Override
            public void onImagesSelected(List<String> paths) {
                chosen.addAll(paths);
            }
        });
        picker.openAlbum(caller, 9);
        // Robolectric records the request rather than starting the album, so the test builds the
        // album itself from the recorded intent, keeping the extras the picker set.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        Intent started = asked.intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, started).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_content_list);
        // Without waiting, the grid would still be empty when the count is read.
        waitForImages(grid);
        assertEquals("全部图片", ((Button) album.findViewById(R.id.btn_switch_dir)).getText().toString());
        // Three cells means every image on the device is listed before any folder is chosen.
        assertEquals(3, grid.getAdapter().getItemCount());

        // the folder list: all images, then each folder with its own images
        album.findViewById(R.id.btn_switch_dir).performClick();
        // Back while the folder list is open only hides the list; the album itself must stay open.
        album.findViewById(R.id.back).performClick();
        assertEquals(View.GONE, album.findViewById(R.id.album_folder_container).getVisibility());
        assertFalse(album.isFinishing());
        album.findViewById(R.id.btn_switch_dir).performClick();
        RecyclerView folders = album.findViewById(R.id.rv_folder_list);
        // Settling lets the folder rows bind, so view holders exist for folderTitle to read.
        settle();
        // One combined entry at row 0, then one row per folder, each titled as "(count) name".
        assertEquals(3, folders.getAdapter().getItemCount());
        assertEquals("(2) Camera", folderTitle(folders, 1));
        assertEquals("(1) WeiXin", folderTitle(folders, 2));

        // Choosing row 1 narrows the grid to that folder's two images and puts the folder name on
        // the switch button.
        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertEquals("Camera", ((Button) album.findViewById(R.id.btn_switch_dir)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());

        tapCell(grid, 0);
        tapCell(grid, 1);
        assertEquals("2", ((TextView) album.findViewById(R.id.selectd_photo_count)).getText().toString());
        album.findViewById(R.id.ok_layout).performClick();

        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The result is passed back with the recorded request code, because nothing routes it to
        // the picker on its own.
        picker.onActivityResult(asked.requestCode, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(Arrays.asList(camera1, camera2), chosen);
    }

    @Test
    public void choosingMoreThanTheLimitIsRefused() {
        // Built without the picker so the limit extra can be set to 2 directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra(AlbumLauncher.inputLimitExtra, 2);
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class, intent).setup();
        AlbumActivity album = controller.get();
        RecyclerView grid = album.findViewById(R.id.rv_content_list);
        waitForImages(grid);

        tapCell(grid, 0);
        tapCell(grid, 1);
        // The third tap goes past the limit of 2, so the selection stays at two, its checkbox
        // stays clear and a dialog shows the limit message.
        tapCell(grid, 2);

        assertEquals(2, album.getSelectedCount());
        assertFalse(((CheckBox) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_album_check)).isChecked());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("最多只能选择2张图片", message.getText().toString());
    }

    /**
     * Settles after the click so selection changes and any dialog the click posts have run before
     * the caller checks them.
     */
    private static void tapCell(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /**
     * The row must already be bound; findViewHolderForAdapterPosition answers null for a row that
     * is not laid out.
     */
    private static String folderTitle(RecyclerView folders, int position) {
        return ((TextView) folders.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_gallery_preview_title)).getText().toString();
    }

    /** The folders load on the album's own thread and come back through the main looper. */
    private static void waitForImages(RecyclerView grid) {
        // A 10-second cap; if the grid never fills, the loop ends and the caller's asserts report
        // the failure.
        long deadline = System.currentTimeMillis() + 10_000;
        while (grid.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            // Runs whatever the loading thread posted to the main looper, then yields so that
            // thread gets time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        settle();
    }

    private static void settle() {
        // Moves the paused main-looper clock on by 300 ms, running tasks posted with delays up to
        // that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
