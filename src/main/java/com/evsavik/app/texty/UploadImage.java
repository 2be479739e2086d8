/*
 * Posts an image to the server's gallery. onCreate previews the local file and wires the button,
 * which needs a non-blank name before upload starts a background multipart POST. The task hides
 * the button while it runs. Back on the main thread, an empty reply shows a connection message;
 * otherwise the trimmed body goes to fetchdata. fetchdata parses the body as JSON and closes the
 * screen with RESULT_OK only when status is success.
 */
package com.evsavik.app.texty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.evsavik.app.textypro.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a picked image with the poster's name and a message to the gallery; extra "imagepath" is
 * the image's local path. Finishes with RESULT_OK once the server has stored it.
 */
public class UploadImage extends AppCompatActivity {

    EditText nameIp, msgIp;
    Button btn;
    /**
     * Local path from the intent extra, read by the preview, by the file part's name and by the
     * streamed body.
     */
    String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_image);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        imgPath = getIntent().getStringExtra("imagepath");
        nameIp = findViewById(R.id.upload_name);
        msgIp = findViewById(R.id.upload_msg);
        btn = findViewById(R.id.upload_btn);
        Glide.with(this).load(new File(imgPath)).into((ImageView) findViewById(R.id.upload_img));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name is checked, and a name of only whitespace counts as empty. A valid
                // name is sent untrimmed, and a blank message is sent as an empty field.
                if (nameIp.getText().toString().trim().length() == 0) {
                    showtext("Please enter your name");
                } else {
                    upload(nameIp.getText().toString(), msgIp.getText().toString());
                }
            }
        });
    }

    /**
     * Snackbar on the content view, used for each message this screen shows.
     */
    void showtext(String message) {
        Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    private void upload(final String name, final String msg) {
        class UploadAsync extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Hidden so a second post can't start while one runs; onPostExecute shows it again
                // whatever the outcome.
                btn.setVisibility(View.INVISIBLE);
            }

            @Override
            protected String doInBackground(String... strings) {
                // Time-based delimiter; the header, each part and the closing marker must all use
                // this same string.
                String boundary = "TextyBoundary" + System.currentTimeMillis();
                try {
                    URL url = new URL(getString(R.string.localAddress) + "uploadimage.php");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream os = conn.getOutputStream();
                    // Three parts in order: name and msg as text fields, then the image part
                    // header, whose raw file bytes follow directly with no length given.
                    os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\n" + name + "\r\n"
                            + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"msg\"\r\n\r\n" + msg + "\r\n"
                            + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                            + new File(imgPath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    FileInputStream in = new FileInputStream(imgPath);
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = in.read(buffer)) != -1) os.write(buffer, 0, count);
                    in.close();
                    // A CRLF ends the file bytes, then the boundary with trailing dashes closes
                    // the body.
                    os.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    os.close();
                    // Reading the response code sends the request; any status other than 200
                    // returns the empty string.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            response.append(line);
                        }
                        br.close();
                        return response.toString();
                    } else return "";
                } catch (Exception e) {
                    // Any failure, from opening the file to reading the reply, also ends as the
                    // empty string, so a missing file shows the connection message too.
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                btn.setVisibility(View.VISIBLE);
                // Empty covers a non-200 status, an exception, and a 200 with an empty body; all
                // three show the same message.
                if (TextUtils.isEmpty(result)) {
                    showtext("No internet connection");
                } else {
                    fetchdata(result.trim());
                }
            }
        }
        // Runs with no parameters; name and msg reach the task as captured finals.
        new UploadAsync().execute();
    }

    void fetchdata(String response) {
        try {
            // Expects a JSON object with a string status; a body that is not JSON, or lacks the
            // key, throws into the catch below.
            if (new JSONObject(response).getString("status").equals("success")) {
                // Tells the activity that started this screen for a result that the post was
                // stored.
                setResult(RESULT_OK);
                finish();
            } else {
                showtext("Unable to upload your design");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showtext("Unable to process");
        }
    }
}
