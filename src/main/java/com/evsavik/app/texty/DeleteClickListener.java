package com.evsavik.app.texty;

import android.view.View;
import android.view.ViewGroup;

class DeleteClickListener implements View.OnClickListener {

    final BaseLayer layer;

    DeleteClickListener(BaseLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // The layer leaves the canvas before the delete callback is told of its child view.
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (layer.deleteListener != null) {
            layer.deleteListener.onViewRemoved(layer.childView);
        }
    }
}
