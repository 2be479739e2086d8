package com.evsavik.app.texty;

/**
 * Applies the selected scale type to the current image or canvas.
 */
class ScaleTypeSelectListener implements MainFragment.ItemTouchHandler.OnItemClickListener {

    final MainFragment fragment;

    ScaleTypeSelectListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Only the selected image item takes the scale; with NONE the main image gets it; other
        // types ignore the tap.
        if (fragment.selectedType == MainFragment.ContentType.IMAGE && fragment.currentImage != null) {
            // position must be a valid index into scaleOptions.
            fragment.currentImage.setImageScaleType(fragment.scaleOptions.get(position).scaleType);
            return;
        }
        if (fragment.selectedType == MainFragment.ContentType.NONE) {
            fragment.mainImage.setScaleType(fragment.scaleOptions.get(position).scaleType);
        }
    }
}
