/*
 * Runs UploadImage against the test server from ServerTestBase, with the launcher icon copied into
 * the data folder as the picked image passed by the "imagepath" extra. A name of only spaces must
 * be refused with a snackbar, and nothing may reach the server. After the server is stopped, a
 * real name must produce the connection snackbar, and the activity must stay open.
 */
package com.evsavik.app.texty;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.evsavik.app.textypro.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadImageTest extends ServerTestBase {
    @Test
    public void refusesAnEmptyNameAndStaysWhenTheUploadFails() throws Exception {
        File png = new File(data.getRoot(), "p.png");
        Files.copy(Paths.get("src/main/res/mipmap/ic_launcher_round.png"), png.toPath());
        UploadImage up = Robolectric.buildActivity(UploadImage.class, new Intent().putExtra("imagepath", png.getPath())).setup().get();
        ((EditText) up.findViewById(R.id.upload_name)).setText("  ");
        up.findViewById(R.id.upload_btn).performClick();
        waitFor(() -> "Please enter your name".equals(snackbar(up)));
        // maxid=-1 lists the newest posts, so an empty result proves the blank-name click uploaded
        // nothing.
        assertEquals("{\"status\":\"success\",\"result\":[]}", post("getpublicimages.php?maxid=-1", ""));

        // With the server down, the next upload fails at the connection rather than at validation.
        stopServer();
        ((EditText) up.findViewById(R.id.upload_name)).setText("ann");
        up.findViewById(R.id.upload_btn).performClick();
        waitFor(() -> "No internet connection".equals(snackbar(up)));
        assertFalse(up.isFinishing());
    }
}
