/*
 * launch() builds each screen in turn and hands it to show(). show() idles the main looper, draws
 * the decor view into an ARGB bitmap, writes it as a PNG and then walks the view tree through
 * printTexts. The screen after Splash is not named in this class; its class is read from the
 * intent Splash started once two seconds of delayed looper work have run.
 */
package com.evsavik.app.texty;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, on Robolectric as the host: Splash, the storage permission
 * granted, the splash delay, then the screen Splash opens; then HomeScreen, the second launcher
 * entry. Each screen reached is written to target/screens/NAME.png and its texts are printed.
 * Run: mvn -B -ntp -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
        // The grant comes before Splash is built, so Splash's start-up already sees the permission
        // as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        show(splash);
        // Advances the main looper clock by two seconds so Splash's delayed work runs, and only
        // then is the intent it started read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Loads the target class by name, so whichever screen Splash chose is built with the very
        // intent Splash sent.
        show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        // HomeScreen gets a copy of the launcher intent retargeted to itself, which keeps the MAIN
        // action and LAUNCHER category.
        show(Robolectric.buildActivity(HomeScreen.class, new Intent(launcher).setClassName(splash, HomeScreen.class.getName())).setup().get());
    }

    static void show(Activity activity) throws Exception {
        // Idling first lets pending layout and posted work finish. The decor view needs a non-zero
        // size here, or createBitmap throws.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File png = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use. When the folder already exists, mkdirs returns
        // false and that result is ignored.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + png);
        printTexts(root);
    }

    static void printTexts(View v) {
        // Hidden views and their whole subtrees are skipped, since isShown also checks every
        // ancestor. Texts print depth-first in child order, and empty ones are left out.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
