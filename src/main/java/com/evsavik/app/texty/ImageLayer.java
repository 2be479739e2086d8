/*
 * A layer whose main view is an ImageView. The ImageView is created on the first getMainView call
 * and stretched to fill with FIT_XY. The image setters, the scale-type setter and getImageBitmap
 * all use that view directly, so getMainView must run before any of them. The layer also stores an
 * owner id string that it never reads itself.
 */
package com.evsavik.app.texty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ImageLayer extends BaseLayer {
    private ImageView imageView;

    private String ownerId;

    public ImageLayer(Context context) {
        super(context);
    }

    @Override
    public View getMainView() {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        }
        return imageView;
    }

    public Bitmap getImageBitmap() {
        // Works only when the current drawable is a BitmapDrawable; any other drawable makes this
        // cast fail.
        return ((BitmapDrawable)imageView.getDrawable()).getBitmap();
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
    }

    public void setImageResource(int resId) {
        this.imageView.setImageResource(resId);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.imageView.setScaleType(scaleType);
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
