/*
 * Builds an abstract sticker container: a FrameLayout that holds the subclass's main view, a
 * stroked border and six icon-font buttons placed at the corners and edge midpoints. The
 * constructor calls initViews, which creates the controls, tags each one with a string, gives them
 * layout params and wires their listeners. StickerTouchListener reads those tags to decide whether
 * a touch drags the whole layer or drives the scale or resize controls, and it writes its gesture
 * state back into the package-visible fields here. Subclasses supply getMainView and may override
 * onScaled and onRotated as hooks, while callers register delete, edit and selection callbacks
 * through the setters.
 */
package com.evsavik.app.texty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsavik.app.textypro.R;

import java.util.ArrayList;
import java.util.List;

/** A draggable sticker with controls to scale, rotate, resize, edit, flip and delete it.
 */
public abstract class BaseLayer extends FrameLayout {
    /**
     * Control views created once in initViews; setControlItemsHidden shows or hides all of them
     * together.
     */
    private BorderView borderView;
    private TextView scaleButton;
    private TextView deleteButton;
    private TextView flipButton;
    private TextView editButton;
    private TextView resizeHButton;
    private TextView resizeVButton;

    /**
     * Icon font applied to every button by styleButtons, so it must be loaded before styleButtons
     * runs.
     */
    Typeface iconTypeface;

    /**
     * Holds the six control buttons so that styleButtons can style them in one loop; the border
     * and main view are not in it.
     */
    final List<TextView> buttons = new ArrayList<>();

    /**
     * View passed to the selection callback on every touch; null until setChildView is called.
     */
    View childView;

    /**
     * Gesture state written by StickerTouchListener: the layer position and raw screen touch point
     * at the start of a control gesture. All are -1 until the first such gesture, and the touch
     * point is refreshed after each handled move.
     */
    float originX = -1;
    float originY = -1;
    float touchDownX = -1;
    float touchDownY = -1;
    float rawX = -1;
    float rawY = -1;
    /**
     * Layer center in screen pixels, computed on ACTION_DOWN of a control button and used as the
     * pivot for rotation and for the distance tests.
     */
    double centerX;
    double centerY;
    double startWidth = -1;
    double startHeight = -1;
    float lastRawX = -1;
    float lastRawY = -1;
    /**
     * Previous raw touch point of a whole-layer drag; each move shifts the layer by the difference
     * from it.
     */
    float lastDragX = -1;
    float lastDragY = -1;

    /**
     * One listener instance serves the layer itself and the scale and resize buttons, and it tells
     * them apart by view tag.
     */
    private final View.OnTouchListener touchListener =
            new StickerTouchListener(this);
    ViewRemoveListener deleteListener;
    ViewTapListener editListener;

    /**
     * Receives childView at the start of every event that reaches touchListener, before the event
     * is handled.
     */
    ViewSelectListener touchCallback;

    /**
     * Builds every child view right away, so getMainView is called while this constructor is still
     * running.
     */
    public BaseLayer(final Context context) {
        super(context);
        initViews(context);
    }

    interface ViewRemoveListener {
        void onViewRemoved(final View view);
    }

    interface ViewTapListener {
        void onViewTapped(View view);
    }

    interface ViewSelectListener {
        void onViewSelected(View view);
    }

    /**
     * Called once from initViews during construction; the returned view is added first, so it sits
     * beneath the border and buttons. It runs before a subclass constructor body, so it should not
     * rely on fields set there.
     */
    protected abstract View getMainView();

    /**
     * Configure a border and the sticker controls.
     *
     * @param context context used to create the views
     */
    private void initViews(final Context context) {
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");

        borderView = new BorderView(context);
        scaleButton = new TextView(context);
        deleteButton = new TextView(context);
        resizeVButton = new TextView(context);
        resizeHButton = new TextView(context);
        editButton = new TextView(context);
        flipButton = new TextView(context);

        // Buttons must be in the list before styleButtons runs, since it styles only list members.
        buttons.add(deleteButton);
        buttons.add(flipButton);
        buttons.add(scaleButton);
        buttons.add(editButton);
        buttons.add(resizeHButton);
        buttons.add(resizeVButton);
        styleButtons();

        editButton.setText(context.getString(R.string.fa_pencil));
        resizeHButton.setText(context.getString(R.string.fa_arrows_h));
        resizeVButton.setText(context.getString(R.string.fa_arrows_v));
        deleteButton.setText(context.getString(R.string.fa_remove));
        flipButton.setText(context.getString(R.string.fa_magic));
        scaleButton.setText(context.getString(R.string.fa_refresh));

        // StickerTouchListener compares against these exact tags; changing one breaks that
        // control's touch handling.
        setTag("DraggableViewGroup");
        borderView.setTag("iv_border");
        scaleButton.setTag("iv_scale");
        deleteButton.setTag("iv_delete");
        editButton.setTag("iv_edit");
        resizeHButton.setTag("iv_resize_h");
        resizeVButton.setTag("iv_resize_v");
        flipButton.setTag("iv_flip");

        // Buttons are 30 dp square, and a margin of half that insets the main view and border, so
        // each button's center lies on the border line. At 160 dpi the margin is 15 px and the
        // default size is 200 px.
        int margin = dpToPx(30, getContext()) / 2;
        int defaultImageSize = dpToPx(200, getContext());

        // The layer starts as a 200 dp square centered in its parent; the resize gestures later
        // change this object's width and height in place.
        FrameLayout.LayoutParams lpBackground =
                new FrameLayout.LayoutParams(defaultImageSize, defaultImageSize);
        lpBackground.gravity = Gravity.CENTER;

        FrameLayout.LayoutParams lpMainView =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        lpMainView.setMargins(margin, margin, margin, margin);
        FrameLayout.LayoutParams lpOutline =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        lpOutline.setMargins(margin, margin, margin, margin);
        FrameLayout.LayoutParams lpScaleBtn =
                new FrameLayout.LayoutParams(
                        dpToPx(30, getContext()),
                        dpToPx(30, getContext()));
        lpScaleBtn.gravity = Gravity.BOTTOM | Gravity.END;
        FrameLayout.LayoutParams lpDeleteBtn =
                new FrameLayout.LayoutParams(
                        dpToPx(30, getContext()),
                        dpToPx(30, getContext()));
        lpDeleteBtn.gravity = Gravity.TOP | Gravity.END;
        FrameLayout.LayoutParams lpEditBtn =
                new FrameLayout.LayoutParams(
                        dpToPx(30, getContext()),
                        dpToPx(30, getContext()));
        lpEditBtn.gravity = Gravity.TOP | Gravity.START;
        FrameLayout.LayoutParams lpResizeHBtn =
                new FrameLayout.LayoutParams(
                        dpToPx(30, getContext()),
                        dpToPx(30, getContext()));
        lpResizeHBtn.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        FrameLayout.LayoutParams lpResizeVBtn =
                new FrameLayout.LayoutParams(
                        dpToPx(30, getContext()),
                        dpToPx(30, getContext()));
        lpResizeVBtn.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        FrameLayout.LayoutParams lpFlipBtn =
                new FrameLayout.LayoutParams(
                        dpToPx(30, getContext()),
                        dpToPx(30, getContext()));
        lpFlipBtn.gravity = Gravity.BOTTOM | Gravity.START;

        // Add order sets the z-order: main view at the bottom, then the border, then the buttons
        // on top.
        setLayoutParams(lpBackground);
        addView(getMainView(), lpMainView);
        addView(borderView, lpOutline);
        addView(scaleButton, lpScaleBtn);
        addView(deleteButton, lpDeleteBtn);
        addView(flipButton, lpFlipBtn);
        addView(editButton, lpEditBtn);
        addView(resizeHButton, lpResizeHBtn);
        addView(resizeVButton, lpResizeVBtn);

        // Only the layer and the scale and resize buttons get the touch listener; delete, edit and
        // flip react to clicks.
        setOnTouchListener(this.touchListener);
        scaleButton.setOnTouchListener(this.touchListener);
        resizeHButton.setOnTouchListener(this.touchListener);
        resizeVButton.setOnTouchListener(this.touchListener);
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        editButton.setOnClickListener(new LayerClickListener(this));
        flipButton.setOnClickListener(new FlipViewClickListener(this));
    }

    /**
     * Scales dp by densityDpi/160 and truncates toward zero; for example, 30 dp at 420 dpi is 30 ×
     * 2.625 = 78.75, which gives 78 px.
     */
    static int dpToPx(float dp, final Context context) {
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi
                / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * The 30 dp params set here are replaced when initViews adds each button with its own
     * positioned params; the padding of 10 is in raw pixels, not dp.
     */
    void styleButtons() {
        for (TextView button: buttons) {
            button.setTypeface(iconTypeface);

            button.setTextSize(18);

            button.setBackground(getContext().getResources().getDrawable(R.drawable.btnback5));

            FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
                    dpToPx(30, getContext()),
                    dpToPx(30, getContext()));
            buttonLayoutParams.gravity = Gravity.CENTER;
            button.setGravity(Gravity.CENTER);
            button.setLayoutParams(buttonLayoutParams);
            button.setTextColor(Color.parseColor("#292835"));

            button.setPadding(10, 10, 10, 10);
        }
    }

    /**
     * Euclidean distance, used by StickerTouchListener to compare the touch's distance from the
     * layer center before and during a drag.
     */
    final double distance(final double x1, final double y1,
                           final double x2, final double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }

    /** Called when a user action scales the sticker.
     *
     * @param increase Whether size increased or decreased
     */
    protected void onScaled(boolean increase) { }

    /** Called when a user action rotates the sticker.
     */
    protected void onRotated() { }

    protected View getFlipButton() {
        return this.flipButton;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    private class BorderView extends View {
        final Rect bounds = new Rect();
        final Paint borderPaint = new Paint();

        public BorderView(final Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The child's edges are relative to the layer, so subtracting its 15 dp margins maps
            // them onto this view's own canvas. For example, a 200 px layer at 160 dpi gives left
            // 15−15 = 0 and right 185−15 = 170, the view's width.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            bounds.left = getLeft() - params.leftMargin;
            bounds.top = getTop() - params.topMargin;
            bounds.right = getRight() - params.rightMargin;
            bounds.bottom = getBottom() - params.bottomMargin;

            borderPaint.setStrokeWidth(6);
            borderPaint.setColor(Color.parseColor("#99000000"));
            borderPaint.setStyle(Paint.Style.STROKE);

            canvas.drawRect(bounds, borderPaint);
        }
    }

    void setChildView(final View view) {
        this.childView = view;
    }

    /** Make the control items visible or invisible.
     *
     * @param isHidden Whether to hide the items.
     */
    public void setControlItemsHidden(boolean isHidden) {
        // INVISIBLE keeps the controls' layout space, so hiding them changes neither the layer
        // size nor the main view's margins.
        int visibility = isHidden ? View.INVISIBLE : View.VISIBLE;
        this.borderView.setVisibility(visibility);
        this.scaleButton.setVisibility(visibility);
        this.deleteButton.setVisibility(visibility);
        this.editButton.setVisibility(visibility);
        this.resizeHButton.setVisibility(visibility);
        this.resizeVButton.setVisibility(visibility);
        this.flipButton.setVisibility(visibility);
    }

    void setDeleteButtonListener(final ViewRemoveListener listener) {
        this.deleteListener = listener;
    }

    void setEditButtonListener(final ViewTapListener listener) {
        this.editListener = listener;
    }

    /**
     * Registers the callback that receives childView on every touch the layer listener sees; null
     * turns it off.
     */
    void setShivamTouchListener(ViewSelectListener touchCallback) {
        this.touchCallback = touchCallback;
    }
}
