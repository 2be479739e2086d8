/*
 * Activity with one text box that sends user feedback to a server. signinPost rejects blank input,
 * then sendtourl runs an AsyncTask that hides the button, shows a progress dialog that cannot be
 * cancelled, and POSTs the text form-encoded under the key feedback. The response body is parsed
 * as JSON by fetchdata: a success status shows a dialog whose OK closes the activity, and a fail
 * status or bad JSON shows a snackbar. A non-200 reply or any network exception yields an empty
 * result, reported as no connection.
 */
package com.evsavik.app.texty;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evsavik.app.textypro.R;
import com.yarolegovich.lovelydialog.LovelyProgressDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Feedback extends AppCompatActivity {

    private EditText feedbackInput;
    Button btn;
    private Dialog loadingDialog;
    /**
     * Set in onPreExecute and dismissed in onPostExecute, so the field links the two callbacks of
     * the same task.
     */
    LovelyProgressDialog lovelyProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        feedbackInput= (EditText) findViewById(R.id.email_signin);
        btn = (Button) findViewById(R.id.signin_btn);
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Feedback");
        }
    }
    /**
     * Whitespace-only text such as "   " trims to length 0 and is rejected; otherwise the
     * untrimmed text is sent.
     */
    public void signinPost(View view){
        String feedback = feedbackInput.getText().toString();
        if(feedback.trim().length()==0){
            showtext("Invalid feedback");
        }
        else {
            sendtourl(feedbackInput.getText().toString());
        }
    }

    void showtext(String message){
        // Anchored to the content view of the window so it shows whatever layout is in place.
        Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                message, Snackbar.LENGTH_SHORT).show();
    }

    private void sendtourl(final String feedback){
        // Local class so that doInBackground can read the final feedback parameter.
        class SignupAsync extends AsyncTask<String, Void, String>
        {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Hidden until onPostExecute, so the form cannot be sent twice while a request is
                // running.
                btn.setVisibility(View.INVISIBLE);
                lovelyProgressDialog = new LovelyProgressDialog(Feedback.this)
                        .setTopColorRes(R.color.colorAccent)
                        .setIcon(R.mipmap.ic_launcher_round)
                        .setTitle("Submitting your feedback...")
                        .setCancelable(false);

                lovelyProgressDialog.create().show();
            }

            @Override
            protected String doInBackground(String... strings)
            {
                try
                {
                    // The text comes from the enclosing method's feedback, not from the execute
                    // arguments, which are empty.
                    URL url = null;
                    // The base address comes from a string resource; a malformed result throws
                    // into the catch below.
                    url = new URL(getString(R.string.localAddress) + "uploadfeedback.php");
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("feedback", feedback);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    // Both waits are 15 seconds; a timeout throws and ends as an empty result.
                    httpURLConnection.setReadTimeout(15000);
                    httpURLConnection.setConnectTimeout(15000);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    // The body looks like feedback=Nice+app, built by
                    // HandleOperations.getPostDataString.
                    writer.write(HandleOperations.getPostDataString(postDataParams));
                    writer.flush();
                    writer.close();
                    outputStream.close();
                    int responseCode=httpURLConnection.getResponseCode();
                    // Any other status code returns an empty string, the same as a failed
                    // connection.
                    if (responseCode == HttpURLConnection.HTTP_OK)
                    {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        StringBuilder stringBuilder = new StringBuilder("");
                        String line;
                        while ((line = reader.readLine()) != null)
                        {
                            stringBuilder.append(line);
                        }
                        reader.close();
                        return stringBuilder.toString();
                    }
                    else
                    {
                        return "";
                    }
                }
                catch(Exception e){
                    // Every failure, from building the URL to reading the reply, collapses to the
                    // empty result.
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String result)
            {
                // Runs on the UI thread, so the dialog and button can be touched here.
                lovelyProgressDialog.dismiss();
                btn.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(result)){
                    // An empty result also covers non-200 replies, not only a missing network.
                    showtext("No internet connection");
                }
                else {
                    fetchdata(result.trim());
                }
            }
        }
        SignupAsync signupAsync = new SignupAsync();
        signupAsync.execute();
    }
    void fetchdata(String response){
        try{
            JSONObject jsonObject = new JSONObject(response);
            // A missing status key throws and is caught below; a status other than fail or success
            // shows nothing.
            String status =jsonObject.getString("status");
            if(status.equals("fail")){
                showtext("Unable to submit your feedback");
            }
            else if(status.equals("success")){
                showPop();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            showtext("Unable to process");
        }
    }

    void showPop(){
        // Not cancellable, so the only way out is OK, which finishes the activity.
        LovelyStandardDialog dialog = new LovelyStandardDialog(Feedback.this, R.style.TintTheme)
                .setTopColorRes(R.color.colorPrimary)
                .setTitle("Feedback submitted successfully")
                .setMessage("Thanks for your support")
                .setIcon(R.mipmap.ic_launcher_round)
                .setPositiveButton("OK", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        finish();
                    }
                })
                .setCancelable(false);
        dialog.create().show();
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
            finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar up arrow as back and reports the event handled.
        onBackPressed();
        return true;
    }
}
