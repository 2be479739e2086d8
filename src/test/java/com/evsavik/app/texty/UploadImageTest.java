package com.evsavik.app.texty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadImageTest extends ServerTestBase {
    @Test
    public void uploads() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        Files.copy(Paths.get("src/main/res/mipmap/ic_launcher_round.png"), png.toPath());
        UploadImage up = Robolectric.buildActivity(UploadImage.class, new Intent().putExtra("imagepath", png.getPath())).setup().get();
        up.findViewById(R.id.upload_btn).performClick();
        waitFor(() -> "Please enter your name".equals(snackbar(up)));
        ((EditText) up.findViewById(R.id.upload_name)).setText("ann");
        ((EditText) up.findViewById(R.id.upload_msg)).setText("50% & \"more\"");
        up.findViewById(R.id.upload_btn).performClick();
        waitFor(up::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());
        assertTrue(new File(data.getRoot(), "userpostimagedata/1.png").isFile());
    }
}
