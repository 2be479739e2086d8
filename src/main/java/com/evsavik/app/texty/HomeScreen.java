/*
 * Builds the home screen: a grid of tiles that open the app's other screens or start store, rate
 * and update actions, plus share, about and feedback buttons. onCreate sets up the views and click
 * handlers, fills the tile list through fillActs, then starts two background POST requests
 * (uploadRequest and getLiveUsers). getLiveUsers runs again on every onResume; its reply goes
 * through fetchforliveusers into the shared liveUsers field, and the adapter then redraws the Chat
 * tile with that count. The Update tile runs checkforupdate, whose reply goes to fetchforupdate,
 * which picks one of three dialogs from the server's status.
 */
package com.evsavik.app.texty;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavik.app.textypro.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelyProgressDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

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

public class HomeScreen extends AppCompatActivity {

    //Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    LinearLayout shareBtn,aboutBtn,feedbackBtn;
    Typeface typeface;

    /**
     * The grid reads from rowItems through clv, so rows must be added to rowItems and then clv
     * notified before they appear.
     */
    private GridView fList;
    private ArrayList<RowItem> rowItems;
    CustomListViewAdapter clv;
    /**
     * liveUsers starts at "0" so the Chat tile can show a count before any server reply; myver
     * holds this install's version name and is sent to the update check.
     */
    String liveUsers="0",myver;
    /**
     * These labels are both the text shown on each tile and the keys the grid click switch matches
     * on, so renaming one changes both.
     */
    final String BT_create="Create",BT_chatbox="Chat",BT_gallery="Gallery",
            BT_feedback="Feedback",BT_update="Update",BT_more="More Apps",BT_rate="Rate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        //initialize analytics
        mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);

        // The font maps the icon strings from resources (fa_share_alt, fa_plus and so on) to
        // glyphs; any TextView showing one of them needs this typeface set.
        typeface=Typeface.createFromAsset(getAssets(),"fonts/fontawesome-webfont.ttf");

        //init UI
        fList=(GridView)findViewById(R.id.mainlist);
        shareBtn=(LinearLayout)findViewById(R.id.main_sharebtn);
        aboutBtn=(LinearLayout)findViewById(R.id.main_aboutbtn);
        feedbackBtn=(LinearLayout)findViewById(R.id.main_feedbackbtn);

        if(getSupportActionBar()!=null) getSupportActionBar().hide();

        // Each bottom button's first child is assumed to be the TextView that holds its icon, so
        // the layout must keep that child order.
        TextView shareIcon=(TextView)shareBtn.getChildAt(0);
        shareIcon.setTypeface(typeface);
        shareIcon.setText(getString(R.string.fa_share_alt));

        TextView feedBackIcon=(TextView)feedbackBtn.getChildAt(0);
        feedBackIcon.setTypeface(typeface);
        feedBackIcon.setText(getString(R.string.fa_user));

        TextView aboutIcon=(TextView)aboutBtn.getChildAt(0);
        aboutIcon.setTypeface(typeface);
        aboutIcon.setText(getString(R.string.fa_info));

        // If the package lookup fails, the stack trace is printed and myver stays null, and that
        // null is what checkforupdate later sends.
        try {
            myver=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        aboutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(About.class);
            }
        });
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(Feedback.class);
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        // The list starts empty and is handed to the adapter before fillActs adds the rows.
        rowItems=new ArrayList<>();
        clv=new CustomListViewAdapter(this,rowItems);
        fList.setAdapter(clv);

        fList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped tile is found by its label, not its position, so reordering rows in
                // fillActs needs no change here; a label with no matching case does nothing.
                switch (rowItems.get(i).name){
                    case BT_create:
                        openActivity(MainActivity.class);
                        break;
                    case BT_gallery:
                        openActivity(ShowImages.class);
                        break;
                    case BT_chatbox:
                        openActivity(ChatBox.class);
                        break;
                    case BT_feedback:
                        openActivity(Feedback.class);
                        break;
                    case BT_update:
                        checkforupdate(myver);
                        break;
                    case BT_more:
                        moreProducts();
                        break;
                    case BT_rate:
                        rateApp();
                        break;
                }
            }
        });

        // fillActs must run after clv exists because it ends by notifying the adapter.
        fillActs();

        // The reply to this request is not read; it only sends the POST.
        uploadRequest();

        // onResume follows onCreate, so on first launch the live user count is requested twice.
        getLiveUsers();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the store's developer page through any app that handles a web link.
     */
    void moreProducts(){
        Intent myintent=new Intent(Intent.ACTION_VIEW);
        myintent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
        startActivity(myintent);
    }

    /**
     * The snackbar is attached to the activity's content view and reports a failed parse of the
     * update reply.
     */
    void showtext(){
        Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),"Unable to process",Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Posts an empty parameter set to getliveusers.php off the main thread and hands any non-empty
     * reply to fetchforliveusers on the main thread.
     */
    private void getLiveUsers() {
        class SignupAsync extends AsyncTask<String,Void,String>{

            @Override
            protected String doInBackground(String... params) {
                try {
                    // The server base address comes from the localAddress string resource, with
                    // the script name appended.
                    URL url = new URL(getString(R.string.localAddress) + "getliveusers.php");
                    JSONObject postDataParams = new JSONObject();
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Both the connect and the read timeout are 15 seconds; going past either
                    // throws and ends in the empty-string result.
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");

                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    // The request body is whatever HandleOperations.getPostDataString makes of the
                    // JSON object, written as UTF-8.
                    writer.write(HandleOperations.getPostDataString(postDataParams));

                    writer.flush();
                    writer.close();
                    os.close();

                    // getResponseCode sends the request; only HTTP 200 leads to reading the body,
                    // any other code returns an empty string.
                    int responseCode = conn.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        conn.getInputStream()));
                        StringBuilder sb = new StringBuilder("");
                        String line = "";

                        // readLine drops line breaks, so a reply over several lines is joined into
                        // one string.
                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                        }
                        in.close();
                        return sb.toString();
                    } else {
                        return "";
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    return "";
                }
            }
            @Override
            protected void onPostExecute(String r) {
                // An empty result means a non-200 answer or an exception, and in that case the
                // count and grid are left as they are.
                if(!TextUtils.isEmpty(r)) fetchforliveusers(r.trim());
            }
        }
        SignupAsync signupAsync=new SignupAsync();
        signupAsync.execute();
    }

    /**
     * Sends the current version as "appv" to checkforproupdate.php, showing a progress dialog
     * while the request runs.
     */
    private void checkforupdate(final String cversion) {
        class SignupAsync extends AsyncTask<String,Void,String>{
            LovelyProgressDialog lovelyProgressDialog;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before doInBackground, so the dialog is up
                // before the network call starts.
                lovelyProgressDialog=new LovelyProgressDialog(HomeScreen.this)
                        .setTitle("Texty Updater")
                        .setMessage("Checking for update...")
                        .setTopColorRes(R.color.colorAccent)
                        .setIcon(R.mipmap.ic_launcher_round);
                lovelyProgressDialog.create().show();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    URL url = new URL(getString(R.string.localAddress) + "checkforproupdate.php");
                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("appv",cversion);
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

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        conn.getInputStream()));
                        StringBuilder sb = new StringBuilder("");
                        String line = "";

                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                        }
                        in.close();
                        return sb.toString();
                    } else {
                        return "";
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    return "";
                }
            }
            @Override
            protected void onPostExecute(String r) {
                // The dialog is dismissed before the result is checked, so it closes on both
                // success and failure.
                lovelyProgressDialog.dismiss();
                // Every failure (no network, timeout, non-200) returns an empty string, so this
                // one toast covers them all.
                if(TextUtils.isEmpty(r)){
                    Toast.makeText(HomeScreen.this,"No internet connection",Toast.LENGTH_SHORT).show();
                } else fetchforupdate(r.trim());
            }
        }
        SignupAsync signupAsync=new SignupAsync();
        signupAsync.execute();
    }

    /**
     * Posts an empty parameter set to uploadrequest.php; there is no onPostExecute, so the reply
     * is dropped.
     */
    private void uploadRequest() {
        class SignupAsync extends AsyncTask<String,Void,String>{

            @Override
            protected String doInBackground(String... params) {
                try {
                    URL url = new URL(getString(R.string.localAddress) + "uploadrequest.php");
                    JSONObject postDataParams = new JSONObject();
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

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(
                                        conn.getInputStream()));
                        StringBuilder sb = new StringBuilder("");
                        String line = "";

                        while ((line = in.readLine()) != null) {
                            sb.append(line);
                        }
                        in.close();
                        return sb.toString();
                    } else {
                        return "";
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    return "";
                }
            }
        }
        SignupAsync signupAsync=new SignupAsync();
        signupAsync.execute();
    }

    /**
     * Tries the store app through a market: link first and, if no app can handle it, opens the
     * store's web page for the same package.
     */
    void updateNow(){
        final String appPackageName=getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Expects a JSON object with a "status" string: "yes" offers an optional update, "updatenow"
     * requires one, and any other value reports the app is current.
     */
    void fetchforupdate(String data){
        // The flag is set before parsing, so it is true even when the reply can't be parsed.
        MainActivity.updateChecked=true;
        try{
            JSONObject jsonObject=new JSONObject(data);
            String opres=jsonObject.getString("status");
            if(opres.equals("yes")){
                LovelyStandardDialog dialog=new LovelyStandardDialog(HomeScreen.this);
                dialog.setIcon(R.mipmap.ic_launcher_round)
                        .setTitle("Update is available")
                        .setTopColorRes(R.color.colorAccent)
                        .setMessage("Please update your app for more features")
                        .setPositiveButton("Update Now",new View.OnClickListener(){
                            public void onClick(View v){
                                updateNow();
                            }
                        })
                        .setNegativeButton("Update Later",null)
                        .create().show();
            } else if(opres.equals("updatenow")){
                // This dialog can't be cancelled, so the user must pick a button, and "Update
                // Later" closes this screen.
                LovelyStandardDialog dialog=new LovelyStandardDialog(HomeScreen.this);
                dialog.setIcon(R.mipmap.ic_launcher_round)
                        .setTitle("Update is available")
                        .setTopColorRes(android.R.color.holo_red_light)
                        .setMessage("Please update your app to continue")
                        .setPositiveButton("Update Now", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                updateNow();
                            }
                        })
                        .setNegativeButton("Update Later", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .create().show();
            } else {
                // For example, a status of "no" lands here and shows the up-to-date message.
                LovelyInfoDialog dialog=new LovelyInfoDialog(HomeScreen.this);
                dialog.setIcon(R.mipmap.ic_launcher_round)
                        .setTitle("Your app is updated")
                        .setTopColorRes(R.color.colorAccent)
                        .setMessage("Congratulations! You have the latest version of Texty")
                        .create().show();
            }
        } catch(Exception ex){
            // A reply that isn't JSON or lacks "status" lands here and shows the "Unable to
            // process" snackbar.
            showtext();
            ex.printStackTrace();
        }
    }

    /**
     * Expects {"status":"success","result":[{"online":...}]}; any other status leaves liveUsers
     * unchanged.
     */
    private void fetchforliveusers(String data) {
        try{
            JSONObject jsonObject=new JSONObject(data);
            String opres=jsonObject.getString("status");
            if(opres.equals("success")){
                JSONArray jsonArray=jsonObject.getJSONArray("result");
                // Each entry overwrites liveUsers, so the last entry's "online" value is the one
                // kept; with [{"online":"12"}] liveUsers becomes "12".
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject object=jsonArray.getJSONObject(i);
                    liveUsers=object.getString("online");
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // This runs even after a parse failure, which redraws the grid with whatever liveUsers
        // holds.
        clv.notifyDataSetChanged();
    }

    /**
     * Starts the given activity with an explicit intent and no extras.
     */
    void openActivity(Class c){
        Intent myIntent=new Intent(this,c);
        startActivity(myIntent);
    }

    /**
     * Sends a plain-text message with the app name and its store web link to any app that accepts
     * ACTION_SEND.
     */
    void shareApp(){
        Intent myIntent=new Intent();
        myIntent.setAction(Intent.ACTION_SEND);
        myIntent.putExtra(Intent.EXTRA_TEXT,"Hey I am using "+getString(R.string.app_name)+
                ". Check out at: https://play.google.com/store/apps/details?id="+getPackageName());
        myIntent.setType("text/plain");
        startActivity(myIntent);
    }

    /**
     * Adds six tiles in display order (Create, Gallery, Chat, Rate, More Apps, Update), each with
     * an icon string, label and a left-to-right two-color gradient.
     */
    void fillActs() {
        // RowItem takes the icon string first and the label second.
        RowItem homeModel = new RowItem(getString(R.string.fa_plus), BT_create, new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#1fa2ff"),Color.parseColor("#12d8fa")}));
        rowItems.add(homeModel);
        homeModel = new RowItem(getString(R.string.fa_image), BT_gallery, new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#02AAB0"),Color.parseColor("#00CDAC")}));
        rowItems.add(homeModel);
        homeModel = new RowItem(getString(R.string.fa_comments), BT_chatbox, new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#ec008c"),Color.parseColor("#fc6767")}));
        rowItems.add(homeModel);
        homeModel = new RowItem(getString(R.string.fa_star), BT_rate, new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#e65c00"),Color.parseColor("#F9D423")}));
        rowItems.add(homeModel);
        homeModel = new RowItem(getString(R.string.fa_android), BT_more, new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#2193b0"),Color.parseColor("#6dd5ed")}));
        rowItems.add(homeModel);
        homeModel = new RowItem(getString(R.string.fa_refresh), BT_update, new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#753a88"),Color.parseColor("#cc2b5e")}));
        rowItems.add(homeModel);
        // Without this notify the grid would not show the rows just added.
        clv.notifyDataSetChanged();
    }
    /**
     * Opens this app's store listing through the market: scheme and falls back to a web URL when
     * no app handles it.
     */
    void rateApp(){
        Uri uri=Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket=new Intent(Intent.ACTION_VIEW,uri);
        // On API 21 and up these flags open the store as its own document in a separate task and
        // keep it out of this app's back stack.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try{
            startActivity(goToMarket);
        }catch(ActivityNotFoundException e){
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the Chat tile's count every time the screen comes back to the foreground.
        getLiveUsers();
    }

    // row model for listview
    class RowItem {
        /**
         * logo holds the icon-font string, name the label that doubles as the click key, and
         * gradient the tile background.
         */
        final String name, logo;
        final GradientDrawable gradient;

        RowItem(String logo, String name,GradientDrawable gradient){
            this.logo=logo;
            this.name=name;
            this.gradient=gradient;
        }
    }
    // list view adaptor
    public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

        private final int resource;
        private View view;
        private ViewHolder holder;
        final LayoutInflater mInflater;

        /**
         * Every row uses the home_adaptor layout.
         */
        public CustomListViewAdapter(@NonNull Context context, @NonNull List<RowItem> objects) {
            super(context, R.layout.home_adaptor,objects);
            mInflater=LayoutInflater.from(context);
            resource=R.layout.home_adaptor;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            // Rows are recycled: a reused view carries its ViewHolder as a tag, and a new one is
            // inflated and tagged only when convertView is null.
            View view = convertView;
            ViewHolder holder = null;
            try {
                RowItem currentItem = getItem(position);
                if (convertView != null){
                    holder=(ViewHolder)view.getTag();
                } else {
                    // The inflater comes from the activity's system service; if it is null, view
                    // stays null and no holder is made, so nothing is filled in.
                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (inflater != null) {
                        view = inflater.inflate(resource, parent, false);
                        holder = new ViewHolder();
                        holder.name = (TextView) view.findViewById(R.id.mainList_name);
                        holder.logo = (TextView) view.findViewById(R.id.mainList_logo);
                        holder.lay = (RelativeLayout) view.findViewById(R.id.mainlist_lay);
                        holder.btn1 = (TextView) view.findViewById(R.id.mainList_btn1);
                        view.setTag(holder);
                    }
                }
                // Fields are reset on every call because a recycled view still holds the text of
                // the row it last showed.
                if (currentItem != null && holder != null) {
                    holder.name.setText(currentItem.name);
                    holder.name.setTypeface(typeface);
                    holder.logo.setText(currentItem.logo);
                    holder.logo.setTypeface(typeface);
                    holder.btn1.setText(getString(R.string.fa_angle_right));
                    holder.btn1.setTypeface(typeface);
                    // Each RowItem owns one gradient instance, so the same drawable is set back on
                    // whichever view shows that row.
                    holder.lay.setBackground(currentItem.gradient);
                    // The background is read back and given a 20-pixel corner radius, which
                    // changes the RowItem's own gradient since it is the same object.
                    GradientDrawable gradientDrawable = (GradientDrawable) holder.lay.getBackground();
                    gradientDrawable.setCornerRadius(20.0f);
                    // Only the Chat tile shows the live count: the comments icon, two spaces, then
                    // liveUsers formatted by HandleOperations.formatCount; a non-numeric liveUsers
                    // throws and the catch keeps the icon text set above.
                    if (currentItem.name.equals(BT_chatbox)) holder.logo.setText(getString(R.string.fa_comments) +
                            "  " + HandleOperations.formatCount(Integer.parseInt(liveUsers)));
                }
            } catch (Exception ex){
            }
            // Any exception above is swallowed, and the view is returned as far as it got.
            return view;
        }

        private class ViewHolder {
            RelativeLayout lay;
            TextView name, logo, btn1;
        }
    }
}
