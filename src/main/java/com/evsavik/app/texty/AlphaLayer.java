/*
 * Extends ImageLayer with an image path and an alpha value that starts fully opaque at 255.
 */
package com.evsavik.app.texty;

import android.content.Context;

public class AlphaLayer extends ImageLayer {
    String imagePath = "";
    int alpha = 255;

    public AlphaLayer(Context context) {
        super(context);
        setup();
    }

    void setup() {
    }

}
