package com.evsavik.app.texty;

import android.view.View;

class LayerClickListener implements View.OnClickListener {

    final BaseLayer layer;

    LayerClickListener(BaseLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until both the tap listener and the main view are set.
        if (layer.tapListener != null && layer.mainView != null) {
            layer.tapListener.a(layer.mainView);
        }
    }
}
