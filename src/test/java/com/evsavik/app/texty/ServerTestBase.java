package com.evsavik.app.texty;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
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

    /** A POST as another client of the server would send it. */
    static String post(String script, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + script).openConnection();
        conn.setDoOutput(true);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.getBytes("UTF-8"));
        }
        return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The title of the dialog shown last, or null. */
    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.title)).getText().toString();
    }

    static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
