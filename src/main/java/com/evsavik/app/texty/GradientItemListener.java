/*
 * Applies the tapped gradient preset's two colors, using the orientation currently stored at
 * gradIndex, so a tap never changes the orientation.
 */
package com.evsavik.app.texty;

class GradientItemListener implements MainFragment.ItemTouchHandler.OnItemClickListener {
    final MainFragment fragment;

    GradientItemListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        fragment.applyGradient(fragment.gradientPresets.get(position).first, fragment.gradientPresets.get(position).second, fragment.gradientOrientations.get(fragment.gradIndex));
    }
}
