/*
 * Exercises the image gallery against the local server from ServerTestBase. Each test seeds posts
 * as an image file plus a server entry, opens the gallery and waits for the background loads to
 * reach the list. Position 0 of the adapter is a create-post row and the posts follow, newest
 * first, ten to a page. Some tests stop the server and reopen the gallery to check what was
 * cached, and intents are passed between the gallery, cropper, uploader and large-image screens by
 * hand through shadow results.
 */
package com.evsavik.app.texty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavik.app.textypro.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ShowImagesTest extends ServerTestBase {
    ShowImages gallery;
    ListView list;

    /** Seeds the server with posts 1..count, each with an image file, and opens the gallery. */
    void open(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            // Every post gets a real image file named after its number in the server's image
            // folder.
            Files.copy(Paths.get("src/main/res/mipmap/ic_launcher_round.png"), new File(data.getRoot(), "userpostimagedata/" + i + ".png").toPath());
            server.addPost(i + ".png", "name" + i, "msg" + i);
        }
        reopen();
        // The expected count is the create-post row plus at most one page of ten: open(25) waits
        // for 11 rows, open(1) for 2.
        waitFor(() -> list.getAdapter().getCount() == 1 + Math.min(count, 10));
    }

    void reopen() {
        // A new activity is built each time without seeding, so whatever it shows comes from the
        // server or its cache.
        gallery = Robolectric.buildActivity(ShowImages.class).setup().get();
        list = gallery.findViewById(R.id.frankListView);
    }

    View row(int position) {
        // Builds a fresh row view for that position straight from the adapter, with no layout
        // needed.
        return list.getAdapter().getView(position, null, list);
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void loadsPostsFromTheServerAndTheCacheAndPagesOnScrolling() throws Exception {
        open(25);
        // Newest first: position 1 holds post 25 and position 10 the tenth newest, 25 - 9 = 16.
        assertEquals("name25", text(1, R.id.iname));
        assertEquals("msg16", text(10, R.id.imsg));
        long t = SystemClock.uptimeMillis();
        // A drag upward followed by a jump to position 10 and 100 ms of looper time brings on the
        // next page; 21 rows is 1 + 20 posts, and position 20 holds post 25 - 19 = 6.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y > 0; y -= 20) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        list.setSelection(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> list.getAdapter().getCount() == 21);
        assertEquals("name6", text(20, R.id.iname));

        // With the server down, the reopened gallery still shows the first page of eleven rows
        // from its cache and reports the lost connection in a snackbar.
        stopServer();
        reopen();
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("name25", text(1, R.id.iname));
        waitFor(() -> "No internet connection".equals(snackbar(gallery)));
    }

    @Test
    public void aNewerPostComesFirstAfterTheCachedOnes() throws Exception {
        open(12);
        gallery.finish();
        server.addPost("1.png", "name13", "msg13");
        reopen();
        waitFor(() -> list.getAdapter().getCount() == 12);
        // Positions 1 to 11 read name13 down to name3: 14 - 1 = 13 first, 14 - 11 = 3 last.
        for (int i = 1; i <= 11; i++) assertEquals("name" + (14 - i), text(i, R.id.iname));
    }

    @Test
    public void likeAndShareCountUp() throws Exception {
        open(1);
        row(1).findViewById(R.id.likebtn).performClick();
        waitFor(() -> text(1, R.id.ilikes).equals("1"));
        row(1).findViewById(R.id.isharebtn).performClick();
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:8089/userpostimagedata/1.png"));
        waitFor(() -> text(1, R.id.ishares).equals("1"));
        // The server itself is asked for the counts, to show that the like and the share both
        // reached it.
        assertEquals("{\"status\":\"success\",\"result\":[{\"likes\":1,\"shares\":1}]}", post("getlikesharedata.php?id=1", ""));
    }

    @Test
    public void deleteRemovesAPost() throws Exception {
        open(2);
        row(1).findViewById(R.id.ideletebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("name1", text(1, R.id.iname));
        stopServer();
        reopen();
        // Even with the server stopped, the reopened gallery shows two rows, so the deleted post
        // is gone from the cache too.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void withFewPostsCachedTheNewestLoadAtStartAndADeletedOneStaysGone() throws Exception {
        open(2);
        gallery.finish();
        server.addPost("1.png", "name3", "msg3");
        List<Runnable> held = new ArrayList<>();
        // Start-up fetches are held back so that the delete dialog can be opened on the cached
        // list first, where row 1 is name2.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        reopen();
        row(1).findViewById(R.id.ideletebtn).performClick();
        ShadowPausedAsyncTask.reset();
        held.forEach(Runnable::run); // the start-up fetch ends while the delete dialog is open
        waitFor(() -> !gallery.isloading);
        // After the fetch, the list holds the create-post row and name3, name2, name1.
        assertEquals(4, list.getAdapter().getCount());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Confirming removes name2, the post the dialog was opened for, even though the fetch
        // shifted it down to row 2.
        assertEquals("name3", text(1, R.id.iname));
        assertEquals("name1", text(2, R.id.iname));
        gallery.finish();
        reopen();
        waitFor(() -> !gallery.isloading);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void tappingAnImageOpensItLarge() throws Exception {
        open(1);
        row(1).findViewById(R.id.iimg).performClick();
        Intent big = shadowOf(gallery).getNextStartedActivity();
        assertEquals("1.png", big.getStringExtra("imagepath"));
        BigImage screen = Robolectric.buildActivity(BigImage.class, big).setup().get();
        waitFor(() -> ((ImageView) screen.findViewById(R.id.big_image)).getDrawable() != null);
    }

    @Test
    public void createPostOpensTheDesignerOrUploadsACroppedImageToTheTop() throws Exception {
        open(1);
        list.performItemClick(row(0), 0, 0);
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView items = choice.findViewById(android.R.id.list);
        // Item 0 of the choice dialog starts the designer for result with request code 45.
        items.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult designer = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), designer.intent.getComponent().getClassName());
        assertEquals(45, designer.requestCode);

        list.performItemClick(row(0), 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        File picked = new File(data.getRoot(), "picked.png");
        Files.copy(Paths.get("src/main/res/mipmap/ic_launcher_round.png"), picked.toPath());
        // The cropper's own image pick is answered with the copied file, and its result is then
        // handed back to the gallery.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(gallery).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // With a cropped image in hand, the gallery opens the uploader, again with request code
        // 45.
        ShadowActivity.IntentForResult upload = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(45, upload.requestCode);
        UploadImage uploader = Robolectric.buildActivity(UploadImage.class, upload.intent).setup().get();
        ((EditText) uploader.findViewById(R.id.upload_name)).setText("ann");
        ((EditText) uploader.findViewById(R.id.upload_msg)).setText("my design");
        uploader.findViewById(R.id.upload_btn).performClick();
        waitFor(uploader::isFinishing);
        shadowOf(gallery).receiveResult(upload.intent, shadowOf(uploader).getResultCode(), null);
        // The uploaded post makes three rows and appears at the top, at position 1.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("ann", text(1, R.id.iname));
        assertEquals("my design", text(1, R.id.imsg));
    }
}
