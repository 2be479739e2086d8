package com.evsavik.app.texty;

class MainFragmentTypeListener implements c.b.a.c_2.b_2<CharSequence> {
    final MainFragment fragment;

    MainFragmentTypeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int which, CharSequence text) {
        switch (which) {
            case 0:
                fragment.selectedType = MainFragment.ContentType.TEXT;
                fragment.addTextItem();
                break;
            case 1:
                fragment.selectedType = MainFragment.ContentType.IMAGE;
                fragment.pendingAction = MainFragment.ImageAction.New;
                fragment.openImageChooser();
                break;
            case 2:
                fragment.toggleIconBox();
                break;
        }
    }
}
