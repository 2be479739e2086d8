/*
 * Lets the user view, add and delete two-color gradients kept in a database. The store is the
 * source of truth: each add and each selected delete writes to it, and then reloadGradients
 * rebuilds the in-memory list and a same-sized array of selection flags from it, which the grid
 * adapter reads. A custom gradient needs two chained color picker results, matched by dialog id in
 * onColorSelected; a random one is built directly. Deletions are confirmed in dialogs first.
 */
package com.evsavik.app.texty;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evsavik.app.textypro.R;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.yarolegovich.lovelydialog.AbsLovelyDialog;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyGradientManager extends AppCompatActivity implements ColorPickerDialogListener {
    final int firstColorRequest;
    final int secondColorRequest;
    TextView addButton, deleteButton, deleteAllButton;
    Typeface iconTypeface;
    TextyDatabaseHelper gradientStore;
    Context context;
    /**
     * Rebuilt from the store by reloadGradients; entries appended directly are replaced by the
     * reload that follows.
     */
    final List<GradientColors> gradients;
    GradientAdapter adapter;
    /**
     * One selection flag per entry of gradients, index for index; reloadGradients recreates it at
     * the new size with every flag false.
     */
    boolean[] checkedItems;
    /**
     * Hold the picked colors between the first and second picker results; a cancelled second pick
     * leaves firstColor set until the next pick overwrites it.
     */
    int firstColor,secondColor;
    GridView gridView;
    TextView notFoundView;


    public MyGradientManager() {
        // These request codes come back as dialogId in onColorSelected(). They must differ, or the second color
        // could never be told apart from the first.
        firstColorRequest=23;
        secondColorRequest=33;
        gradients=new ArrayList<>();
    }
    /**
     * Posted rather than run directly, so the scroll happens after the current call, including the
     * reload that follows it, has finished.
     */
    private void scrollGridToEnd() {
        gridView.post(new GridScrollToEndRunnable(this));
    }

    /**
     * Caches a row's views in its tag so recycled rows skip the lookups; position records which
     * gradient the row shows.
     */
    class ViewHolder {
        RelativeLayout layout;
        CheckBox checkBox;
        int position;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {

        // A first-color result opens the second picker, and only the second result saves, so a
        // pair is stored only once both colors exist; other ids are ignored.
        if (dialogId==firstColorRequest)
        {
            firstColor=color;
            showToast("Choose second color");
            showColorPicker(secondColorRequest,R.string.did_color2);
        }
        else if (dialogId==secondColorRequest)
        {
            secondColor=color;
            addCustomGradient();
        }

    }
    void showToast(String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onDialogDismissed(int dialogId) {

    }
    /**
     * requestCode is handed to the picker so that its result reaches onColorSelected() with the same value.
     */
    void showColorPicker(int requestCode,int title)
    {
        ColorPickerDialog.Builder builder=ColorPickerDialog.newBuilder();
        // Presets are off and the alpha slider is on, so picked colors can carry transparency into
        // the saved gradient.
        builder.setAllowPresets(false);
        builder.setDialogId(requestCode);
        builder.setShowAlphaSlider(true);
        builder.setDialogTitle(title);
        builder.show(this);
    }

    /**
     * A frame that reports its state through Checkable; checking it removes its background and
     * unchecking shows the platform checkbox drawable.
     */
    public class CheckableLayout extends FrameLayout implements Checkable {
        private boolean checked;

        protected CheckableLayout() {
            super(null);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            setBackgroundDrawable(checked ?
                    null
                    : getResources().getDrawable(android.R.drawable.checkbox_on_background));
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }

    /**
     * Drives the grid's modal multi-select mode, keeping the action mode's subtitle in step with
     * the number of checked items.
     */
    public class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle("Select Items");
            mode.setSubtitle("One item selected");
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode,
                                              int position, long id, boolean checked) {
            // Checkbox ids are set to their row position in getView, so findViewById(position)
            // reaches that row's checkbox and performClick runs its click listener; a count of 3
            // then gives "3 items selected", a count of 1 the singular text.
            int checkedCount = gridView.getCheckedItemCount();
            gridView.findViewById(position).performClick();
            switch (checkedCount) {
                case 1:
                    mode.setSubtitle("One item selected");
                    break;
                default:
                    mode.setSubtitle("" + checkedCount + " items selected");
                    break;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }
    }

    public class GradientAdapter extends BaseAdapter {

        final MyGradientManager manager = MyGradientManager.this;
        private final LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        GradientAdapter() {
        }

        @Override
        public int getCount() {
            return gradients.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the gradient; callers that need the colors must
            // index gradients.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.grad_man_adaptor, null);
                holder.layout= convertView.findViewById(R.id.grad_man_lay);
                holder.checkBox =  convertView.findViewById(R.id.grid_item_checkbox);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled row may have shown another position, so id, listener and checked state
            // are reset on every bind; checkedItems must be at least as long as gradients, which
            // reloadGradients keeps true.
            holder.checkBox.setId(i);
            holder.checkBox.setOnClickListener(new GradientCheckBoxListener(this));
            GradientDrawable item=gradients.get(i).drawable;
            // The radius is set on the drawable object held in the list itself, not on a copy.
            item.setCornerRadius(10f);
            holder.layout.setBackground(item);
            holder.checkBox.setChecked(checkedItems[i]);
            holder.position = i;

            return convertView;
        }

    }
    void showDeleteSelectedDialog()
    {
        AbsLovelyDialog<LovelyStandardDialog> builder = new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL);
        builder.setTopColorRes(android.R.color.holo_red_light);
        builder.setIcon(R.mipmap.ic_launcher_round);
        builder.setTitle("Delete Selected Gradients");
        builder.setMessage("Are you sure want to delete selected gradients? This process cannot be undone.");
        LovelyStandardDialog dialog = (LovelyStandardDialog) builder;
        // Yes hands off to GradientResetListener; No gets no listener of its own.
        dialog.setPositiveButton("Yes", new GradientResetListener(this));
        dialog.setNegativeButton("No",null);
        dialog.show();
    }
    void showDeleteAllDialog()
    {
        AbsLovelyDialog<LovelyStandardDialog> builder = new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL);
        builder.setTopColorRes(android.R.color.holo_red_light);
        builder.setIcon(R.mipmap.ic_launcher_round);
        builder.setTitle("Delete All Gradients");
        builder.setMessage("Are you sure want to delete all the gradients? This process cannot be undone.");
        LovelyStandardDialog dialog = (LovelyStandardDialog) builder;
        dialog.setPositiveButton("Yes", new ClearGradientsClickListener(this));
        dialog.setNegativeButton("No",null);
        dialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    void showCreateGradientDialog()
    {
        // Item order matters: GradientChoiceListener receives the index of the chosen entry.
        final CharSequence []actions={"Create Random Gradient","Create Custom Gradient"};
        AbsLovelyDialog<LovelyChoiceDialog> builder=new LovelyChoiceDialog(this);
        builder.setTopColorRes(R.color.colorAccent);
        builder.setTitle("Create New Gradient");
        builder.setMessage("Pick a choice");
        builder.setIcon(R.mipmap.ic_launcher_round);
        LovelyChoiceDialog dialog=(LovelyChoiceDialog) builder;
        dialog.setItems(actions,new GradientChoiceListener(this));
        dialog.show();
    }
    void pickFirstColor(){

        showToast("Choose first color");
        showColorPicker(firstColorRequest,R.string.did_color1);
    }

    void addCustomGradient()
    {

        // The appended entry is replaced moments later when reloadGradients rebuilds the list from
        // the store.
        gradients.add(new GradientColors(new int[]{firstColor, secondColor}));
        scrollGridToEnd();
        gradientStore.insertGradientColor(new IntPair(firstColor, secondColor));
        reloadGradients();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradient_manager);
        if (getSupportActionBar()!= null) {
            // The bar is hidden but still given its up button and title; the screen's own buttons
            // carry the actions.
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Gradient Manager");

        }

        iconTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/fontawesome-webfont.ttf");
        addButton = findViewById(R.id.action_bar_grad_add);
        deleteButton = findViewById(R.id.action_bar_grad_delete);
        deleteAllButton = findViewById(R.id.action_bar_grad_delete_all);
        // context and gradientStore must be set before reloadGradients, which reads the store;
        // toasts also rely on context.
        context = this;
        gradientStore = new TextyDatabaseHelper(context);
        gridView = findViewById(R.id.man_grid);
        notFoundView = findViewById(R.id.not_found);
        addButton.setOnClickListener(new CreateGradientClickListener(this));
        // Modal multiple choice starts an action mode on long-press, driven by
        // MultiChoiceListener.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new MultiChoiceListener());
        // An empty flag array and the adapter must be in place before reloadGradients, which
        // resizes the array and notifies the adapter.
        checkedItems=new boolean[0];
        adapter = new GradientAdapter();
        gridView.setAdapter(adapter);
        reloadGradients();
        // The delete-selected button starts hidden; only its click listener is wired here.
        deleteButton.setVisibility(View.GONE);
        addButton.setTypeface(iconTypeface);
        deleteButton.setTypeface(iconTypeface);
        deleteAllButton.setTypeface(iconTypeface);
        addButton.setText(getString(R.string.fa_plus));
        deleteAllButton.setText(getString(R.string.fa_trash_o));
        deleteButton.setText(getString(R.string.fa_trash));
        deleteAllButton.setOnClickListener(new DeleteAllGradientsClickListener(this));
        deleteButton.setOnClickListener(new DeleteSelectedGradientClickListener(this));
    }
    void addRandomGradient()
    {
        Random rnd = new Random();
        // nextInt(255) yields 0 to 254, so each channel stays in that range; the two colors are
        // drawn independently and are fully opaque.
        int randColor1 = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));

        int randColor2 = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));

        gradients.add(new GradientColors(new int[]{randColor1, randColor2}));
        scrollGridToEnd();
        gradientStore.insertGradientColor(new IntPair(randColor1, randColor2));
        reloadGradients();


        adapter.notifyDataSetChanged();
    }
    void deleteSelected()
    {
        // Counts the set flags; for checkedItems {false, true, true} the count is 2 and the
        // gradients at index 1 and 2 are deleted from the store by their color pair.
        int count=0;
        for (boolean b : checkedItems) {
            if (b)
                count++;
        }
        if (count==0)
            Toast.makeText(getApplicationContext(), "Please select at least one", Toast.LENGTH_LONG).show();
        else
        {

            for (int i = 0; i < gradients.size(); i++) {
                if (checkedItems[i])
                    gradientStore.deleteGradientColor(new IntPair(gradients.get(i).colors[0], gradients.get(i).colors[1]));
            }
            // The reload drops the deleted entries and recreates checkedItems, so the selection is
            // cleared as well.
            reloadGradients();
        }
    }
    boolean hasSelection()
    {
        // Returns true at the first set flag; an empty array, as when no gradients exist, gives
        // false.
        for (boolean b: checkedItems) {
            if (b)
                return true;
        }
        return false;
    }
    void reloadGradients()
    {
        gradients.clear();
        List<IntPair> dbGradientColors=gradientStore.loadGradientColors();
        // Sized to the stored rows so it lines up index for index with gradients, with every flag
        // false.
        checkedItems=new boolean[dbGradientColors.size()];
        for (IntPair intPair : dbGradientColors) {
            gradients.add(new GradientColors(new int[]{intPair.first, intPair.second}));
        }
        // An empty store shows the not-found view instead of an empty grid.
        if (dbGradientColors.size()==0)
            notFoundView.setVisibility(View.VISIBLE);
        else
            notFoundView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
}
