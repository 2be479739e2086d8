/*
 * Runs a global chat screen: it first fills the list from chats stored through DbHandler, then,
 * once a userid exists, polls the server with maxid and adds each unseen message to both the list
 * and the local store. Sending posts the typed text and, on success, starts an immediate poll.
 * Registration posts a name, saves the returned userid in shared preferences and starts polling.
 * The Handler, runnable, maxid, gSignature and rowItems are shared by these paths. Each network
 * step runs in an AsyncTask whose onPostExecute works on the main thread.
 */
package com.evsavik.app.texty;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavik.app.textypro.R;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatBox extends AppCompatActivity {
    /**
     * Preferences file name and key under which the server-issued userid is kept; saveUser writes
     * them and getSavedUserId reads them.
     */
    static final String Pref = "preferences";
    static final String S_gSignature = "userid";
    /**
     * Delay in milliseconds between the end of one poll and the next, and before the first poll
     * after onResume.
     */
    final int timeInt = 3000;//3 sec
    String name = "";
    /**
     * Built while the activity is constructed on the main thread, so the polling runnable it posts
     * also runs there and may touch views and shared fields directly.
     */
    final Handler handler = new Handler();
    Runnable runnable;
    TextView chatBtn, deleteAll;
    ProgressBar chatPr;
    EditText chatIp;
    DbHandler dbHandler;
    Typeface typeface;

    @Nullable
    private String gSignature;
    /**
     * Backing list of the adapter; isExist scans it by message id so each id is shown at most
     * once.
     */
    private ArrayList<RowItem> rowItems;
    private CustomListViewAdapter clv;
    private ListView fList;
    /**
     * maxid holds the highest numeric message id seen so far, starting at "-1", and is sent as the
     * poll cursor; msg holds the text of the message being uploaded.
     */
    String maxid = "-1", msg = "";
    /**
     * Kept in a field so the registration task's onPostExecute can dismiss the dialog it showed in
     * onPreExecute.
     */
    LovelyStandardDialog lovelyProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_box);

        // The action bar is hidden at once, so the title and up-button settings after it are not
        // visible while it stays hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Global Chat Beta");

        }
        // One icon font is loaded once and reused for the send, delete-all and per-row delete
        // glyphs.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");

        fList = (ListView) findViewById(R.id.frankListView);
        rowItems = new ArrayList<>();

        chatBtn = (TextView) findViewById(R.id.chat_send_btn);
        deleteAll = (TextView) findViewById(R.id.chatbox_btn_deleteall);
        chatPr = (ProgressBar) findViewById(R.id.chat_pr);

        deleteAll.setTypeface(typeface);
        deleteAll.setText(getString(R.string.fa_trash_o));
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askDeleteAll();
            }
        });

        dbHandler = new DbHandler(this);
        chatIp = (EditText) findViewById(R.id.chat_ip);
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendChat();
            }
        });
        chatBtn.setTypeface(typeface);
        chatBtn.setText(getString(R.string.fa_arrow_right));
        // The adapter wraps rowItems itself, so later adds and removals on rowItems only need
        // notifyDataSetChanged.
        clv = new CustomListViewAdapter(this, rowItems);
        fList.setAdapter(clv);
        fList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // Local chats load before the first poll, so maxid already holds the highest stored id
        // when that poll sends it.
        loadChats();

        // Each run clears any other pending copy of itself and starts one poll; that poll's
        // onPostExecute posts the next run.
        runnable = new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(runnable);
                getData();
            }
        };
        // getSavedUserId also fills gSignature as a side effect. An empty value means no userid has
        // been saved yet, so polling starts only after registration succeeds.
        if (TextUtils.isEmpty(getSavedUserId())) {
            askName();
        } else getData();

    }

    /**
     * Reads every stored chat, tracking the largest id in maxid and listing only rows whose
     * isdeleted flag is "0". Example: stored ids 5, 12 and 9 leave maxid at "12", which the next
     * poll sends. An id that is not an integer is logged and ignored for maxid but the row is
     * still listed.
     */
    void loadChats() {
        List<UserChat> ar = dbHandler.getAllChats();
        for (UserChat userChat : ar) {
            try {
                // Compared as integers, not strings, so "9" does not replace "12".
                if (Integer.parseInt(maxid) < Integer.parseInt(userChat.id))
                    maxid = userChat.id;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userChat.isdeleted.equals("0") && !isExist(userChat.id)) {
                rowItems.add(new RowItem(userChat.name, userChat.msg, userChat.id, userChat.sign, userChat.color));
            }
        }
        clv.notifyDataSetChanged();
        scrollDown();
    }

    /**
     * Linear scan by id, so rows coming from both the store and repeated polls are added once.
     */
    boolean isExist(String messageId) {
        for (RowItem rowItem : rowItems) if (rowItem.id.equals(messageId)) return true;
        return false;
    }

    /**
     * Adds only unseen ids and stores them with isdeleted "0", so loadChats lists them next time;
     * callers call notifyDataSetChanged themselves.
     */
    void addToList(RowItem item) {
        if (!isExist(item.id)) {
            rowItems.add(item);
            dbHandler.addChat(new UserChat(item.name, item.msg, item.id, item.sign, item.color, "0"));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Short snackbar anchored to the window's content view.
     */
    private void showText(@NonNull String text) {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * Single entry point for a poll, used by the runnable, onCreate, registration and a successful
     * send.
     */
    private void getData() {
        sendToUrl();
    }

    /**
     * Runs one poll. onPostExecute schedules the next one while the screen is resumed, even after
     * an empty or failed response, so polling continues until onPause removes the callback.
     */
    private void sendToUrl() {
        // Posts userid and maxid to getchats.php and returns the body with line breaks dropped, or
        // an empty string for a non-200 status or any exception.
        class signUpAsync extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url;
                    url = new URL(getString(R.string.localAddress) + "getchats.php");
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("userid", gSignature);
                    postDataParams.put("maxid", maxid);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    // HandleOperations.getPostDataString turns the parameters into the request
                    // body, which is written as UTF-8.
                    writer.write(HandleOperations.getPostDataString(postDataParams));
                    writer.flush();
                    writer.close();
                    os.close();
                    // Reading the status code sends the request and waits for the reply, bounded
                    // by the 15 second connect and read timeouts.
                    int responseCode = conn.getResponseCode();
                    StringBuilder response = new StringBuilder(); // To store response message
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String responseLine;
                        while ((responseLine = in.readLine()) != null) {
                            response.append(responseLine); // Append server response in string
                        }
                        in.close();
                        return response.toString();
                    } else return "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The poll response is passed through decodeFromUrl before JSON parsing. The
                    // upload response is parsed as received.
                    fetchData(HandleOperations.decodeFromUrl(result));
                }
                // Remove before post, so a poll started from onCreate, onResume or a send still
                // leaves only one pending callback. A poll that ends after onPause posts none;
                // onResume starts polling again.
                handler.removeCallbacks(runnable);
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                    handler.postDelayed(runnable, timeInt);
            }
        }
        signUpAsync signUp = new signUpAsync();
        signUp.execute();
    }

    /**
     * Parses a poll reply; only status "success" is handled, and each row of its result array must
     * carry name, id, msg, userid and color. Each row goes through addToList and raises maxid when
     * its id is larger: maxid "12" with rows 13 and 15 ends at "15". A malformed reply or missing
     * key is logged and stops parsing, and rows added before it stay in rowItems.
     */
    private void fetchData(String response) {
        String status, name, id, msg, userid, color;
        try {
            JSONObject json = new JSONObject(response);
            status = json.getString("status");
            if (status.equals("success")) {
                JSONArray jarray = json.getJSONArray("result");
                // Becomes true for any non-empty result array, even when every row was already
                // known.
                boolean isNew = false;
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject json1 = jarray.getJSONObject(i);
                    name = json1.getString("name");
                    id = json1.getString("id");
                    msg = json1.getString("msg");
                    userid = json1.getString("userid");
                    color = json1.getString("color");
                    isNew = true;
                    addToList(new RowItem(name, msg, id, userid, color));
                    try {
                        if (Integer.parseInt(maxid) < Integer.parseInt(id))
                            maxid = id;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                scrollDown();
                clv.notifyDataSetChanged();
                if (isNew) scrollDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends msg for the current userid; the send button is swapped for a spinner until the reply
     * arrives.
     */
    private void upload_chat() {
        class Asynt extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                chatBtn.setVisibility(View.GONE);
                chatPr.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url;
                    url = new URL(getString(R.string.localAddress) + "uploadchat.php");
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("userid", gSignature);
                    // The text is encoded with encodeToUrl before it goes into the body.
                    postDataParams.put("msg", HandleOperations.encodeToUrl(msg));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(HandleOperations.getPostDataString(postDataParams));
                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode = conn.getResponseCode();
                    StringBuilder response = new StringBuilder(); // To store response message
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String responseLine;
                        while ((responseLine = in.readLine()) != null) {
                            response.append(responseLine); // Append server response in string
                        }
                        in.close();
                        return response.toString();
                    } else return "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                chatPr.setVisibility(View.GONE);
                chatBtn.setVisibility(View.VISIBLE);
                // An empty result covers a non-200 status, network errors and exceptions alike, so
                // each of them shows the same toast.
                if (!TextUtils.isEmpty(result)) {
                    fetchChatData(result);
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }
        Asynt signUp = new Asynt();
        signUp.execute();
    }

    /**
     * Handles the upload reply by status: "fail" keeps the typed text; "success" clears it and
     * polls at once, so the new message shows without waiting the 3 second delay; "needuser"
     * clears it and restarts registration. Any other status does nothing, and an unparsable reply
     * is only logged.
     */
    private void fetchChatData(String response) {
        String status;
        try {
            JSONObject json = new JSONObject(response);
            status = json.getString("status");
            if (status.equals("fail")) {
                Toast.makeText(this, "Unable to send message", Toast.LENGTH_SHORT).show();
            } else if (status.equals("success")) {
                chatIp.setText("");
                // Dropping the pending run first leaves one callback queued once this poll
                // reschedules itself.
                handler.removeCallbacks(runnable);
                getData();
            } else if (status.equals("needuser")) {
                Toast.makeText(this, "Please register again to continue", Toast.LENGTH_SHORT).show();
                chatIp.setText("");
                askName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers name with uploaduser.php behind a non-cancelable dialog whose Cancel button
     * cancels the task and closes the activity.
     */
    private void uploadUser() {
        class Asynt extends AsyncTask<String, Void, String> {
            /**
             * Set by the dialog's Cancel button; onPostExecute returns early when it is set.
             */
            private boolean cancel = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                lovelyProgressDialog = new LovelyStandardDialog(ChatBox.this)
                        .setTitle("Signing you up...")
                        .setMessage("Please wait...")
                        .setTopColorRes(R.color.colorAccent)
                        .setIcon(R.mipmap.ic_launcher_round)
                        .setCancelable(false)
                        .setNegativeButton("Cancel", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancel = true;
                                // cancel(true) may interrupt doInBackground while it is blocked on
                                // the network.
                                cancel(true);
                                finish();
                            }
                        });
                lovelyProgressDialog.create().show();
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url;
                    url = new URL(getString(R.string.localAddress) + "uploaduser.php");
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("name", name);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(HandleOperations.getPostDataString(postDataParams));
                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode = conn.getResponseCode();
                    StringBuilder response = new StringBuilder(); // To store response message
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String responseLine;
                        while ((responseLine = in.readLine()) != null) {
                            response.append(responseLine); // Append server response in string
                        }
                        in.close();
                        return response.toString();
                    } else return "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                // Dismissed before the cancel check so the dialog is removed on every path.
                lovelyProgressDialog.dismiss();
                if (cancel) return;
                if (!TextUtils.isEmpty(result)) {
                    fetchUserData(result);
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    // A registration request with no reply closes the screen instead of leaving it
                    // open without a userid.
                    finish();
                }
            }
        }
        Asynt signUp = new Asynt();
        signUp.execute();
    }

    /**
     * Reads status; "success" takes the userid from each element of the result array, saves it and
     * starts polling, so with several elements each one overwrites gSignature and starts another
     * poll. A parse error or missing key shows a toast and closes the screen, while status "fail"
     * only shows a toast and keeps it open.
     */
    private void fetchUserData(String response) {
        String status;
        try {
            JSONObject json = new JSONObject(response);
            status = json.getString("status");
            if (status.equals("fail"))
                Toast.makeText(this, "Unable to register at this moment", Toast.LENGTH_SHORT).show();
            if (status.equals("success")) {
                JSONArray jarray = json.getJSONArray("result");
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject json1 = jarray.getJSONObject(i);
                    gSignature = json1.getString("userid");
                    saveUser();
                    getData();
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Unable to register at this moment", Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * One chat message as listed; sign is the sender's userid and color is a string passed to
     * Color.parseColor for the name.
     */
    class RowItem {
        final String name;
        final String msg;
        final String id;
        final String sign;
        final String color;

        RowItem(String name, String msg, String id, String sign, String color) {
            this.name = name;
            this.msg = msg;
            this.id = id;
            this.sign = sign;
            this.color = color;

        }
    }

    /**
     * Whitespace-only input is ignored, but non-empty input is sent as typed, without trimming.
     */
    void sendChat() {
        if (chatIp.getText().toString().trim().length() > 0) {
            msg = chatIp.getText().toString();
            upload_chat();
        }
    }

    /**
     * Posted to the list's queue, so the selection runs after pending updates and uses the new
     * count; with an empty list the position is -1.
     */
    private void scrollDown() {
        fList.post(new Runnable() {
            @Override
            public void run() {
                fList.setSelection(fList.getCount() - 1);
            }
        });
    }

    /**
     * Asks for a display name; a blank entry reopens the dialog and Cancel closes the activity.
     */
    void askName() {
        new LovelyTextInputDialog(this, R.style.TintTheme)
                .setTopColorRes(R.color.colorAccent)
                .setTitle("Enter your name to continue")
                .setIcon(R.mipmap.ic_launcher_round)
                .setHint("Type your name here...")
                .setCancelable(false)
                .setConfirmButton(android.R.string.ok, new LovelyTextInputDialog.OnTextInputConfirmListener() {
                    @Override
                    public void onTextInputConfirmed(String text) {
                        if (text.trim().length() != 0) {
                            name = text;
                            uploadUser();
                        } else {
                            askName();
                        }
                    }
                })
                .setNegativeButton("Cancel", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).show();

    }

    /**
     * Resets the input field for messaging and stores gSignature under the userid key with apply,
     * which writes in the background.
     */
    void saveUser() {
        chatIp.setText("");
        chatIp.setHint("Type your message here...");
        SharedPreferences prf = getSharedPreferences(Pref, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prf.edit();
        edit.putString(S_gSignature, gSignature);
        edit.apply();
    }

    /**
     * Sets gSignature from preferences as well as returning the value; an empty string means no
     * userid is saved.
     */
    String getSavedUserId() {
        SharedPreferences prf = getSharedPreferences(Pref, Context.MODE_MULTI_PROCESS);
        gSignature = prf.getString(S_gSignature, "");
        return prf.getString(S_gSignature, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the poll chain while the screen is not resumed; a poll already running will not
        // post another.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts polling 3 seconds after resuming. onCreate may also have started a poll, and
        // the removeCallbacks calls in the runnable and in onPostExecute keep one callback
        // pending.
        handler.postDelayed(runnable, timeInt);
    }

    /**
     * After confirmation, deletes the row at position from the store and the list; position is the
     * one captured by the getView call that bound the button.
     */
    void askDelete(final int position) {
        new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(android.R.color.holo_red_light)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("Delete Chat")
                .setMessage("Do you want to delete this message? You can not recover deleted message.")
                .setPositiveButton("Yes", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dbHandler.deleteChat(rowItems.get(position).id);
                        rowItems.remove(position);
                        clv.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Clears the store and the list after confirmation; maxid keeps its value.
     */
    void askDeleteAll() {
        new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(android.R.color.holo_red_light)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("Delete Chat")
                .setMessage("Do you want to delete this message? You can not recover deleted message.")
                .setPositiveButton("Yes", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dbHandler.deleteAllChats();
                        rowItems.clear();
                        clv.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Binds RowItem fields to a row layout chosen per item.
     */
    public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

        private final int resource;
        final LayoutInflater mInflater;
        private ViewHolder holder;
        private View view;

        CustomListViewAdapter(@NonNull Context context, @NonNull List<RowItem> objects) {
            super(context, R.layout.chat_adaptor, objects);
            mInflater = LayoutInflater.from(context);
            this.resource = R.layout.chat_adaptor;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
            try {
                RowItem rowItem = getItem(position);
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ViewHolder holder;
                if (mInflater != null) {
                    if (rowItem != null) {
                        // own messages use the right-aligned layout
                        if (rowItem.sign.equals(gSignature)) {
                            convertView = mInflater.inflate(R.layout.chat_adaptor_right, parent, false);
                        } else
                            convertView = mInflater.inflate(R.layout.chat_adaptor, parent, false);
                    }
                    holder = new ViewHolder();
                    if (convertView != null) {
                        holder.name = convertView.findViewById(R.id.chata_name);
                        holder.msg = convertView.findViewById(R.id.chata_msg);
                        holder.deleteBtn = convertView.findViewById(R.id.chat_adaptor_delete);
                        holder.rl = convertView.findViewById(R.id.chat_lay);
                        convertView.setTag(holder);
                    }
                } else {
                    holder = null;
                }
                if (rowItem != null && holder != null) {
                    holder.name.setText(rowItem.name);
                    holder.msg.setText(rowItem.msg);
                    holder.deleteBtn.setTypeface(typeface);
                    holder.deleteBtn.setText(getString(R.string.fa_trash));
                    holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            askDelete(position);
                        }
                    });
                    // An unparsable color string leaves the layout's default name color.
                    try {
                        holder.name.setTextColor(Color.parseColor(rowItem.color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ignored) {
            }
            return convertView;
        }

        private class ViewHolder {
            TextView name, msg, deleteBtn;
            RelativeLayout rl;
        }
    }
}
