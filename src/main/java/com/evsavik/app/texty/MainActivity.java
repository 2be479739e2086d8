/*
 * A single-screen design editor. The user stacks text, icon and image layers on a canvas and
 * exports the canvas as a PNG. The canvas is a FrameLayout with a backdrop ImageView at the back,
 * and the layers are added on top of it. selectionType, together with currentText and
 * currentImage, records what is being edited: button handlers and dialogs set it first, and each
 * apply* method branches on it to restyle either the backdrop or the selected layer. Image picks
 * come back from the cropper through onActivityResult, and pickedPath and pickMode then send the
 * file to a new layer, a replaced layer or a fill. onCreate must run first, because it binds every
 * view, fills the lists the adapters share and wires all listeners.
 */
package com.evsavik.app.texty;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.Menu;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.yarolegovich.lovelydialog.LovelyChoiceDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class MainActivity extends AppCompatActivity implements ColorPickerDialogListener {

    /**
     * Toolbar buttons for the selected layer. styleTextButtons gives them the icon font, and
     * onCreate sets their glyph text from string resources.
     */
    MyTextView textEditButton, changeImageButton, chooseImgAlphaButton, imageScaleButton;
    LinearLayout shadowBox;
    TextView shareButton;
    TextView alphaButton, scaleButton, shadowColorButton, rotateGradientButton;
    MyTextView radiusButton, shadowButton;
    LinearLayout radiusBox;
    LinearLayout fontSizeBox, alphaBox;
    HorizontalScrollView mainControls, imageControls;
    ImageView canvasImage;
    File savedFile;
    LinearLayout fontBox, iconBox, scaleBox, gradBox;
    TextyDatabaseHelper gradientStore;
    GradientAdapter gradAdapter;
    FontAdapter fontAdapter;
    IconAdapter iconAdapter;
    ScaleAdapter scaleAdapter;
    RecyclerView gradRecycler, fontRecycler, iconRecycler, scaleRecycler;
    TextView saveButton, newButton, backgroundButton, messageText, titleText;
    FrameLayout canvasLayout;

    MyTextView chooseBackButton, chooseBackAlphaButton, txtColorButton, txtStyleButton, txtSizeButton;
    DiscreteSeekBar fontSeekBar, alphaSeekBar, radiusSeekBar, shadowSeekBar;
    /**
     * Gradient start/end pairs read from gradientStore. reloadGradients replaces the whole list,
     * and GradientAdapter and the gradient tap handler both read this field at use time, so each
     * sees the replacement.
     */
    List<IntPair> gradientPresets = new ArrayList<>();
    /**
     * gradIndex points into orientations and sets the direction of thumbnails and of the next
     * gradient picked. gradStartColor and gradEndColor keep the canvas gradient so that applyAlpha
     * can rebuild it when the opacity changes.
     */
    int gradIndex = 0, gradStartColor = Color.WHITE, gradEndColor = Color.YELLOW;
    GradientDrawable.Orientation gradOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
    /**
     * Filled with eight orientations by initOrientations. rotateGradient steps gradIndex through
     * them and wraps back to 0.
     */
    final List<GradientDrawable.Orientation> orientations = new ArrayList<>();
    /**
     * Longer side, in pixels, that every decoded image is scaled to before display. For example, a
     * 4000x3000 photo becomes 1000x750.
     */
    final int maxBitmapSize = 1000;
    /**
     * Toolbar buttons that styleTextButtons gives the icon typeface, text size and rounded
     * corners.
     */
    final List<MyTextView> textButtons = new ArrayList<>();
    /**
     * Holds both text layers and icon layers, because addIcon also creates a GradientTextLayer.
     * hideControls and renderDesignBitmap walk this list.
     */
    final List<GradientTextLayer> textItems = new ArrayList<>();
    final List<AlphaLayer> imageItems = new ArrayList<>();
    /**
     * Read only by applyPickedImage while an image layer is selected. New adds a layer; Change
     * swaps the picture of currentImage.
     */
    PickMode pickMode = PickMode.New;
    /**
     * Which kind of canvas backdrop is showing, so that applyAlpha knows which builder to run
     * again with the new opacity.
     */
    BackdropKind backdropKind = BackdropKind.Color;
    /**
     * Chosen in showOpacityDialog and read by applyAlpha and updateAlphaBar for text and icon
     * layers only.
     */
    AlphaTarget alphaTarget = AlphaTarget.Background;
    GradientTextLayer currentText;
    AlphaLayer currentImage;
    /**
     * Decides what every apply* method targets. NONE means the canvas backdrop. TEXT and ICON are
     * treated alike. IMAGE means currentImage.
     */
    SelectionType selectionType = SelectionType.NONE;
    /**
     * The opacity slider runs from 0 to this value, and alphaToPercent and percentToAlpha map it
     * to and from the 0..255 drawable alpha.
     */
    final int percentMax = 100;
    /**
     * Added to the font slider value, so a slider value of 0 gives text size 12 and 200 gives 212.
     */
    final int fontSizeOffset = 12;
    String resultPath = "";
    boolean imagePicked = false;
    /**
     * Hands a picked file path from onActivityResult to the apply methods. An empty string means
     * there is no new pick, and every branch of applyImageBackground clears it once the path has
     * been used.
     */
    String pickedPath = "";
    final List<Typeface> fontTypefaces = new ArrayList<>();
    List<String> iconNames = new ArrayList<>();
    final List<ScaleOption> scaleTypes = new ArrayList<>();
    /**
     * Opacity of the canvas backdrop, from 0 to 255. It is used by all three backdrop builders.
     */
    int alphaValue = 255;
    /**
     * Colour of the canvas backdrop. It is also the colour pickBackColor starts from, whether the
     * canvas or a text fill is being coloured.
     */
    int bgColor = Color.WHITE;
    /**
     * Last text colour chosen. pickTextColor starts from it, and it is not tracked per layer.
     */
    int textColor = Color.BLACK;
    /**
     * Last decoded image drawable. Without a new pick, the canvas branch of applyImageBackground
     * takes the canvas's own drawable instead.
     */
    Drawable currentDrawable;
    /**
     * Starting position of the font size slider.
     */
    final int defaultProgress = 100;
    /**
     * Position in fontTypefaces of the chosen font. FontAdapter draws that row in red.
     */
    int fontIndex = 0;
    /**
     * Dialog ids for the colour pickers. onColorSelected switches on them to route the colour it
     * receives.
     */
    final int colorRequestBackground = 11;
    final int colorRequestText = 12;
    final int colorRequestShadow = 13;
    final float textSizeSp = 18;
    final String folderName = "TOI PRO Images";
    Context appContext;
    /**
     * Folder under external storage where saved designs are written. onCreate builds the path and
     * creates the folder.
     */
    String imagesDir = "";
    /**
     * Delays before the two prompts: 2 * 60 * 1000 = 120000 ms and 5 * 60 * 1000 = 300000 ms after
     * onCreate.
     */
    final int askDelayMs = 2 * 60 * 1000;
    final int rateDelayMs = 5 * 60 * 1000;
    /**
     * Posts both prompts; onDestroy drops what is still pending.
     */
    final Handler promptHandler = new Handler();
    /**
     * Preference keys. The "Don't Ask Again" buttons set them, and onCreate checks them before
     * scheduling the prompts.
     */
    final String noMoreAskPref = "no_more_ask";
    final String noMoreRatePref = "no_more_rate_ask";
    /**
     * iconTypeface draws toolbar glyphs and the message line. solidIconTypeface draws icon layers
     * and the icon picker rows.
     */
    Typeface iconTypeface, solidIconTypeface;
    /**
     * Numeric suffix of saved file names. saveImage raises it until the name is free, and it is
     * never reset while the activity lives.
     */
    int imageCounter = 1;

    private FirebaseAnalytics analytics;
    FirebaseRemoteConfig remoteConfig;
    static boolean updateChecked;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        resultPath = "";
        try {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImageView.CropResult cropResult = CropImage.getActivityResult(result);
                if (resultCode == RESULT_OK && cropResult != null) {
                    // The cropped image URI points at a file, so its path can be handed straight
                    // to BitmapFactory.decodeFile later.
                    pickedPath = cropResult.getUri().getPath();
                    // applyPickedImage reads selectionType and pickMode, which the caller of
                    // pickImage set before the picker opened.
                    applyPickedImage();
                }
            } else if (requestCode == 12 && resultCode == RESULT_OK && result != null) {
                imagePicked = true;
                Uri imageUri = result.getData();
                String[] columns = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                if (imageUri != null) {
                    cursor = getContentResolver().query(imageUri, columns, null, null, null);
                }
                if (cursor != null) {
                    // If the cursor is empty, moveToFirst leaves it before the first row.
                    // getString then throws, and the catch at the end of this method swallows the
                    // error.
                    cursor.moveToFirst();
                }
                int columnIndex = 0;
                if (cursor != null) {
                    columnIndex = cursor.getColumnIndex(columns[0]);
                }
                if (cursor != null) {
                    pickedPath = cursor.getString(columnIndex);
                    applyPickedImage();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void applyPickedImage() {
        // Routing of a finished pick. With an image layer selected, New creates a layer and
        // returns, because addImageItem does its own drawing. Change stores the path on the
        // current layer and clears pickedPath, so the IMAGE branch of applyImageBackground decodes
        // the layer's own path. In every other case applyImageBackground uses pickedPath for the
        // canvas or for a text fill.
        if (selectionType == SelectionType.IMAGE) {
            if (pickMode == PickMode.New) {
                addImageItem();
                return;
            } else if (pickMode == PickMode.Change && currentImage != null) {
                currentImage.imagePath = pickedPath;
                pickedPath = "";
            }
        }
        applyImageBackground();
    }

    @Override
    public void onDialogDismissed(int id) {

    }

    @Override
    public void onColorSelected(int id, int color) {
        switch (id) {
            case colorRequestBackground:
                applySolidColor(color);
                break;
            case colorRequestText:
                textColor = color;
                if (currentText != null) {
                    currentText.setTextColor(textColor);
                }
                break;
            case colorRequestShadow:
                if (currentText != null) {
                    currentText.shadowColor = color;
                    applyShadow(currentText.shadowRadius);
                }
                break;
        }
    }

    /**
     * Lists the four entries of scaleTypes. Each preview ImageView gets the entry's own scale
     * type, so the thumbnail shows its effect.
     */
    public class ScaleAdapter extends RecyclerView.Adapter<ScaleAdapter.ScaleViewHolder> {
        @Override
        public int getItemCount() {
            return scaleTypes.size();
        }

        @Override
        public void onBindViewHolder(ScaleViewHolder holder, int position) {
            ScaleOption option = scaleTypes.get(position);
            holder.labelView.setText(option.label);
            holder.imageView.setScaleType(scaleTypes.get(position).scaleType);
        }

        @Override
        public ScaleViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.evsavik.app.textypro.R.layout.scale_adaptor, parent, false);
            return new ScaleViewHolder(view);
        }

        class ScaleViewHolder extends RecyclerView.ViewHolder {
            final TextView labelView;
            final ImageView imageView;

            ScaleViewHolder(View view) {
                super(view);
                labelView = view.findViewById(com.evsavik.app.textypro.R.id.scale_adap_txt);
                imageView = view.findViewById(com.evsavik.app.textypro.R.id.scale_adap_image);
            }
        }
    }

    public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientViewHolder> {
        @Override
        public int getItemCount() {
            return gradientPresets.size();
        }

        @Override
        public void onBindViewHolder(GradientViewHolder holder, int position) {
            // A fresh drawable is built on every bind from the stored pair, using the current
            // gradIndex orientation. notifyDataSetChanged after rotateGradient therefore redraws
            // every thumbnail in the new direction.
            GradientColors g = new GradientColors(new int[]{gradientPresets.get(position).first, gradientPresets.get(position).second});
            g.drawable.setCornerRadius(10);
            g.drawable.setOrientation(orientations.get(gradIndex));
            holder.imageView.setImageDrawable(g.drawable);
        }

        @Override
        public GradientViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.evsavik.app.textypro.R.layout.grad_adaptor, parent, false);
            return new GradientViewHolder(view);
        }

        public class GradientViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            public GradientViewHolder(View view) {
                super(view);
                imageView = view.findViewById(com.evsavik.app.textypro.R.id.grad_img);
            }
        }
    }

    // ====================================================================
    // Icon Adapter
    // ====================================================================

    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

        /**
         * Holds the very list passed in. onCreate passes the activity's iconNames before
         * initIconNames fills it, so the rows appear once that method calls notifyDataSetChanged.
         */
        private List<String> iconNames;

        public IconAdapter(List<String> iconNames) {
            this.iconNames = iconNames;
        }

        @Override
        public int getItemCount() {
            return iconNames.size();
        }

        @Override
        public void onBindViewHolder(IconViewHolder holder, int position) {
            String iconName = iconNames.get(position);
            // Draws the name in the same solid icon typeface that addIcon gives the layer, so a
            // row looks like the layer it creates. The number is the position counted from 1.
            holder.nameView.setTypeface(MainActivity.this.solidIconTypeface);
            holder.numberView.setText(String.valueOf(position + 1));
            holder.nameView.setText(iconName);
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.evsavik.app.textypro.R.layout.icon_adaptor, parent, false);
            return new IconViewHolder(view);
        }

        public class IconViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;
            final TextView numberView;

            public IconViewHolder(View view) {
                super(view);
                nameView = view.findViewById(com.evsavik.app.textypro.R.id.icon_txt);
                numberView = view.findViewById(com.evsavik.app.textypro.R.id.icon_txt_no);
            }
        }
    }

    // ====================================================================
    // Font Adapter
    // ====================================================================

    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

        /**
         * Holds the list passed in. onCreate passes fontTypefaces while it is still empty and
         * fills it with loadFonts right after.
         */
        private final List<Typeface> fonts;

        public FontAdapter(List<Typeface> fonts) {
            this.fonts = fonts;
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, int position) {
            Typeface typeface = fonts.get(position);
            holder.nameView.setTypeface(typeface);
            // Resets the colour to black before the highlight check. Recycled holders would
            // otherwise stay red after the selection moved.
            holder.nameView.setTextColor(Color.BLACK);
            holder.numberView.setText(String.valueOf(position + 1));
            if (position == fontIndex) {
                holder.nameView.setTextColor(Color.RED);
            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.evsavik.app.textypro.R.layout.font_adaptor, parent, false);
            return new FontViewHolder(view);
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;
            final TextView numberView;

            public FontViewHolder(View view) {
                super(view);
                nameView = view.findViewById(com.evsavik.app.textypro.R.id.font_txt);
                numberView = view.findViewById(com.evsavik.app.textypro.R.id.font_txt_no);
            }
        }
    }

    /**
     * What the next style change applies to. Every apply* method branches on it, and NONE stands
     * for the canvas backdrop rather than for no selection.
     */
    enum SelectionType {
        NONE,
        TEXT,
        IMAGE,
        ICON
    }

    /**
     * For text, Foreground fades the glyphs and the fill together, while Background fades only
     * the fill behind them.
     */
    enum AlphaTarget {
        Background,
        Foreground
    }

    enum PickMode {
        New,
        Change
    }

    /**
     * Read by applyAlpha to decide whether to rebuild a colour, a gradient or an image backdrop.
     */
    enum BackdropKind {
        Color,
        Gradient,
        Image
    }

    /**
     * Registers a saved file with the media store through its path in the DATA column, using the
     * current time as DATE_TAKEN, so the PNG can appear in gallery apps.
     */
    public static void addImageToGallery(final String filePath, final Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Day stamp, with digits in year-month-day order, used in the names of saved designs.
     */
    static String formatToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Converts 0..255 to a slider percent, truncating. For example, 191 gives 191 / 255 * 100 =
     * 74.9, which becomes 74, and 255 gives 100.
     */
    int alphaToPercent(float alpha) {
        return (int) ((alpha / 255f) * percentMax);
    }

    /**
     * Converts a slider percent back to 0..255. For example, 40 gives 40 * 255 / 100 = 102.0, and
     * 50 gives 127.5, which the caller casts to 127.
     */
    float percentToAlpha(int percent) {
        return percent * 255 / (float) percentMax;
    }

    /**
     * The asset name is built from the index, so index 7 reads "textstyles/f7.TTF".
     */
    Typeface loadFontAsset(int index) {
        return Typeface.createFromAsset(getAssets(), "textstyles/f" + index + ".TTF");
    }

    void loadFonts() {
        // Loads f0 to f100, 101 typefaces in all, so a position in the font picker equals the file
        // number.
        for (int i = 0; i <= 100; i++) {
            fontTypefaces.add(loadFontAsset(i));
        }
    }

    /**
     * The order here fixes the positions that the scaleRecycler tap handler looks up.
     */
    void initScaleTypes() {
        scaleTypes.add(new ScaleOption(ImageView.ScaleType.CENTER, "CENTER"));
        scaleTypes.add(new ScaleOption(ImageView.ScaleType.FIT_CENTER, "FIT CENTER"));
        scaleTypes.add(new ScaleOption(ImageView.ScaleType.FIT_XY, "STRETCH"));
        scaleTypes.add(new ScaleOption(ImageView.ScaleType.CENTER_CROP, "CROP"));
    }

    /**
     * Position 0 is BL_TR, so the first gradient picked uses that direction until rotateGradient
     * moves gradIndex.
     */
    void initOrientations() {
        orientations.add(GradientDrawable.Orientation.BL_TR);
        orientations.add(GradientDrawable.Orientation.BOTTOM_TOP);
        orientations.add(GradientDrawable.Orientation.BR_TL);
        orientations.add(GradientDrawable.Orientation.LEFT_RIGHT);
        orientations.add(GradientDrawable.Orientation.RIGHT_LEFT);
        orientations.add(GradientDrawable.Orientation.TOP_BOTTOM);
        orientations.add(GradientDrawable.Orientation.TL_BR);
        orientations.add(GradientDrawable.Orientation.TR_BL);
    }

    void reloadGradients() {
        // Replaces the list reference rather than changing it in place. The adapter reads the
        // field on each bind, so it sees the new list.
        gradientPresets = gradientStore.loadGradientColors();
        gradAdapter.notifyDataSetChanged();
    }

    /**
     * Called before the gradient box opens, so that presets changed in MyGradientManager appear.
     */
    void refreshGradients() {
        reloadGradients();
        gradAdapter.notifyDataSetChanged();
    }

    /**
     * The order fixes which name a tap in the icon picker passes to addIcon. The adapter shares
     * this list, so the notify call at the end shows the rows.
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
        iconAdapter.notifyDataSetChanged();
    }

    /**
     * Gives every toolbar button the icon font and an 18 sp size. The corner radius of 100 px
     * turns GradientDrawable backgrounds into pills or circles; other kinds of background are left
     * as they are.
     */
    void styleTextButtons() {
        for (MyTextView btn : textButtons) {
            btn.setTypeface(iconTypeface);
            btn.setTextSize(textSizeSp);
            if (btn.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) btn.getBackground()).setCornerRadius(100);
            }
        }
    }

    /**
     * Seeds the store with the built-in start/end pairs. onCreate calls this only when the store
     * holds no gradients, so normally it runs on first launch.
     */
    void initGradientPresets() {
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

    /**
     * Closes every option panel and both control strips. Callers that open a panel call this
     * first, so only one panel shows at a time.
     */
    void hideAllBoxes() {
        fontSizeBox.setVisibility(View.GONE);
        alphaBox.setVisibility(View.GONE);
        radiusBox.setVisibility(View.GONE);
        shadowBox.setVisibility(View.GONE);
        fontBox.setVisibility(View.GONE);
        iconBox.setVisibility(View.GONE);
        scaleBox.setVisibility(View.GONE);
        gradBox.setVisibility(View.GONE);
        mainControls.setVisibility(View.GONE);
        imageControls.setVisibility(View.GONE);
    }

    /**
     * Hides the handles of every layer as well as all panels and strips. It runs before a layer is
     * selected, and before saving, so handles do not end up in the exported image.
     */
    void hideControls() {
        boolean hidden = true;
        for (GradientTextLayer item : textItems) {
            item.setControlItemsHidden(hidden);
        }
        for (AlphaLayer item : imageItems) {
            item.setControlItemsHidden(hidden);
        }
        mainControls.setVisibility(View.GONE);
        imageControls.setVisibility(View.GONE);
        hideAllBoxes();
    }

    /**
     * Covers only the option panels, not the control strips. onBackPressed uses it to decide
     * between closing panels and asking to exit.
     */
    boolean isAnyBoxVisible() {
        return fontBox.getVisibility() == View.VISIBLE ||
                iconBox.getVisibility() == View.VISIBLE ||
                gradBox.getVisibility() == View.VISIBLE ||
                fontSizeBox.getVisibility() == View.VISIBLE ||
                alphaBox.getVisibility() == View.VISIBLE ||
                radiusBox.getVisibility() == View.VISIBLE ||
                shadowBox.getVisibility() == View.VISIBLE ||
                scaleBox.getVisibility() == View.VISIBLE;
    }

    /**
     * Reloads presets first. If there are none it sends the user to MyGradientManager instead of
     * showing an empty box. A tap on a thumbnail is then applied to whatever selectionType points
     * at.
     */
    void showGradientBox() {
        analytics.logEvent("SHOW_GRAD_BOX", null);
        refreshGradients();
        if (gradientPresets.size() == 0) {
            showToast("No gradient found. Create a gradient first");
            openGradientManager();
        } else {
            hideAllBoxes();
            gradBox.setVisibility(View.VISIBLE);
        }
    }

    void confirmSave() {
        LovelyStandardDialog d = new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(com.evsavik.app.textypro.R.color.colorPrimary)
                .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round)
                .setTitle("Save Design")
                .setMessage("Do you want to save your design?");
        // Saving runs only after the user confirms in this dialog.
        d.setPositiveButton("Yes", view -> saveImage());
        d.setNegativeButton("No", null);
        d.show();
    }

    void showMoreAppsDialog() {
        LovelyStandardDialog d = new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(com.evsavik.app.textypro.R.color.colorPrimary)
                .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round)
                .setTitle("Need More Apps?")
                .setMessage("Enjoying TOI PRO, Get More Interesting Apps");
        // "Don't Ask Again" stores the flag. onCreate reads it only when scheduling, so the
        // setting takes effect from the next launch.
        d.setPositiveButton("Yes", view -> openMoreApps());
        d.setNegativeButton("No", null);
        d.setNeutralButton("Don't Ask Again", view -> {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
            editor.putBoolean(noMoreAskPref, true).apply();
        });
        d.show();
    }

    void showRateDialog() {
        LovelyStandardDialog d = new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(com.evsavik.app.textypro.R.color.colorPrimary)
                .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round)
                .setTitle("Enjoying Text Over Image PRO?")
                .setMessage("Please rate your experience");
        // The rate prompt follows the same pattern, with its own preference key.
        d.setPositiveButton("Rate Now", view -> rateApp());
        d.setNegativeButton("Later", null);
        d.setNeutralButton("Don't Ask Again", view -> {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
            editor.putBoolean(noMoreRatePref, true).apply();
        });
        d.show();
    }

    /**
     * Opens the cropper with guidelines on. The result arrives in onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE. Callers must set selectionType, and pickMode where needed,
     * before calling, because applyPickedImage reads them when the result comes back.
     */
    void pickImage() {
        analytics.logEvent("OPEN_IMAGE_CHOOSE", null);
        CropImage.ActivityBuilder cropBuilder = CropImage.activity();
        cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
        cropBuilder.start(this);
    }

    /**
     * Loads in-app defaults from XML, then starts a fetch. The completion listener is empty.
     * checkForUpdate reads values through getString.
     */
    void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaults(com.evsavik.app.textypro.R.xml.remote_config_defaults);
        remoteConfig.fetch().addOnCompleteListener(this, task -> {
        });
    }

    void openMoreApps() {
        analytics.logEvent("MORE_APPS", null);
        Intent intentView = new Intent(Intent.ACTION_VIEW);
        intentView.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        startActivity(intentView);
    }

    /**
     * Takes an alpha from 0 to 255 and stores it where the current selection keeps its opacity,
     * then rebuilds that fill with it. For a text layer in Foreground mode the value becomes a
     * 0..1 fraction, so 102 gives 0.4.
     */
    void applyAlpha(int alpha) {
        if (selectionType == SelectionType.TEXT || selectionType == SelectionType.ICON) {
            if (currentText == null) return;
            if (alphaTarget == AlphaTarget.Foreground) {
                currentText.setTextAlpha(alpha / 255f);
            } else {
                // With no fill (FillType.None) the value is only stored, and the next fill applied
                // uses it.
                currentText.alpha = alpha;
                if (currentText.fillType == GradientTextLayer.FillType.Gradient) {
                    applyGradient(currentText.gradientStart, currentText.gradientEnd, currentText.orientation);
                } else if (currentText.fillType == GradientTextLayer.FillType.Image) {
                    applyImageBackground();
                } else if (currentText.fillType == GradientTextLayer.FillType.Color) {
                    applyColorBackground();
                }
            }
        } else if (selectionType == SelectionType.NONE) {
            // For the canvas, the new opacity is stored first, so that the builder chosen by
            // backdropKind reads it.
            alphaValue = alpha;
            if (backdropKind == BackdropKind.Gradient) {
                applyGradient(gradStartColor, gradEndColor, gradOrientation);
            } else if (backdropKind == BackdropKind.Image) {
                applyImageBackground();
            } else if (backdropKind == BackdropKind.Color) {
                applyColorBackground();
            }
        } else if (selectionType == SelectionType.IMAGE) {
            // An image layer keeps its own alpha. applyImageBackground decodes the file again and
            // applies it.
            if (currentImage == null) return;
            currentImage.alpha = alpha;
            applyImageBackground();
        }
    }

    /**
     * Rebuilds a colour fill from stored values, which applyAlpha uses after an opacity change.
     * Unlike applySolidColor, it does not change canvasLayout's background or backdropKind.
     */
    void applyColorBackground() {
        if (selectionType == SelectionType.TEXT || selectionType == SelectionType.ICON) {
            if (currentText == null) return;
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(currentText.backgroundColor);
            gd.setAlpha(currentText.alpha);
            gd.setCornerRadius(currentText.cornerRadius);
            currentText.setTextBackground(gd);
        } else if (selectionType == SelectionType.NONE) {
            ColorDrawable cd = new ColorDrawable(bgColor);
            cd.setAlpha(alphaValue);
            canvasImage.setImageDrawable(cd);
            alphaButton.setVisibility(View.VISIBLE);
            scaleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets a solid colour on the text fill or on the canvas. For text it does not set fillType,
     * because pickBackColor has already set it to Color.
     */
    void applySolidColor(int color) {
        if (selectionType == SelectionType.TEXT || selectionType == SelectionType.ICON) {
            if (currentText == null) return;
            currentText.backgroundColor = color;
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(color);
            gd.setAlpha(currentText.alpha);
            gd.setCornerRadius(currentText.cornerRadius);
            currentText.setTextBackground(gd);
        } else if (selectionType == SelectionType.NONE) {
            bgColor = color;
            ColorDrawable cd = new ColorDrawable(bgColor);
            cd.setAlpha(alphaValue);
            canvasImage.setImageDrawable(cd);
            // The same drawable also becomes the layout background, so the colour shows behind the
            // backdrop image view too.
            canvasLayout.setBackground(cd);
            backdropKind = BackdropKind.Color;
            // Plain white hides the opacity button. onCreate's applySolidColor(Color.WHITE)
            // therefore starts with it hidden.
            if (color != Color.WHITE) {
                alphaButton.setVisibility(View.VISIBLE);
            } else {
                alphaButton.setVisibility(View.GONE);
            }
            scaleButton.setVisibility(View.GONE);
        }
    }

    /**
     * The drawable is built before the branch. With an image layer selected nothing is applied.
     * For text, the colours and orientation are stored on the layer so that applyRadius and
     * applyAlpha can rebuild the gradient later.
     */
    void applyGradient(int start, int end, GradientDrawable.Orientation orientation) {
        GradientColors gh = new GradientColors(new int[]{start, end});
        gh.drawable.setOrientation(orientation);
        if (selectionType == SelectionType.TEXT || selectionType == SelectionType.ICON) {
            if (currentText == null) return;
            currentText.gradientStart = start;
            currentText.gradientEnd = end;
            currentText.orientation = orientation;
            gh.drawable.setCornerRadius(currentText.cornerRadius);
            gh.drawable.setAlpha(currentText.alpha);
            currentText.setTextBackground(gh.drawable);
            currentText.fillType = GradientTextLayer.FillType.Gradient;
        } else if (selectionType == SelectionType.NONE) {
            gradStartColor = start;
            gradEndColor = end;
            gradOrientation = orientation;
            // Canvas gradients use the canvas opacity, and the three stored fields let applyAlpha
            // rebuild the same gradient.
            gh.drawable.setAlpha(alphaValue);
            canvasImage.setImageDrawable(gh.drawable);
            backdropKind = BackdropKind.Gradient;
            alphaButton.setVisibility(View.VISIBLE);
            scaleButton.setVisibility(View.GONE);
        }
    }

    void applyImageBackground() {
        // For text, a new pick replaces the layer's stored path. Without one, the stored path is
        // decoded again, which is how radius and opacity changes redraw an image fill. The file is
        // read and scaled on every call.
        if (selectionType == SelectionType.TEXT || selectionType == SelectionType.ICON) {
            if (currentText == null) return;
            if (!pickedPath.equals("")) {
                currentText.imagePath = pickedPath;
            }
            pickedPath = "";
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, and
            // scaleBitmap passes null straight through.
            Bitmap bmp = BitmapFactory.decodeFile(currentText.imagePath);
            currentDrawable = new BitmapDrawable(scaleBitmap(bmp, maxBitmapSize));
            currentDrawable.setAlpha(currentText.alpha);
            currentText.setTextBackground(currentDrawable);
            currentText.fillType = GradientTextLayer.FillType.Image;
        } else if (selectionType == SelectionType.NONE) {
            // Without a new pick, the drawable the canvas already shows is reused.
            if (!pickedPath.equals("")) {
                Bitmap bmp = BitmapFactory.decodeFile(pickedPath);
                currentDrawable = new BitmapDrawable(scaleBitmap(bmp, maxBitmapSize));
            } else {
                currentDrawable = canvasImage.getDrawable();
            }
            pickedPath = "";
            currentDrawable.setAlpha(alphaValue);
            canvasImage.setImageDrawable(currentDrawable);
            alphaButton.setVisibility(View.VISIBLE);
            scaleButton.setVisibility(View.VISIBLE);
            backdropKind = BackdropKind.Image;
        } else if (selectionType == SelectionType.IMAGE) {
            // Image layers take their file from imagePath, which addImageItem or applyPickedImage
            // has already set, so any leftover pick is discarded here.
            pickedPath = "";
            if (currentImage == null) return;
            Bitmap bmp = BitmapFactory.decodeFile(currentImage.imagePath);
            currentDrawable = new BitmapDrawable(scaleBitmap(bmp, maxBitmapSize));
            currentDrawable.setAlpha(currentImage.alpha);
            currentImage.setImageDrawable(currentDrawable);
        }
    }

    /**
     * Stores the radius on the layer, then runs the builder for the layer's fill type again,
     * because each builder reads cornerRadius. With FillType.None the radius is only stored.
     * Selections other than text or icon are ignored.
     */
    void applyRadius(int radius) {
        if (selectionType == SelectionType.TEXT || selectionType == SelectionType.ICON) {
            if (currentText == null) return;
            currentText.cornerRadius = radius;
            if (currentText.fillType == GradientTextLayer.FillType.Gradient) {
                applyGradient(currentText.gradientStart, currentText.gradientEnd, currentText.orientation);
            } else if (currentText.fillType == GradientTextLayer.FillType.Image) {
                applyImageBackground();
            } else if (currentText.fillType == GradientTextLayer.FillType.Color) {
                applySolidColor(currentText.backgroundColor);
            }
        }
    }

    /**
     * The shadow slider runs from 0 to 20. The stored shadowColor goes with the radius, so
     * changing either value keeps the other.
     */
    void applyShadow(int shadow) {
        if (currentText == null) return;
        currentText.shadowRadius = shadow;
        currentText.updateShadow(shadow, currentText.shadowColor);
    }

    /**
     * The dialog is filled with the current layer's text. The confirm handler writes to whatever
     * currentText is at confirm time, and does nothing if it is null.
     */
    void editText() {
        analytics.logEvent("EDIT_TEXT", null);
        String text = "";
        if (currentText != null) {
            text = currentText.getText();
        }
        LovelyTextInputDialog inputDialog = new LovelyTextInputDialog(this, com.evsavik.app.textypro.R.style.TintTheme)
                .setTopColorRes(com.evsavik.app.textypro.R.color.colorAccent)
                .setTitle("Edit Text")
                .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round);
        inputDialog.setHint("Type your text here...");
        inputDialog.setInitialInput(text);
        inputDialog.setConfirmButton(android.R.string.ok, input -> {
            if (currentText != null) {
                currentText.setText(input);
            }
        });
        inputDialog.show();
    }

    /**
     * The picker starts from the last text colour chosen, not from the layer's own colour. The
     * result arrives in onColorSelected under colorRequestText.
     */
    void pickTextColor() {
        ColorPickerDialog.Builder p = ColorPickerDialog.newBuilder();
        p.setDialogTitle(com.evsavik.app.textypro.R.string.did_text_color);
        p.setAllowPresets(false);
        p.setDialogId(colorRequestText);
        p.setColor(textColor);
        p.setShowAlphaSlider(true);
        p.show(this);
    }

    /**
     * show() returns before the user picks. The fill type or backdrop kind is therefore marked as
     * colour here, and the colour itself arrives later in onColorSelected through applySolidColor.
     */
    void pickBackColor() {
        ColorPickerDialog.Builder p = ColorPickerDialog.newBuilder();
        p.setAllowPresets(false);
        p.setDialogId(colorRequestBackground);
        p.setColor(bgColor);
        p.setShowAlphaSlider(true);
        p.setDialogTitle(com.evsavik.app.textypro.R.string.did_back_color);
        p.show(this);
        if (selectionType == SelectionType.TEXT || selectionType == SelectionType.ICON) {
            if (currentText != null) {
                currentText.fillType = GradientTextLayer.FillType.Color;
            }
        } else if (selectionType == SelectionType.NONE) {
            backdropKind = BackdropKind.Color;
        }
    }

    /**
     * Starts from the layer's own shadow colour. The result goes back through onColorSelected
     * under colorRequestShadow.
     */
    void pickShadowColor() {
        if (currentText == null) return;
        ColorPickerDialog.Builder p = ColorPickerDialog.newBuilder();
        p.setDialogTitle(com.evsavik.app.textypro.R.string.did_shadow_color);
        p.setAllowPresets(false);
        p.setDialogId(colorRequestShadow);
        p.setColor(currentText.shadowColor);
        p.setShowAlphaSlider(true);
        p.show(this);
    }

    /**
     * Toggles the panel. Opening it closes any other panel first.
     */
    void toggleTextSizeBox() {
        analytics.logEvent("CHANGE_TEXT_SIZE", null);
        if (fontSizeBox.getVisibility() == View.VISIBLE) {
            fontSizeBox.setVisibility(View.GONE);
        } else {
            hideAllBoxes();
            fontSizeBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the radius panel without closing the others, and moves the slider to the layer's
     * stored radius.
     */
    void showRadiusBox() {
        analytics.logEvent("CHOOSE_RADIUS", null);
        if (currentText == null) return;
        radiusBox.setVisibility(View.VISIBLE);
        radiusSeekBar.setProgress(currentText.cornerRadius);
    }

    void showShadowBox() {
        analytics.logEvent("CHOOSE_SHADOW", null);
        if (currentText == null) return;
        shadowBox.setVisibility(View.VISIBLE);
        shadowSeekBar.setProgress(currentText.shadowRadius);
    }

    /**
     * Opens the opacity panel and moves the slider to the stored value of the current target. Text
     * in Foreground mode stores a 0..1 fraction, so 0.6 shows as 60. The other targets store
     * 0..255 and go through alphaToPercent. The slider listener skips changes made in code, so
     * nothing is applied again here.
     */
    void updateAlphaBar() {
        if ((selectionType == SelectionType.TEXT || selectionType == SelectionType.ICON) && currentText != null) {
            alphaBox.setVisibility(View.VISIBLE);
            if (alphaTarget == AlphaTarget.Foreground) {
                alphaSeekBar.setProgress((int) (currentText.getTextAlpha() * percentMax));
            } else {
                alphaSeekBar.setProgress(alphaToPercent(currentText.alpha));
            }
        } else if (selectionType == SelectionType.NONE) {
            alphaBox.setVisibility(View.VISIBLE);
            alphaSeekBar.setProgress(alphaToPercent(alphaValue));
        } else if (selectionType == SelectionType.IMAGE) {
            if (currentImage == null) return;
            alphaBox.setVisibility(View.VISIBLE);
            alphaSeekBar.setProgress(alphaToPercent(currentImage.alpha));
        }
    }

    /**
     * Fits the longer side to maxDimension and keeps the aspect ratio, scaling small images up as
     * well. For example, 3000x2000 has a ratio of 1.5 and becomes 1000x666, 600x800 has a ratio of
     * 0.75 and becomes 750x1000, and a square takes the else branch and becomes 1000x1000. Null
     * input returns null.
     */
    public Bitmap scaleBitmap(Bitmap bmp, int maxDimension) {
        if (bmp == null) return null;
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        float ratio = w / (float) h;
        if (ratio > 1) {
            w = maxDimension;
            h = (int) (maxDimension / ratio);
        } else {
            h = maxDimension;
            w = (int) (maxDimension * ratio);
        }
        return Bitmap.createScaledBitmap(bmp, w, h, true);
    }

    /**
     * Drops every cached drawing, then builds the layers' caches before the canvas's own. The
     * bitmap returned is therefore the layout's fresh drawing cache of the current design.
     */
    public Bitmap renderDesignBitmap() {
        canvasLayout.destroyDrawingCache();
        canvasImage.destroyDrawingCache();
        for (AlphaLayer img : imageItems) {
            img.destroyDrawingCache();
        }
        for (GradientTextLayer txt : textItems) {
            txt.destroyDrawingCache();
        }
        for (GradientTextLayer txt : textItems) {
            txt.buildDrawingCache();
        }
        for (AlphaLayer img : imageItems) {
            img.buildDrawingCache();
        }
        canvasLayout.buildDrawingCache();
        canvasImage.buildDrawingCache();
        return canvasLayout.getDrawingCache();
    }

    /**
     * The bounds check keeps a stale index from reaching get. The notify call redraws the picker
     * so the red highlight moves to the new row.
     */
    void applySelectedFont() {
        analytics.logEvent("CHANGE_TEXT_STYLE", null);
        if (fontIndex < fontTypefaces.size()) {
            if (currentText != null) {
                currentText.setTypeface(fontTypefaces.get(fontIndex));
            }
        }
        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Moves to the next of the eight orientations and wraps from the last back to 0. Only
     * thumbnails and later picks change; a gradient already applied keeps its direction until a
     * thumbnail is tapped again.
     */
    void rotateGradient() {
        analytics.logEvent("ROTATE_GRADIENT", null);
        if (orientations.size() == 0) return;
        gradIndex++;
        if (gradIndex == orientations.size()) {
            gradIndex = 0;
        }
        gradAdapter.notifyDataSetChanged();
    }

    /**
     * Creates a text layer at size 100 with the first bundled font and no fill, then selects it
     * and shows only its handles. The label counts existing layers, so with two present it reads
     * "Sample Text 3".
     */
    void addTextItem() {
        analytics.logEvent("ADD_TEXT", null);
        final GradientTextLayer item = new GradientTextLayer(this);
        item.setText("Sample Text " + (textItems.size() + 1));
        item.setChildView(item);
        item.setTextColor(Color.BLACK);
        item.setTextSize(100);
        item.setTypeface(loadFontAsset(0));
        item.rotation = 0;
        item.fillType = GradientTextLayer.FillType.None;
        // The edit button selects this layer and opens the text control strip. A plain touch
        // selects it and shows only its handles.
        item.setEditButtonListener(view -> {
            currentText = item;
            selectionType = SelectionType.TEXT;
            hideAllBoxes();
            mainControls.setVisibility(View.VISIBLE);
        });
        item.setShivamTouchListener(view -> {
            currentText = item;
            selectionType = SelectionType.TEXT;
            hideControls();
            item.setControlItemsHidden(false);
        });
        canvasLayout.addView(item);
        textItems.add(item);
        currentText = item;
        mainControls.setVisibility(View.GONE);
        hideControls();
        item.setControlItemsHidden(false);
        // Deleting removes the layer from both the view tree and textItems, so renderDesignBitmap
        // and hideControls no longer see it.
        item.setDeleteButtonListener(view -> {
            canvasLayout.removeView(item);
            textItems.remove(item);
            currentText = null;
            hideControls();
        });
        messageText.setText(getString(com.evsavik.app.textypro.R.string.fa_info_circle) + " Use " + getString(com.evsavik.app.textypro.R.string.fa_pencil) + " to change appearance");
    }

    /**
     * Same flow as addTextItem, but the text is the icon name drawn in the solid icon typeface,
     * isIcon is set, and selecting the layer sets ICON. The name is logged as an analytics
     * parameter.
     */
    void addIcon(String iconName) {
        Bundle params = new Bundle();
        params.putString("ICON_NAME", iconName);
        analytics.logEvent("ADD_ICON", params);
        final GradientTextLayer item = new GradientTextLayer(this);
        item.setTypeface(solidIconTypeface);
        item.setText(iconName);
        item.setChildView(item);
        item.setTextColor(Color.BLACK);
        item.setTextSize(100);
        item.isIcon = true;
        item.rotation = 0;
        item.fillType = GradientTextLayer.FillType.None;
        item.setEditButtonListener(view -> {
            currentText = item;
            selectionType = SelectionType.ICON;
            hideAllBoxes();
            mainControls.setVisibility(View.VISIBLE);
        });
        item.setShivamTouchListener(view -> {
            currentText = item;
            selectionType = SelectionType.ICON;
            hideControls();
            item.setControlItemsHidden(false);
        });
        canvasLayout.addView(item);
        textItems.add(item);
        currentText = item;
        mainControls.setVisibility(View.GONE);
        hideControls();
        item.setControlItemsHidden(false);
        item.setDeleteButtonListener(view -> {
            canvasLayout.removeView(item);
            textItems.remove(item);
            currentText = null;
            hideControls();
        });
        messageText.setText(getString(com.evsavik.app.textypro.R.string.fa_info_circle) + " Use " + getString(com.evsavik.app.textypro.R.string.fa_pencil) + " to change appearance");
    }

    /**
     * Only acts when an image layer is selected. It sets Change, so the result replaces that
     * layer's picture instead of adding a layer.
     */
    void changeImage() {
        analytics.logEvent("CHANGE_IMAGE", null);
        if (selectionType == SelectionType.IMAGE) {
            if (currentImage != null) {
                pickMode = PickMode.Change;
                pickImage();
            }
        }
    }

    /**
     * Called from applyPickedImage with IMAGE selected. pickedPath is copied into the new layer
     * first, and applyImageBackground then takes its IMAGE branch, clears pickedPath and decodes
     * the layer's file at full opacity (255).
     */
    void addImageItem() {
        analytics.logEvent("ADD_IMAGE", null);
        final AlphaLayer item = new AlphaLayer(this);
        item.alpha = 255;
        item.setChildView(item);
        currentImage = item;
        currentImage.imagePath = pickedPath;
        canvasLayout.addView(item);
        imageItems.add(item);
        mainControls.setVisibility(View.GONE);
        hideControls();
        item.setControlItemsHidden(false);
        item.setEditButtonListener(view -> {
            currentImage = item;
            selectionType = SelectionType.IMAGE;
            hideAllBoxes();
            imageControls.setVisibility(View.VISIBLE);
        });
        item.setShivamTouchListener(view -> {
            currentImage = item;
            selectionType = SelectionType.IMAGE;
            hideControls();
            item.setControlItemsHidden(false);
        });
        item.setDeleteButtonListener(view -> {
            canvasLayout.removeView(item);
            imageItems.remove(item);
            currentImage = null;
            hideControls();
        });
        applyImageBackground();
        messageText.setText(getString(com.evsavik.app.textypro.R.string.fa_info_circle) + " Use " + getString(com.evsavik.app.textypro.R.string.fa_pencil) + " to change appearance");
    }

    /**
     * Opens or closes the icon picker. A tap on a row calls addIcon.
     */
    void toggleIconBox() {
        hideAllBoxes();
        if (iconBox.getVisibility() == View.VISIBLE) {
            iconBox.setVisibility(View.GONE);
        } else {
            hideAllBoxes();
            iconBox.setVisibility(View.VISIBLE);
        }
    }

    public Bitmap getDesignBitmap() {
        return renderDesignBitmap();
    }

    /**
     * createNewFile returns false when the file already exists, in which case only a toast is
     * shown. The PNG is encoded in memory, written, and then registered with the media store.
     * savedFile is what viewDesign and shareDesign use later.
     */
    void saveBitmap(Bitmap bmp, final File file) throws IOException {
        savedFile = file;
        if (file.createNewFile()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bitmapData = bos.toByteArray();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bitmapData);
                fos.flush();
            }
            addImageToGallery(file.getAbsolutePath(), appContext);
            savedFile = file;
        } else {
            showToast("Unable to create your design");
        }
    }

    /**
     * Handles and panels are hidden first so they are not drawn into the export.
     */
    void saveImage() {
        analytics.logEvent("SAVE_IMAGE", null);
        hideAllBoxes();
        hideControls();
        // Names look like "Img <day>-1.png".
        File file = new File(imagesDir, "Img " + formatToday() + "-" + imageCounter + ".png");
        // Pick the next free file name for today
        if (file.exists()) {
            // If the name is taken the counter goes up and the method calls itself. For example,
            // with -1 and -2 existing, the third call writes -3.
            imageCounter++;
            saveImage();
            return;
        }
        try {
            saveBitmap(getDesignBitmap(), file);
            showSaveSuccess();
        } catch (IOException e) {
            Toast.makeText(this, "Unknown error occurred", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Turns a single tap on a list row into a ClickListener call with that row's adapter position.
     * onInterceptTouchEvent always returns false, so the list still scrolls and receives every
     * event.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private final ClickListener clickListener;
        final GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report the release of a
                    // single tap, which is the only event that fires the click.
                    return true;
                }
            });
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(rv.getChildAdapterPosition(child));
            }
            return false;
        }

        public interface ClickListener {
            void onClick(int position);
        }
    }

    /**
     * Pairs an ImageView scale type with the label shown in the scale picker.
     */
    class ScaleOption {
        final ImageView.ScaleType scaleType;
        final String label;

        ScaleOption(ImageView.ScaleType scaleType, String label) {
            this.scaleType = scaleType;
            this.label = label;
        }
    }

    void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the gradient editor screen. Changes made there are read back the next time
     * showGradientBox reloads presets.
     */
    void openGradientManager() {
        Intent gradientManagerIntent = new Intent(this, MyGradientManager.class);
        this.startActivity(gradientManagerIntent);
    }

    /**
     * Compares the remote latest version code, parsed as an int, with the installed versionCode.
     * For example, a remote "15" against an installed 14 shows the update dialog. A silent check
     * made at startup shows nothing when no update exists; a check the user asked for confirms
     * that the app is up to date.
     */
    void checkForUpdate(final boolean userRequested) {
        if (userRequested) {
            analytics.logEvent("CHECK_UPDATE", null);
        }
        try {
            String latestVersion = remoteConfig.getString("toi_pro_latest_version_code");
            int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            LovelyStandardDialog dialog;
            if (Integer.parseInt(latestVersion) > currentVersion) {
                dialog = new LovelyStandardDialog(this)
                        .setTopColorRes(com.evsavik.app.textypro.R.color.colorPrimary)
                        .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round)
                        .setTitle("Update available")
                        .setMessage("Please update your app to get new and improved features");
                dialog.setPositiveButton("Update Now", view -> openPlayStore());
                dialog.setNegativeButton("Cancel", null);
            } else {
                if (!userRequested) {
                    return;
                }
                dialog = new LovelyStandardDialog(this)
                        .setTopColorRes(com.evsavik.app.textypro.R.color.colorPrimary)
                        .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round)
                        .setTitle("No updates are available")
                        .setMessage("You have the latest version.");
                dialog.setPositiveButton("OK", view -> {
                });
            }
            dialog.show();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
        // From API 21 on, the store opens as its own document and is kept out of history. If no
        // app handles market: links, the web page of the same listing is opened instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        try {
            startActivity(gotoMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Opens the last saved file in any image viewer through its file URI. Any failure is printed
     * and otherwise ignored.
     */
    void viewDesign() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(savedFile), "image/*");
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the last saved file as EXTRA_STREAM, with a line of promotional text, through the
     * system chooser.
     */
    void shareDesign() {
        analytics.logEvent("DIRECT_SHARE", null);
        Uri bmpUri = Uri.fromFile(savedFile);
        if (bmpUri != null) {
            // Construct a ShareIntent with link to image
            Intent shareIntent = new Intent();
            shareIntent.setType("image/png");
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setDataAndType(Uri.fromFile(savedFile), "image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            String shareText = "Hi I created something using " + getString(com.evsavik.app.textypro.R.string.app_name) + ". Download Now https://play.google.com/store/apps/details?id=com.example.textypro";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // Launch sharing dialog for image
            startActivity(Intent.createChooser(shareIntent, "Share Your Design"));

        }
    }

    void showMainOptions() {
        analytics.logEvent("ASK_MAIN_OPTIONS", null);
        // The item order fixes the switch positions below: share, rate, update check, more apps.
        CharSequence[] items = {"Share", "Rate", "Check For Update", "More Apps"};
        if (isFinishing()) return;
        LovelyChoiceDialog dialog = new LovelyChoiceDialog(this)
                .setTopColorRes(com.evsavik.app.textypro.R.color.colorAccent)
                .setTitle("Text Over Image PRO")
                .setMessage("Pick a choice")
                .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round);
        dialog.setItems(items, (position, item) -> {
            switch (position) {
                case 0:
                    shareApp();
                    break;
                case 1:
                    rateApp();
                    break;
                case 2:
                    checkForUpdate(true);
                    break;
                case 3:
                    openMoreApps();
                    break;
            }
        });
        dialog.show();
    }

    /**
     * Shares a plain-text recommendation that includes the package name.
     */
    void shareApp() {
        analytics.logEvent("SHARE_APP", null);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey I am using " + getString(com.evsavik.app.textypro.R.string.app_name) + ". Download Now: https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Same store launch as openPlayStore, with a rating analytics event.
     */
    void rateApp() {
        analytics.logEvent("RATE_APP", null);
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        try {
            startActivity(gotoMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * "Yes" closes every activity of the task through finishAffinity on API 16 and later, and only
     * this one on older versions.
     */
    void confirmExit() {
        LovelyStandardDialog b = new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(android.R.color.holo_red_light)
                .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round)
                .setTitle("TOI PRO editor")
                .setMessage("Do you want to close TOI PRO editor? Unsaved design might be lost.");
        b.setPositiveButton("Yes", view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            } else {
                finish();
            }
        });
        b.setNegativeButton("No", null);
        b.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the gradient box first and resets the background button glyph. It then
        // closes any other open panel, and only with everything closed does it ask to exit.
        if (gradBox.getVisibility() == View.VISIBLE) {
            gradBox.setVisibility(View.GONE);
            resultPath = "";
            chooseBackButton.setText(getString(com.evsavik.app.textypro.R.string.fa_image));
        } else if (isAnyBoxVisible()) {
            hideAllBoxes();
        } else {
            confirmExit();
        }
    }

    /**
     * Sets NONE before the dialog appears, so every choice styles the canvas backdrop. The Image
     * choice sets New, and with NONE selected applyPickedImage sends the result to the canvas
     * branch of applyImageBackground.
     */
    void showBackgroundDialog() {
        analytics.logEvent("CHOOSE_BACK_TYPE", null);
        selectionType = SelectionType.NONE;
        CharSequence[] items = {"Color", "Image", "Gradient", "White"};
        if (isFinishing()) return;
        LovelyChoiceDialog dialog = new LovelyChoiceDialog(this)
                .setTopColorRes(com.evsavik.app.textypro.R.color.colorAccent)
                .setTitle("Image Background")
                .setMessage("Pick a background type")
                .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round);
        dialog.setItems(items, (position, item) -> {
            switch (position) {
                case 0:
                    pickBackColor();
                    break;
                case 1:
                    pickMode = PickMode.New;
                    pickImage();
                    break;
                case 2:
                    showGradientBox();
                    break;
                case 3:
                    resetBackground();
                    break;
            }
        });
        dialog.show();
    }

    /**
     * For a selected text or icon layer, removes the fill and returns. For the canvas, clears the
     * backdrop image, restores a white layout background and hides the opacity and scale buttons.
     */
    void resetBackground() {
        if (selectionType == SelectionType.TEXT || selectionType == SelectionType.ICON) {
            if (currentText != null) {
                currentText.setTextBackground(null);
                currentText.fillType = GradientTextLayer.FillType.None;
                return;
            }
        }
        if (selectionType == SelectionType.NONE) {
            canvasImage.setImageDrawable(null);
            alphaButton.setVisibility(View.GONE);
            scaleButton.setVisibility(View.GONE);
            canvasLayout.setBackground(null);
            canvasLayout.setBackgroundColor(Color.WHITE);
            // The backdrop is plain white now, so an opacity change still open rebuilds white.
            backdropKind = BackdropKind.Color;
            bgColor = Color.WHITE;
        }
    }

    /**
     * A second press closes the opacity panel. Otherwise it forces TEXT, so an icon layer is
     * handled on the text path, and a layer with no fill skips the dialog because only its glyphs
     * can fade.
     */
    void showOpacityDialog() {
        analytics.logEvent("ASK_OPACITY", null);
        if (alphaBox.getVisibility() == View.VISIBLE) {
            hideAllBoxes();
            alphaBox.setVisibility(View.GONE);
            return;
        }
        selectionType = SelectionType.TEXT;
        CharSequence[] items = {"Text and Background", "Background Only"};
        if (currentText != null && currentText.fillType == GradientTextLayer.FillType.None) {
            alphaTarget = AlphaTarget.Foreground;
            updateAlphaBar();
            return;
        }
        if (isFinishing()) return;
        LovelyChoiceDialog dialog = new LovelyChoiceDialog(this)
                .setTopColorRes(com.evsavik.app.textypro.R.color.colorAccent)
                .setTitle("Change opacity of")
                .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round);
        dialog.setItems(items, (position, item) -> {
            switch (position) {
                case 0:
                    alphaTarget = AlphaTarget.Foreground;
                    break;
                case 1:
                    alphaTarget = AlphaTarget.Background;
                    break;
            }
            updateAlphaBar();
        });
        dialog.show();
    }

    /**
     * Sets TEXT so that every picker targets the selected layer. The Image choice leaves pickMode
     * alone, since applyPickedImage reads it only for image layers.
     */
    void showTextBackgroundDialog() {
        analytics.logEvent("CHOOSE_TEXT_BACK", null);
        selectionType = SelectionType.TEXT;
        CharSequence[] items = {"Color", "Image", "Gradient", "Transparent"};
        if (isFinishing()) return;
        LovelyChoiceDialog dialog = new LovelyChoiceDialog(this)
                .setTopColorRes(com.evsavik.app.textypro.R.color.colorAccent)
                .setTitle("Text Background")
                .setMessage("Pick a background type")
                .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round);
        dialog.setItems(items, (position, item) -> {
            switch (position) {
                case 0:
                    pickBackColor();
                    break;
                case 1:
                    pickImage();
                    break;
                case 2:
                    showGradientBox();
                    break;
                case 3:
                    resetBackground();
                    break;
            }
        });
        dialog.show();
    }

    /**
     * Shown after a successful save, with buttons leading to shareDesign or viewDesign, both of
     * which use savedFile.
     */
    void showSaveSuccess() {
        analytics.logEvent("ASK_SAVE", null);
        LovelyStandardDialog b = new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(com.evsavik.app.textypro.R.color.colorPrimary)
                .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round)
                .setTitle("Save Success")
                .setMessage("Would you like to share your design?");
        b.setPositiveButton("Share Now", view -> shareDesign());
        b.setNegativeButton("View Design", view -> viewDesign());
        b.setNeutralButton("Cancel", null);
        b.show();
    }

    /**
     * Sets NONE first. The image choice switches to IMAGE with New before the pick, so
     * applyPickedImage adds a layer. The icon choice opens the picker, where a tap calls addIcon.
     */
    void showInsertDialog() {
        selectionType = SelectionType.NONE;
        CharSequence[] items = {"Insert Text", "Insert Image", "Insert Icon"};
        if (isFinishing()) return;
        LovelyChoiceDialog dialog = new LovelyChoiceDialog(this)
                .setTopColorRes(com.evsavik.app.textypro.R.color.colorAccent)
                .setTitle("Insert New Item")
                .setMessage("Pick a item to insert")
                .setIcon(com.evsavik.app.textypro.R.mipmap.ic_launcher_round);
        dialog.setItems(items, (position, item) -> {
            switch (position) {
                case 0:
                    addTextItem();
                    break;
                case 1:
                    selectionType = SelectionType.IMAGE;
                    pickMode = PickMode.New;
                    pickImage();
                    break;
                case 2:
                    toggleIconBox();
                    break;
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evsavik.app.textypro.R.layout.activity_main);
        // Started early so that checkForUpdate at the end of onCreate has a remoteConfig to read.
        initRemoteConfig();
        titleText = findViewById(com.evsavik.app.textypro.R.id.top_app_name);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iconTypeface = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        solidIconTypeface = Typeface.createFromAsset(getAssets(), "fonts/fa5solid.otf");
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // appContext is this activity. Preferences, toasts and the database helper all use it.
        appContext = this;
        analytics = FirebaseAnalytics.getInstance(this);
        // The save folder sits at the root of external storage and is created if it is missing.
        imagesDir = Environment.getExternalStorageDirectory() + File.separator + folderName;
        File directory = new File(imagesDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        gradientStore = new TextyDatabaseHelper(appContext);
        canvasLayout = findViewById(com.evsavik.app.textypro.R.id.main_lay);
        messageText = findViewById(com.evsavik.app.textypro.R.id.main_msgT);
        saveButton = findViewById(com.evsavik.app.textypro.R.id.action_bar_save);
        mainControls = findViewById(com.evsavik.app.textypro.R.id.main_control_rl);
        imageControls = findViewById(com.evsavik.app.textypro.R.id.image_control_rl);
        newButton = findViewById(com.evsavik.app.textypro.R.id.action_bar_new);
        backgroundButton = findViewById(com.evsavik.app.textypro.R.id.action_bar_background);
        gradBox = findViewById(com.evsavik.app.textypro.R.id.grad_box);
        fontBox = findViewById(com.evsavik.app.textypro.R.id.font_box);
        iconBox = findViewById(com.evsavik.app.textypro.R.id.icon_box);
        scaleBox = findViewById(com.evsavik.app.textypro.R.id.scale_box);
        alphaButton = findViewById(com.evsavik.app.textypro.R.id.action_bar_alpha);
        scaleButton = findViewById(com.evsavik.app.textypro.R.id.action_bar_scale);
        rotateGradientButton = findViewById(com.evsavik.app.textypro.R.id.grad_rotate_btn);
        shadowColorButton = findViewById(com.evsavik.app.textypro.R.id.shadow_color_btn);
        canvasImage = findViewById(com.evsavik.app.textypro.R.id.main_image);
        shareButton = findViewById(com.evsavik.app.textypro.R.id.action_bar_share);

        chooseBackButton = findViewById(com.evsavik.app.textypro.R.id.btn_choose_back);
        chooseBackAlphaButton = findViewById(com.evsavik.app.textypro.R.id.btn_choose_back_img_alpha);
        radiusButton = findViewById(com.evsavik.app.textypro.R.id.btn_choose_radius);
        shadowButton = findViewById(com.evsavik.app.textypro.R.id.btn_choose_shadow);
        textEditButton = findViewById(com.evsavik.app.textypro.R.id.btn_text_edit);
        changeImageButton = findViewById(com.evsavik.app.textypro.R.id.btn_change_image);
        chooseImgAlphaButton = findViewById(com.evsavik.app.textypro.R.id.btn_choose_img_alpha);

        imageScaleButton = findViewById(com.evsavik.app.textypro.R.id.btn_image_scale);
        fontSizeBox = findViewById(com.evsavik.app.textypro.R.id.font_size_box);
        alphaBox = findViewById(com.evsavik.app.textypro.R.id.alpha_box);
        radiusBox = findViewById(com.evsavik.app.textypro.R.id.radius_box);
        shadowBox = findViewById(com.evsavik.app.textypro.R.id.shadow_box);
        gradRecycler = findViewById(com.evsavik.app.textypro.R.id.grad_recycler);
        fontRecycler = findViewById(com.evsavik.app.textypro.R.id.font_recycler);
        iconRecycler = findViewById(com.evsavik.app.textypro.R.id.icon_recycler);
        scaleRecycler = findViewById(com.evsavik.app.textypro.R.id.image_scale_recycler);
        // The adapters wrap fontTypefaces and iconNames before loadFonts and initIconNames fill
        // them, which works because each adapter keeps the list reference.
        gradAdapter = new GradientAdapter();
        fontAdapter = new FontAdapter(fontTypefaces);
        iconAdapter = new IconAdapter(iconNames);
        scaleAdapter = new ScaleAdapter();
        loadFonts();
        initIconNames();
        initScaleTypes();
        RecyclerView.LayoutManager gradMgr = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.LayoutManager fontMgr = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.LayoutManager iconMgr = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.LayoutManager scaleMgr = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        gradRecycler.setLayoutManager(gradMgr);
        gradRecycler.setItemAnimator(new DefaultItemAnimator());
        fontRecycler.setLayoutManager(fontMgr);
        iconRecycler.setLayoutManager(iconMgr);
        fontRecycler.setItemAnimator(new DefaultItemAnimator());
        iconRecycler.setItemAnimator(new DefaultItemAnimator());
        scaleRecycler.setLayoutManager(scaleMgr);
        scaleRecycler.setItemAnimator(new DefaultItemAnimator());
        gradRecycler.setAdapter(gradAdapter);
        fontRecycler.setAdapter(fontAdapter);
        iconRecycler.setAdapter(iconAdapter);
        scaleRecycler.setAdapter(scaleAdapter);
        gradBox.setVisibility(View.GONE);
        fontBox.setVisibility(View.GONE);
        iconBox.setVisibility(View.GONE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Each prompt is scheduled only if the user has not declined it. onDestroy drops any that
        // have not fired yet.
        boolean askForMoreApps = !prefs.getBoolean(noMoreAskPref, false);
        if (askForMoreApps) {
            promptHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMoreAppsDialog();
                }
            }, askDelayMs);
        }
        boolean askForRating = !prefs.getBoolean(noMoreRatePref, false);
        if (askForRating) {
            promptHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRateDialog();
                }
            }, rateDelayMs);
        }
        gradRecycler.addOnItemTouchListener(new RecyclerTouchListener(appContext, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(int position) {
                // Applies the tapped preset, in the current thumbnail orientation, to whatever
                // selectionType points at: the canvas, a text fill or nothing.
                applyGradient(gradientPresets.get(position).first, gradientPresets.get(position).second, orientations.get(gradIndex));
            }
        }));
        fontRecycler.addOnItemTouchListener(new RecyclerTouchListener(appContext, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(int position) {
                // The index is set before applySelectedFont, which applies it and moves the
                // highlight.
                fontIndex = position;
                applySelectedFont();
            }
        }));
        iconRecycler.addOnItemTouchListener(new RecyclerTouchListener(appContext, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(int position) {
                // The icon name at the tapped position becomes a new icon layer.
                addIcon(iconNames.get(position));
            }
        }));
        scaleRecycler.addOnItemTouchListener(new RecyclerTouchListener(appContext, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(int position) {
                // Every tap sets the canvas backdrop's scale type. The same box is opened from
                // both scaleButton and imageScaleButton.
                canvasImage.setScaleType(scaleTypes.get(position).scaleType);
            }
        }));
        // Each panel's close button is found by its child index inside the panel's first child,
        // which must be a RelativeLayout: index 2 for the gradient and shadow boxes, 1 for the
        // rest. A different layout shape would break these casts or indices.
        if (gradBox.getChildAt(0) != null && ((RelativeLayout) gradBox.getChildAt(0)).getChildAt(2) != null) {
            TextView b = (TextView) ((RelativeLayout) gradBox.getChildAt(0)).getChildAt(2);
            b.setTypeface(iconTypeface);
            b.setText(getString(com.evsavik.app.textypro.R.string.fa_remove));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gradBox.setVisibility(View.GONE);
                }
            });
        }
        if (fontBox.getChildAt(0) != null && ((RelativeLayout) fontBox.getChildAt(0)).getChildAt(1) != null) {
            TextView b = (TextView) ((RelativeLayout) fontBox.getChildAt(0)).getChildAt(1);
            b.setTypeface(iconTypeface);
            b.setText(getString(com.evsavik.app.textypro.R.string.fa_remove));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fontBox.setVisibility(View.GONE);
                }
            });
        }
        if (iconBox.getChildAt(0) != null && ((RelativeLayout) iconBox.getChildAt(0)).getChildAt(1) != null) {
            TextView b = (TextView) ((RelativeLayout) iconBox.getChildAt(0)).getChildAt(1);
            b.setTypeface(iconTypeface);
            b.setText(getString(com.evsavik.app.textypro.R.string.fa_remove));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iconBox.setVisibility(View.GONE);
                }
            });
        }
        if (scaleBox.getChildAt(0) != null && ((RelativeLayout) scaleBox.getChildAt(0)).getChildAt(1) != null) {
            TextView b = (TextView) ((RelativeLayout) scaleBox.getChildAt(0)).getChildAt(1);
            b.setTypeface(iconTypeface);
            b.setText(getString(com.evsavik.app.textypro.R.string.fa_remove));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scaleBox.setVisibility(View.GONE);
                }
            });
        }
        if (alphaBox.getChildAt(0) != null && ((RelativeLayout) alphaBox.getChildAt(0)).getChildAt(1) != null) {
            TextView b = (TextView) ((RelativeLayout) alphaBox.getChildAt(0)).getChildAt(1);
            b.setTypeface(iconTypeface);
            b.setText(getString(com.evsavik.app.textypro.R.string.fa_remove));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alphaBox.setVisibility(View.GONE);
                }
            });
        }
        if (shadowBox.getChildAt(0) != null && ((RelativeLayout) shadowBox.getChildAt(0)).getChildAt(2) != null) {
            TextView b = (TextView) ((RelativeLayout) shadowBox.getChildAt(0)).getChildAt(2);
            b.setTypeface(iconTypeface);
            b.setText(getString(com.evsavik.app.textypro.R.string.fa_remove));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shadowBox.setVisibility(View.GONE);
                }
            });
        }
        if (radiusBox.getChildAt(0) != null && ((RelativeLayout) radiusBox.getChildAt(0)).getChildAt(1) != null) {
            TextView b = (TextView) ((RelativeLayout) radiusBox.getChildAt(0)).getChildAt(1);
            b.setTypeface(iconTypeface);
            b.setText(getString(com.evsavik.app.textypro.R.string.fa_remove));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    radiusBox.setVisibility(View.GONE);
                }
            });
        }
        if (fontSizeBox.getChildAt(0) != null && ((RelativeLayout) fontSizeBox.getChildAt(0)).getChildAt(1) != null) {
            TextView b = (TextView) ((RelativeLayout) fontSizeBox.getChildAt(0)).getChildAt(1);
            b.setTypeface(iconTypeface);
            b.setText(getString(com.evsavik.app.textypro.R.string.fa_remove));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fontSizeBox.setVisibility(View.GONE);
                }
            });
        }
        // Must be filled before any gradient thumbnail is bound or tapped, since both look up
        // orientations by gradIndex.
        initOrientations();
        txtColorButton = (MyTextView) findViewById(com.evsavik.app.textypro.R.id.btn_choose_txt_color);
        txtStyleButton = (MyTextView) findViewById(com.evsavik.app.textypro.R.id.btn_txt_style);
        txtSizeButton = (MyTextView) findViewById(com.evsavik.app.textypro.R.id.btn_txt_size);
        fontSeekBar = (DiscreteSeekBar) findViewById(com.evsavik.app.textypro.R.id.font_seek_bar);
        alphaSeekBar = (DiscreteSeekBar) findViewById(com.evsavik.app.textypro.R.id.alpha_seek_bar);
        radiusSeekBar = (DiscreteSeekBar) findViewById(com.evsavik.app.textypro.R.id.radius_bar);
        shadowSeekBar = (DiscreteSeekBar) findViewById(com.evsavik.app.textypro.R.id.shadow_bar);
        shareButton.setTypeface(iconTypeface);
        newButton.setTypeface(iconTypeface);
        backgroundButton.setTypeface(iconTypeface);
        alphaButton.setTypeface(iconTypeface);
        scaleButton.setTypeface(iconTypeface);
        rotateGradientButton.setTypeface(iconTypeface);
        shadowColorButton.setTypeface(iconTypeface);
        saveButton.setTypeface(iconTypeface);
        messageText.setTypeface(iconTypeface);
        textButtons.add(txtColorButton);
        textButtons.add(txtStyleButton);
        textButtons.add(txtSizeButton);
        textButtons.add(chooseBackButton);
        textButtons.add(chooseBackAlphaButton);
        textButtons.add(radiusButton);
        textButtons.add(shadowButton);
        textButtons.add(textEditButton);
        textButtons.add(changeImageButton);
        textButtons.add(chooseImgAlphaButton);
        textButtons.add(imageScaleButton);
        textButtons.add(txtColorButton);
        textButtons.add(txtStyleButton);
        textButtons.add(txtSizeButton);
        shareButton.setText(getString(com.evsavik.app.textypro.R.string.fa_cog));
        chooseBackButton.setText(getString(com.evsavik.app.textypro.R.string.fa_image));
        chooseBackAlphaButton.setText(getString(com.evsavik.app.textypro.R.string.fa_file_image_o));
        radiusButton.setText(getString(com.evsavik.app.textypro.R.string.fa_circle_o_notch));
        shadowButton.setText(getString(com.evsavik.app.textypro.R.string.fa_eye));
        textEditButton.setText(getString(com.evsavik.app.textypro.R.string.fa_pencil));
        changeImageButton.setText(getString(com.evsavik.app.textypro.R.string.fa_file_image_o));
        chooseImgAlphaButton.setText(getString(com.evsavik.app.textypro.R.string.fa_sun_o));
        imageScaleButton.setText(getString(com.evsavik.app.textypro.R.string.fa_tint));
        txtColorButton.setText(getString(com.evsavik.app.textypro.R.string.fa_paint_brush));
        txtStyleButton.setText(getString(com.evsavik.app.textypro.R.string.fa_font));
        txtSizeButton.setText(getString(com.evsavik.app.textypro.R.string.fa_text_width));
        newButton.setText(getString(com.evsavik.app.textypro.R.string.fa_plus));
        backgroundButton.setText(getString(com.evsavik.app.textypro.R.string.fa_image));
        alphaButton.setText(getString(com.evsavik.app.textypro.R.string.fa_sun_o));
        scaleButton.setText(getString(com.evsavik.app.textypro.R.string.fa_tint));
        rotateGradientButton.setText(getString(com.evsavik.app.textypro.R.string.fa_refresh));
        shadowColorButton.setText(getString(com.evsavik.app.textypro.R.string.fa_paint_brush));
        saveButton.setText(getString(com.evsavik.app.textypro.R.string.fa_save));
        messageText.setText(getString(com.evsavik.app.textypro.R.string.fa_info_circle) + " Use " + getString(com.evsavik.app.textypro.R.string.fa_plus) + " to insert new item");
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInsertDialog();
            }
        });
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInsertDialog();
            }
        });
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBackgroundDialog();
            }
        });
        // Switches to the canvas before opening the opacity panel, so the slider shows and changes
        // alphaValue.
        alphaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectionType = SelectionType.NONE;
                hideAllBoxes();
                updateAlphaBar();
            }
        });
        // Opens the scale picker. Its taps change the canvas backdrop's scale type.
        scaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllBoxes();
                scaleBox.setVisibility(View.VISIBLE);
            }
        });
        rotateGradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotateGradient();
            }
        });
        shadowColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickShadowColor();
            }
        });
        chooseBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextBackgroundDialog();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMainOptions();
            }
        });
        chooseBackAlphaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOpacityDialog();
            }
        });
        radiusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRadiusBox();
            }
        });
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShadowBox();
            }
        });
        textEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText();
            }
        });
        changeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeImage();
            }
        });
        chooseImgAlphaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the selected image layer so that the opacity slider edits its alpha.
                selectionType = SelectionType.IMAGE;
                hideAllBoxes();
                updateAlphaBar();
            }
        });
        imageScaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllBoxes();
                scaleBox.setVisibility(View.VISIBLE);
            }
        });
        // First-run seeding: the built-in presets are written only while the gradient store is
        // empty.
        if (gradientStore.loadGradientColors().size() == 0) {
            initGradientPresets();
        }
        txtColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTextColor();
            }
        });
        txtStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fontBox.getVisibility() == View.VISIBLE) {
                    fontBox.setVisibility(View.GONE);
                } else {
                    hideAllBoxes();
                    fontBox.setVisibility(View.VISIBLE);
                }
            }
        });
        txtSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleTextSizeBox();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSave();
            }
        });
        // Ignores changes made in code and text-size changes when no text or icon is selected. A
        // value v sets size v + 12.
        fontSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (currentText == null || !fromUser) return;
                if (selectionType == SelectionType.TEXT || selectionType == SelectionType.ICON) {
                    currentText.setTextSize(value + fontSizeOffset);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        // A tap on bare canvas hides all handles and panels. selectionType and the current layers
        // stay as they were.
        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideControls();
            }
        });
        fontSeekBar.setProgress(defaultProgress);
        // With a maximum of 200 and the offset of 12, text sizes span 12 to 212.
        fontSeekBar.setMax(200);
        alphaSeekBar.setMax(percentMax);
        // The radius slider goes up to 500 and the shadow slider up to 20.
        radiusSeekBar.setMax(500);
        shadowSeekBar.setMax(20);
        alphaSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (!fromUser) return;
                // Converts the slider percent to 0..255 before applying it. For example, 40
                // becomes 102.
                applyAlpha((int) percentToAlpha(value));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        radiusSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // The value goes straight to applyRadius, which ignores it unless a text or icon
                // layer is selected.
                applyRadius(value);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        shadowSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // The value becomes the shadow radius of currentText and is used with the layer's
                // stored shadow colour.
                applyShadow(value);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        alphaButton.setVisibility(View.GONE);
        scaleButton.setVisibility(View.GONE);
        mainControls.setVisibility(View.GONE);
        imageControls.setVisibility(View.GONE);
        styleTextButtons();
        // selectionType is still NONE here, so this paints the canvas white, sets backdropKind to
        // Color and hides the opacity button.
        applySolidColor(Color.WHITE);
        // Silent check: a dialog appears only when the remote version code is higher. It reads
        // whatever values remoteConfig holds at this moment.
        checkForUpdate(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.evsavik.app.textypro.R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending prompt callbacks so that no dialog is posted after the activity is gone.
        promptHandler.removeCallbacksAndMessages(null);
    }

}
