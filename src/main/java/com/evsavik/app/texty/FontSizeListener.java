package com.evsavik.app.texty;

class FontSizeListener implements MainFragment.ItemTouchHandler.OnItemClickListener {
    final MainFragment fragment;

    FontSizeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // fontIndex is set before applySelectedFont runs, so that call already sees the tapped
        // position.
        fragment.fontIndex = position;
        fragment.applySelectedFont();
    }
}
