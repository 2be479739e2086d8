/*
 * Checks that two helpers sharing TextyDB.db both keep working whichever one opens the file first.
 * The loop runs once with TextyDatabaseHelper creating the file and once with DbHandler creating
 * it. Each pass writes and reads back a gradient, a chat and an image.
 */
package com.evsavik.app.texty;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseClashTest {
    @Test
    public void galleryChatAndGradientsWorkWhicheverHelperOpensTheFileFirst() {
        Context context = RuntimeEnvironment.getApplication();
        for (boolean editorsFirst : new boolean[]{true, false}) {
            // Starts each pass with no file, so the helper chosen for the pass is the one that
            // creates it.
            context.deleteDatabase("TextyDB.db");
            if (editorsFirst) new TextyDatabaseHelper(context).insertGradientColor(new IntPair(1, 2));
            DbHandler dbHandler = new DbHandler(context);
            dbHandler.addChat(new UserChat("ann", "hi", "5", "u1", "#ff0000", "0"));
            dbHandler.addImage(new ImageData("5.png", "ann", "hello", "5", 0, 0, "0"));
            TextyDatabaseHelper store = new TextyDatabaseHelper(context);
            if (!editorsFirst) store.insertGradientColor(new IntPair(1, 2));
            // Exactly one gradient, because the file was deleted before the single insert of this
            // pass.
            assertEquals(1, store.loadGradientColors().size());
            assertEquals("hi", new DbHandler(context).getAllChats().get(0).msg);
            assertEquals("5.png", new DbHandler(context).getAllImages(-1).get(0).image);
        }
    }
}
