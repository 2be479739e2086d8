package com.evsavik.app.texty;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLooper;

import server.TextyServer;

/** Starts the server stand-in on localAddress's port with a fresh data folder for each test. */
public abstract class ServerTestBase {
    @Rule public TemporaryFolder data = new TemporaryFolder();
    TextyServer server;

    @Before public void startServer() throws IOException {
        restartServer("1.0", "1.0");
    }

    @After public void stopServer() {
        if (server != null) server.stop();
    }

    void restartServer(String latest, String minimum) throws IOException {
        stopServer();
        server = TextyServer.start(8089, data.getRoot(), latest, minimum);
    }

    /** Runs the main looper while background tasks finish, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
