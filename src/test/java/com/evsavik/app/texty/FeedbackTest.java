/*
 * Drives the Feedback screen through its submit button. An empty field gives an "Invalid feedback"
 * snackbar and writes no file. A filled field writes the text plus a newline to feedback.txt in
 * the base class's data folder and shows a thanks dialog; that dialog's positive button finishes
 * the activity.
 */
package com.evsavik.app.texty;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evsavik.app.textypro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends ServerTestBase {
    @Test
    public void sendsTheTextAndSaysThanksButRefusesAnEmptyText() throws Exception {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        feedback.findViewById(R.id.signin_btn).performClick();
        waitFor(() -> "Invalid feedback".equals(snackbar(feedback)));
        // The refusal is also checked on disk, because nothing may reach feedback.txt before a
        // non-empty text is sent.
        assertFalse(new File(data.getRoot(), "feedback.txt").exists());

        ((EditText) feedback.findViewById(R.id.email_signin)).setText("Nice app");
        feedback.findViewById(R.id.signin_btn).performClick();
        // The thanks dialog is read only once the latest dialog has a positive button, so the test
        // does not pick up an earlier or half-built dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Feedback submitted successfully", ((TextView) thanks.findViewById(android.R.id.title)).getText().toString());
        assertEquals("Nice app\n", new String(Files.readAllBytes(new File(data.getRoot(), "feedback.txt").toPath()), "UTF-8"));
        thanks.findViewById(android.R.id.button1).performClick();
        assertTrue(feedback.isFinishing());
    }
}
