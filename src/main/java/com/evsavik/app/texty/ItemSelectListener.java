package com.evsavik.app.texty;

/**
 * Notifies the parent fragment when an image icon is tapped.
 */
class ItemSelectListener implements MainFragment.ItemTouchHandler.OnItemClickListener {

    final MainFragment fragment;

    ItemSelectListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int itemIndex) {
        // itemIndex must be a valid index into iconNames, or get() throws.
        MainFragment.insertIcon(fragment, fragment.iconNames.get(itemIndex));
    }
}
