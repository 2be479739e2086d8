/*
 * Flips a sticker's main view horizontally on each click, then redraws it and lays the sticker out
 * again.
 */
package com.evsavik.app.texty;

import android.util.Log;
import android.view.View;

class FlipViewClickListener implements View.OnClickListener {
    final BaseLayer stickerView;

    FlipViewClickListener(BaseLayer stickerView) {
        this.stickerView = stickerView;
    }

    @Override
    public void onClick(View view) {
        Log.v("com.knef.stickerView", "flip the view");
        View mv = stickerView.getMainView();
        // Exactly -180 goes back to 0; any other angle, such as 90, becomes -180.
        mv.setRotationY(mv.getRotationY() == -180f ? 0f : -180f);
        mv.invalidate();
        stickerView.requestLayout();
    }
}
