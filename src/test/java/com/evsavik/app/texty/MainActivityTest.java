/*
 * Drives the MainActivity editor end to end under Robolectric with native graphics. It covers
 * inserting text, image and icon stickers, canvas and text backgrounds, opacity, scale, font,
 * size, radius, shadow, saving and sharing, store and update prompts, timed prompts and back
 * handling. The helpers imitate a user: click and button press a view and then run 100 ms of
 * main-looper time, choose taps a labelled row of the latest list dialog, and tap and drag send
 * touch events to recycler rows and seek bars. The color and crop helpers feed results back the
 * way the picker and cropper libraries deliver them. Because each dialog read is the latest one
 * shown, the order of steps within a test matters.
 */
package com.evsavik.app.texty;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evsavik.app.textypro.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Start and end colours of the first gradient preset, which are expected wherever row 0 of the
     * gradient list is applied.
     */
    static final int PRESET0_START = Color.parseColor("#c21500"), PRESET0_END = Color.parseColor("#ffc500");
    /**
     * Replaced by every start() call. All helpers read views from whichever instance was started
     * last.
     */
    MainActivity a;

    void start() {
        a = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    void idle(long ms) {
        // Runs the main-looper tasks due within ms of virtual time. Short calls let posted work
        // settle; long ones reach the editor's timed prompts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle(100);
    }

    int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * The most recently shown dialog, which may already have been dismissed; null if no dialog was
     * ever shown.
     */
    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    String title() {
        return ((TextView) dialog().findViewById(android.R.id.title)).getText().toString();
    }

    /** Clicks the row with this label in the open choice dialog. */
    void choose(String label) {
        ListView list = dialog().findViewById(android.R.id.list);
        int i = 0;
        while (!list.getItemAtPosition(i).toString().equals(label)) i++;
        // The row view is built fresh from the adapter and passed to performItemClick, which calls
        // the list's item click listener with position i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle(100);
    }

    void button(int id) {
        dialog().findViewById(id).performClick();
        idle(100);
    }

    /** Picks a colour in the picker that is showing, as the library hands it over. */
    void color(int color) {
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        assertNotNull(picker);
        // Calls the activity's picker callback with the dialog id the picker was created with, as
        // the library would, and then dismisses the picker.
        a.onColorSelected(picker.getArguments().getInt("id"), color);
        picker.dismiss();
        idle(100);
    }

    /** Answers the crop screen MainActivity started with a picked one-colour PNG. */
    void crop(int color) throws Exception {
        IntentForResult cropRequest = shadowOf(a).getNextStartedActivityForResult();
        // The crop screen must be the next activity started for result, with this request code.
        assertEquals(203, cropRequest.requestCode);
        // The cropper itself is built and run. It starts its own image pick for result, which the
        // test answers with a 40x20 one-colour PNG written to the cache dir.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        File png = File.createTempFile("pick", ".png", a.getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the cropper's pick makes it set its own result code and intent. Those are then
        // passed unchanged to MainActivity as the crop result.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        shadowOf(a).receiveResult(cropRequest.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle(100);
    }

    /** Taps row pos of a recycler list. */
    View tap(int recyclerId, int pos) {
        RecyclerView list = a.findViewById(recyclerId);
        // Idling first lets the recycler lay out its rows. findViewByPosition returns null for a
        // row that is not laid out, so pos must be on screen.
        idle(100);
        View row = list.getLayoutManager().findViewByPosition(pos);
        // A down and an up at the row's centre, in the recycler's coordinates, is what the list's
        // touch handling sees as a tap.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        idle(100);
        return row;
    }

    /** Drags a seek bar's thumb to value (the bar laid out one pixel per step). */
    void drag(int barId, int value) {
        SeekBar bar = a.findViewById(barId);
        // Lays the bar out so its track is exactly max pixels wide, so x = paddingLeft + value
        // lands on progress value. For example, max 100 and value 50 give progress 50; y = 20 is
        // the middle of the 40 px height.
        bar.layout(0, 0, bar.getPaddingLeft() + bar.getPaddingRight() + bar.getMax(), 40);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + value, 20);
        touch(bar, MotionEvent.ACTION_UP, bar.getPaddingLeft() + value, 20);
        idle(100);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is recycled right after dispatch, so no listener may keep a reference to it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    <T extends View> T layer(Class<T> type) {
        FrameLayout canvas = a.findViewById(R.id.main_lay);
        T found = null;
        // Every child is checked and the last match wins, so with several stickers of one type the
        // most recently added is returned, or null if there is none.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (type.isInstance(canvas.getChildAt(i))) found = type.cast(canvas.getChildAt(i));
        }
        return found;
    }

    /** Inserts a text sticker and opens its controls with its pencil. */
    GradientTextLayer addText() {
        // Inserting adds the sticker with its controls still closed, so the pencil is pressed to
        // open them.
        click(R.id.action_bar_new);
        choose("Insert Text");
        GradientTextLayer text = layer(GradientTextLayer.class);
        pencil(text);
        return text;
    }

    void pencil(View layer) {
        // Handles are found by their tags, as the sticker names them.
        layer.findViewWithTag("iv_edit").performClick();
        idle(100);
    }

    Drawable canvasImage() {
        return ((ImageView) a.findViewById(R.id.main_image)).getDrawable();
    }

    static int pixel(Drawable drawable) {
        // Reads pixel (1, 1) of a BitmapDrawable; any other drawable type fails the cast.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1);
    }

    Intent started() {
        // Pops the next unconsumed started intent, or null if there is none. Each call consumes
        // one intent.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void insertText() {
        start();
        click(R.id.main_msgT);
        assertEquals("Insert New Item", title());
        choose("Insert Text");
        GradientTextLayer text = layer(GradientTextLayer.class);
        assertEquals("Sample Text 1", text.getText());
        assertEquals(100f, text.getTextSize(), 0);
    }

    @Test
    public void insertImage() throws Exception {
        start();
        click(R.id.action_bar_new);
        choose("Insert Image");
        crop(Color.RED);
        AlphaLayer image = layer(AlphaLayer.class);
        assertEquals(Color.RED, image.getImageBitmap().getPixel(1, 1));
        // The picked 40x20 picture comes back 1000 px wide in the sticker.
        assertEquals(1000, image.getImageBitmap().getWidth());
    }

    @Test
    public void insertIcon() {
        start();
        click(R.id.action_bar_new);
        choose("Insert Icon");
        assertEquals(View.VISIBLE, visibility(R.id.icon_box));
        // Row 2 of the icon list becomes a text sticker flagged as an icon, carrying that row's
        // glyph text.
        View row = tap(R.id.icon_recycler, 2);
        GradientTextLayer icon = layer(GradientTextLayer.class);
        assertEquals(((TextView) row.findViewById(R.id.icon_txt)).getText().toString(), icon.getText());
        assertTrue(icon.isIcon);
    }

    @Test
    public void pencilOpensTheControlsAndCrossRemovesTheSticker() {
        start();
        click(R.id.action_bar_new);
        choose("Insert Text");
        GradientTextLayer text = layer(GradientTextLayer.class);
        assertEquals(View.GONE, visibility(R.id.main_control_rl));
        pencil(text);
        assertEquals(View.VISIBLE, visibility(R.id.main_control_rl));
        text.findViewWithTag("iv_delete").performClick();
        assertNull(layer(GradientTextLayer.class));
        assertEquals(View.GONE, visibility(R.id.main_control_rl));
    }

    @Test
    public void canvasBackgroundColourImageGradientAndWhite() throws Exception {
        start();
        click(R.id.action_bar_background);
        assertEquals("Image Background", title());
        choose("Color");
        color(Color.RED);
        assertEquals(Color.RED, ((ColorDrawable) canvasImage()).getColor());
        // A colour background makes the opacity button available; the image background below also
        // shows the scale button.
        assertEquals(View.VISIBLE, visibility(R.id.action_bar_alpha));
        click(R.id.action_bar_background);
        choose("Image");
        crop(Color.BLUE);
        assertEquals(Color.BLUE, pixel(canvasImage()));
        assertEquals(View.VISIBLE, visibility(R.id.action_bar_scale));
        click(R.id.action_bar_background);
        choose("Gradient");
        tap(R.id.grad_recycler, 0);
        assertArrayEquals(new int[]{PRESET0_START, PRESET0_END}, ((GradientDrawable) canvasImage()).getColors());
        click(R.id.action_bar_background);
        choose("White");
        // White clears the image view and paints the canvas layout itself white.
        assertNull(canvasImage());
        assertEquals(Color.WHITE, ((ColorDrawable) a.findViewById(R.id.main_lay).getBackground()).getColor());
    }

    @Test
    public void canvasOpacityAndScaleType() throws Exception {
        start();
        click(R.id.action_bar_background);
        choose("Image");
        crop(Color.RED);
        click(R.id.action_bar_alpha);
        assertEquals(View.VISIBLE, visibility(R.id.alpha_box));
        drag(R.id.alpha_seek_bar, 50);
        // Progress p gives an alpha of about 255 * p / 100: 50 gives 127, and 40 gives 102 in
        // later tests. The delta of 1 allows rounding either way.
        assertEquals(127, canvasImage().getAlpha(), 1);
        click(R.id.action_bar_scale);
        assertEquals(View.VISIBLE, visibility(R.id.scale_box));
        tap(R.id.image_scale_recycler, 2);
        assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) a.findViewById(R.id.main_image)).getScaleType());
        // Once White is chosen, dragging opacity leaves a white ColorDrawable in the image view.
        // Only its alpha may change, so the RGB bits are masked before comparing.
        click(R.id.action_bar_alpha);
        click(R.id.action_bar_background);
        choose("White");
        drag(R.id.alpha_seek_bar, 30);
        assertEquals(0xFFFFFF, ((ColorDrawable) canvasImage()).getColor() & 0xFFFFFF);
    }

    @Test
    public void canvasImageKeepsItsPictureWhenStickersAndTextFillsChange() throws Exception {
        start();
        click(R.id.action_bar_background);
        choose("Image");
        crop(Color.RED);
        // Canvas image, text background image and image sticker are each cropped in a different
        // colour. This checks that each crop result lands only on its own target.
        GradientTextLayer text = addText();
        click(R.id.btn_choose_back);
        choose("Image");
        crop(Color.GREEN);
        click(R.id.action_bar_new);
        choose("Insert Image");
        crop(Color.BLUE);
        pencil(text);
        // Moving the radius bar rebuilds the text background, and it must still be the green
        // picture, not the later blue sticker image.
        click(R.id.btn_choose_radius);
        drag(R.id.radius_bar, 30);
        assertEquals(Color.GREEN, pixel(text.getTv_main().getBackground()));
        click(R.id.action_bar_alpha);
        drag(R.id.alpha_seek_bar, 40);
        assertEquals(Color.RED, pixel(canvasImage()));
        assertEquals(102, canvasImage().getAlpha(), 1);
        // The image sticker's drawable stays fully opaque, because the canvas opacity change must
        // not reach it.
        assertEquals(255, ((ImageView) layer(AlphaLayer.class).getMainView()).getDrawable().getAlpha(), 1);
    }

    @Test
    public void rotateGradientTurnsThePresets() {
        start();
        click(R.id.action_bar_background);
        choose("Gradient");
        // Rotating before picking turns both the preset preview and the applied canvas gradient to
        // bottom-to-top.
        click(R.id.grad_rotate_btn);
        View preview = tap(R.id.grad_recycler, 0);
        assertEquals(GradientDrawable.Orientation.BOTTOM_TOP,
                ((GradientDrawable) ((ImageView) preview).getDrawable()).getOrientation());
        assertEquals(GradientDrawable.Orientation.BOTTOM_TOP, ((GradientDrawable) canvasImage()).getOrientation());
    }

    @Test
    public void textGradientKeepsItsDirectionWhenThePresetsTurnAfterIt() {
        start();
        GradientTextLayer text = addText();
        click(R.id.btn_choose_back);
        choose("Gradient");
        tap(R.id.grad_recycler, 0);
        // The presets turn after the text background was set. Redrawing that background through
        // the radius bar must keep the direction it was made with, the first entry of
        // orientations.
        click(R.id.grad_rotate_btn);
        pencil(text);
        click(R.id.btn_choose_radius);
        drag(R.id.radius_bar, 30);
        drag(R.id.radius_bar, 40);
        assertEquals(a.orientations.get(0), ((GradientDrawable) text.getTv_main().getBackground()).getOrientation());
    }

    @Test
    public void aControlButtonTellsItsListenerTheOldAndTheNewVisibility() {
        start();
        int[] seen = new int[2];
        // The listener receives the visibility before the change and after it.
        a.chooseBackButton.setOnVisibilityChange((view, old, now) -> {
            seen[0] = old;
            seen[1] = now;
        });
        a.chooseBackButton.setVisibility(View.GONE);
        assertArrayEquals(new int[]{View.VISIBLE, View.GONE}, seen);
    }

    @Test
    public void textColour() {
        start();
        GradientTextLayer text = addText();
        click(R.id.btn_choose_txt_color);
        color(Color.RED);
        // A single picked colour is stored as two equal stops, so the text is drawn as a flat
        // gradient.
        assertArrayEquals(new int[]{Color.RED, Color.RED}, text.colors);
    }

    @Test
    public void font() {
        start();
        GradientTextLayer text = addText();
        click(R.id.btn_txt_style);
        assertEquals(View.VISIBLE, visibility(R.id.font_box));
        tap(R.id.font_recycler, 2);
        assertEquals(a.fontTypefaces.get(2), text.getTv_main().getTypeface());
        View row = ((RecyclerView) a.findViewById(R.id.font_recycler)).getLayoutManager().findViewByPosition(2);
        // The chosen font row is marked with red text.
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.font_txt)).getCurrentTextColor());
    }

    @Test
    public void textSize() {
        start();
        GradientTextLayer text = addText();
        click(R.id.btn_txt_size);
        assertEquals(View.VISIBLE, visibility(R.id.font_size_box));
        // The text size is not the bar value itself: progress 50 yields 62.
        drag(R.id.font_seek_bar, 50);
        assertEquals(62f, text.getTextSize(), 0);
    }

    @Test
    public void textBackgroundColourImageGradientAndTransparent() throws Exception {
        start();
        GradientTextLayer text = addText();
        click(R.id.btn_choose_back);
        assertEquals("Text Background", title());
        choose("Color");
        color(Color.BLUE);
        assertEquals(Color.BLUE, ((GradientDrawable) text.getTv_main().getBackground()).getColor().getDefaultColor());
        click(R.id.btn_choose_back);
        choose("Image");
        crop(Color.GREEN);
        assertEquals(Color.GREEN, pixel(text.getTv_main().getBackground()));
        click(R.id.btn_choose_back);
        choose("Gradient");
        tap(R.id.grad_recycler, 0);
        assertArrayEquals(new int[]{PRESET0_START, PRESET0_END},
                ((GradientDrawable) text.getTv_main().getBackground()).getColors());
        // Transparent is chosen after the controls are reopened with the pencil, and it removes
        // the text view's background entirely.
        pencil(text);
        click(R.id.btn_choose_back);
        choose("Transparent");
        assertNull(text.getTv_main().getBackground());
    }

    @Test
    public void textOpacityTextAndBackgroundOrBackgroundOnly() {
        start();
        GradientTextLayer text = addText();
        click(R.id.btn_choose_back);
        choose("Color");
        color(Color.BLUE);
        click(R.id.btn_choose_back_img_alpha);
        assertEquals("Change opacity of", title());
        choose("Text and Background");
        drag(R.id.alpha_seek_bar, 40);
        // Text and Background at 40 sets text alpha 0.4, which is 102 of 255 for the drawn check.
        assertEquals(0.4f, text.getTextAlpha(), 0.01);
        EditorTest.assertDrawnFaded(text, 102, 102);
        click(R.id.btn_choose_back_img_alpha);
        // Pressing the opacity button while its box is open closes the box instead of asking
        // again; the next press asks.
        assertEquals(View.GONE, visibility(R.id.alpha_box));
        click(R.id.btn_choose_back_img_alpha);
        choose("Background Only");
        drag(R.id.alpha_seek_bar, 50);
        // Background Only changes the background's alpha and leaves the earlier 0.4 text alpha as
        // it was.
        assertEquals(127, text.getTv_main().getBackground().getAlpha(), 1);
        assertEquals(0.4f, text.getTextAlpha(), 0.01);
    }

    @Test
    public void cornerRadius() {
        start();
        GradientTextLayer text = addText();
        click(R.id.btn_choose_back);
        choose("Color");
        color(Color.BLUE);
        click(R.id.btn_choose_radius);
        assertEquals(View.VISIBLE, visibility(R.id.radius_box));
        drag(R.id.radius_bar, 40);
        // With a colour background, the radius bar value becomes the corner radius one to one.
        assertEquals(40f, ((GradientDrawable) text.getTv_main().getBackground()).getCornerRadius(), 0);
    }

    @Test
    public void shadowSizeAndColour() {
        start();
        GradientTextLayer text = addText();
        click(R.id.btn_choose_shadow);
        assertEquals(View.VISIBLE, visibility(R.id.shadow_box));
        drag(R.id.shadow_bar, 10);
        assertEquals(10f, text.getTv_main().getShadowRadius(), 0);
        click(R.id.shadow_color_btn);
        color(Color.RED);
        assertEquals(Color.RED, text.getTv_main().getShadowColor());
        // Changing the shadow colour keeps the radius already set.
        assertEquals(10f, text.getTv_main().getShadowRadius(), 0);
    }

    @Test
    public void editText() {
        start();
        GradientTextLayer text = addText();
        click(R.id.btn_text_edit);
        // The edit dialog's field is prefilled with the current text, and its positive button
        // writes the new text back to the sticker.
        EditText input = dialog().findViewById(android.R.id.edit);
        assertEquals("Sample Text 1", input.getText().toString());
        input.setText("Hello");
        button(android.R.id.button1);
        assertEquals("Hello", text.getText());
    }

    @Test
    public void imageStickerChangePictureAndOpacity() throws Exception {
        start();
        click(R.id.action_bar_new);
        choose("Insert Image");
        crop(Color.RED);
        AlphaLayer image = layer(AlphaLayer.class);
        pencil(image);
        assertEquals(View.VISIBLE, visibility(R.id.image_control_rl));
        // Changing the picture reuses the crop flow and replaces the bitmap of the same sticker.
        click(R.id.btn_change_image);
        crop(Color.BLUE);
        assertEquals(Color.BLUE, image.getImageBitmap().getPixel(1, 1));
        click(R.id.btn_choose_img_alpha);
        drag(R.id.alpha_seek_bar, 50);
        assertEquals(127, ((ImageView) image.getMainView()).getDrawable().getAlpha(), 1);
    }

    @Test
    public void saveDesignThenShareNowAndViewDesign() {
        // Installed before start. Its row holds the values of the media entry that the save
        // inserts.
        MediaStoreRecorder store = MediaStoreRecorder.install();
        start();
        // Saved files are named from this folder and prefix, today's date and a counter starting
        // at 1, so the second save in this test gets -2.
        String name = "TOI PRO Images/Img " + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        click(R.id.action_bar_save);
        assertEquals("Save Design", title());
        button(android.R.id.button1);
        File first = new File(Environment.getExternalStorageDirectory(), name + "-1.png");
        assertNotNull(BitmapFactory.decodeFile(first.getPath()));
        assertEquals(first.getPath(), store.row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/png", store.row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Save Success", title());
        // The success dialog's positive button shares the file: the started intent is a chooser
        // whose inner intent sends the PNG by file URI.
        button(android.R.id.button1);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(first), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // On a second save, the success dialog's negative button opens the new file for viewing
        // instead.
        click(R.id.action_bar_save);
        button(android.R.id.button1);
        button(android.R.id.button2);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name + "-2.png")), view.getData());
    }

    Intent option(String label) {
        click(R.id.action_bar_share);
        choose(label);
        return started();
    }

    @Test
    public void mainOptionsShareRateMoreAppsAndUpToDate() {
        start();
        // No dialog has been shown when the editor starts with the default package version.
        assertNull(dialog());
        assertTrue(option("Share").getStringExtra(Intent.EXTRA_TEXT).contains("id=com.evsavik.app.textypro"));
        assertEquals("market://details?id=com.evsavik.app.textypro", option("Rate").getDataString());
        assertTrue(option("More Apps").getDataString().startsWith("https://play.google.com/store/apps/developer"));
        // When no update is available, Check For Update starts no activity and shows a dialog
        // instead.
        assertNull(option("Check For Update"));
        assertEquals("No updates are available", title());
    }

    @Test
    public void updateAvailableAtStartAndFromTheOptions() {
        // Setting the package's version code to 0 makes the editor offer an update as soon as it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.evsavik.app.textypro").setLongVersionCode(0);
        start();
        assertEquals("Update available", title());
        button(android.R.id.button1);
        assertEquals("market://details?id=com.evsavik.app.textypro", started().getDataString());
        option("Check For Update");
        assertEquals("Update available", title());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void timedPromptsAndDontAskAgain() {
        start();
        // After two minutes of looper time the more-apps prompt appears, and three minutes later
        // the rating prompt follows.
        idle(120_000);
        assertEquals("Need More Apps?", title());
        button(android.R.id.button1);
        assertTrue(started().getDataString().startsWith("https://play.google.com/store/apps/developer"));
        idle(180_000);
        assertEquals("Enjoying Text Over Image PRO?", title());
        // button3 is the neutral button. After it is pressed, a new editor shows only the
        // more-apps prompt; once that is dismissed the same way, a further editor shows nothing
        // within five minutes.
        button(android.R.id.button3);
        start();
        idle(300_000);
        assertEquals("Need More Apps?", title());
        button(android.R.id.button3);
        start();
        // Counts the dialogs shown so far, so that any further prompt would raise the count.
        int shown = ShadowDialog.getShownDialogs().size();
        idle(300_000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void leavingTheEditorCancelsItsTimedPrompts() {
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().pause().stop().destroy();
        idle(300_000);
        assertNull(dialog());
    }

    @Test
    public void backClosesAnOpenBoxElseAsksToExit() {
        start();
        click(R.id.action_bar_background);
        choose("Gradient");
        // Back first closes whichever box is open. With none open it asks to exit, and that
        // dialog's positive button finishes the editor.
        a.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.grad_box));
        click(R.id.action_bar_new);
        choose("Insert Icon");
        a.onBackPressed();
        assertEquals(View.GONE, visibility(R.id.icon_box));
        a.onBackPressed();
        assertEquals("TOI PRO editor", title());
        button(android.R.id.button1);
        assertTrue(a.isFinishing());
    }

    @Test
    public void gradientBoxOpensTheGradientManagerWhenNoneIsSaved() {
        start();
        // Empties the saved gradients in the app database, so choosing Gradient finds none.
        new TextyDatabaseHelper(a).clearGradientColors();
        click(R.id.action_bar_background);
        choose("Gradient");
        assertEquals("No gradient found. Create a gradient first", ShadowToast.getTextOfLatestToast());
        assertEquals(MyGradientManager.class.getName(), started().getComponent().getClassName());
        assertEquals(View.GONE, visibility(R.id.grad_box));
    }
}
