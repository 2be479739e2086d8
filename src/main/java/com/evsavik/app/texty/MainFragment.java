/*
 * Runs a design editor. A FrameLayout canvas has an ImageView backdrop that holds a color, a
 * gradient or a cropped image, and text, icon and image layers are stacked above it. Dialogs,
 * color pickers and four horizontal RecyclerViews write the user's choices into shared fields:
 * selectedType, currentText, currentImage, backgroundKind and pendingImagePath. The apply methods
 * read those fields to decide what to repaint. onViewCreated must run before anything else,
 * because it binds the views, fills the lists and wires the listeners. Saving renders the canvas
 * drawing cache to a PNG on external storage and registers it with the media store, so it can then
 * be shared or viewed.
 */
package com.evsavik.app.texty;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.evsavik.app.textypro.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Listener objects throughout are built with this fragment as their only argument, and most
 * members have package access so those objects can reach them.
 */
public class MainFragment extends androidx.fragment.app.Fragment {

    private FirebaseAnalytics analytics;

    /**
     * fontAwesomeTypeface draws the toolbar glyphs, control buttons and panel close buttons.
     * iconTypeface draws icon layers and the icon list items.
     */
    Typeface fontAwesomeTypeface, iconTypeface;//to display glyph icons
    /**
     * Set to the host activity in onViewCreated. Several methods cast it to Activity, so it must
     * be an Activity, and it is null until onViewCreated has run.
     */
    Context context;

    TextView topAppName;
    HorizontalScrollView mainControlScroll;
    HorizontalScrollView imageControlScroll;
    LinearLayout fontSizeBox, alphaBox, radiusBox, shadowBox, fontBox, iconBox, scaleBox, gradBox;
    FrameLayout mainLayout;
    ImageView mainImage;
    Drawable bgDrawable;
    TextView newBtn, backgroundBtn, alphaBtn, scaleBtn, gradRotateBtn,
            shadowColorBtn, saveBtn, msgText, shareBtn;
    MyTextView btnChooseBack, btnChooseBackImgAlpha, btnChooseRadius, btnChooseShadow,
            btnTextEdit, btnChangeImage, btnChooseImgAlpha, btnImageScale,
    btnChooseTextColor, btnTextStyle, btnTextSize;
    DiscreteSeekBar fontSeekBar, alphaSeekBar, radiusSeekBar, shadowSeekBar;

    /**
     * Upper limit, in pixels, for the longer side of every bitmap decoded in applyImageBackground
     * (see scaleBitmap).
     */
    final int maxBitmapSize = 1000;
    /**
     * Filled in onViewCreated and walked by styleControlButtons to give each button the glyph
     * font, size and rounded corners.
     */
    final List<MyTextView> controlButtons = new ArrayList<>();
    /**
     * Text and icon layers in the order they were added. addTextItem numbers its sample text from
     * this list's size, and hideItemControls and captureLayout walk it.
     */
    final List<GradientTextLayer> textItems = new ArrayList<>();
    /**
     * Image layers in the order they were added. hideItemControls and captureLayout walk this list
     * alongside textItems.
     */
    final List<AlphaLayer> imageItems = new ArrayList<>();
    enum ImageAction {
        New, Change
    }
    /**
     * Read by applyPendingImage when a picked image arrives for an IMAGE selection. changeImage
     * sets it to Change before opening the picker.
     */
    ImageAction pendingAction = ImageAction.New;
    enum BackgroundKind {
        Color, Gradient, Image
    }
    /**
     * The kind of the current canvas background. applyAlpha switches on it to rebuild that
     * background with a new bgAlpha.
     */
    BackgroundKind backgroundKind = BackgroundKind.Color;
    enum PaintTarget {
        Background, Foreground
    }
    /**
     * For text and icon layers, selects whether applyAlpha and syncAlphaBar act on the glyphs
     * themselves (Foreground) or on the layer's background fill (Background).
     */
    PaintTarget paintTarget = PaintTarget.Background;
    enum ContentType {
        NONE, TEXT, IMAGE, ICON
    }
    /**
     * Routes every apply method. NONE targets the canvas background, TEXT and ICON target
     * currentText, and IMAGE targets currentImage. Several dialogs reset it before they offer
     * their choices.
     */
    ContentType selectedType = ContentType.NONE;

    final int maxAlpha = 100;
    final int defaultFontSize = 12;

    /**
     * handleBackPress and onActivityResult reset this to an empty string.
     */
    String selectedImagePath = "";
    boolean imagePicked = false; //set once an image was picked from the gallery

    /**
     * The path is consumed by applyImageBackground, addImageItem or the Change action, which clear
     * it to "" afterwards.
     */
    String pendingImagePath = ""; // holds last image path
    /**
     * initFonts fills this with one Typeface per asset index from 0 to 100, so position n in the
     * font list is asset file f<n>. FontAdapter holds this same list object.
     */
    final List<Typeface> fontTypefaces = new ArrayList<>();
    /**
     * IconAdapter holds this same list object, so initIconNames can fill it after the adapter
     * exists and then notify the adapter.
     */
    List<String> iconNames = new ArrayList<>();
    /**
     * Filled by initScaleOptions. ScaleAdapter reads this field directly for its count and its
     * items.
     */
    final List<ScaleOption> scaleOptions = new ArrayList<>();
    /**
     * Pairs an ImageView scale type with the caption that ScaleAdapter shows for it.
     */
    class ScaleOption {
        final ImageView.ScaleType scaleType;
        final String label;
        ScaleOption(ImageView.ScaleType scaleType, String label) {
            this.scaleType = scaleType;
            this.label = label;
        }
    }

    /**
     * bgAlpha ranges 0..255 and is applied to whichever canvas background drawable is current.
     * bgColor is the canvas color. textColor seeds both text color pickers. defaultProgress is the
     * first value of the font size bar. fontIndex marks the font drawn in red in the font list.
     */
    int bgAlpha = 255, bgColor = Color.WHITE, textColor = Color.BLACK,
            defaultProgress = 100, fontIndex = 0;
    //dialog ids of the color pickers
    final int requestBgColor = 11, requestTextColor = 12, requestShadowColor = 13,
            requestGradientColor = 14;
    /**
     * Text size given to each control glyph button by styleControlButtons.
     */
    final float controlTextSize = 18;
    final String designFolderName = "User Designs";
    /**
     * onViewCreated builds this as the external storage root plus designFolderName, and
     * saveDesignFile writes every design file into it.
     */
    String designDir = "";

    /**
     * Delays for the two prompts posted from onViewCreated: 2 * 60 * 1000 = 120000 ms before the
     * more-apps prompt and 5 * 60 * 1000 = 300000 ms before the rate prompt.
     */
    final int askMoreAppsDelayMs = 2 * 60 * 1000;
    final int askRateDelayMs = 5 * 60 * 1000;
    /**
     * Posts both prompts; onDestroyView drops what is still pending.
     */
    final Handler promptHandler = new Handler();

    /**
     * Boolean SharedPreferences keys. When a key is true, onViewCreated skips posting the matching
     * delayed prompt.
     */
    final String noMoreAskKey = "no_more_ask";
    final String noMoreRateAskKey = "no_more_rate_ask";

    TextyDatabaseHelper gradientStore;//stores the gradient colors
    /**
     * refreshGradients replaces this with a new list rather than refilling it. GradientAdapter
     * reads the field on every bind, so notifying the adapter is enough to show the new list.
     */
    List<IntPair> gradientPresets = new ArrayList<>();
    RecyclerView gradRecycler, fontRecycler, iconRecycler, scaleRecycler;
    GradientAdapter gradAdapter;
    FontAdapter fontAdapter;
    IconAdapter iconAdapter;
    ScaleAdapter scaleAdapter;
    /**
     * Index into gradientOrientations that every gradient thumbnail uses. rotateGradient steps it
     * and wraps it back to 0.
     */
    int gradIndex = 0;
    /**
     * Kept, together with gradientOrientation, so that applyAlpha can redraw the canvas gradient
     * when bgAlpha changes.
     */
    int gradStartColor = Color.WHITE, gradEndColor = Color.YELLOW; //two gradient colors
    GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
    /**
     * Filled with eight orientations by initGradientOrientations. GradientAdapter indexes it with
     * gradIndex.
     */
    final List<GradientDrawable.Orientation> gradientOrientations = new ArrayList<>();
    GradientTextLayer currentText; //currently selected text or icon
    /**
     * The image layer that IMAGE-type actions change. addImageItem sets it when it creates a
     * layer.
     */
    AlphaLayer currentImage;

    FirebaseRemoteConfig remoteConfig;

    /**
     * The last file that saveBitmapToFile targeted. directShare and viewDesign build file uris
     * from it, so both depend on an earlier save.
     */
    File designFile ;

    /**
     * These drive the chained pickers for multi-color text. showColorPickDialog sets the count and
     * resets the index to 0. Each requestGradientColor result then fills slot index of
     * gradientColors and increments the index.
     */
    int gradientColorCount = 0, gradientColorIndex = 0;

    /**
     * Suffix for design file names. saveDesignFile increments it until the generated name is free.
     */
    int saveCounter = 1; //appended to name design files in the directory

    int[] gradientColors; //colors picked for the multi color text

    /**
     * Does nothing when a picker is dismissed. Color changes happen in onColorPicked, so a
     * dismissed picker leaves the design as it was.
     */
    public void onColorDialogDismissed(int dialogId) {
    }

    /**
     * Resets selectedType to NONE and then offers the three item kinds to
     * MainFragmentTypeListener. The isFinishing check skips the dialog while the host activity is
     * closing.
     */
    final void showInsertDialog() { //pick which item to add
        selectedType = ContentType.NONE;

        CharSequence[] items = {"Insert Text", "Insert Image", "Insert Icon"};

        if (!((Activity) context).isFinishing()) {
            new LovelyChoiceDialog(context)
                    .setTopColorRes(R.color.colorAccent)
                    .setTitle("Insert New Item")
                    .setMessage("Pick an item to insert")
                    .setIcon(R.mipmap.ic_launcher_round)
                    .setItems(items, new MainFragmentTypeListener(this))
                    .show();
        }
    }

    /**
     * Sets selectedType to NONE so that the background kind picked next applies to the canvas and
     * not to a selected layer. The four items are offered in the order Color, Image, Gradient,
     * White.
     */
    final void showBackgroundDialog() {
        analytics.logEvent("CHOOSE_BACK_TYPE", null);

        selectedType = ContentType.NONE;
        CharSequence[] items = {"Color", "Image", "Gradient", "White"};


        if (!((Activity) context).isFinishing()) {
            new LovelyChoiceDialog(context)
                    .setTopColorRes(R.color.colorAccent)
                    .setTitle("Image Background")
                    .setMessage("Pick a background type")
                    .setIcon(R.mipmap.ic_launcher_round)
                    .setItems(items, new MainFragmentChoiceListener(this))
                    .show();
        }
    }

    /**
     * Sets selectedType to TEXT so that the fill picked next goes to currentText. Icon layers take
     * this path too, because every apply method handles TEXT and ICON in the same branch.
     */
    final void showTextBackgroundDialog() {
        analytics.logEvent("CHOOSE_TEXT_BACK", null);
        selectedType = ContentType.TEXT;
        CharSequence[] items = {"Color", "Image", "Gradient", "Transparent"};

        if (!((Activity) context).isFinishing()) {
            new LovelyChoiceDialog(context)
                    .setTopColorRes(R.color.colorAccent)
                    .setTitle("Text Background")
                    .setMessage("Pick a background type")
                    .setIcon(R.mipmap.ic_launcher_round)
                    .setItems(items, new OptionSelectListener(this))
                    .show();
        }
    }

    /**
     * Static entry point that forwards to the private addIconItem.
     */
    static void insertIcon(MainFragment fragment, String iconName) {
        fragment.addIconItem(iconName);
    }

    /**
     * Inserts a media store row for a PNG, keyed by its file path and stamped with the current
     * time as the date taken, so gallery apps can list it. The file should already be written at
     * that path.
     */
    public static void addToGallery(String path, Context context) {
        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATA, path);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Offers share, rate, update check and more-apps choices, which MenuChoiceListener handles.
     * Like the other choice dialogs, it is skipped while the activity is finishing.
     */
    final void showMainOptionsDialog() {
        analytics.logEvent("ASK_MAIN_OPTIONS", null);
        CharSequence[] items = {"Share", "Rate", "Check For Update", "More Apps"};

        if (!((Activity) context).isFinishing()) {
            new LovelyChoiceDialog(context)
                    .setTopColorRes(R.color.colorAccent)
                    .setTitle(getString(R.string.app_name))
                    .setMessage("Pick a choice")
                    .setIcon(R.mipmap.ic_launcher_round)
                    .setItems(items, new MenuChoiceListener(this))
                    .show();
        }
    }

    /**
     * Offers five color modes, from a single color to five colors, in that order.
     * TextColorModeListener receives the choice.
     */
    final void showTextColorModeDialog() {
        CharSequence[] items = {"Single Color", "2 Colors", "3 Colors", "4 Colors", "5 Colors"};
        if (!((Activity) context).isFinishing()) {
            new LovelyChoiceDialog(context)
                    .setTopColorRes(R.color.colorAccent)
                    .setTitle("Choose Text Color Mode")
                    .setMessage("Select an item")
                    .setIcon(R.mipmap.ic_launcher_round)
                    .setItems(items, new TextColorModeListener(this))
                    .show();
        }
    }

    /**
     * Builds an icon layer: a GradientTextLayer in iconTypeface whose text is the given icon name,
     * flagged isIcon, black, at size 100 and with no background fill. It becomes currentText and
     * is added to the canvas and to textItems, and it gets its own edit, touch and delete
     * listeners.
     */
    private void addIconItem(String iconName) {
        Bundle bundle = new Bundle();
        bundle.putString("ICON_NAME", iconName);
        analytics.logEvent("ADD_ICON", bundle);

        GradientTextLayer iconItem = new GradientTextLayer(context);
        iconItem.setTypeface(iconTypeface);
        iconItem.setText(iconName);
        iconItem.setChildView(iconItem);
        iconItem.setTextColor(Color.BLACK);
        iconItem.setTextSize(100.0F);
        iconItem.isIcon = true;
        iconItem.rotation = 0;
        iconItem.fillType = GradientTextLayer.FillType.None;

        iconItem.setEditButtonListener(new TextSelectedAltListener(this));
        iconItem.setShivamTouchListener(new IconModeListener(this));

        // The layer joins the canvas and textItems before hideItemControls runs, so its outline is
        // hidden along with the others. The call a few lines below shows it again, which leaves
        // this new layer as the only one outlined.
        mainLayout.addView(iconItem);
        textItems.add(iconItem);
        currentText = iconItem;

        mainControlScroll.setVisibility(View.GONE);
        hideItemControls();
        iconItem.setControlItemsHidden(false);

        iconItem.setDeleteButtonListener(new RemoveTextListenerAlt(this));

        msgText.setText(getString(R.string.fa_info_circle) + " Use " + getString(R.string.fa_pencil) + " to change appearance");
    }

    /**
     * Tries the store app's market scheme first and falls back to the store web page when no
     * activity handles that scheme. From Lollipop on, the flags open the page as a separate
     * document that keeps no history entry.
     */
    final void openStorePage() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Returns today's date as a four-digit year, a two-digit month and a two-digit day joined by
     * hyphens, in the default locale. saveDesignFile puts it into file names.
     */
    static String getTodayDate() {
        Date date = new Date();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatter.format(date);
    }

    //reload the gradients from the database
    void refreshGradients() {
        // Loads a fresh list object from the database into gradientPresets. The adapter reads that
        // field on each bind, so the notify call is enough to show the new presets.
        gradientPresets = gradientStore.loadGradientColors();
        gradAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the presets first, so gradients made in the gradient manager appear. When none are
     * stored, the manager is opened in place of an empty box.
     */
    void showGradientBox() {

        analytics.logEvent("SHOW_GRAD_BOX", null);

        refreshGradientList();

        if(gradientPresets.size() == 0) {
            showToast("No gradient found. Create a gradient first");
            openGradientManager();
        } else {
            hideAllPanels();
            gradBox.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts the crop library's picker with guidelines shown, launched from the activity rather
     * than the fragment. The crop result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE, which
     * onActivityResult here handles.
     */
    void openImagePicker() {
        analytics.logEvent("OPEN_IMAGE_CHOOSE", null);
        CropImage.ActivityBuilder builder = CropImage.activity();
        builder.setGuidelines(CropImageView.Guidelines.ON);
        builder.start((Activity) context);
    }

    /**
     * Sets bundled defaults, then starts a fetch whose completion callback is tied to the
     * activity. checkForUpdate reads this instance at the end of onViewCreated, so a read before
     * any fetched values are activated gets the defaults or values activated earlier.
     */
    void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        remoteConfig.fetch().addOnCompleteListener((Activity) context, new ResultCallback(this));
    }

    /**
     * Opens the developer's store listing in whatever app handles the web link. No fallback is
     * tried if none does.
     */
    void openMoreApps() {
        analytics.logEvent("MORE_APPS", null);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        startActivity(intent);
    }

    /**
     * Closes things in priority order. First the gradient box, which also clears selectedImagePath
     * and restores the back button glyph. Then any other open panel. With nothing open, it asks
     * whether to exit.
     */
    public void handleBackPress() {

        if(gradBox.getVisibility() == View.VISIBLE) {
            gradBox.setVisibility(View.GONE);
            selectedImagePath = "";
            btnChooseBack.setText(getString(R.string.fa_image));
        }
        else if(isAnyPanelVisible()) hideAllPanels();
        else confirmExit();
    }

    //shows the opacity bar with the current alpha of the selected item
    void syncAlphaBar() {
        // A foreground alpha is a 0..1 float and is scaled straight to percent (0.5 gives 50).
        // Background alphas range 0..255 and go through toPercent (128 gives 50). TEXT or ICON
        // without currentText, and IMAGE without currentImage, return early and leave the bar and
        // the box untouched.
        int progress;
        if ((selectedType == ContentType.TEXT || selectedType == ContentType.ICON) && currentText != null) {
            alphaBox.setVisibility(View.VISIBLE);
            if (paintTarget == PaintTarget.Foreground) {
                progress = (int) (currentText.getTextAlpha() * 100.0F);
            } else {
                progress = toPercent(currentText.alpha);
            }
        } else if (selectedType == ContentType.NONE) {
            alphaBox.setVisibility(View.VISIBLE);
            progress = toPercent(bgAlpha);
        } else if (selectedType == ContentType.IMAGE && currentImage != null) {
            alphaBox.setVisibility(View.VISIBLE);
            progress = toPercent(currentImage.alpha);
        } else {
            return;
        }
        alphaSeekBar.setProgress(progress);
    }

    /**
     * Every other panel is hidden before the icon box changes state.
     */
    void toggleIconBox() {
        hideAllPanels();
        if(iconBox.getVisibility() == View.VISIBLE) {
            iconBox.setVisibility(View.GONE);
        }else {
            hideAllPanels();
            iconBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no text or icon layer is selected. Other open panels stay open while the
     * radius box is shown.
     */
    void showRadiusBox() {
        analytics.logEvent("CHOOSE_RADIUS", null);
        if (currentText != null) {
            radiusBox.setVisibility(View.VISIBLE);
            // The corner radius is kept in cornerRadius, which applyCornerRadius writes, and the bar
            // allows 0-500.
            radiusSeekBar.setProgress(currentText.cornerRadius);
        }
    }

    /**
     * Does nothing when no text or icon layer is selected. The bar is set from the layer, so it
     * opens at that layer's current shadow radius.
     */
    void showShadowBox() {
        analytics.logEvent("CHOOSE_SHADOW", null);
        if (currentText != null) {
            shadowBox.setVisibility(View.VISIBLE);
            // The shadow radius is kept in shadowRadius, which applyShadow writes, and the bar allows
            // 0-20.
            shadowSeekBar.setProgress(currentText.shadowRadius);
        }
    }

    /**
     * Prefills the input with the current layer's text, or with an empty string when no layer is
     * selected. TextChangeListener receives the confirmed input.
     */
    void showEditTextDialog() {
        analytics.logEvent("EDIT_TEXT", null);
        String preFillText = "";
        if (currentText != null) {
            preFillText = currentText.getText();
        }

        new LovelyTextInputDialog(context, R.style.TintTheme)
                .setTopColorRes(R.color.colorAccent)
                .setTitle("Edit Text")
                .setIcon(R.mipmap.ic_launcher_round)
                .setHint("Type your text here...")
                .setInitialInput(preFillText)
                .setConfirmButton(android.R.string.ok, new TextChangeListener(this))
                .show();
    }

    /**
     * Routes a freshly picked image path. For IMAGE, a New action creates a layer and a Change
     * action repoints currentImage. Every other selection falls through to applyImageBackground,
     * which chooses its target from selectedType.
     */
    void applyPendingImage() {
        if (selectedType == ContentType.IMAGE) {
            // A New action returns right after addImageItem, because that method applies the image
            // itself. A Change action stores the path in the layer's imagePath and then falls through
            // to applyImageBackground, which reads imagePath for the IMAGE type.
            switch (pendingAction) {
                case New:
                    addImageItem();//add a new image after picking and cropping it
                    return;
                case Change:
                    // When no image layer is selected, the path stays in pendingImagePath.
                    // applyImageBackground's IMAGE branch then leaves both the path and the canvas
                    // unchanged.
                    if (currentImage != null) { //when changing, we just want to set its path
                        currentImage.imagePath = pendingImagePath;
                        pendingImagePath = "";
                    }
                    break;
            }
        }

        applyImageBackground();
    }

    /**
     * Same store launch as openStorePage, with a rate event logged first.
     */
    void rateApp() {
        analytics.logEvent("RATE_APP", null);
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * For a selected text or icon layer, drops its background and marks the fill None, so later
     * alpha and radius changes do not rebuild it. TEXT or ICON with no layer selected changes
     * nothing. For NONE, clears the canvas image, sets the layout to white and hides the alpha and
     * scale buttons. bgColor and backgroundKind are left as they were.
     */
    void clearBackground() {
        if(selectedType == ContentType.TEXT || selectedType == ContentType.ICON) {
            if (currentText != null) {
                currentText.setTextBackground(null);
                currentText.fillType = GradientTextLayer.FillType.None;
                return;
            }
        }
        if(selectedType == ContentType.NONE) {
            mainImage.setImageDrawable(null);
            alphaBtn.setVisibility(View.GONE);
            scaleBtn.setVisibility(View.GONE);
            mainLayout.setBackground(null);
            mainLayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Hides panels and item outlines before capturing the canvas. The file name is designDir/Img
     * <date>-<saveCounter>.png. For example, if saveCounter is 1 and that file already exists, the
     * counter becomes 2 and the method calls itself to try the -2 name, repeating until a name is
     * free.
     */
    void saveDesignFile() {
        analytics.logEvent("SAVE_IMAGE", null);
        hideAllPanels();
        hideItemControls();

        StringBuilder currentPath = new StringBuilder(designDir
                + File.separator + "Img ");

        currentPath.append(getTodayDate());
        currentPath.append("-").append(saveCounter);
        currentPath.append(".png");

        File design = new File(currentPath.toString());

        if(design.exists()) {
            saveCounter++;
            saveDesignFile();
        } else {
            try {
                // An IOException from creating or writing the file ends in a short error toast,
                // and no success dialog is shown.
                saveBitmapToFile(getDesignBitmap(), design);
                showSaveSuccessDialog();
            } catch (IOException e) {
                Toast.makeText(context, "Unknown error occurred",
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds a color background from stored fields rather than from an argument. A text or icon
     * layer gets its backgroundColor with its own alpha and corner radius, and the canvas gets
     * bgColor at bgAlpha. The IMAGE type changes nothing here. applyAlpha calls this for Color
     * fills.
     */
    void applyBackground() {
        switch (selectedType) {
            case TEXT: case ICON:
                if (currentText != null) {
                    GradientDrawable bgGrad = new GradientDrawable();
                    // The corner radius comes from cornerRadius and the alpha from the layer, so a
                    // color change keeps both.
                    bgGrad.setColor(currentText.backgroundColor);
                    bgGrad.setAlpha(currentText.alpha);
                    bgGrad.setCornerRadius(currentText.cornerRadius);

                    currentText.setTextBackground(bgGrad);
                }
                break;
            case NONE:
                // Unlike applyBackgroundColor, this branch sets only mainImage, leaving the layout
                // background alone.
                ColorDrawable colorDrawable = new ColorDrawable(bgColor);
                colorDrawable.setAlpha(bgAlpha);
                mainImage.setImageDrawable(colorDrawable);
                alphaBtn.setVisibility(View.GONE);
                scaleBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shares a plain-text invitation that contains the app name and its store link, built from
     * this package name.
     */
    void shareApp() {
        analytics.logEvent("SHARE_APP", null);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey I am using " + getString(R.string.app_name) +
                ". Download Now: https://play.google.com/store/apps/details?id=" + context.getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Shows a picker seeded with bgColor, even for text layers, with alpha allowed. The fill kind
     * is marked Color as soon as the dialog opens. The chosen color arrives later in onColorPicked
     * under requestBgColor.
     */
    void openBgColorPicker() {
        com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder builder = com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder();
        builder.setAllowPresets(false);
        builder.setDialogId(requestBgColor);
        builder.setColor(bgColor);
        builder.setShowAlphaSlider(true);
        builder.setDialogTitle(R.string.did_back_color);
        builder.show(getActivity());
        switch (selectedType) {
            case TEXT: case ICON:
                if (currentText != null) {
                    currentText.fillType = GradientTextLayer.FillType.Color;
                }
                break;
            case NONE:
                backgroundKind = BackgroundKind.Color;
                break;
        }
    }

    /**
     * Opens MyGradientManager. showGradientBox reloads the presets on its next call, so gradients
     * made there appear in the box.
     */
    void openGradientManager() {
        startActivity(new Intent(context, MyGradientManager.class));
    }

    /**
     * Called once for each color of a multi-color text and seeded with textColor. Each pick
     * returns under requestGradientColor, and onColorPicked opens the next picker until
     * gradientColorCount colors are collected.
     */
    void openGradientColorPicker() {
        com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder builder = com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder();
        builder.setDialogTitle(R.string.did_text_color);
        builder.setAllowPresets(false);
        builder.setDialogId(requestGradientColor);
        builder.setColor(textColor);
        builder.setShowAlphaSlider(true);
        builder.show(getActivity());
    }

    /**
     * Does nothing without a selected text or icon layer. The picker starts at the layer's current
     * shadow color, and its result is handled under requestShadowColor.
     */
    void openShadowColorPicker() {
        if (currentText == null) {
            return;
        }
        com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder builder = com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder();
        builder.setDialogTitle(R.string.did_shadow_color);
        builder.setAllowPresets(false);
        builder.setDialogId(requestShadowColor);
        builder.setColor(currentText.shadowColor);
        builder.setShowAlphaSlider(true);
        builder.show(getActivity());
    }

    /**
     * The result arrives under requestTextColor. onColorPicked stores it in textColor and applies
     * it to currentText when one is selected.
     */
    void openTextColorPicker() {
        com.jaredrummler.android.colorpicker.ColorPickerDialog.Builder builder = com.jaredrummler.android.colorpicker.ColorPickerDialog.newBuilder();
        builder.setDialogTitle(R.string.did_text_color);
        builder.setAllowPresets(false);
        builder.setDialogId(requestTextColor);
        builder.setColor(textColor);
        builder.setShowAlphaSlider(true);
        builder.show(getActivity());
    }

    /**
     * Thin wrapper over captureLayout, which saveDesignFile passes to saveBitmapToFile.
     */
    public Bitmap getDesignBitmap() {
        return captureLayout();
    }

    /**
     * Opens the last saved design in any app that views images, using a file uri built from
     * designFile. A failed launch is only logged.
     */
    void viewDesign() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(designFile), "image/*");
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //converts an alpha (0-255) to a percentage
    int toPercent(float alpha) {
        // Truncates toward zero: 255 gives 100, 128 gives 50 (from 50.19), and 2 gives 0.
        return (int) (alpha / 255.0F * 100.0F);
    }

    //scales the bitmap so that its longer side equals the given size
    public Bitmap scaleBitmap(Bitmap image, int maxDimension){
        if(image==null){
            return null;
        }
        // Both sides start at maxDimension, and the shorter side is reduced by the aspect ratio.
        // For example, 3000x2000 has ratio 1.5 and becomes 1000x666, while 2000x4000 has ratio 0.5
        // and becomes 500x1000. Square images become maxDimension square, and images smaller than
        // the limit are scaled up as well.
        float aspectRatio = (float)image.getWidth()/image.getHeight();
        int scaledHeight = maxDimension;
        int scaledWidth = maxDimension;
        if(aspectRatio>1){
            //scale corresponding to the width
            scaledHeight = (int)(maxDimension/aspectRatio);
        }else{
            scaledWidth = (int)(maxDimension*aspectRatio);
        }
        return Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, true);

    }

    /**
     * Inflates the whole editor layout. onViewCreated then binds each view from it.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main, container, false);
    }

    /**
     * Any exception in this method is logged and swallowed, so a failed pick leaves the design
     * unchanged. selectedImagePath is cleared on every result, including cancelled ones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        selectedImagePath = "";

        try {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) { //crop result
                CropImageView.CropResult result = CropImage.getActivityResult(data);

                if (resultCode == Activity.RESULT_OK && result != null) {
                    // The cropped file's path becomes pendingImagePath, which applyPendingImage
                    // then consumes.
                    pendingImagePath = result.getUri().getPath();
                    applyPendingImage();
                }
            } else if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null) {
                imagePicked = true;

                // This branch marks imagePicked and looks up the returned content uri's file path
                // through the media DATA column.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                if(selectedImage!=null){
                    cursor = context.getContentResolver().query(selectedImage, filePath,
                            null, null, null);
                }
                // Only the first row is read. A null uri or a failed query leaves the cursor null,
                // and the image is skipped.
                if(cursor!=null)cursor.moveToFirst();
                int columnIndex = 0;
                if(cursor!=null){
                    columnIndex = cursor.getColumnIndex(filePath[0]);
                }
                String imagePath = "";
                if(cursor!=null){
                    imagePath = cursor.getString(columnIndex);
                    pendingImagePath = imagePath;
                    applyPendingImage();
                }
                if(cursor!=null)cursor.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-color drawable and records the colors and orientation on the target, so that
     * applyAlpha and applyCornerRadius can rebuild it later. For NONE, the canvas fields hold
     * these values and the alpha comes from bgAlpha. The IMAGE type changes nothing.
     */
    void applyGradient(int startingColor, int endingColor, GradientDrawable.Orientation orientation) {
        int[] gradColors = {startingColor, endingColor};
        GradientDrawable gradDrawable = new GradientColors(gradColors).drawable;
        gradDrawable.setOrientation(orientation);

        switch (selectedType) {
            case TEXT: case ICON:
                if (currentText != null) {
                    // For text layers gradientStart and gradientEnd hold the gradient's two colors.
                    // applyAlpha and applyCornerRadius read them back to rebuild the background.
                    currentText.gradientStart = startingColor;
                    currentText.gradientEnd = endingColor;
                    // The stored orientation is the one the drawable uses, so applyAlpha and
                    // applyCornerRadius rebuild the same gradient.
                    currentText.orientation = orientation;
                    gradDrawable.setCornerRadius(currentText.cornerRadius);
                    gradDrawable.setAlpha(currentText.alpha);
                    currentText.setTextBackground(gradDrawable);
                    currentText.fillType = GradientTextLayer.FillType.Gradient;
                }
                break;
            case NONE:
                gradStartColor = startingColor;
                gradEndColor = endingColor;
                gradientOrientation = orientation;
                gradDrawable.setAlpha(bgAlpha); //set the runtime user chosen alpha
                mainImage.setImageDrawable(gradDrawable);
                backgroundKind = BackgroundKind.Gradient;
                // A gradient canvas gets the alpha button but not the scale button. The scale
                // button is shown only for image backgrounds, in applyImageBackground.
                alphaBtn.setVisibility(View.VISIBLE);
                scaleBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Compresses the whole PNG into memory and then writes it in a single call. try-with-resources
     * closes the stream even when the write throws. PNG is lossless, so the quality value 100 has
     * no effect. If createNewFile returns false, a toast is shown and nothing is written, but
     * designFile already points at that file.
     */
    void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        designFile = file;
        if (file.createNewFile()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            byte[] data = bytes.toByteArray();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
                out.flush();
            }
            addToGallery(file.getAbsolutePath(), context);
            designFile = file;
        } else {
            showToast("Unable to create your design");
        }
    }

    /**
     * Removes both delayed prompts if they are still pending, so they do not run after the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        promptHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Order matters in this method. context is set before it is used, the glyph fonts load before
     * any view gets a typeface, the adapters exist before the init methods fill their lists, and
     * views are bound before listeners are attached. It ends by painting a white canvas and
     * running a silent update check.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When getActivity returns null, context keeps its previous value.
        if (getActivity() != null) {
            context = getActivity();
        }
        initRemoteConfig();

        //get the app name
        topAppName = (TextView) view.findViewById(R.id.top_app_name);
        topAppName.setOnClickListener(new MainOptionsClickListener(this));

        //load icon fonts from assets
        fontAwesomeTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/fa5solid.otf");

        //permissive VM policy so that file:// uris can be shared with other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2)
            builder.detectFileUriExposure();

        analytics = FirebaseAnalytics.getInstance(context);

        // mkdirs also creates any missing parent folders of the design folder.
        designDir = Environment.getExternalStorageDirectory() + File.separator +
                designFolderName;
        File designDirPath = new File(designDir);
        if(!designDirPath.exists()) {
            designDirPath.mkdirs();
        }
        gradientStore = new TextyDatabaseHelper(context); //new database handler
        mainLayout = (FrameLayout) view.findViewById(R.id.main_lay); //the layout that holds the design
        msgText = (TextView) view.findViewById(R.id.main_msgT);//to display help text
        saveBtn = (TextView) view.findViewById(R.id.action_bar_save);//click to save
        mainControlScroll = (HorizontalScrollView) view.findViewById(R.id.main_control_rl);//text control buttons
        imageControlScroll = (HorizontalScrollView) view.findViewById(R.id.image_control_rl);//image control buttons
        newBtn = (TextView) view.findViewById(R.id.action_bar_new);
        backgroundBtn = (TextView) view.findViewById(R.id.action_bar_background);
        gradBox = (LinearLayout) view.findViewById(R.id.grad_box);//gradient list box
        fontBox = (LinearLayout) view.findViewById(R.id.font_box);//font list box
        iconBox = (LinearLayout) view.findViewById(R.id.icon_box);//icon list box
        scaleBox = (LinearLayout) view.findViewById(R.id.scale_box);//image scale list box
        alphaBtn = (TextView) view.findViewById(R.id.action_bar_alpha);//opacity button icon
        scaleBtn = (TextView) view.findViewById(R.id.action_bar_scale);//scale icon
        gradRotateBtn = (TextView) view.findViewById(R.id.grad_rotate_btn);//click to rotate the gradients
        shadowColorBtn = (TextView) view.findViewById(R.id.shadow_color_btn);//click to choose text shadow color
        mainImage = (ImageView) view.findViewById(R.id.main_image); //background image
        shareBtn = (TextView) view.findViewById(R.id.action_bar_share);
        btnChooseBack = (MyTextView) view.findViewById(R.id.btn_choose_back);
        btnChooseBackImgAlpha = (MyTextView) view.findViewById(R.id.btn_choose_back_img_alpha);
        btnChooseRadius = (MyTextView) view.findViewById(R.id.btn_choose_radius);
        btnChooseShadow = (MyTextView) view.findViewById(R.id.btn_choose_shadow);
        btnTextEdit = (MyTextView) view.findViewById(R.id.btn_text_edit);
        btnChangeImage = (MyTextView) view.findViewById(R.id.btn_change_image);
        btnChooseImgAlpha = (MyTextView) view.findViewById(R.id.btn_choose_img_alpha);
        btnImageScale = (MyTextView) view.findViewById(R.id.btn_image_scale);

        //below are layouts
        fontSizeBox = (LinearLayout) view.findViewById(R.id.font_size_box);
        alphaBox = (LinearLayout) view.findViewById(R.id.alpha_box);
        radiusBox = (LinearLayout) view.findViewById(R.id.radius_box);
        shadowBox = (LinearLayout) view.findViewById(R.id.shadow_box);

        //....init recycler views
        gradRecycler = (RecyclerView) view.findViewById(R.id.grad_recycler);
        fontRecycler = (RecyclerView) view.findViewById(R.id.font_recycler);
        iconRecycler = (RecyclerView) view.findViewById(R.id.icon_recycler);
        scaleRecycler = (RecyclerView) view.findViewById(R.id.image_scale_recycler);

        // The adapters are created before initFonts, initIconNames and initScaleOptions fill the
        // lists they read, so those fills show through the adapters.
        gradAdapter = new GradientAdapter();
        fontAdapter = new FontAdapter(fontTypefaces);
        iconAdapter = new IconAdapter(iconNames);
        scaleAdapter = new ScaleAdapter();

        // Loads all 101 font assets while the view is being created.
        initFonts();
        initIconNames();
        initScaleOptions();

        //horizontal layout managers for all recyclers
        LinearLayoutManager gradMan = new LinearLayoutManager(
                context.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        LinearLayoutManager fontMan = new LinearLayoutManager
                (context.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        LinearLayoutManager iconMan = new LinearLayoutManager
                (context.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        LinearLayoutManager scaleMan = new LinearLayoutManager
                (context.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        gradRecycler.setLayoutManager(gradMan);
        gradRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        fontRecycler.setLayoutManager(fontMan);
        iconRecycler.setLayoutManager(iconMan);
        fontRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        iconRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        scaleRecycler.setLayoutManager(scaleMan);
        scaleRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        gradRecycler.setAdapter(gradAdapter);
        fontRecycler.setAdapter(fontAdapter);
        iconRecycler.setAdapter(iconAdapter);
        scaleRecycler.setAdapter(scaleAdapter);

        gradBox.setVisibility(View.GONE);
        fontBox.setVisibility(View.GONE);
        iconBox.setVisibility(View.GONE);

        // Each prompt is posted only if the user has not chosen "Don't Ask Again" for it.
        // onDestroyView cancels both.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(!preferences.getBoolean(noMoreAskKey, false)) {
            promptHandler.postDelayed(new MoreAppsDialogRunnable(this), askMoreAppsDelayMs);
        }

        if(!preferences.getBoolean(noMoreRateAskKey, false)) {
            promptHandler.postDelayed(new RefreshRunnable(this), askRateDelayMs);
        }

        //set click listener for items of each recycler
        gradRecycler.addOnItemTouchListener(new ItemTouchHandler(context, new GradientItemListener(this)));
        // Each recycler gets a tap detector that reports the tapped adapter position to a listener
        // built with this fragment.
        fontRecycler.addOnItemTouchListener(new ItemTouchHandler(context, new FontSizeListener(this)));
        iconRecycler.addOnItemTouchListener(new ItemTouchHandler(context, new ItemSelectListener(this)));
        scaleRecycler.addOnItemTouchListener(new ItemTouchHandler(context, new ScaleTypeSelectListener(this)));

        //close buttons of the boxes
        if(gradBox.getChildAt(0) != null && ((RelativeLayout)gradBox.getChildAt(0)).getChildAt(2) != null) {
            // The close button is found by position. The header is the box's first child, a
            // RelativeLayout, and the close glyph is its child at index 2 here and in the shadow
            // box, but index 1 in the other boxes. Changing a box header layout means changing
            // these indices too.
            TextView gradBoxClose = (TextView)((RelativeLayout)gradBox.getChildAt(0)).getChildAt(2);
            gradBoxClose.setTypeface(fontAwesomeTypeface);
            gradBoxClose.setText(getString(R.string.fa_remove));
            gradBoxClose.setOnClickListener(new HideGradientPanelClickListener(this));
        }

        if(fontBox.getChildAt(0) != null && ((RelativeLayout)fontBox.getChildAt(0)).getChildAt(1) != null) {
            TextView styleBoxClose = (TextView)((RelativeLayout)fontBox.getChildAt(0)).getChildAt(1);
            styleBoxClose.setTypeface(fontAwesomeTypeface);
            styleBoxClose.setText(getString(R.string.fa_remove));
            styleBoxClose.setOnClickListener(new HideFontPanelClickListener(this));
        }

        if(iconBox.getChildAt(0) != null && ((RelativeLayout)iconBox.getChildAt(0)).getChildAt(1) != null) {
            TextView iconBoxClose = (TextView)((RelativeLayout)iconBox.getChildAt(0)).getChildAt(1);
            iconBoxClose.setTypeface(fontAwesomeTypeface);
            iconBoxClose.setText(getString(R.string.fa_remove));
            iconBoxClose.setOnClickListener(new HideIconBoxListener(this));
        }

        if(scaleBox.getChildAt(0) != null && ((RelativeLayout)scaleBox.getChildAt(0)).getChildAt(1) != null) {
            TextView scaleBoxClose = (TextView)((RelativeLayout)scaleBox.getChildAt(0)).getChildAt(1);
            scaleBoxClose.setTypeface(fontAwesomeTypeface);
            scaleBoxClose.setText(getString(R.string.fa_remove));
            scaleBoxClose.setOnClickListener(new HideScaleBoxListener(this));
        }

        if(alphaBox.getChildAt(0) != null && ((RelativeLayout)alphaBox.getChildAt(0)).getChildAt(1) != null) {
            TextView alphaBoxClose = (TextView)((RelativeLayout)alphaBox.getChildAt(0)).getChildAt(1);
            alphaBoxClose.setTypeface(fontAwesomeTypeface);
            alphaBoxClose.setText(getString(R.string.fa_remove));
            alphaBoxClose.setOnClickListener(new HideAlphaBoxListener(this));
        }

        if(shadowBox.getChildAt(0) != null && ((RelativeLayout)shadowBox.getChildAt(0)).getChildAt(2) != null) {
            TextView shadowBoxClose = (TextView)((RelativeLayout)shadowBox.getChildAt(0)).getChildAt(2);
            shadowBoxClose.setTypeface(fontAwesomeTypeface);
            shadowBoxClose.setText(getString(R.string.fa_remove));
            shadowBoxClose.setOnClickListener(new HideShadowBoxListener(this));
        }

        if(radiusBox.getChildAt(0) != null && ((RelativeLayout)radiusBox.getChildAt(0)).getChildAt(1) != null) {
            TextView radiusBoxClose = (TextView)((RelativeLayout)radiusBox.getChildAt(0)).getChildAt(1);
            radiusBoxClose.setTypeface(fontAwesomeTypeface);
            radiusBoxClose.setText(getString(R.string.fa_remove));
            radiusBoxClose.setOnClickListener(new HideRadiusBoxListener(this));
        }

        if(fontSizeBox.getChildAt(0) != null && ((RelativeLayout)fontSizeBox.getChildAt(0)).getChildAt(1) != null) {
            TextView fontSizeBoxClose = (TextView)((RelativeLayout)fontSizeBox.getChildAt(0)).getChildAt(1);
            fontSizeBoxClose.setTypeface(fontAwesomeTypeface);
            fontSizeBoxClose.setText(getString(R.string.fa_remove));
            fontSizeBoxClose.setOnClickListener(new HideFontSizeBoxListener(this));
        }

        // Must run before any gradient thumbnail is bound, because GradientAdapter indexes this
        // list with gradIndex.
        initGradientOrientations();

        btnChooseTextColor = (MyTextView) view.findViewById(R.id.btn_choose_txt_color);
        btnTextStyle = (MyTextView) view.findViewById(R.id.btn_txt_style);
        btnTextSize = (MyTextView) view.findViewById(R.id.btn_txt_size);
        //below are seekbars
        fontSeekBar = (DiscreteSeekBar) view.findViewById(R.id.font_seek_bar);
        alphaSeekBar = (DiscreteSeekBar) view.findViewById(R.id.alpha_seek_bar);
        radiusSeekBar = (DiscreteSeekBar) view.findViewById(R.id.radius_bar);
        shadowSeekBar = (DiscreteSeekBar) view.findViewById(R.id.shadow_bar);

        shareBtn.setTypeface(fontAwesomeTypeface);
        newBtn.setTypeface(fontAwesomeTypeface);
        backgroundBtn.setTypeface(fontAwesomeTypeface);
        alphaBtn.setTypeface(fontAwesomeTypeface);
        scaleBtn.setTypeface(fontAwesomeTypeface);
        gradRotateBtn.setTypeface(fontAwesomeTypeface);
        shadowColorBtn.setTypeface(fontAwesomeTypeface);
        saveBtn.setTypeface(fontAwesomeTypeface);
        msgText.setTypeface(fontAwesomeTypeface);

        // The text color, style and size buttons appear twice in this list, so styleControlButtons
        // applies the same settings to them twice.
        controlButtons.add(btnChooseTextColor);
        controlButtons.add(btnTextStyle);
        controlButtons.add(btnTextSize);
        controlButtons.add(btnChooseBack);
        controlButtons.add(btnChooseBackImgAlpha);
        controlButtons.add(btnChooseRadius);
        controlButtons.add(btnChooseShadow);
        controlButtons.add(btnTextEdit);
        controlButtons.add(btnChangeImage);
        controlButtons.add(btnChooseImgAlpha);
        controlButtons.add(btnImageScale);
        controlButtons.add(btnChooseTextColor);
        controlButtons.add(btnTextStyle);
        controlButtons.add(btnTextSize);

        // Each label is a glyph string resource, drawn with the icon typeface assigned above.
        shareBtn.setText(getString(R.string.fa_cog));
        btnChooseBack.setText(getString(R.string.fa_image));
        btnChooseBackImgAlpha.setText(getString(R.string.fa_file_image_o));
        btnChooseRadius.setText(getString(R.string.fa_circle_o_notch));
        btnChooseShadow.setText(getString(R.string.fa_eye));
        btnTextEdit.setText(getString(R.string.fa_pencil));
        btnChangeImage.setText(getString(R.string.fa_file_image_o));
        btnChooseImgAlpha.setText(getString(R.string.fa_sun_o));
        btnImageScale.setText(getString(R.string.fa_tint));
        btnChooseTextColor.setText(getString(R.string.fa_paint_brush));
        btnTextStyle.setText(getString(R.string.fa_font));
        btnTextSize.setText(getString(R.string.fa_text_width));
        newBtn.setText(getString(R.string.fa_plus));
        backgroundBtn.setText(getString(R.string.fa_image));
        alphaBtn.setText(getString(R.string.fa_sun_o));
        scaleBtn.setText(getString(R.string.fa_tint));
        gradRotateBtn.setText(getString(R.string.fa_refresh));
        shadowColorBtn.setText(getString(R.string.fa_paint_brush));
        saveBtn.setText(getString(R.string.fa_save));
        msgText.setText(getString(R.string.fa_info_circle) + " Use " + getString(R.string.fa_plus) + " to insert new item");

        msgText.setOnClickListener(new HideMessageListener(this));
        newBtn.setOnClickListener(new ChangeBackgroundListener(this));
        backgroundBtn.setOnClickListener(new ResetListener(this));
        alphaBtn.setOnClickListener(new ToggleAlphaBoxListener(this));
        scaleBtn.setOnClickListener(new LayoutToggleClickListener(this));
        gradRotateBtn.setOnClickListener(new GradientRotateClickListener(this));
        shadowColorBtn.setOnClickListener(new ShadowColorClickListener(this));
        btnChooseBack.setOnClickListener(new ResetClickListener(this));
        shareBtn.setOnClickListener(new MainOptionsClickListener(this));
        btnChooseBackImgAlpha.setOnClickListener(new OpacityDialogClickListener(this));
        btnChooseRadius.setOnClickListener(new RadiusToggleClickListener(this));
        btnChooseShadow.setOnClickListener(new ShadowToggleClickListener(this));
        btnTextEdit.setOnClickListener(new EditTextClickListener(this));
        btnChangeImage.setOnClickListener(new ChangeImageClickListener(this));
        btnChooseImgAlpha.setOnClickListener(new AlphaToggleClickListener(this));
        btnImageScale.setOnClickListener(new ImageLayerToggleListener(this));

        // Seeds the preset table only when it is empty. gradientPresets itself stays empty until
        // showGradientBox reloads it.
        if(gradientStore.loadGradientColors().size() == 0) //initialize default gradients if no gradient is found
            //in the database
            initDefaultGradients();

        btnChooseTextColor.setOnClickListener(new FragmentActionListener(this));
        btnTextStyle.setOnClickListener(new LayoutToggleListener(this));
        btnTextSize.setOnClickListener(new ApplyClickListener(this));
        saveBtn.setOnClickListener(new ResetViewsListener(this));
        fontSeekBar.setOnProgressChangeListener(new TextSizeListener(this));
        mainLayout.setOnClickListener(new MainLayoutClickListener(this));

        // Bar ranges: font size up to 400 with a start value of 100, alpha up to 100 percent,
        // radius up to 500 and shadow up to 20.
        fontSeekBar.setProgress(defaultProgress);
        fontSeekBar.setMax(400);
        alphaSeekBar.setMax(maxAlpha);
        radiusSeekBar.setMax(500);
        shadowSeekBar.setMax(20);

        alphaSeekBar.setOnProgressChangeListener(new ScaleSeekListener(this));
        radiusSeekBar.setOnProgressChangeListener(new RotationSeekListener(this));
        shadowSeekBar.setOnProgressChangeListener(new SpacingSeekListener(this));

        // These start hidden. applyGradient and applyImageBackground reveal the alpha and scale
        // buttons for the canvas when they apply.
        alphaBtn.setVisibility(View.GONE);
        scaleBtn.setVisibility(View.GONE);
        mainControlScroll.setVisibility(View.GONE);
        imageControlScroll.setVisibility(View.GONE);

        // applyBackgroundColor runs while selectedType is still NONE, so it paints the canvas
        // white and sets backgroundKind to Color. checkForUpdate(false) shows a dialog only when a
        // newer version is reported.
        styleControlButtons();
        applyBackgroundColor(Color.WHITE);
        checkForUpdate(false);
    }

    //add an image layer to the design
    void addImageItem() {
        analytics.logEvent("ADD_IMAGE", null);

        // Image layers start fully opaque at alpha 255.
        AlphaLayer imageItem = new AlphaLayer(context);
        imageItem.alpha = 255;
        imageItem.setChildView(imageItem);

        // The layer must be currentImage before applyImageBackground runs, because that method's
        // IMAGE branch decodes into currentImage. selectedType is IMAGE on the applyPendingImage
        // path that calls this method.
        currentImage = imageItem;
        // The picked path is stored in imagePath before applyImageBackground, which decodes from imagePath
        // for image layers.
        currentImage.imagePath = pendingImagePath;
        pendingImagePath = "";
        mainLayout.addView(imageItem);
        imageItems.add(imageItem);

        mainControlScroll.setVisibility(View.GONE);//hide text type controls
        hideItemControls();//hide the square around all added items

        imageItem.setControlItemsHidden(false);//show the square around the new image

        imageItem.setEditButtonListener(new ImageSelectedListener(this));
        imageItem.setShivamTouchListener(new ImageModeListener(this));
        imageItem.setDeleteButtonListener(new RemoveImageListener(this));

        applyImageBackground();
        msgText.setText(getString(R.string.fa_info_circle) + " Use " + getString(R.string.fa_pencil) + " to change appearance");
    }

    /**
     * Dispatches on the dialog id that was given to the picker builder. A text color is stored in
     * textColor even when no layer is selected, and it seeds the next text and gradient pickers.
     */
    public void onColorPicked(int dialogId, int color) {
        switch (dialogId) {
            case requestBgColor://application background
                applyBackgroundColor(color);
                break;
            case requestTextColor: //text color
                textColor = color;
                if(currentText != null)
                    currentText.setTextColor(textColor);
                break;
            case requestShadowColor://text shadow color
                if(currentText != null) {
                    // shadowColor holds the shadow color. The shadow is redrawn with the radius
                    // already kept in shadowRadius.
                    currentText.shadowColor = color;
                    applyShadow(currentText.shadowRadius);
                }
                break;
            case requestGradientColor://one of the multi color text colors
                // Fills the slots in order. For example, a count of 3 gives three picker rounds:
                // slot 0, then slot 1, then slot 2. After the third pick the index reaches 3 and
                // the full array goes to currentText, when one is selected.
                gradientColors[gradientColorIndex] = color;
                gradientColorIndex++;
                if(gradientColorIndex < gradientColorCount)
                    openGradientColorPicker();
                else if (currentText != null)
                    currentText.setColorsArray(gradientColors);
                break;
        }
    }

    /**
     * Short toast on the fragment's context.
     */
    void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Numbers the sample text from textItems.size(), which counts icon layers too, so with two
     * existing items the new one reads "Sample Text 3". The font is asset f0, loaded again here as
     * a new Typeface instead of being taken from fontTypefaces.
     */
    void addTextItem() {
        analytics.logEvent("ADD_TEXT", null);
        GradientTextLayer textItem = new GradientTextLayer(context);
        textItem.setText("Sample Text " + (textItems.size() + 1));
        textItem.setChildView(textItem);
        //set the default properties of the new text view
        textItem.setTextColor(Color.BLACK);
        textItem.setTextSize(100.0F);
        textItem.setTypeface(loadFontStyle(0));

        textItem.rotation = 0;
        textItem.fillType = GradientTextLayer.FillType.None;

        textItem.setEditButtonListener(new TextSelectedListener(this));

        textItem.setShivamTouchListener(new TextModeListener(this));
        mainLayout.addView(textItem);
        textItems.add(textItem);
        //the new text becomes the current one
        currentText = textItem;

        //hide text type controls and display item controls
        mainControlScroll.setVisibility(View.GONE);
        hideItemControls(); //hide the control items of the other views
        textItem.setControlItemsHidden(false);

        textItem.setDeleteButtonListener(new RemoveTextListener(this));

        msgText.setText(getString(R.string.fa_info_circle) + " Use " + getString(R.string.fa_pencil) + " to change appearance");
    }

    /**
     * Only the Yes button has a listener, FinishActivityListener. No dismisses the dialog.
     */
    void confirmExit() {
        new LovelyStandardDialog(context, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(android.R.color.holo_red_light)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle(getString(R.string.app_name))
                .setMessage("Do you want to close the application?")
                .setPositiveButton("Yes", new FinishActivityListener(this))
                .setNegativeButton("No", null)
                .show();
    }

    //converts a percentage to an alpha (0-255)
    float toAlpha(int percent) {
        // Reverse of toPercent, without truncation: 50 gives 127.5 and 100 gives 255.0.
        return (float)(percent * 255) / 100;
    }

    /**
     * Posted from onViewCreated after askMoreAppsDelayMs. NoMoreAskListener handles "Don't Ask
     * Again".
     */
    void showMoreAppsDialog() {
        new LovelyStandardDialog(context, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(R.color.colorPrimary)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("Need More Apps?")
                .setMessage("Enjoying " + getString(R.string.app_name) + ", Need More Interesting Apps?")
                .setPositiveButton("Yes", new OpenMoreAppsListener(this))
                .setNegativeButton("No", null)
                .setNeutralButton("Don't Ask Again", new NoMoreAskListener(this))
                .show();
    }

    /**
     * The asset name is textstyles/f<index>.TTF with the extension in upper case. A missing asset
     * makes createFromAsset throw.
     */
    Typeface loadFontStyle(int index) {
        return Typeface.createFromAsset(context.getAssets(), "textstyles/f" + index + ".TTF");
    }

    /**
     * Posted from onViewCreated after askRateDelayMs. NoMoreRateAskListener handles "Don't Ask
     * Again".
     */
    void showRateDialog() {
        new LovelyStandardDialog(context, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(R.color.colorPrimary)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("Enjoying " + getString(R.string.app_name) + "?")
                .setMessage("Please rate your experience")
                .setPositiveButton("Rate Now", new RateAppListener(this))
                .setNegativeButton("Later", null)
                .setNeutralButton("Don't Ask Again", new NoMoreRateAskListener(this))
                .show();
    }

    /**
     * A second tap closes an open alpha box. Otherwise selectedType is forced to TEXT, and a layer
     * with no background fill skips the choice, setting the foreground alpha target and showing
     * the bar at once. With no layer selected, the choice dialog is still offered.
     */
    void showOpacityDialog() {
        analytics.logEvent("ASK_OPACITY", null);

        if(alphaBox.getVisibility() == View.VISIBLE) {
            hideAllPanels();
            alphaBox.setVisibility(View.GONE);
        } else {
            selectedType = ContentType.TEXT;
            CharSequence[] items = {"Text and Background", "Background Only"};

            if (currentText != null && currentText.fillType == GradientTextLayer.FillType.None) {
                paintTarget = PaintTarget.Foreground;
                syncAlphaBar();
                return; //no background, so only the text itself can change
            }

            if (!((Activity) context).isFinishing()) {
                new LovelyChoiceDialog(context)
                        .setTopColorRes(R.color.colorAccent)
                        .setTitle("Change opacity of")
                        .setIcon(R.mipmap.ic_launcher_round)
                        .setItems(items, new OpacityChoiceListener(this))
                        .show();
            }
        }
    }

    /**
     * alpha ranges 0..255. Foreground sets the glyph alpha as a fraction, so 128 becomes about
     * 0.50. Background stores the value on the layer and rebuilds whatever fill the layer has, and
     * each rebuild reads the layer's alpha. A None fill only stores the value. For NONE, bgAlpha
     * is stored and the canvas background is rebuilt according to backgroundKind.
     */
    void applyAlpha(int alpha) {
        switch (selectedType) {
            case TEXT: case ICON:
                if (currentText != null) {
                    if (paintTarget == PaintTarget.Foreground)
                        currentText.setTextAlpha(((float) alpha / 255));
                    else {
                        currentText.alpha = alpha;
                        switch (currentText.fillType) {
                            case Gradient:
                                applyGradient(currentText.gradientStart, currentText.gradientEnd,
                                        currentText.orientation);
                                return;
                            case Image:
                                // pendingImagePath is empty at this point, so applyImageBackground
                                // decodes the layer's stored imagePath again.
                                applyImageBackground();//takes care of alpha inside
                                return;
                            case Color:
                                applyBackground();
                                return;
                        }
                    }
                }
                break;
            case NONE:
                bgAlpha = alpha;
                switch (backgroundKind) {
                    case Gradient:
                        applyGradient(gradStartColor, gradEndColor, gradientOrientation);
                        break;
                    case Image:
                        // With no new path pending, applyImageBackground reuses bgDrawable and
                        // only changes its alpha.
                        applyImageBackground();
                        break;
                    case Color:
                        applyBackground();
                        break;
                }
                break;
            case IMAGE:
                if (currentImage == null) {
                    break;
                }
                currentImage.alpha = alpha;//from alpha box
                applyImageBackground();//takes care of alpha inside
                break;
        }
    }

    /**
     * The remote value is parsed as an integer and compared with this build's versionCode. For
     * example, remote 42 against installed 40 shows the update dialog. When isCalledByMan is true
     * and no newer version exists, a "no updates" dialog is shown. Automatic calls stay silent in
     * that case.
     */
    void checkForUpdate(boolean isCalledByMan) {
        if (isCalledByMan) {
            analytics.logEvent("CHECK_UPDATE", null);
        }

        try {
            String latestVersion = remoteConfig.getString("toi_pro_latest_version_code");

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            if (Integer.parseInt(latestVersion) > versionCode) {
                new LovelyStandardDialog(context)
                        .setTopColorRes(R.color.colorPrimary)
                        .setIcon(R.mipmap.ic_launcher_round)
                        .setTitle("Update available")
                        .setMessage("Please update your app to get new and improved features")
                        .setPositiveButton("Update Now", new PlayStoreClickListener(this))
                        .setNegativeButton("Cancel", null)
                        .show();
            } else {
                if (isCalledByMan) {
                    new LovelyStandardDialog(context)
                            .setTopColorRes(R.color.colorPrimary)
                            .setIcon(R.mipmap.ic_launcher_round)
                            .setTitle("No updates are available")
                            .setMessage("You have the latest version.")
                            .setPositiveButton("OK", new NoOpClickListener(this))
                            .show();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown after a successful save. Share goes to ShareNowListener and View Design to
     * ViewDesignListener, and both depend on designFile being set.
     */
    void showSaveSuccessDialog() {
        analytics.logEvent("ASK_SAVE", null);
        new LovelyStandardDialog(context, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(R.color.colorPrimary)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("Save Success")
                .setMessage("Would you like to share your design?")
                .setPositiveButton("Share Now", new ShareNowListener(this))
                .setNegativeButton("View Design", new ViewDesignListener(this))
                .setNeutralButton("Cancel", null)
                .show();
    }

    /**
     * For the canvas, one ColorDrawable is set both as mainImage's drawable and as the layout
     * background, and backgroundKind becomes Color. For a text or icon layer, the color is stored
     * in backgroundColor so that applyAlpha and applyCornerRadius can rebuild the fill. The IMAGE
     * type changes nothing.
     */
    void applyBackgroundColor(int color) {
        switch (selectedType) {
            case NONE:
                bgColor = color;

                ColorDrawable colorDrawable = new ColorDrawable(bgColor);
                colorDrawable.setAlpha(bgAlpha);

                mainImage.setImageDrawable(colorDrawable);
                mainLayout.setBackground(colorDrawable);

                backgroundKind = BackgroundKind.Color;
                scaleBtn.setVisibility(View.GONE);
                break;
            case TEXT: case ICON:
                if (currentText != null) {
                    currentText.backgroundColor = color;

                    GradientDrawable bgGrad = new GradientDrawable();
                    bgGrad.setColor(color);
                    bgGrad.setAlpha(currentText.alpha);
                    bgGrad.setCornerRadius(currentText.cornerRadius);

                    currentText.setTextBackground(bgGrad);
                }
                break;
        }
    }

    /**
     * Yes goes to SaveDesignListener. No dismisses the dialog without saving.
     */
    void showSaveDialog() {
        new LovelyStandardDialog(context, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(R.color.colorPrimary)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("Save Design")
                .setMessage("Do you want to save your design?")
                .setPositiveButton("Yes", new SaveDesignListener(this))
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Acts on text and icon layers only. For the canvas and image layers the radius is ignored.
     */
    void applyCornerRadius(int radius) {
        if (selectedType == ContentType.TEXT || selectedType == ContentType.ICON) {
            if (currentText != null) {
                // The radius is stored first, then the current fill is rebuilt because each fill
                // path reads cornerRadius. A None fill only stores it.
                currentText.cornerRadius = radius;
                switch (currentText.fillType) {
                    case Gradient:
                        applyGradient(currentText.gradientStart, currentText.gradientEnd,
                                currentText.orientation);
                        break;
                    case Image:
                        applyImageBackground();
                        break;
                    case Color:
                        applyBackgroundColor(currentText.backgroundColor);
                        break;
                }
            }
        }
    }

    /**
     * The second call closes the size box. Otherwise every panel is hidden and then the size box
     * is shown.
     */
    void toggleTextSizeBox() {
        analytics.logEvent("CHANGE_TEXT_SIZE", null);

        if(fontSizeBox.getVisibility() == View.VISIBLE) {
            fontSizeBox.setVisibility(View.GONE);
        }else {
            hideAllPanels();
            fontSizeBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * radius is also stored in shadowRadius so the shadow can be redrawn later with a new color.
     */
    void applyShadow(int radius) {
        if (currentText != null) {
            currentText.shadowRadius = radius;
            // The radius comes from the shadow bar (0..20) and the color from the layer. The color
            // picker and the bar each change one of the two values, and both redraw through this
            // call.
            currentText.updateShadow(radius, currentText.shadowColor);
        }
    }

    /**
     * fontIndex is checked against the number of loaded fonts. The adapter is notified in every
     * case, so the red highlight follows fontIndex.
     */
    void applySelectedFont() {
        analytics.logEvent("CHANGE_TEXT_STYLE", null);
        if (fontIndex < fontTypefaces.size()) {
            if (currentText != null)
                currentText.setTypeface(fontTypefaces.get(fontIndex));
        }

        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Allocates a fresh array with count slots and starts the picker chain at slot 0.
     */
    void showColorPickDialog(int count) {
        gradientColorCount = count;
        gradientColors = new int[gradientColorCount];
        gradientColorIndex = 0;
        openGradientColorPicker();
    }

    /**
     * Cycles gradIndex through the eight orientations from 0 to 7 and back to 0. Only the
     * thumbnails are redrawn; gradients already applied keep their orientation.
     */
    void rotateGradient() {
        analytics.logEvent("ROTATE_GRADIENT", null);

        if (gradientOrientations.size() == 0) {
            return;
        }

        gradIndex++;

        if (gradIndex == gradientOrientations.size())
            gradIndex = 0;

        gradAdapter.notifyDataSetChanged();
    }

    /**
     * Only an IMAGE selection with a current layer opens the picker. The result then reaches
     * applyPendingImage's Change branch.
     */
    void changeImage() {
        analytics.logEvent("CHANGE_IMAGE", null);
        if (selectedType == ContentType.IMAGE && currentImage != null) {
            pendingAction = ImageAction.Change;
            openImagePicker();
        }
    }

    /**
     * Decodes a file into a bitmap whose longer side is capped at maxBitmapSize, then wraps it
     * with the target's alpha. For TEXT and ICON, and for NONE, pendingImagePath is cleared. The
     * IMAGE branch reads the layer's stored imagePath and leaves pendingImagePath alone.
     */
    void applyImageBackground() {
        switch (selectedType) {
            case TEXT: case ICON:
                if (currentText != null) {
                    // For text and icon layers the image path is kept in currentText.imagePath. An
                    // empty pendingImagePath keeps the stored path, so alpha or radius changes
                    // redecode the same file.
                    if (!pendingImagePath.equals(""))    //a newly picked image replaces the stored one
                        currentText.imagePath = pendingImagePath;
                    pendingImagePath = "";
                    // decodeFile returns null for an unreadable path, and scaleBitmap passes the
                    // null through unchanged.
                    Bitmap bMap = BitmapFactory.decodeFile(currentText.imagePath);
                    bMap = scaleBitmap(bMap, maxBitmapSize);
                    Drawable textDrawable = new BitmapDrawable(bMap);
                    textDrawable.setAlpha(currentText.alpha);
                    currentText.setTextBackground(textDrawable);
                    currentText.fillType = GradientTextLayer.FillType.Image;
                }

                break;
            case NONE:
                // With no new path, the background keeps the bgDrawable already in the field and
                // only its alpha changes. Only this branch writes that field.
                if (!pendingImagePath.equals("")) { //otherwise reuse the previous background drawable

                    Bitmap bMap = BitmapFactory.decodeFile(pendingImagePath);

                    bMap = scaleBitmap(bMap, maxBitmapSize);
                    bgDrawable = new BitmapDrawable(bMap);
                }
                pendingImagePath = "";
                // The canvas image takes bgAlpha. Showing the alpha and scale buttons here lets
                // both be adjusted for an image background.
                bgDrawable.setAlpha(bgAlpha);

                mainImage.setImageDrawable(bgDrawable);
                alphaBtn.setVisibility(View.VISIBLE);
                scaleBtn.setVisibility(View.VISIBLE);
                backgroundKind = BackgroundKind.Image;
                break;
            case IMAGE:
                if (currentImage != null) {
                    // Image layers keep their file path in imagePath, which addImageItem and the
                    // Change action in applyPendingImage both write.
                    Bitmap bMap = BitmapFactory.decodeFile(currentImage.imagePath);
                    bMap = scaleBitmap(bMap, maxBitmapSize);
                    Drawable imageDrawable = new BitmapDrawable(bMap);
                    imageDrawable.setAlpha(currentImage.alpha);
                    currentImage.setImageDrawable(imageDrawable);
                }
                break;
        }
    }

    /**
     * Shares the last saved design through a chooser. The data and the stream extra point at the
     * same file uri, and the text extra carries a store link.
     */
    void directShare() {
        analytics.logEvent("DIRECT_SHARE", null);
        Uri fileUri = Uri.fromFile(designFile);

        if (fileUri != null) {
            Intent intent = new Intent();
            intent.setType("image/png");

            intent.setAction(Intent.ACTION_SEND);

            intent.setDataAndType(Uri.fromFile(designFile), "image/*");

            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Hi I created something using " + getString(R.string.app_name) +
                            ". Download Now https://play.google.com/store/apps/details?id=com.example.designapp");

            startActivity(Intent.createChooser(intent, "Share Your Design"));
        }
    }

    //renders the design layout into a bitmap
    public Bitmap captureLayout() {
        // Old caches are destroyed first, so the capture shows the current state rather than an
        // earlier save. Then every layer and the canvas rebuild their caches. The returned bitmap
        // is the canvas's own cache, which saveBitmapToFile compresses straight away.
        mainLayout.destroyDrawingCache();
        mainImage.destroyDrawingCache();
        for (AlphaLayer item : imageItems) {
            item.destroyDrawingCache();
        }
        for (GradientTextLayer item : textItems) {
            item.destroyDrawingCache();
        }
        for (GradientTextLayer item : textItems) {
            item.buildDrawingCache();
        }
        for (AlphaLayer item : imageItems) {
            item.buildDrawingCache();
        }
        mainLayout.buildDrawingCache();
        mainImage.buildDrawingCache();
        return mainLayout.getDrawingCache();
    }

    /**
     * Loads f0 through f100, 101 typefaces in all, as soon as the view is created.
     */
    void initFonts() {
        int lastFontIndex = 100; //index of the last font in the assets
        for (int x = 0; x <= lastFontIndex; x++) {
            fontTypefaces.add(loadFontStyle(x));
        }
    }

    /**
     * The order fixes what each gradIndex means. Index 0 is BL_TR and index 7 is TR_BL.
     */
    void initGradientOrientations() {
        gradientOrientations.add(GradientDrawable.Orientation.BL_TR);
        gradientOrientations.add(GradientDrawable.Orientation.BOTTOM_TOP);
        gradientOrientations.add(GradientDrawable.Orientation.BR_TL);
        gradientOrientations.add(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientOrientations.add(GradientDrawable.Orientation.RIGHT_LEFT);
        gradientOrientations.add(GradientDrawable.Orientation.TOP_BOTTOM);
        gradientOrientations.add(GradientDrawable.Orientation.TL_BR);
        gradientOrientations.add(GradientDrawable.Orientation.TR_BL);
    }

    /**
     * Reloads the presets from the database and notifies the adapter before showGradientBox checks
     * the count.
     */
    void refreshGradientList() {
        refreshGradients();
        gradAdapter.notifyDataSetChanged();
    }

    /**
     * Each name becomes the text of an icon list item and of an icon layer, drawn with
     * iconTypeface. Their order is the order of the icon box.
     */
    void initIconNames() {
        iconNames.add("angry");
        iconNames.add("dizzy");
        iconNames.add("flushed");
        iconNames.add("frown");
        iconNames.add("frown-open");
        iconNames.add("grin");
        iconNames.add("grin-alt");
        iconNames.add("grin-beam");
        iconNames.add("grin-beam-sweat");
        iconNames.add("grin-hearts");
        iconNames.add("grin-squint");
        iconNames.add("grin-squint-tears");
        iconNames.add("grin-stars");
        iconNames.add("grin-tears");
        iconNames.add("grin-tongue");
        iconNames.add("grin-tongue-squint");
        iconNames.add("grin-tongue-wink");
        iconNames.add("grin-wink");
        iconNames.add("heart");
        iconNames.add("heart-broken");
        iconNames.add("heartbeat");
        iconNames.add("kiss");
        iconNames.add("kiss-beam");
        iconNames.add("kiss-wink-heart");
        iconNames.add("laugh");
        iconNames.add("laugh-beam");
        iconNames.add("laugh-squint");
        iconNames.add("laugh-wink");
        iconNames.add("meh");
        iconNames.add("meh-blank");
        iconNames.add("meh-rolling-eyes");
        iconNames.add("sad-cry");
        iconNames.add("sad-tear");
        iconNames.add("smile");
        iconNames.add("smile-beam");
        iconNames.add("smile-wink");
        iconNames.add("surprise");
        iconNames.add("tired");
        iconNames.add("allergies");
        iconNames.add("ambulance");
        iconNames.add("anchor");
        iconNames.add("ankh");
        iconNames.add("apple-alt");
        iconNames.add("archway");
        iconNames.add("arrows-alt");
        iconNames.add("asterisk");
        iconNames.add("at");
        iconNames.add("atom");
        iconNames.add("award");
        iconNames.add("baby");
        iconNames.add("baby-carriage");
        iconNames.add("balance-scale");
        iconNames.add("ban");
        iconNames.add("baseball-ball");
        iconNames.add("basketball-ball");
        iconNames.add("bath");
        iconNames.add("beer");
        iconNames.add("bell");
        iconNames.add("bell-slash");
        iconNames.add("bicycle");
        iconNames.add("biohazard");
        iconNames.add("birthday-cake");
        iconNames.add("blind");
        iconNames.add("bolt");
        iconNames.add("bomb");
        iconNames.add("bone");
        iconNames.add("briefcase");
        iconNames.add("bug");
        iconNames.add("bullhorn");
        iconNames.add("camera");
        iconNames.add("cannabis");
        iconNames.add("carrot");
        iconNames.add("cat");
        iconNames.add("certificate");
        iconNames.add("chart-pie");
        iconNames.add("check");
        iconNames.add("check-circle");
        iconNames.add("cheese");
        iconNames.add("chess");
        iconNames.add("chess-king");
        iconNames.add("chess-queen");
        iconNames.add("cloud");
        iconNames.add("coffee");
        iconNames.add("cog");
        iconNames.add("comment");
        iconNames.add("comment-alt");
        iconNames.add("copyright");
        iconNames.add("crow");
        iconNames.add("crown");
        iconNames.add("cut");
        iconNames.add("desktop");
        iconNames.add("dharmachakra");
        iconNames.add("dice-d20");
        iconNames.add("dog");
        iconNames.add("dollar-sign");
        iconNames.add("dove");
        iconNames.add("dragon");
        iconNames.add("euro-sign");
        iconNames.add("exclamation-triangle");
        iconNames.add("eye");
        iconNames.add("feather-alt");
        iconNames.add("fire");
        iconNames.add("fish");
        iconNames.add("flag");
        iconNames.add("frog");
        iconNames.add("football-ball");
        iconNames.add("futbol");
        iconNames.add("gem");
        iconNames.add("ghost");
        iconNames.add("gift");
        iconNames.add("glasses");
        iconNames.add("globe-americas");
        iconNames.add("graduation-cap");
        iconNames.add("grimace");
        iconNames.add("guitar");
        iconNames.add("hammer");
        iconNames.add("hand-peace");
        iconNames.add("hand-middle-finger");
        iconNames.add("hat-wizard");
        iconNames.add("headset");
        iconNames.add("helicopter");
        iconNames.add("hippo");
        iconNames.add("horse");
        iconNames.add("home");
        iconNames.add("infinity");
        iconNames.add("key");
        iconNames.add("kiwi-bird");
        iconNames.add("leaf");
        iconNames.add("lightbulb");
        iconNames.add("location-arrow");
        iconNames.add("lock");
        iconNames.add("mask");
        iconNames.add("moon");
        iconNames.add("mouse-pointer");
        iconNames.add("music");
        iconNames.add("om");
        iconNames.add("otter");
        iconNames.add("paint-brush");
        iconNames.add("paperclip");
        iconNames.add("piggy-bank");
        iconNames.add("pizza-slice");
        iconNames.add("plus");
        iconNames.add("poo");
        iconNames.add("pound-sign");
        iconNames.add("rocket");
        iconNames.add("ruble-sign");
        iconNames.add("rupee-sign");
        iconNames.add("search");
        iconNames.add("share-alt");
        iconNames.add("skull");
        iconNames.add("star");
        iconNames.add("thumbs-up");
        iconNames.add("thumbs-down");
        iconNames.add("tree");
        iconNames.add("trophy");
        iconNames.add("user");
        iconNames.add("utensils");
        iconNames.add("volleyball-ball");
        iconNames.add("wifi");
        iconNames.add("wine-glass");
        // IconAdapter already holds this list, so a notify call is enough to show the names.
        iconAdapter.notifyDataSetChanged();
    }

    /**
     * Four options in list order. ScaleAdapter shows each one with its caption and previews its
     * scale type.
     */
    void initScaleOptions() {
        scaleOptions.add(new ScaleOption(ImageView.ScaleType.CENTER, "CENTER"));
        scaleOptions.add(new ScaleOption(ImageView.ScaleType.FIT_CENTER, "FIT CENTER"));
        scaleOptions.add(new ScaleOption(ImageView.ScaleType.FIT_XY, "STRETCH"));
        scaleOptions.add(new ScaleOption(ImageView.ScaleType.CENTER_CROP, "CROP"));
    }

    /**
     * Only a GradientDrawable background gets rounded corners; buttons with other backgrounds keep
     * their shape. A radius of 100 makes any button up to 200 pixels tall fully pill-shaped.
     */
    void styleControlButtons() {
        for (MyTextView button : controlButtons) {
            button.setTypeface(fontAwesomeTypeface);
            button.setTextSize(controlTextSize);
            if (button.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) button.getBackground()).setCornerRadius(100.0F);
            }
        }
    }

    /**
     * Each pair is a start color and an end color. onViewCreated calls this only when the gradient
     * table is empty.
     */
    void initDefaultGradients() {
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#c21500"), Color.parseColor("#ffc500")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#DE6262"), Color.parseColor("#FFB88C")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#d53369"), Color.parseColor("#cbad6d")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#a73737"), Color.parseColor("#7a2828")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#f857a6"), Color.parseColor("#ff5858")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#4b6cb7"), Color.parseColor("#182848")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#FC354C"), Color.parseColor("#0ABFBC")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#414d0b"), Color.parseColor("#727a17")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#e43a15"), Color.parseColor("#e43a15")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#C04848"), Color.parseColor("#480048")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#5f2c82"), Color.parseColor("#49a09d")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#EC6F66"), Color.parseColor("#F3A183")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#7474BF"), Color.parseColor("#348AC7")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#ED4264"), Color.parseColor("#FFEDBC")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#DC2424"), Color.parseColor("#4A569D")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#24C6DC"), Color.parseColor("#514A9D")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#283048"), Color.parseColor("#859398")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#3D7EAA"), Color.parseColor("#FFE47A")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#1CD8D2"), Color.parseColor("#93EDC7")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#FF8008"), Color.parseColor("#FFC837")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#1D976C"), Color.parseColor("#93F9B9")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#EB3349"), Color.parseColor("#F45C43")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#4CB8C4"), Color.parseColor("#4CB8C4")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#FF512F"), Color.parseColor("#F09819")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#3CA55C"), Color.parseColor("#B5AC49")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#02AAB0"), Color.parseColor("#00CDAC")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#D31027"), Color.parseColor("#EA384D")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#16A085"), Color.parseColor("#F4D03F")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#e52d27"), Color.parseColor("#b31217")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#ff6e7f"), Color.parseColor("#bfe9ff")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#314755"), Color.parseColor("#26a0da")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#e65c00"), Color.parseColor("#F9D423")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#2193b0"), Color.parseColor("#6dd5ed")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#cc2b5e"), Color.parseColor("#753a88")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#ec008c"), Color.parseColor("#fc6767")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#1488CC"), Color.parseColor("#2B32B2")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#00467F"), Color.parseColor("#A5CC82")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#076585"), Color.parseColor("#ffffff")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#9796f0"), Color.parseColor("#fbc7d4")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#acb6e5"), Color.parseColor("#86fde8")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#FFE000"), Color.parseColor("#799F0C")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#ffe259"), Color.parseColor("#ffa751")));
        gradientStore.insertGradientColor(new IntPair(Color.parseColor("#2193b0"), Color.parseColor("#6dd5ed")));
    }

    //hides every option box and both control bars
    void hideAllPanels() {
        // Leaves the layer outlines as they are. hideItemControls hides those and then calls this
        // method.
        fontSizeBox.setVisibility(View.GONE);
        alphaBox.setVisibility(View.GONE);
        radiusBox.setVisibility(View.GONE);
        shadowBox.setVisibility(View.GONE);

        fontBox.setVisibility(View.GONE);
        iconBox.setVisibility(View.GONE);
        scaleBox.setVisibility(View.GONE);
        gradBox.setVisibility(View.GONE);

        mainControlScroll.setVisibility(View.GONE);
        imageControlScroll.setVisibility(View.GONE);
    }

    /**
     * Hides the outline of every text, icon and image layer, then both control bars and every
     * option panel.
     */
    void hideItemControls() {
        for (GradientTextLayer item : textItems) {
            item.setControlItemsHidden(true);
        }

        for (AlphaLayer item : imageItems) {
            item.setControlItemsHidden(true);
        }

        mainControlScroll.setVisibility(View.GONE);
        imageControlScroll.setVisibility(View.GONE);

        hideAllPanels();
    }

    /**
     * Checks all eight option boxes but not the control bars. handleBackPress uses the result to
     * choose between closing panels and asking to exit.
     */
    boolean isAnyPanelVisible() {
        return fontBox.getVisibility() == View.VISIBLE || iconBox.getVisibility() == View.VISIBLE
                || gradBox.getVisibility() == View.VISIBLE
                || fontSizeBox.getVisibility() == View.VISIBLE
                || alphaBox.getVisibility() == View.VISIBLE
                || radiusBox.getVisibility() == View.VISIBLE
                || shadowBox.getVisibility() == View.VISIBLE
                || scaleBox.getVisibility() == View.VISIBLE;
    }

    //reports taps on recycler items
    public static class ItemTouchHandler implements RecyclerView.OnItemTouchListener {
        private final OnItemClickListener listener;
        final GestureDetector gestureDetector;

        /**
         * TapGestureListener is built with this handler.
         */
        public ItemTouchHandler(Context context, OnItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new TapGestureListener(this));
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent event) {}

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallow) {}

        /**
         * Passes each intercepted event through the gesture detector. When the detector reports a
         * gesture over a child, that child's adapter position goes to the listener, which may
         * receive NO_POSITION (-1) for an item still being laid out. Returning false lets the
         * recycler keep scrolling normally.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
            View child = view.findChildViewUnder(event.getX(), event.getY());
            if (child != null && listener != null && gestureDetector.onTouchEvent(event)) {
                listener.onItemClick(view.getChildAdapterPosition(child));
            }
            return false;
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }

    /**
     * Draws each stored pair as a thumbnail with corner radius 10 in the orientation at gradIndex,
     * so rotateGradient changes every thumbnail at once.
     */
    public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {

        public class GradientViewHolder extends RecyclerView.ViewHolder{
            final ImageView gradientImage;

            public GradientViewHolder(View view) {
                super(view);

                gradientImage = (ImageView) view.findViewById(R.id.grad_img);
            }

        }
        @Override
        public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grad_adaptor, parent, false);

            return new GradientViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GradientViewHolder holder, int position) {
            // Reads the fragment's gradientPresets at bind time, so a list replaced by
            // refreshGradients shows after a notify.
            GradientDrawable gradientDrawable = new GradientColors(new int[]{gradientPresets.get(position).first,
                    gradientPresets.get(position).second}).drawable;
            gradientDrawable.setCornerRadius(10);
            gradientDrawable.setOrientation(gradientOrientations.get(gradIndex));
            holder.gradientImage.setImageDrawable(gradientDrawable);
        }

        @Override
        public int getItemCount() {
            return gradientPresets.size();
        }
    }

    /**
     * Numbers fonts from 1 and draws the font at fontIndex in red.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

        private final List<Typeface> fontList;

        public FontAdapter(List<Typeface> fonts) {
            this.fontList = fonts;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            final TextView fontText;
            final TextView fontNumber;

            public FontViewHolder(View view) {
                super(view);
                fontText = (TextView) view.findViewById(R.id.font_txt);
                fontNumber = (TextView) view.findViewById(R.id.font_txt_no);

            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.font_adaptor, parent, false);

            return new FontViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, int position) {
            Typeface font = fontList.get(position);
            holder.fontText.setTypeface(font);
            // Black is set on every bind because recycled holders may still be red from an earlier
            // position.
            holder.fontText.setTextColor(Color.BLACK);
            holder.fontNumber.setText(String.valueOf(position+1));
            if(position == fontIndex)
                holder.fontText.setTextColor(Color.RED);
        }

        @Override
        public int getItemCount() {
            return fontList.size();
        }
    }

    /**
     * Shows each icon name in iconTypeface with a number starting from 1.
     */
    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

        private List<String> iconNames;

        public IconAdapter(List<String> names) {
            this.iconNames = names;
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.icon_adaptor, parent, false);
            return new IconViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(IconViewHolder holder, int position) {
            String iconName = iconNames.get(position);
            holder.iconName.setTypeface(iconTypeface);//load fa5 solid typeface
            holder.iconNumber.setText(String.valueOf(position + 1));// TV for item number
            holder.iconName.setText(iconName); // TV for icon name itself
        }

        @Override
        public int getItemCount() {
            return iconNames.size();
        }

        public class IconViewHolder extends RecyclerView.ViewHolder {
            final TextView iconName, iconNumber;

            public IconViewHolder(View view) {
                super(view);
                iconName = (TextView) view.findViewById(R.id.icon_txt);
                iconNumber = (TextView) view.findViewById(R.id.icon_txt_no);
            }
        }
    }

    /**
     * Reads the fragment's scaleOptions directly. Each item shows its caption and applies its
     * scale type to the holder's image view as a preview.
     */
    public class ScaleAdapter extends RecyclerView.Adapter<ScaleAdapter.ScaleViewHolder> {
        @Override
        public ScaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.scale_adaptor, parent, false);
            return new ScaleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ScaleViewHolder holder, int position) {
            ScaleOption item = scaleOptions.get(position);
            holder.label.setText(item.label);// TV for scaletype name itself
            holder.image.setScaleType(scaleOptions.get(position).scaleType);
        }

        @Override
        public int getItemCount() {
            return scaleOptions.size();
        }

        class ScaleViewHolder extends RecyclerView.ViewHolder {
            final TextView label;
            final ImageView image;

            ScaleViewHolder(View view) {
                super(view);
                label = view.findViewById(R.id.scale_adap_txt);
                image = view.findViewById(R.id.scale_adap_image);
            }
        }
    }

}
