// Stand-in for Android-Image-Cropper's (com.theartofdev.edmodo:android-image-cropper) CropImageView,
// which no registry here serves: only the nested types the project calls (the view itself and its
// cropping gestures are not rebuilt).
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    public enum Guidelines { OFF, ON_TOUCH, ON }

    /** The result of a crop: the Uri of the written image file. */
    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    private CropImageView() {
    }
}
