// Stand-in for Android-Image-Cropper's (com.theartofdev.edmodo:android-image-cropper)
// CropImageActivity, which no registry here serves: the image is picked through the system picker
// and written whole (the cropping gestures are not rebuilt).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the system picker for an image, decodes it, writes it as a new PNG file in the cache
 * directory and finishes with RESULT_OK and that file's Uri as the result's data; RESULT_CANCELED
 * when the pick is cancelled or the image can't be read.
 */
public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    File file = File.createTempFile("cropped", ".png", getCacheDir());
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                    finish();
                    return;
                }
            } catch (IOException | SecurityException e) {
                Log.w("CropImageActivity", "Can't read the picked image", e);
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
