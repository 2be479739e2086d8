/*
 * Drives the gradient manager screen under Robolectric. Each test seeds the gradient store with
 * colour pairs, launches the activity, then clicks, picks dialog items or touches the grid, and
 * drains the main looper after every step so that posted work has run before anything is asserted.
 * Assertions check both the screen (grid count, the not-found view, the delete button) and the
 * rows read back from the database, so each test shows a user action reaching storage.
 */
package com.evsavik.app.texty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evsavik.app.textypro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyGradientManagerTest {

    /**
     * Each call builds a new helper on the test application, so reads show what was committed to
     * the database rather than state held by one instance.
     */
    static TextyDatabaseHelper store() {
        return new TextyDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * The arguments are read two at a time as the first and second colours of one gradient, so
     * their count must be even; open(1, 2, 3, 4) stores (1, 2) and (3, 4).
     */
    static MyGradientManager open(int... pairs) {
        for (int i = 0; i < pairs.length; i += 2)
            store().insertGradientColor(new IntPair(pairs[i], pairs[i + 1]));
        // Seeding comes before setup so that the activity's first load already sees the rows.
        MyGradientManager m = Robolectric.buildActivity(MyGradientManager.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGradientManager.class)).setup().get();
        // Runs the work the activity posted while it was being created, so the grid is filled
        // before the caller looks at it.
        ShadowLooper.idleMainLooper();
        return m;
    }

    static void click(MyGradientManager m, int id) {
        m.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * performItemClick needs a row view, so one is built from the adapter for that position, and
     * the position is also passed as the id.
     */
    static void choose(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The checkbox is found by an id equal to the row position, the same number used as the child
     * index.
     */
    static CheckBox box(MyGradientManager m, int row) {
        GridView grid = m.findViewById(R.id.man_grid);
        return grid.getChildAt(row).findViewById(row);
    }

    @Test
    public void savedGradientsShowAsGridAndNotFoundWhenNone() {
        // Four colours make two gradients, so the grid shows two cells and the first cell's
        // background carries the first pair.
        MyGradientManager m = open(0xff0000ff, 0xff00ff00, 0xffff0000, 0xff000000);
        GridView grid = m.findViewById(R.id.man_grid);
        assertEquals(2, grid.getChildCount());
        assertArrayEquals(new int[]{0xff0000ff, 0xff00ff00},
                ((GradientDrawable) grid.getChildAt(0).getBackground()).getColors());
        assertEquals(View.GONE, m.findViewById(R.id.not_found).getVisibility());
        store().clearGradientColors();
        m = open();
        assertEquals(0, ((GridView) m.findViewById(R.id.man_grid)).getCount());
        assertEquals(View.VISIBLE, m.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void createRandomGradientAddsOne() {
        MyGradientManager m = open(1, 2);
        click(m, R.id.action_bar_grad_add);
        // The first option in the add dialog creates a gradient without any colour picking, so one
        // stored gradient becomes two.
        choose(0);
        assertEquals(2, store().loadGradientColors().size());
        assertEquals(2, ((GridView) m.findViewById(R.id.man_grid)).getCount());
        assertEquals(View.GONE, m.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void createCustomGradientTakesTwoPickedColours() {
        MyGradientManager m = open();
        click(m, R.id.action_bar_grad_add);
        // The second option starts the custom flow: a toast asks for the first colour, and the
        // picker opens with id 23; choosing a colour for 23 reopens the picker with id 33, and
        // choosing for 33 saves the pair in that order.
        choose(1);
        assertEquals("Choose first color", ShadowToast.getTextOfLatestToast());
        Fragment picker = m.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        assertEquals(23, picker.getArguments().getInt("id"));
        m.onColorSelected(23, 0xff112233);
        // Idling lets the second picker be shown before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        picker = m.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        assertEquals(33, picker.getArguments().getInt("id"));
        m.onColorSelected(33, 0xff445566);
        List<IntPair> saved = store().loadGradientColors();
        assertEquals(1, saved.size());
        assertEquals(0xff112233, saved.get(0).first);
        assertEquals(0xff445566, saved.get(0).second);
        assertEquals(View.GONE, m.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void tickedGradientsShowDeleteAndConfirmDeletesJustThose() {
        // Ticking rows 0 and 2 of (1,2), (3,4), (5,6) leaves only (3,4), whose first colour is 3.
        MyGradientManager m = open(1, 2, 3, 4, 5, 6);
        assertEquals(View.GONE, m.findViewById(R.id.action_bar_grad_delete).getVisibility());
        box(m, 0).performClick();
        box(m, 2).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.action_bar_grad_delete).getVisibility());
        click(m, R.id.action_bar_grad_delete);
        // button1 is the dialog's positive button.
        dialogButton(android.R.id.button1);
        List<IntPair> left = store().loadGradientColors();
        assertEquals(1, left.size());
        assertEquals(3, left.get(0).first);
        assertEquals(1, ((GridView) m.findViewById(R.id.man_grid)).getCount());
    }

    @Test
    public void deleteSelectedWithNothingTickedAsksForOne() {
        MyGradientManager m = open(1, 2);
        // Adding a gradient after ticking row 0 refreshes the grid, and the later delete then
        // finds nothing ticked, so the tick does not outlive the refresh and both gradients stay
        // stored.
        box(m, 0).performClick();
        click(m, R.id.action_bar_grad_add);
        choose(0);
        click(m, R.id.action_bar_grad_delete);
        dialogButton(android.R.id.button1);
        assertEquals("Please select at least one", ShadowToast.getTextOfLatestToast());
        assertEquals(2, store().loadGradientColors().size());
    }

    @Test
    public void deleteAllConfirmEmptiesStore() {
        MyGradientManager m = open(1, 2, 3, 4);
        click(m, R.id.action_bar_grad_delete_all);
        dialogButton(android.R.id.button1);
        assertEquals(0, store().loadGradientColors().size());
        assertEquals(View.VISIBLE, m.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void upAndBackCloseTheScreen() {
        MyGradientManager m = open();
        assertTrue(shadowOf(m).clickMenuItem(android.R.id.home));
        assertTrue(m.isFinishing());
        m = open();
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }

    @Test
    public void longPressTicksTheGradient() {
        MyGradientManager m = open(1, 2, 3, 4);
        GridView grid = m.findViewById(R.id.man_grid);
        View row = grid.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // A press with no release, kept down for two seconds of looper time, outlasts the
        // long-press timeout; its point lies just inside the second cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                row.getLeft() + 5, row.getBottom() - 5, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(box(m, 1).isChecked());
        assertEquals(View.VISIBLE, m.findViewById(R.id.action_bar_grad_delete).getVisibility());
    }
}
