/*
 * Robolectric tests with native graphics that drive the editor as a user would. Each test starts a
 * fresh FirstActivity and its MainFragment. It then clicks buttons, picks dialog rows, taps
 * RecyclerView rows and drags seek bars with synthetic touch events, idling the main looper after
 * each step so posted work settles. Image picks go through the real crop activity, fed a generated
 * PNG, whose result is handed back to the editor. Assertions read fragment fields, sticker views
 * and drawn pixels.
 */
package com.evsavik.app.texty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsavik.app.textypro.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor (MainFragment in FirstActivity), driven through its buttons, dialogs and lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    FirstActivity a;
    MainFragment f;

    @Before
    public void start() {
        a = Robolectric.buildActivity(FirstActivity.class).setup().get();
        f = (MainFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_frag);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        // Fails on a hidden view, so a test can't press something a user couldn't reach.
        assertTrue("clickable and shown", v.isShown());
        v.performClick();
        idle();
    }

    /** Picks an item of the open choice dialog, as a tap on its row. */
    static void pick(String item) {
        // Choice dialogs keep their rows under android.R.id.list, and each row's toString is
        // compared with the label.
        ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i).toString())) {
                // Passes the row's child view, with position and id both i, as a tap on that row
                // would.
                list.performItemClick(list.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        // Reached only when no row matches; the message names the missing label.
        fail("no item " + item);
    }

    static Dialog press(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Pressing a closed dialog would be a mistake in the test, so the dialog must be showing.
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
        idle();
        return d;
    }

    static String title() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.title)).getText().toString();
    }

    /** The colour picker was shown; the colour is given back as the library does. */
    void picked(int dialogId, int color) {
        // Looks for the picker fragment under the tag the editor shows it with, then plays the
        // library's callback directly.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("color-picker-dialog"));
        a.onColorSelected(dialogId, color);
        idle();
    }

    /** Answers the crop activity the editor started with a w x h PNG picked in the system picker. */
    void crop(int w, int h) throws Exception {
        // The editor's crop request is the next activity started for result, and its intent sets
        // up the crop screen.
        Intent cropIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        File png = new File(a.getCacheDir(), "pick" + w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a blank w x h ARGB bitmap as PNG to the cache directory; its shape is what
            // later size checks rely on.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Runs the library's crop activity with the editor's intent; that activity starts the
        // system content picker.
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        Intent picker = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Returns the PNG's file Uri as the picker result, then hands the crop activity's result
        // code and intent back to the editor.
        shadowOf(c).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(a).receiveResult(cropIntent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        idle();
    }

    /** A tap on a list row, as the finger gives it. */
    static void tapItem(RecyclerView list, int position) {
        idle();
        // Scrolling first gives the row a view, since findViewByPosition returns only laid-out
        // rows.
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // Centre of the row in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point, so the list's own touch handling
        // decides what the tap does.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Puts a finger on the seek bar at value and lifts it there. */
    static void drag(SeekBar bar, int value) {
        idle();
        assertTrue(bar.isShown());
        // Maps value onto the track inside the padding. For example, width 1000 with 20 padding on
        // each side, max 100 and value 50 gives 20 + 960 * 50 / 100 = 500.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
        // The bar must land on exactly the value asked for.
        assertEquals(value, bar.getProgress());
    }

    GradientTextLayer insertText() {
        click(f.newBtn);
        pick("Insert Text");
        // The newest text sticker is the last entry in textItems.
        return f.textItems.get(f.textItems.size() - 1);
    }

    /** The sticker's pencil, then a button of the bar it opens. */
    static void tap(BaseLayer layer, View button) {
        // The pencil is found by its iv_edit tag; the bar it opens must be shown before click can
        // press a button on it.
        click(layer.findViewWithTag("iv_edit"));
        click(button);
    }

    /** Draws the sticker as its canvas does and checks the alpha of its darkest (letters) and lightest (fill) pixels. */
    static void assertDrawnFaded(BaseItem t, int letters, int fill) {
        Bitmap b = LayersTest.draw(t);
        View tv = t.getTv_main();
        // Scans the inner area, skipping an eighth of the width and a quarter of the height on
        // each side.
        int left = tv.getLeft() + tv.getWidth() / 8, top = tv.getTop() + tv.getHeight() / 4;
        // The darkest pixel by summed RGB is taken as letter ink and the lightest as fill.
        int dark = b.getPixel(left, top), light = dark;
        for (int x = left; x < tv.getRight() - tv.getWidth() / 8; x++) {
            for (int y = top; y < tv.getBottom() - tv.getHeight() / 4; y++) {
                int p = b.getPixel(x, y);
                if (lum(p) < lum(dark)) dark = p;
                if (lum(p) > lum(light)) light = p;
            }
        }
        // A gap over 100 shows that both letters and fill were actually sampled.
        assertTrue(lum(light) - lum(dark) > 100);
        // Alphas are compared within 3 to allow for rounding; for example, 0.6 of 255 is 153.
        assertEquals(letters, Color.alpha(dark), 3);
        assertEquals(fill, Color.alpha(light), 3);
    }

    /**
     * RGB sum from 0 to 765; alpha is left out, so faded pixels still rank by colour.
     */
    static int lum(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    static Bitmap bitmap(Drawable d) {
        return ((BitmapDrawable) d).getBitmap();
    }

    static void size(Drawable d, int w, int h) {
        // Compared as one w x h string, so a failure shows both dimensions.
        assertEquals(w + "x" + h, bitmap(d).getWidth() + "x" + bitmap(d).getHeight());
    }

    @Test
    public void insertTextThenPencilOpensTextBarAndCrossRemovesIt() {
        GradientTextLayer t = insertText();
        assertEquals("Sample Text 1", t.getText());
        click(t.findViewWithTag("iv_edit"));
        // The pencil leaves the sticker on the canvas and opens the text bar; the radius button is
        // not shown in that bar.
        assertSame(f.mainLayout, t.getParent());
        assertTrue(f.mainControlScroll.isShown());
        assertTrue(f.btnTextStyle.isShown());
        assertFalse(f.btnChooseRadius.isShown());
        click(t.findViewWithTag("iv_delete"));
        // The cross removes the sticker from both the canvas and textItems.
        assertNull(t.getParent());
        assertTrue(f.textItems.isEmpty());
    }

    @Test
    public void insertIconFromTheIconBox() {
        click(f.newBtn);
        pick("Insert Icon");
        assertTrue(f.iconBox.isShown());
        // Row 2 of the icon box; the new sticker's text must be that icon's name, and it is
        // flagged as an icon.
        tapItem(f.iconRecycler, 2);
        GradientTextLayer icon = f.textItems.get(0);
        assertEquals(f.iconNames.get(2), icon.getText());
        assertTrue(icon.isIcon);
        click(icon.findViewWithTag("iv_edit"));
        assertTrue(f.mainControlScroll.isShown());
        // Icons get the bar without the font style button.
        assertFalse(f.btnTextStyle.isShown());
        click(icon.findViewWithTag("iv_delete"));
        assertTrue(f.textItems.isEmpty());
        // After removal, the canvas keeps just one child.
        assertEquals(1, f.mainLayout.getChildCount());
    }

    @Test
    public void insertImageThenChangeItsPictureOpacityAndScale() throws Exception {
        click(f.newBtn);
        pick("Insert Image");
        crop(20, 40);
        AlphaLayer image = f.imageItems.get(0);
        ImageView view = (ImageView) image.getMainView();
        // A 20x40 pick arrives as 500x1000, keeping its 1:2 shape.
        size(view.getDrawable(), 500, 1000);
        click(image.findViewWithTag("iv_edit"));
        assertTrue(f.imageControlScroll.isShown());
        click(f.btnChangeImage);
        crop(40, 20);
        // Changing the picture swaps the drawable in the same view, so a 40x20 pick becomes
        // 1000x500.
        size(view.getDrawable(), 1000, 500);

        tap(image, f.btnChooseImgAlpha);
        drag(f.alphaSeekBar, 50);
        // Seek value 50 of 100 gives alpha 127, which is 255 * 50 / 100 truncated.
        assertEquals(127, image.alpha);
        assertEquals(127, view.getDrawable().getAlpha());

        tap(image, f.btnImageScale);
        tapItem(f.scaleRecycler, 3);
        // Row 3 of the scale list maps to CENTER_CROP.
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
        click(image.findViewWithTag("iv_delete"));
        assertTrue(f.imageItems.isEmpty());
    }

    @Test
    public void canvasBackgroundColourImageGradientAndWhite() throws Exception {
        click(f.backgroundBtn);
        pick("Color");
        picked(f.requestBgColor, Color.RED);
        // The picked red becomes a ColorDrawable on the canvas image.
        assertEquals(Color.RED, ((ColorDrawable) f.mainImage.getDrawable()).getColor());

        click(f.backgroundBtn);
        pick("Image");
        crop(40, 20);
        size(f.mainImage.getDrawable(), 1000, 500);
        // An image background brings up the opacity and scale buttons.
        assertTrue(f.alphaBtn.isShown() && f.scaleBtn.isShown());

        click(f.backgroundBtn);
        pick("Gradient");
        assertTrue(f.gradBox.isShown());
        tapItem(f.gradRecycler, 1);
        GradientDrawable g = (GradientDrawable) f.mainImage.getDrawable();
        // The gradient takes both colours of the tapped preset, in order.
        assertArrayEquals(new int[]{f.gradientPresets.get(1).first, f.gradientPresets.get(1).second}, g.getColors());

        click(f.backgroundBtn);
        pick("White");
        // White clears the image and colours the layout instead.
        assertNull(f.mainImage.getDrawable());
        assertEquals(Color.WHITE, ((ColorDrawable) f.mainLayout.getBackground()).getColor());
    }

    @Test
    public void canvasOpacityAndScaleKeepItsPictureWhateverTheStickersDo() throws Exception {
        click(f.backgroundBtn);
        pick("Image");
        crop(40, 20);
        Bitmap canvas = bitmap(f.mainImage.getDrawable());
        click(f.newBtn);
        pick("Insert Image");
        crop(20, 40);
        click(f.alphaBtn);
        drag(f.alphaSeekBar, 50);
        // alphaBtn acts on the canvas picture even with an image sticker just inserted: the bitmap
        // is the same and its alpha is 127.
        assertSame(canvas, bitmap(f.mainImage.getDrawable()));
        assertEquals(127, f.mainImage.getDrawable().getAlpha());

        GradientTextLayer t = insertText();
        tap(t, f.btnChooseBack);
        pick("Image");
        crop(30, 30);
        tap(t, f.btnChooseBackImgAlpha);
        pick("Background Only");
        drag(f.alphaSeekBar, 20);
        click(f.alphaBtn);
        drag(f.alphaSeekBar, 80);
        assertSame(canvas, bitmap(f.mainImage.getDrawable()));
        // The text background was set to 20 (alpha 51) and the canvas to 80; each keeps its own
        // value, and the canvas bitmap is not replaced.
        assertEquals(51, t.getTv_main().getBackground().getAlpha());

        click(f.scaleBtn);
        tapItem(f.scaleRecycler, 3);
        // The canvas scale button changes mainImage.
        assertEquals(ImageView.ScaleType.CENTER_CROP, f.mainImage.getScaleType());
    }

    @Test
    public void rotateGradientTurnsTheNextGradient() {
        click(f.backgroundBtn);
        pick("Gradient");
        click(f.gradRotateBtn);
        // Two rotations step twice through gradientOrientations, so the next gradient tapped takes
        // entry 2.
        click(f.gradRotateBtn);
        tapItem(f.gradRecycler, 0);
        assertEquals(f.gradientOrientations.get(2), ((GradientDrawable) f.mainImage.getDrawable()).getOrientation());
    }

    @Test
    public void textGradientKeepsItsDirectionWhenTheGradientsTurnAfterIt() {
        GradientTextLayer t = insertText();
        tap(t, f.btnChooseBack);
        pick("Gradient");
        tapItem(f.gradRecycler, 0);
        // The rotation comes after the text's gradient is set; each radius drag below redraws the
        // background, which must keep orientation 0.
        click(f.gradRotateBtn);
        tap(t, f.btnChooseRadius);
        drag(f.radiusSeekBar, 250);
        drag(f.radiusSeekBar, 500);
        assertEquals(f.gradientOrientations.get(0), ((GradientDrawable) t.getTv_main().getBackground()).getOrientation());
    }

    @Test
    public void textColourSingleAndSeveral() {
        GradientTextLayer t = insertText();
        tap(t, f.btnChooseTextColor);
        pick("Single Color");
        picked(f.requestTextColor, Color.BLUE);
        // A single colour is stored as a two-entry array of that colour.
        assertArrayEquals(new int[]{Color.BLUE, Color.BLUE}, t.colors);

        tap(t, f.btnChooseTextColor);
        pick("3 Colors");
        picked(f.requestGradientColor, Color.RED);
        picked(f.requestGradientColor, Color.GREEN);
        // Nothing changes until the third pick completes the set; then all three apply in the
        // order picked.
        assertArrayEquals(new int[]{Color.BLUE, Color.BLUE}, t.colors);
        picked(f.requestGradientColor, Color.YELLOW);
        assertArrayEquals(new int[]{Color.RED, Color.GREEN, Color.YELLOW}, t.colors);
    }

    @Test
    public void fontAndTextSize() {
        GradientTextLayer t = insertText();
        tap(t, f.btnTextStyle);
        tapItem(f.fontRecycler, 3);
        // The row's own typeface object is set on the view.
        assertSame(f.fontTypefaces.get(3), t.getTv_main().getTypeface());
        tap(t, f.btnTextSize);
        // The size bar opens at the current requested size, 100; dragging to 200 sets the size
        // that getTextSize reads back.
        assertEquals(100, f.fontSeekBar.getProgress());
        drag(f.fontSeekBar, 200);
        assertEquals(200f, t.getTextSize(), 0f);
    }

    @Test
    public void textBackgroundColourImageGradientAndTransparent() throws Exception {
        GradientTextLayer t = insertText();
        tap(t, f.btnChooseBack);
        pick("Color");
        picked(f.requestBgColor, Color.GREEN);
        assertEquals(Color.GREEN, t.backgroundColor);
        // A colour fill is held as a GradientDrawable.
        assertTrue(t.getTv_main().getBackground() instanceof GradientDrawable);

        tap(t, f.btnChooseBack);
        pick("Image");
        crop(30, 30);
        assertEquals(GradientTextLayer.FillType.Image, t.fillType);
        // A 30x30 pick is scaled to 1000x1000.
        size(t.getTv_main().getBackground(), 1000, 1000);

        tap(t, f.btnChooseBack);
        pick("Gradient");
        tapItem(f.gradRecycler, 0);
        assertEquals(GradientTextLayer.FillType.Gradient, t.fillType);
        // A gradient fill records the preset's first colour as gradientStart.
        assertEquals(f.gradientPresets.get(0).first, t.gradientStart);

        tap(t, f.btnChooseBack);
        pick("Transparent");
        assertEquals(GradientTextLayer.FillType.None, t.fillType);
        // Transparent removes the background drawable altogether.
        assertNull(t.getTv_main().getBackground());
    }

    @Test
    public void textOpacityOfTextAndBackgroundOrBackgroundOnly() {
        GradientTextLayer t = insertText();
        tap(t, f.btnChooseBackImgAlpha);
        // With no fill yet, the opacity bar opens directly without asking which part to fade; 40
        // gives view alpha 0.4.
        assertTrue(f.alphaBox.isShown());
        drag(f.alphaSeekBar, 40);
        assertEquals(0.4f, t.getTextAlpha(), 0.01f);

        tap(t, f.btnChooseBack);
        pick("Color");
        picked(f.requestBgColor, Color.GREEN);
        tap(t, f.btnChooseBackImgAlpha);
        pick("Text and Background");
        drag(f.alphaSeekBar, 60);
        assertEquals(0.6f, t.getTextAlpha(), 0.01f);
        // At 0.6, both letters and fill draw at alpha 153.
        assertDrawnFaded(t, 153, 153);
        tap(t, f.btnChooseBackImgAlpha);
        pick("Background Only");
        drag(f.alphaSeekBar, 20);
        assertEquals(51, t.alpha);
        assertEquals(51, t.getTv_main().getBackground().getAlpha());
        assertEquals(0.6f, t.getTextAlpha(), 0.01f);
        // Background Only at 20 sets the fill drawable to alpha 51 and leaves the view at 0.6, so
        // the fill draws at about 0.6 * 51 = 31 while the letters stay at 153.
        assertDrawnFaded(t, 153, 31);
    }

    @Test
    public void cornerRadiusAndShadow() {
        GradientTextLayer t = insertText();
        tap(t, f.btnChooseBack);
        pick("Color");
        picked(f.requestBgColor, Color.GREEN);
        tap(t, f.btnChooseRadius);
        drag(f.radiusSeekBar, 250);
        assertEquals(250, t.cornerRadius);
        // Radius 250 reaches the GradientDrawable as 250 px.
        assertEquals(250f, ((GradientDrawable) t.getTv_main().getBackground()).getCornerRadius(), 0f);

        tap(t, f.btnChooseShadow);
        drag(f.shadowSeekBar, 10);
        click(f.shadowColorBtn);
        picked(f.requestShadowColor, Color.RED);
        assertEquals(10f, t.getTv_main().getShadowRadius(), 0f);
        // Shadow radius 10 and the picked red both reach the TextView's shadow layer.
        assertEquals(Color.RED, t.getTv_main().getShadowColor());
    }

    @Test
    public void editTextAndAnEmptyEdit() {
        GradientTextLayer t = insertText();
        tap(t, f.btnTextEdit);
        EditText edit = ShadowDialog.getLatestDialog().findViewById(android.R.id.edit);
        assertEquals("Sample Text 1", edit.getText().toString());
        edit.setText("Hello");
        press(android.R.id.button1);
        assertEquals("Hello", t.getText());
        tap(t, f.btnTextEdit);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText("");
        press(android.R.id.button1);
        // An empty edit is accepted: the text becomes empty and the sticker stays on the canvas.
        assertEquals("", t.getText());
        assertSame(f.mainLayout, t.getParent());
    }

    @Test
    public void saveWritesPngThenShareNowAndViewDesign() throws Exception {
        // The recorder's row is read below for the inserted DATA path and MIME type.
        MediaStoreRecorder store = MediaStoreRecorder.install();
        insertText();
        click(f.saveBtn);
        assertEquals("Save Design", title());
        press(android.R.id.button1);
        File dir = new File(Environment.getExternalStorageDirectory(), "User Designs");
        // Files are named by today's date and a counter starting at 1; the second save below gets
        // -2.
        File first = new File(dir, "Img " + MainFragment.getTodayDate() + "-1.png");
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(first)) { in.read(head); }
        // The first four bytes must be the PNG signature.
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        assertEquals(first.getPath(), store.row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/png", store.row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Save Success", title());
        press(android.R.id.button1);
        // The success dialog's positive button starts an intent wrapping an ACTION_SEND of the
        // saved file's Uri.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(first), share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(f.saveBtn);
        press(android.R.id.button1);
        // This time the negative button opens the saved file for viewing.
        press(android.R.id.button2);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(dir, "Img " + MainFragment.getTodayDate() + "-2.png")), view.getData());
    }

    void option(String item) {
        click(f.shareBtn);
        pick(item);
    }

    @Test
    public void mainOptionsShareRateMoreAppsAndUpdateCheck() {
        option("Share");
        assertEquals(Intent.ACTION_SEND, shadowOf(a).getNextStartedActivity().getAction());
        option("Rate");
        // Rate opens the market URI with the package id.
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        option("More Apps");
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().contains("/developer?id="));
        option("Check For Update");
        assertEquals("No updates are available", title());
        press(android.R.id.button1);

        // Setting the installed versionCode to 0 makes the update check report an update.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 0;
        // The app name in the top bar opens the same options.
        click(f.topAppName);
        pick("Check For Update");
        assertEquals("Update available", title());
        press(android.R.id.button1);
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void timedPromptsAndTheirDontAskAgain() {
        assertNull(ShadowDialog.getLatestDialog()); // the start-up update check is silent when up to date
        // After 120 s the more-apps prompt shows; its neutral button is the don't-ask-again
        // choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("Need More Apps?", title());
        press(android.R.id.button3);
        // Another 180 s brings up the rate prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertEquals("Enjoying Texty?", title());
        press(android.R.id.button3);
        // Both choices are saved in the default shared preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("no_more_ask", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("no_more_rate_ask", false));

        Dialog last = ShadowDialog.getLatestDialog();
        // A new editor reads those flags, so 300 s later no new dialog has appeared.
        Robolectric.buildActivity(FirstActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingTheEditorCancelsItsTimedPrompts() {
        // A second editor is created and destroyed; the 300 s idle checks that its timed prompts
        // never appear.
        Robolectric.buildActivity(FirstActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // the two prompts of the editor still open
    }

    @Test
    public void closeGlyphOrBackClosesAnOpenPanelElseBackAsksToExit() {
        click(f.newBtn);
        pick("Insert Icon");
        // Child 1 of the box's first child is the close glyph.
        click(((ViewGroup) f.iconBox.getChildAt(0)).getChildAt(1));
        assertFalse(f.iconBox.isShown());
        click(f.newBtn);
        pick("Insert Icon");
        // Back with a panel open closes the panel; the next back asks whether to exit.
        a.onBackPressed();
        idle();
        assertFalse(f.iconBox.isShown());
        a.onBackPressed();
        idle();
        assertEquals("Do you want to close the application?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        press(android.R.id.button1);
        assertTrue(a.isFinishing());
    }

    @Test
    public void gradientBoxOpensTheManagerWhenNoGradientIsSaved() {
        // A fresh store holds 43 gradients.
        assertEquals(43, f.gradientStore.loadGradientColors().size());
        f.gradientStore.clearGradientColors();
        click(f.backgroundBtn);
        pick("Gradient");
        // With none saved, the gradient box stays closed, a toast explains why, and the gradient
        // manager starts.
        assertEquals("No gradient found. Create a gradient first", ShadowToast.getTextOfLatestToast());
        assertEquals(MyGradientManager.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(f.gradBox.isShown());
    }
}
