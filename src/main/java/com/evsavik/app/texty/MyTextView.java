/*
 * Text view that, on every visibility change, applies the same visibility to a LinearLayout parent
 * and reports the old and new values to one optional listener.
 */
package com.evsavik.app.texty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyTextView extends androidx.appcompat.widget.AppCompatTextView {
    protected OnVisibilityChangeListener visibilityListener = null;

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(MyTextView view, int oldVisibility, int newVisibility);
    }

    public void setOnVisibilityChange(OnVisibilityChangeListener listener) {
        visibilityListener = listener;
    }

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int v) {
        // Read before the change so the listener gets the previous value; it is reported even when
        // old and new are equal.
        int old = getVisibility();
        super.setVisibility(v);
        // Only a LinearLayout parent is changed; any other parent, or none, is left alone.
        if (getParent() != null && getParent() instanceof LinearLayout)
            ((LinearLayout) getParent()).setVisibility(v);
        if (visibilityListener != null)
            visibilityListener.onVisibilityChanged(this, old, v);
    }
}
