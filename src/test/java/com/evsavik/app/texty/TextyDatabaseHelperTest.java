/*
 * Checks the gradient-colour store against a Robolectric database. Four pairs go in, including
 * (1,2) twice, and deleting (1,2) must remove both copies. That leaves (3,4) then (5,6), which
 * shows that loading keeps insertion order. Clearing the store must then leave it empty.
 */
package com.evsavik.app.texty;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextyDatabaseHelperTest {
    @Test
    public void storesPairsInOrderAndDeletesThem() {
        TextyDatabaseHelper store = new TextyDatabaseHelper(RuntimeEnvironment.getApplication());
        store.insertGradientColor(new IntPair(1, 2));
        store.insertGradientColor(new IntPair(3, 4));
        store.insertGradientColor(new IntPair(1, 2));
        store.insertGradientColor(new IntPair(5, 6));
        store.deleteGradientColor(new IntPair(1, 2));
        List<IntPair> left = store.loadGradientColors();
        assertEquals(2, left.size());
        assertEquals(3, left.get(0).first);
        assertEquals(6, left.get(1).second);
        store.clearGradientColors();
        assertEquals(0, store.loadGradientColors().size());
    }
}
