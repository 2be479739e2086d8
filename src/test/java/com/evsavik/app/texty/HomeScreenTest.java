/*
 * Checks HomeScreen's six-row grid, the intent each row starts, the update check against the
 * version pair given to the test server, and the bottom share, feedback and about buttons. Each
 * test launches the screen through start() as the launcher would. The tap helper then finds a row
 * by its label and pops the next intent the activity started, so the taps in a test are read one
 * after another in order.
 */
package com.evsavik.app.texty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evsavik.app.textypro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends ServerTestBase {
    /**
     * Set by start(). Both row() and tap() read it, so start() must run first in each test.
     */
    HomeScreen home;

    /** Starts HomeScreen as the launcher does. */
    HomeScreen start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return home = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
    }

    /**
     * Builds a fresh row view from the adapter (null convert view) instead of reading a laid-out
     * child, so any position can be inspected whether or not it is on screen.
     */
    View row(int position) {
        GridView grid = home.findViewById(R.id.mainlist);
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Taps the grid row with this label and returns the activity it starts. */
    Intent tap(String label) {
        GridView grid = home.findViewById(R.id.mainlist);
        // If no label matches, nothing is clicked. The result is then the next unconsumed started
        // intent, or null when there is none.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((TextView) row(i).findViewById(R.id.mainList_name)).getText().toString().equals(label))
                grid.performItemClick(row(i), i, i);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void fillsItsGridAndShowsTheLiveUserCount() throws Exception {
        start();
        GridView grid = home.findViewById(R.id.mainlist);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Create", ((TextView) row(0).findViewById(R.id.mainList_name)).getText().toString());
        assertEquals("Update", ((TextView) row(5).findViewById(R.id.mainList_name)).getText().toString());
        // Row 2's logo text is the glyph string followed by two spaces and the live user count,
        // which the test expects to be 1. The count appears later than the grid itself, so the
        // test waits for it.
        waitFor(() -> ((TextView) row(2).findViewById(R.id.mainList_logo)).getText().toString()
                .equals(home.getString(R.string.fa_comments) + "  1"));
    }

    @Test
    public void rowsOpenTheDesignerGalleryChatStoreAndMoreApps() {
        start();
        assertEquals(MainActivity.class.getName(), tap("Create").getComponent().getClassName());
        assertEquals(ShowImages.class.getName(), tap("Gallery").getComponent().getClassName());
        assertEquals(ChatBox.class.getName(), tap("Chat").getComponent().getClassName());
        assertEquals("market://details?id=com.evsavik.app.textypro", tap("Rate").getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio", tap("More Apps").getDataString());
    }

    @Test
    public void updateRowSaysAvailableRequiredUpToDateOrNoConnection() throws Exception {
        // With the pair (2.0, 1.0) the screen offers an update in a cancelable dialog, and its
        // positive button opens the store page for this package.
        restartServer("2.0", "1.0");
        start();
        tap("Update");
        waitFor(() -> "Update is available".equals(dialogTitle()) && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(android.R.id.button1).performClick();
        assertEquals("market://details?id=com.evsavik.app.textypro", shadowOf(home).getNextStartedActivity().getDataString());

        // An equal pair makes the screen report that the app is up to date.
        restartServer("1.0", "1.0");
        tap("Update");
        waitFor(() -> "Your app is updated".equals(dialogTitle()));

        // With (3.0, 2.0) the title is the same, but the dialog cannot be cancelled and its
        // negative button finishes HomeScreen.
        restartServer("3.0", "2.0");
        tap("Update");
        waitFor(() -> "Update is available".equals(dialogTitle()) && ShadowDialog.getLatestDialog().isShowing());
        dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(android.R.id.button2).performClick();
        assertTrue(home.isFinishing());

        // With the server stopped, the failure is reported by a toast rather than a dialog.
        stopServer();
        tap("Update");
        waitFor(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bottomButtonsShareTheAppAndOpenFeedbackAndAbout() {
        start();
        home.findViewById(R.id.main_sharebtn).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey I am using Texty."));
        home.findViewById(R.id.main_feedbackbtn).performClick();
        assertEquals(Feedback.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.main_aboutbtn).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        // The About intent is only recorded, not run, so the test builds the About activity from
        // it to read the name and version label.
        About screen = Robolectric.buildActivity(About.class, about).setup().get();
        assertEquals("Texty 1.0", ((TextView) screen.findViewById(R.id.about_name)).getText().toString());
    }
}
