/*
 * Floating value label: a square, single-line TextView is laid over d_3, which this view draws
 * first, sizes to its padded area and accepts in verifyDrawable. The constructor reads styled
 * attributes for the text appearance, color and elevation. a(String) has to run whenever the
 * text's size changes, because onMeasure and onLayout both rely on the square size b_4 that it
 * computes. c() and d() stop d_3 before calling into it, attaching to a window calls d(), and a()
 * and b() are passed on to a parent that implements d.a_2.
 */
package org.adw.library.widgets.discreteseekbar.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import b.d.h.x;

import org.adw.library.widgets.discreteseekbar.a.b.d;
import org.adw.library.widgets.discreteseekbar.e;
import org.adw.library.widgets.discreteseekbar.f;
import org.adw.library.widgets.discreteseekbar.g;

/**
 * ViewGroup containing the {@link d} and the text label.
 */
public class a_2 extends ViewGroup implements d.a_2 {
    d d_3;
    private TextView a;
    /**
     * Side length of the square label in pixels, set only by a(String).
     */
    private int b_4;
    /**
     * Gap taken from indicatorGap and added to the measured height.
     */
    private int c;

    public a_2(Context context, AttributeSet attrs, int defStyle, String text,
            int indicatorRadius, int indicatorGap) {
        super(context, attrs, defStyle);
        setVisibility(VISIBLE);

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                g.DiscreteSeekBar,
                e.discreteSeekBarStyle,
                f.Widget_DiscreteSeekBar);

        // The density is truncated before doubling: at a density of 2.625, (int) 10.5 is 10, so
        // the padding is 20 pixels.
        int padding = (int) (4 * dm.density) * 2;

        int indicatorTextAppearance = typedArray.getResourceId(
                g.DiscreteSeekBar_dsb_indicatorTextAppearance,
                f.Widget_DiscreteIndicatorTextAppearance);

        a = new TextView(context);
        a.setPadding(padding, 0, padding, 0);
        a.setTextAppearance(context, indicatorTextAppearance);
        a.setGravity(Gravity.CENTER);
        a.setText(text);
        a.setMaxLines(1);
        a.setSingleLine(true);
        org.adw.library.widgets.discreteseekbar.a.a.d.a(a, 5);
        a.setVisibility(INVISIBLE);
        setPadding(padding, padding, padding, padding);
        // Computes b_4 from the initial text; this also replaces the label's text with the
        // minus-prefixed form.
        a(text);

        c = indicatorGap;

        ColorStateList indicatorColor = typedArray.getColorStateList(
                g.DiscreteSeekBar_dsb_indicatorColor);

        d_3 = new d(indicatorColor, indicatorRadius);
        d_3.setCallback(this);
        d_3.a(this);
        d_3.b(padding);

        float elevation = typedArray.getDimension(g.DiscreteSeekBar_dsb_indicatorElevation, dm.density * 8);
        x.a(this, elevation);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            org.adw.library.widgets.discreteseekbar.a.a.d.a(this, d_3);
        }

        // Every attribute read has to happen before this recycle call.
        typedArray.recycle();
    }

    @Override
    public void a() {
        if (getParent() instanceof d.a_2) {
            ((d.a_2) getParent()).a();
        }
    }

    /**
     * Measures the label with the given text and re-adds it sized to fit.
     *
     * @param value the label text which will get measured.
     */
    public void a(String value) {
        final DisplayMetrics dm = getResources().getDisplayMetrics();

        // Measuring with a leading "-" makes the square large enough for that extra character; the
        // label keeps this text until setValue replaces it.
        a.setText("-" + value);
        final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.AT_MOST);
        final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(dm.heightPixels, MeasureSpec.AT_MOST);
        a.measure(widthMeasureSpec, heightMeasureSpec);
        // The larger side wins, so a 60 by 40 measurement gives a 60 by 60 label.
        b_4 = Math.max(a.getMeasuredWidth(), a.getMeasuredHeight());

        // Removing the label first lets it be added again with new layout params, because a view
        // that already has a parent cannot be added.
        removeView(a);
        addView(a, new FrameLayout.LayoutParams(b_4, b_4, Gravity.TOP | Gravity.LEFT));
    }

    @Override
    public void b() {
        a.setVisibility(VISIBLE);
        if (getParent() instanceof d.a_2) {
            ((d.a_2) getParent()).b();
        }
    }

    public void c() {
        d_3.stop();
        a.setVisibility(INVISIBLE);
        d_3.a();
    }

    public void d() {
        d_3.stop();
        d_3.b();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // d_3 is drawn before the children so that the label appears on top of it.
        d_3.draw(canvas);
        super.dispatchDraw(canvas);
    }

    public CharSequence getValue() {
        return a.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        d();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        d_3.stop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int available_w = getWidth() - getPaddingLeft() - getPaddingRight();
        final int available_h = getHeight() - getPaddingTop() - getPaddingBottom();

        final int x = getPaddingLeft();
        final int y = getPaddingTop();

        // Position the label
        a.layout(x, y, x + b_4, y + b_4);

        // Bounds of the indicator drawable
        final int w = available_w;
        final int h = available_h;
        int left = x;
        int top = y;
        // The drawable covers the whole padded area, while the label takes only its b_4 square at
        // the top-left corner.
        d_3.setBounds(left, top, left + w, top + h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = b_4 + getPaddingLeft() + getPaddingRight();
        int height = b_4 + getPaddingTop() + getPaddingBottom();
        // With b_4 = 60 and padding 20, the width is 100; (int) (84.6 - 60) is 24, halved to 12,
        // so the height is 100 plus 12 plus c.
        height += (int) (b_4 * 1.41f - b_4) / 2;
        height += c;
        setMeasuredDimension(width, height);
    }

    public void setValue(CharSequence value) {
        // This does not re-run a(String), so the label keeps the size computed for earlier text.
        a.setText(value);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting d_3 here lets its invalidation callbacks redraw this view.
        return (who == d_3) || super.verifyDrawable(who);
    }
}
