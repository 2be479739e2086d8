/*
 * Tapping a text layer makes it current and shows the main control strip with the text style
 * button visible. It also syncs the font bar from the text size and shows the radius button only
 * for Color or Gradient fills.
 */
package com.evsavik.app.texty;

import android.view.View;

class TextSelectedListener implements BaseLayer.ViewTapListener {
    final MainFragment fragment;

    TextSelectedListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTapped(View view) {
        if (view instanceof GradientTextLayer) {
            fragment.currentText = (GradientTextLayer) view;
            fragment.hideAllPanels();
            fragment.btnTextStyle.setVisibility(View.VISIBLE);
            fragment.mainControlScroll.setVisibility(View.VISIBLE);

            // The float text size is truncated to an int, so a size of 24.7 sets progress 24.
            fragment.fontSeekBar.setProgress((int) fragment.currentText.getTextSize());
            if(fragment.currentText.fillType == GradientTextLayer.FillType.Color|| fragment.currentText.fillType == GradientTextLayer.FillType.Gradient)
                fragment.btnChooseRadius.setVisibility(View.VISIBLE);
            else
                fragment.btnChooseRadius.setVisibility(View.GONE);
        }
    }
}
