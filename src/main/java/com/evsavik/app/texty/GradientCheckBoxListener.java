/*
 * Click handler for gradient checkboxes. It flips the manager's checked flag for the clicked box,
 * and it shows the delete button only while the manager reports a selection.
 */
package com.evsavik.app.texty;

import android.view.View;
import android.widget.CheckBox;

class GradientCheckBoxListener implements View.OnClickListener {

    final MyGradientManager.GradientAdapter adapter;

    GradientCheckBoxListener(MyGradientManager.GradientAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox box = (CheckBox) v;
        // The checkbox id also serves as its index into checkedItems, so every id must lie within
        // that array's bounds.
        int pos = box.getId();
        if (adapter.manager.checkedItems[pos]) {
            box.setChecked(false);
            adapter.manager.checkedItems[pos] = false;
        } else {
            box.setChecked(true);
            adapter.manager.checkedItems[pos] = true;
        }
        if (adapter.manager.hasSelection()) {
            adapter.manager.deleteButton.setVisibility(View.VISIBLE);
        } else {
            adapter.manager.deleteButton.setVisibility(View.GONE);
        }
    }
}
