/*
 * Robolectric tests that drive Splash through its lifecycle and read what it shows and starts. The
 * askedPermission helper advances the main looper two seconds so the delayed step runs. It then
 * checks the explanation dialog, presses its positive button and returns the permission request
 * Splash made. Because the tests feed onRequestPermissionsResult themselves, both the grant and
 * the denial path can be checked.
 */
package com.evsavik.app.texty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.evsavik.app.textypro.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher screen: its delay, the storage permission and the way into the editor. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Starts Splash, lets the delay pass and presses OK on the permission prompt. */
    static ShadowActivity.PermissionsRequest askedPermission(Splash s) {
        // Runs every main-looper task posted within two seconds, so the splash delay must be no
        // longer than that for the dialog to exist here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView title = ShadowDialog.getLatestDialog().findViewById(android.R.id.title);
        assertEquals("Requires permission", title.getText().toString());
        // button1 is the dialog's positive button; clicking it is what makes Splash issue the
        // runtime request checked below.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(s).getLastRequestedPermission();
        // The tests pass this same code 123 back into onRequestPermissionsResult, so a change in
        // Splash must be matched here.
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Popping this intent leaves the queue empty, so a caller's next getNextStartedActivity
        // sees only what Splash starts after the result.
        shadowOf(s).getNextStartedActivity(); // the system's permission prompt
        return request;
    }

    @Test
    public void withoutPermissionAsksForItThenAGrantOpensTheEditorAndADenialCloses() {
        // No permission is granted before setup, so Splash takes the prompt path.
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.PermissionsRequest request = askedPermission(s);
        s.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FirstActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());

        // A second, fresh Splash is needed because the first one is already finishing.
        Splash d = Robolectric.buildActivity(Splash.class).setup().get();
        request = askedPermission(d);
        d.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Write permission failed can't continue", ShadowToast.getTextOfLatestToast());
        // Null means nothing was started after the prompt intent was popped, so a denial never
        // reaches the editor.
        assertNull(shadowOf(d).getNextStartedActivity());
        assertTrue(d.isFinishing());
    }

    @Test
    public void withPermissionHeldTheEditorOpensAfterTheDelay() {
        // Granting before the activity is built means Splash finds the permission held and shows
        // no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("Texty 1.0", ((TextView) s.findViewById(R.id.about_rankinger_name)).getText().toString());
        // Nothing has started yet, which proves the editor waits for the delay rather than opening
        // at once.
        assertNull(shadowOf(s).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(FirstActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void leavingDuringTheDelayOpensNothingLater() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Destroying Splash before the looper advances requires it to drop its pending delayed
        // start when it is left.
        Splash s = Robolectric.buildActivity(Splash.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
