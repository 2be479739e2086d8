package com.evsavik.app.texty;

import android.view.View;
import android.widget.CheckBox;

class GradientCheckBoxListener implements View.OnClickListener {

    final MyGradientManager.GradientAdapter item;

    GradientCheckBoxListener(MyGradientManager.GradientAdapter item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        CheckBox box = (CheckBox) v;
        // The checkbox's view id serves as the index into checkedItems, so every id must fall
        // within the array bounds.
        int pos = box.getId();
        if (item.manager.checkedItems[pos]) {
            box.setChecked(false);
            item.manager.checkedItems[pos] = false;
        } else {
            box.setChecked(true);
            item.manager.checkedItems[pos] = true;
        }
        // After every toggle, the delete button's visibility follows hasSelection.
        if (item.manager.hasSelection()) {
            item.manager.deleteButton.setVisibility(View.VISIBLE);
        } else {
            item.manager.deleteButton.setVisibility(View.GONE);
        }
    }
}
