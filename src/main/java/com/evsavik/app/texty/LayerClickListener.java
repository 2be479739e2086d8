package com.evsavik.app.texty;

import android.view.View;

class LayerClickListener implements View.OnClickListener {

    final BaseLayer layer;

    LayerClickListener(BaseLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until both the edit listener and the child view are set.
        if (layer.editListener != null && layer.childView != null) {
            layer.editListener.onViewTapped(layer.childView);
        }
    }
}
