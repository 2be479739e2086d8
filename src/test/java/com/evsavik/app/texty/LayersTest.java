/*
 * Exercises the GradientTextLayer and AlphaLayer stickers on a FrameLayout inside a bare activity,
 * without any editor screen. Each test adds a sticker and idles the main looper so it is laid out.
 * It then either drives the sticker with synthetic touches on its body or on its tagged handles,
 * or draws it into a bitmap and counts pixels. The centre helpers reproduce the coordinate space
 * the sticker's touch handling uses, so expected angles and sizes can be worked out from touch
 * positions.
 */
package com.evsavik.app.texty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Stickers on a canvas FrameLayout, wired as the editors wire them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayersTest {
    private FrameLayout canvas;
    /**
     * One-slot holder that the listener lambdas write into, since a lambda cannot assign a local
     * variable. JUnit makes a new test instance for each method, so it starts as null in every
     * test.
     */
    private final View[] called = new View[1];

    @Before
    public void startCanvas() {
        // A plain Activity is enough here: the canvas is its whole content view, so stickers get
        // real layout and real display density.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        canvas = new FrameLayout(activity);
        activity.setContentView(canvas);
    }

    private GradientTextLayer addText(String text, float size) {
        GradientTextLayer item = new GradientTextLayer(canvas.getContext());
        item.setText(text);
        item.setChildView(item);
        item.setTextColor(Color.BLACK);
        item.setTextSize(size);
        canvas.addView(item);
        // Idling lets the new view be measured and laid out, so getWidth, getX and the handle
        // positions hold real values when the test reads them.
        ShadowLooper.idleMainLooper();
        return item;
    }

    private static void touch(View view, int action, double rawX, double rawY) {
        // Down time and event time are 0 and meta state is 0. No offset is set on the event, so
        // its raw position equals the coordinates given.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) rawX, (float) rawY, 0));
    }

    /** Bitmap of the layer, as the canvas draws it. */
    static Bitmap draw(View layer) {
        // Renders the view's own draw, including its handles and border, into a bitmap of its
        // laid-out size. The view must already have a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static double centerX(BaseLayer layer) {
        return layer.getX() + layer.getWidth() / 2.0;
    }

    /** The touch listener places the center 25 dp lower (its status bar allowance). */
    private static double centerY(BaseLayer layer) {
        // At density 2, for example, ceil(25 * 2) = 50 px is added to the top edge before half the
        // height.
        return layer.getY() + Math.ceil(25 * layer.getResources().getDisplayMetrics().density) + layer.getHeight() / 2.0;
    }

    @Test
    public void textStickerShowsItsTextAndFitsLongTextSmaller() {
        GradientTextLayer item = addText("Hi", 40);
        assertEquals("Hi", item.getText());
        assertEquals(40f, item.getTv_main().getTextSize(), 0f);
        Bitmap bitmap = draw(item);
        int inked = 0;
        // A 40 px margin on every side keeps the handles out of the count. More than 50 pixels
        // above half alpha means "Hi" was really drawn.
        for (int x = 40; x < bitmap.getWidth() - 40; x++) {
            for (int y = 40; y < bitmap.getHeight() - 40; y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 128) inked++;
            }
        }
        assertTrue("text drawn: " + inked, inked > 50);

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 20; i++) longText.append("Sample text ");
        // 20 copies of a 12-character phrase make 240 characters. The inner text view shrinks
        // below 40 to fit them, while the sticker keeps reporting the requested 40; short text
        // brings the inner size back to 40.
        item.setText(longText.toString());
        assertTrue(item.getTv_main().getTextSize() < 40f);
        assertEquals(40f, item.getTextSize(), 0f);
        item.setText("Hi");
        assertEquals(40f, item.getTv_main().getTextSize(), 0f);
    }

    @Test
    public void dragMovesStickerAndReportsTheTouch() {
        GradientTextLayer item = addText("Drag", 40);
        item.setShivamTouchListener(view -> called[0] = view);
        float x = item.getX();
        float y = item.getY();
        // The touch moves by (30, 50) from down to move, so x and y must shift by exactly that
        // amount, and the move reports the sticker to its touch listener.
        touch(item, MotionEvent.ACTION_DOWN, 100, 100);
        touch(item, MotionEvent.ACTION_MOVE, 130, 150);
        assertEquals(x + 30, item.getX(), 0.01f);
        assertEquals(y + 50, item.getY(), 0.01f);
        assertSame(item, called[0]);
    }

    @Test
    public void rotateHandleTurnsTheSticker() {
        GradientTextLayer item = addText("Turn", 40);
        View handle = item.findViewWithTag("iv_scale");
        double cx = centerX(item);
        double cy = centerY(item);
        // The down point is 50 px right of and 50 px below the centre, which is 45 degrees from
        // it.
        touch(handle, MotionEvent.ACTION_DOWN, cx + 50, cy + 50);
        // Straight below the center is 90 degrees, less the 45 of the handle's own corner.
        touch(handle, MotionEvent.ACTION_MOVE, cx, cy + 100);
        assertEquals(45f, item.getRotation(), 0.01f);
    }

    @Test
    public void resizeHandlesWidenAndHeightenTheSticker() {
        GradientTextLayer item = addText("Size", 40);
        int width = item.getWidth();
        int height = item.getHeight();
        View horizontal = item.findViewWithTag("iv_resize_h");
        // Each handle is pressed 100 px from the centre along its axis and dragged 30 px further
        // out. Width and height are each expected to grow by exactly that 30.
        touch(horizontal, MotionEvent.ACTION_DOWN, centerX(item) + 100, centerY(item));
        touch(horizontal, MotionEvent.ACTION_MOVE, centerX(item) + 130, centerY(item));
        View vertical = item.findViewWithTag("iv_resize_v");
        touch(vertical, MotionEvent.ACTION_DOWN, centerX(item), centerY(item) + 100);
        touch(vertical, MotionEvent.ACTION_MOVE, centerX(item), centerY(item) + 130);
        // Idling re-runs layout so the new size is in place before getWidth and getHeight are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(width + 30, item.getWidth());
        assertEquals(height + 30, item.getHeight());
    }

    @Test
    public void flipPencilAndCrossHandles() {
        GradientTextLayer item = addText("Edit", 40);
        item.findViewWithTag("iv_flip").performClick();
        // Each flip toggles the inner text view's Y rotation between -180 and 0, mirroring the
        // text while the handles stay as they are.
        assertEquals(-180f, item.getTv_main().getRotationY(), 0f);
        item.findViewWithTag("iv_flip").performClick();
        assertEquals(0f, item.getTv_main().getRotationY(), 0f);

        item.setEditButtonListener(view -> called[0] = view);
        item.findViewWithTag("iv_edit").performClick();
        assertSame(item, called[0]);

        called[0] = null;
        item.setDeleteButtonListener(view -> called[0] = view);
        item.findViewWithTag("iv_delete").performClick();
        // Delete detaches the sticker from the canvas and still hands the removed view to the
        // listener.
        assertNull(item.getParent());
        assertEquals(0, canvas.getChildCount());
        assertSame(item, called[0]);
    }

    @Test
    public void gradientColorsShadeTheDrawnText() {
        GradientTextLayer item = addText("WWWW", 60);
        // Red and blue should each appear somewhere in the text. The pixel tests are loose (red
        // beating blue by 50, or blue above red), so blended pixels in the middle of the gradient
        // do not decide the result.
        item.setColorsArray(new int[]{Color.RED, Color.BLUE});
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = draw(item);
        int reddish = 0;
        int bluish = 0;
        // Inside the handles and the border: only the text is drawn there.
        for (int x = 35; x < bitmap.getWidth() - 35; x++) {
            for (int y = 35; y < bitmap.getHeight() - 35; y++) {
                int pixel = bitmap.getPixel(x, y);
                // Pixels under alpha 200 are skipped, so faint anti-aliased edges and the
                // transparent background count as neither colour.
                if (Color.alpha(pixel) < 200) continue;
                if (Color.red(pixel) > Color.blue(pixel) + 50) reddish++;
                if (Color.blue(pixel) > Color.red(pixel)) bluish++;
            }
        }
        assertTrue("red " + reddish + ", blue " + bluish, reddish > 0 && bluish > 0);
    }

    @Test
    public void imageStickerShowsItsDrawable() {
        // An image sticker is wired to itself like a text sticker. After idling, its main view
        // must hold the very drawable that was set.
        AlphaLayer item = new AlphaLayer(canvas.getContext());
        item.setChildView(item);
        canvas.addView(item);
        ColorDrawable red = new ColorDrawable(Color.RED);
        item.setImageDrawable(red);
        ShadowLooper.idleMainLooper();
        assertSame(red, ((ImageView) item.getMainView()).getDrawable());
        Bitmap bitmap = draw(item);
        // A ColorDrawable fills its whole bounds, so the centre pixel is exactly red whatever the
        // sticker's size.
        assertEquals(Color.RED, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }
}
