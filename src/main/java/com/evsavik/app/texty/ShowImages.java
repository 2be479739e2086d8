/*
 * Shows a scrolling feed of public designs: cached posts come from DbHandler first, and pages
 * fetched from the server fill in and extend the list. The list and its adapter, the lowest loaded
 * post id (maxId) and the loading flag are shared by the cache loader, the page fetcher and the
 * scroll listener. Each fetched post is added once and written to the cache. Like, share, delete
 * and the per-post count refresh change both the in-memory row and its cached copy. The activity
 * also checks for an app update, and it starts the design, crop and upload screens, refreshing the
 * feed when an upload returns OK.
 */
package com.evsavik.app.texty;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsavik.app.textypro.R;
import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list, maxId, isloading, showBtn and updatedLS are only touched from the main thread. The
 * AsyncTask bodies that run in the background read only captured locals and resources, and each
 * hands its result to onPostExecute, which runs back on the main thread.
 */
public class ShowImages extends AppCompatActivity {
    /**
     * Icon font loaded from assets. The like, share and delete buttons and the count views show
     * glyph strings drawn with it.
     */
    Typeface typeface;
    DbHandler dbHandle;

    private ListView fList;
    /**
     * Index 0 always holds the placeholder row with id "-2", which the adapter draws as the
     * "create post" header. Every post row comes after it.
     */
    private ArrayList<RowItem> rowItems;
    private CustomListViewAdapter clv;
    Button newPostsBtn;
    /**
     * Request code shared by the MainActivity design flow and the UploadImage flow. An OK result
     * for it rebuilds the feed through refreshNow.
     */
    final int REQUEST_UPLOAD=45;

    /**
     * Index one past the last visible row, recomputed on every scroll callback.
     */
    private int listItem;
    private ProgressBar pb;
    /**
     * Row count at which the last end-of-list load fired. Later scroll callbacks with the same
     * count are ignored.
     */
    private int preLast=0;
    TextView retryBtn;
    /**
     * Set by the first touch drag and never cleared. Until then, reaching the list end does not
     * page. This keeps the scroll callback that comes from the first layout from triggering a
     * load.
     */
    private boolean isTouched =false;
    String myver="";
    RelativeLayout topLay;
    /**
     * Armed once in onCreate so that the first page result can reveal the reload button.
     * fetchData, addToList and refreshNow disarm it.
     */
    boolean showBtn=false;
    /**
     * Despite the name, this holds the lowest post id loaded so far, or -1 when none is loaded. It
     * is the paging cursor: both the cache query and the maxid request parameter use it to ask for
     * older posts.
     */
    int maxId=-1;
    /**
     * True while a page request is in flight, so getData starts at most one page fetch at a time.
     */
    boolean isloading=false;
    /**
     * Wires up the views and listeners before any data arrives. Then it loads cached posts, arms
     * showBtn, asks for the newest page and starts the update check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_images);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        // The action bar is hidden, but it is still configured in case it is shown later.
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Public Designs");
        }

        dbHandle=new DbHandler(this);
        fList=(ListView)findViewById(R.id.frankListView);
        rowItems=new ArrayList<>();
        newPostsBtn=findViewById(R.id.reload_posts_btn);
        retryBtn=(TextView)findViewById(R.id.show_iamges_retrybtn);
        topLay=(RelativeLayout)findViewById(R.id.lay1212);
        retryBtn.setVisibility(View.GONE);
        pb=(ProgressBar)findViewById(R.id.fRankProgressBar);
        pb.setVisibility(View.INVISIBLE);

        newPostsBtn.setVisibility(View.INVISIBLE);

        clv=new CustomListViewAdapter(this,rowItems);
        if(fList!=null)fList.setAdapter(clv);
        fList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Row 0 is the placeholder header, so tapping it opens the create-post choices.
                // Post rows react only through their own buttons.
                if(position==0){
                    askCreateImage();
                }
            }
        });
        fList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only a finger drag counts. Fling and idle states leave the flag as it is.
                if(scrollState==SCROLL_STATE_TOUCH_SCROLL) isTouched=true;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Example: firstVisibleItem 5 with 4 visible rows gives 9. With totalItemCount 9
                // the last row is on screen, so the end-of-list branch runs.
                listItem=firstVisibleItem+visibleItemCount;

                if(listItem==totalItemCount){

                    // Without this check every scroll pixel at the end would call loadData again.
                    // Once new rows arrive, totalItemCount grows, so the next time the end is
                    // reached the counts differ and paging fires again.
                    if(preLast!=listItem){
                        preLast=listItem;
                        if (isTouched) loadData();

                    }
                }
            }
        });

        newPostsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshNow();
            }
        });

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Retry always asks for the newest page, not the page below maxId.
            getData(-1);
            }
        });

        // If the lookup fails, myver stays "" and that empty version is what the update check
        // sends.
        try {
            myver = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Placeholder header row. Its id "-2" parses as a number and never matches a server id.
        rowItems.add(new RowItem("","","","-2",0,0));
        // loadData may already start a newest-page fetch. AsyncTask.execute runs onPreExecute at
        // once on this thread, so isloading is already true and the getData(-1) below does
        // nothing. showBtn is still set before any result arrives, because onPostExecute only runs
        // after onCreate returns.
        loadData();
        showBtn=true;
        getData(-1);

        checkforupdate(myver);


    }

    /**
     * Appends cached posts older than the current cursor, lowers maxId to the smallest cached id
     * it sees, re-sorts, and falls back to the server when the cache adds fewer than seven new
     * rows.
     */
    void loadData(){

        retryBtn.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        int addedCount=0;
        // The current cursor is passed to the cache query. With -1, as at start-up, nothing has
        // been loaded yet.
        List<ImageData> cachedImages=dbHandle.getAllImages(maxId);
        for(ImageData cached:cachedImages){
            try {
                // Takes the minimum id. For example, cached ids 30, 25 and 28 with maxId -1 leave
                // maxId at 30, then 25, then still 25. An id that is not a number is skipped by
                // the catch and does not move the cursor.
                if(maxId==-1){
                    maxId=Integer.parseInt(cached.id);
                }else {
                    if(maxId>Integer.parseInt(cached.id)){
                        maxId=Integer.parseInt(cached.id);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            // Posts flagged deleted in the cache stay hidden, but their ids still lower maxId
            // above.
            if(!cached.isdeleted.equals("1")){
               if(isExist(cached.id)){
                //do nothing
               }else {
                   addedCount++;
                   rowItems.add(new RowItem(cached.image,cached.name,cached.msg,cached.id,cached.likes,cached.shares));
               }
           }
        }
        sortNow();
        clv.notifyDataSetChanged();
        // fetch more from the server when the local cache gave too few new items: the newest page
        // when the list held only the placeholder before (as at start-up), else the page below maxId
        if (addedCount<7)getData(rowItems.size()==1+addedCount?-1:maxId);

    }
    /**
     * Linear scan of the rows in memory, the placeholder included, so every call costs O(n).
     */
    boolean isExist(String id){
        for (RowItem ri:rowItems){
            if(ri.id.equals(id))return true;
        }
        return false;
    }
    /**
     * Reads the whole cache through getAllImages(-1) and scans it, so each call does a full cache
     * query. addToList calls it once per fetched post.
     */
    boolean isExistInDb(String id){

        List<ImageData> cachedImages=dbHandle.getAllImages(-1);
        for(ImageData cached:cachedImages){
            if(cached.id.equals(id))return true;
        }
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Starts the given activity with an empty intent and does not wait for a result.
     */
    void openActivity(Class c){
        Intent in=new Intent(this,c);
        startActivity(in);
    }
    /**
     * Brief snackbar over the activity's content view, used for network and parse messages from
     * the feed fetch.
     */
    private void showText(@NonNull String txt){
        Snackbar.make(this.getWindow().getDecorView().findViewById(android.R.id.content), txt, Snackbar.LENGTH_SHORT).show();

    }
    /**
     * Entry point for page fetches. mid -1 asks for the newest page. Any other value asks for
     * posts below that id. A call made while a fetch is running is dropped, not queued.
     */
    private void getData(int mid){

        if(!isloading)sendToUrl(mid);

    }
    private void sendToUrl(final int mid){

        // One-shot task: it POSTs an empty form body to the page endpoint with maxid in the query
        // string and hands the decoded reply to fetchData.
        class signUpAsync extends AsyncTask<String,Void,String> {
            @Override
            protected void onPreExecute(){
                super.onPreExecute();
                isloading=true;
                retryBtn.setVisibility(View.GONE);
                // The spinner is shown only while the list has fewer than 4 rows (the placeholder
                // and at most two posts). Paging under a full list happens without it.
                if(rowItems.size()<4)pb.setVisibility(View.VISIBLE);
            }
            @Override
            protected String doInBackground(String... strings) {
                try {

                    // mid is final and captured, so the URL always uses the cursor value from the
                    // moment of the call, even if maxId changes before the request runs.
                    URL url=new URL(getString(R.string.localAddress)+"getpublicimages.php?maxid="+mid);

                    JSONObject jo=new JSONObject();
                    HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(HandleOperations.getPostDataString(jo));

                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode=conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder response= new StringBuilder();
                        String line;
                        while ((line=br.readLine()) != null) {
                            response.append(line);
                        }
                        br.close();
                        return response.toString();
                    }
                    else return "";
                }catch (Exception e){e.printStackTrace();}
                return "";

            }
            @Override
            protected void onPostExecute(String result) {
                // Cleared before anything else, so a failure still lets the next scroll or retry
                // start a new fetch.
                isloading=false;
                pb.setVisibility(View.GONE);
                Log.e("asdfaw",mid+"   "+result);
                // An empty string means a thrown exception, a non-200 status or an empty body. All
                // three are shown as "No internet connection".
                if(TextUtils.isEmpty(result)){
                    showText("No internet connection");
                    if(rowItems.size()<4)retryBtn.setVisibility(View.VISIBLE);
                }else {
                    // The raw reply is decoded by HandleOperations.decodeFromUrl before it is
                    // parsed as JSON.
                    String fd=HandleOperations.decodeFromUrl(result);
                    fetchData(fd);
                }

            }
        }
        signUpAsync su=new signUpAsync();
        su.execute();
    }

    /**
     * Requests fresh like and share counts for one post and writes them into its row and its cache
     * entry. rowNo is not used to find the row: the callback looks the row up again by pid.
     */
    private void getlikesharedata(final String pid,final int rowNo){
        // The adapter calls this on every bind of a post row. The id list keeps each post to one
        // request until refreshNow clears it.
        if(updatedLS.contains(pid))return;
        class signUpAsync extends AsyncTask<String,Void,String> {
            @Override
            protected void onPreExecute(){
                super.onPreExecute();
                // Recorded in onPreExecute, which runs at once inside execute. A rebind before the
                // reply arrives is then already filtered out.
                updatedLS.add(pid);

            }
            @Override
            protected String doInBackground(String... strings) {
                try {

                    URL url=new URL(getString(R.string.localAddress)+"getlikesharedata.php?id="+pid);

                    JSONObject jo=new JSONObject();
                    HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(HandleOperations.getPostDataString(jo));

                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode=conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder response= new StringBuilder();
                        String line;
                        while ((line=br.readLine()) != null) {
                            response.append(line);
                        }
                        br.close();
                        return response.toString();
                    }
                    else return "";
                }catch (Exception e){e.printStackTrace();}
                return "";

            }
            @Override
            protected void onPostExecute(String result) {
                if(!TextUtils.isEmpty(result)){
                    String fd=HandleOperations.decodeFromUrl(result);
                    // The row is found again by id: the list may have been refreshed, sorted or
                    // shortened since rowNo was bound.
                    for(int i=0;i<rowItems.size();i++){
                        if(rowItems.get(i).id.equals(pid))fetchlikeshareData(fd,i);
                    }
                }

            }
        }
        signUpAsync su=new signUpAsync();
        su.execute();
    }
    /**
     * Ids of posts whose counts have been requested since the last refresh. Failed requests stay
     * listed, so they are not retried.
     */
    List<String> updatedLS=new ArrayList<>();
    /**
     * Expects {"status":"success","result":[{"likes":n,"shares":n},...]}. Any other status leaves
     * the row untouched. A parse error is only logged.
     */
    private void fetchlikeshareData(String data,int rowNo){

        try{
            JSONObject jo=new JSONObject(data);
            String st=jo.getString("status");
            if(st.equals("success")){
                JSONArray ja=jo.getJSONArray("result");
                // Each element overwrites the same row, so with several elements the last one
                // wins, both in memory and in the cache.
                for (int j=0;j<ja.length();j++){
                    JSONObject jo1=ja.getJSONObject(j);
                    int likes=jo1.getInt("likes");
                    int shares=jo1.getInt("shares");
                    rowItems.get(rowNo).likes=likes;
                    rowItems.get(rowNo).shares=shares;
                    dbHandle.setLikeShare(rowItems.get(rowNo).id,likes,shares);
                }
            }
        }catch (Exception e){e.printStackTrace();}
        // The adapter is notified even when nothing changed or parsing failed.
        clv.notifyDataSetChanged();

    }
    /**
     * Handles a page reply: status "empty" shows an error, "success" feeds each post to addToList,
     * and any other status adds nothing. When a field is missing, the loop stops, but posts
     * already added stay.
     */
    private void fetchData(String data){

        try{
            JSONObject jo=new JSONObject(data);
            String st=jo.getString("status");
            // "empty" counts as an error here, not as the end of the feed.
            if(st.equals("empty")){
                showText("Unknown error occurred");
            }else if(st.equals("success")){
                JSONArray ja=jo.getJSONArray("result");
                for (int j=0;j<ja.length();j++){
                    JSONObject jo1=ja.getJSONObject(j);
                    String image=jo1.getString("image");
                    String msg=jo1.getString("msg");
                    String name=jo1.getString("name");
                    String id=jo1.getString("id");
                    int likes=jo1.getInt("likes");
                    int shares=jo1.getInt("shares");

                    // Duplicates and posts deleted in the cache are filtered out inside addToList,
                    // so repeated or overlapping pages add nothing twice.
                    addToList(new RowItem(image,name,msg,id,likes,shares));

                }

            }
        }catch (Exception e){
            showText("Unable to process"); e.printStackTrace();
        }
        // Only the placeholder row left means nothing to show, so retry is offered.
        if(rowItems.size()==1) {
            retryBtn.setVisibility(View.VISIBLE);
        }else  retryBtn.setVisibility(View.GONE);
        sortNow();
        // Disarmed after the first page reply of any kind, so later pages never reveal the reload
        // button.
        showBtn=false;
        clv.notifyDataSetChanged();
    }
    /**
     * Sorts in place through the subList view, so the row at index 0 must be the placeholder.
     * Example: posts with ids 12, 40 and 7 end up in the order 40, 12, 7 after the header.
     */
    void sortNow(){
        // The posts after the placeholder at index 0 go newest (highest id) first.
        Collections.sort(rowItems.subList(1,rowItems.size()),new Comparator<RowItem>() {
            @Override
            public int compare(RowItem a, RowItem b) {
                return Integer.compare(Integer.parseInt(b.id),Integer.parseInt(a.id));
            }
        });
    }
    /**
     * The post goes into the list even when it is already cached, unless its cached copy is
     * flagged deleted. Only posts missing from the cache update maxId, can show the reload button,
     * and are stored with isdeleted "0".
     */
    void addToList(RowItem rItem){
        // Rows already shown and posts marked deleted in the cache are skipped before anything is
        // stored.
        if(isExist(rItem.id)||dbHandle.isImageDeleted(rItem.id))return;
        if(rowItems.size()==0)showBtn=false;
        rowItems.add(rItem);
        // A post that is already cached is shown, but it does not move the cursor or the button
        // and is not written again.
        if(isExistInDb(rItem.id))return;
        try {
            if(maxId==-1){
                maxId=Integer.parseInt(rItem.id);
            }else {
                if(maxId>Integer.parseInt(rItem.id))maxId=Integer.parseInt(rItem.id);
            }

        }catch (Exception e){e.printStackTrace();}
        // The reload button appears only when the first page reply after onCreate brings a post
        // the cache did not hold.
        if(showBtn) newPostsBtn.setVisibility(View.VISIBLE);
        showBtn=false;
        // Stored with isdeleted "0", so loadData will show it on later visits until it is deleted.
        dbHandle.addImage(new ImageData(rItem.image,rItem.name,rItem.msg,rItem.id,rItem.likes,rItem.shares,"0"));

    }
    /**
     * Two-choice dialog. The first choice opens the designer for a result, the second starts the
     * crop flow that leads to the upload screen.
     */
    void askCreateImage() {
        final CharSequence[] items = {"Create with Texty Designer","Upload already created design"
        };
        new LovelyChoiceDialog(this)
                .setTopColorRes(R.color.colorAccent)
                .setTitle("Create Post")
                .setMessage("Pick a way to post")
                .setIcon(R.mipmap.ic_launcher_round)
                .setItems(items, new LovelyChoiceDialog.OnItemSelectedListener<CharSequence>() {
                    @Override
                    public void onItemSelected(int position, CharSequence item) {
                        switch (position){
                            case 0:
                                // Started for REQUEST_UPLOAD, so an OK return from the designer
                                // rebuilds the feed.
                                startActivityForResult(new Intent(ShowImages.this, MainActivity.class), REQUEST_UPLOAD);
                                break;
                            case 1:
                                // The crop result comes back in onActivityResult under the crop
                                // library's own request code.
                                loadImageBox();
                                break;
                        }

                    }
                })
                .show();




    }
    /**
     * Asks for confirmation, then removes the post from the cache and from the list. Only local
     * state changes here.
     */
    void askDelete(final int position) {
        // The post is taken now: a fetch that ends while the dialog is open may move its row.
        final RowItem item=rowItems.get(position);
        LovelyStandardDialog lsd=new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(android.R.color.holo_red_light)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("Delete Design")
                .setMessage("Do you want to delete this design? You can not recover deleted designs.")
                .setPositiveButton("Yes", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The post is removed from the cache before the list.
                        dbHandle.deleteImage(item.id);
                        rowItems.remove(item);
                        clv.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("No", null);
        lsd.show();


    }
    /**
     * Finishes the activity after the default back handling.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }
    /**
     * POSTs the installed version name as "appv" and passes the trimmed reply to fetchforupdate.
     * It runs once per onCreate.
     */
    private void checkforupdate(final String cversion) {
        class SignupAsync extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL(getString(R.string.localAddress)+"checkforproupdate.php");

                    JSONObject postjo = new JSONObject();
                    postjo.put("appv",cversion);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(HandleOperations.getPostDataString(postjo));

                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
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
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                if (TextUtils.isEmpty(result)) {
                    // A failed check shows a toast and shows no update dialog.
                    Toast.makeText(ShowImages.this, "No internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    fetchforupdate(result.trim());
                }
            }
        }
        SignupAsync sa = new SignupAsync();
        sa.execute();
    }

    /**
     * Status "yes" offers an optional update. "updatenow" shows a dialog that cannot be cancelled,
     * where declining closes this screen. Any other status does nothing.
     */
    void fetchforupdate(String data){
        // The static flag is set before parsing, so it is set even when the reply cannot be parsed
        // or needs no action.
        MainActivity.updateChecked=true;
        try{
            JSONObject jo=new JSONObject(data);
            String st=jo.getString("status");
            if(st.equals("yes")){
                LovelyStandardDialog lsd=new LovelyStandardDialog(this)
                        .setIcon(R.mipmap.ic_launcher_round)
                        .setTitle("Update is available")
                        .setTopColorRes(R.color.colorAccent)
                        .setMessage("Please update your app for more features")
                        .setPositiveButton("Update Now", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                updateNow();
                            }
                        })
                        .setNegativeButton("Update Later",null);
                lsd.create().show();
            }else if(st.equals("updatenow")){
                LovelyStandardDialog lsd=new LovelyStandardDialog(this)
                        .setIcon(R.mipmap.ic_launcher_round)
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
                                // Declining a required update ends this activity rather than only
                                // dismissing the dialog.
                                finish();
                            }
                        })
                        .setCancelable(false);
                lsd.create().show();
            }
        }catch (Exception e){
            showtext("Unable to process"); e.printStackTrace();
        }

    }

    /**
     * Same snackbar as showText. The update, like and share paths use this one.
     */
    void showtext(final String txt){
        Snackbar.make(this.getWindow().getDecorView().findViewById(android.R.id.content), txt, Snackbar.LENGTH_SHORT).show();
    }
    /**
     * Opens the store page for this package, first through the market scheme and then through the
     * web page.
     */
    void updateNow(){
        final String appPackageName = this.getPackageName(); // package name of the app
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // Used when no installed app handles the market scheme, which startActivity reports by
            // throwing ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Passes the image file name, not a full URL, under "imagepath". BigImage has to build the
     * address itself.
     */
    void showBigImage(String imageName){
        Intent in=new Intent(this,BigImage.class);
        in.putExtra("imagepath",imageName);
        startActivity(in);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * One feed row. The id is kept as a string but must parse as an int, because sortNow and the
     * maxId updates both parse it.
     */
    class RowItem {
        final String image;
        final String msg;
        final String name;
        final String id;
        /**
         * The counts are mutable so that like, share and count replies can update a row in place,
         * and the adapter then redraws it.
         */
        int likes;
        int shares;

        RowItem(String image, String name, String msg, String id,int likes,int shares) {
            this.image = image;
            this.msg = msg;
            this.name = name;
            this.id=id;
            this.likes=likes;
            this.shares=shares;
        }

    }
    /**
     * Reports one like for the post. The RowItem object itself is captured, so the reply updates
     * that object even if the list has been rebuilt in the meantime.
     */
    private void uploadlike(final RowItem ri) {
        final String id=ri.id;

        class SignupAsync extends AsyncTask<String, Void, String>
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
            @Override
            protected String doInBackground(String... strings) {
                try
                {
                    URL url = new URL(getString(R.string.localAddress)+"uploadlike.php");

                    JSONObject postjo=new JSONObject();
                    // Only the post id is sent. No user identity is included.
                    postjo.put("id",id);

                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(HandleOperations.getPostDataString(postjo));

                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode=conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK)
                    {
                        BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder response= new StringBuilder();
                        String line;
                        while ((line=br.readLine()) != null)
                        {
                            response.append(line);
                        }
                        br.close();
                        return response.toString();
                    }
                    else return "";
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return "";

            }
            @Override
            protected void onPostExecute(String result) {
                if(TextUtils.isEmpty(result)){
                    showtext("No internet connection");
                }else {
                    // The reply is trimmed before parsing so that surrounding whitespace does not
                    // break the JSON.
                    fetchlikedata(result.trim(),ri);
                }
            }
        }
        SignupAsync sa=new SignupAsync();
        sa.execute();

    }

    /**
     * On "success" the local count goes up by exactly one. The server's own total is not read
     * back. For example, 9 likes become 10, and 10 is written to the cache together with the
     * current shares.
     */
    void fetchlikedata(String data,RowItem ri) {
        try{
            JSONObject jo=new JSONObject(data);
            String st=jo.getString("status");
            if(st.equals("success")){
                // Repeated taps each send a request, and each successful reply adds one more.
                ri.likes=ri.likes+1;
                dbHandle.setLikeShare(ri.id,ri.likes,ri.shares);
                clv.notifyDataSetChanged();
            }
        }catch (Exception e){e.printStackTrace();showtext("Unable to process");}
    }


    /**
     * Reports one share for the post, in the same way uploadlike reports a like.
     */
    private void uploadshare(final RowItem ri) {
        final String id=ri.id;

        class SignupAsync extends AsyncTask<String, Void, String>
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }
            @Override
            protected String doInBackground(String... strings) {
                try
                {
                    URL url = new URL(getString(R.string.localAddress)+"uploadshare.php");

                    JSONObject postjo=new JSONObject();
                    postjo.put("id",id);

                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.setReadTimeout(15000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(HandleOperations.getPostDataString(postjo));

                    writer.flush();
                    writer.close();
                    os.close();
                    int responseCode=conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK)
                    {
                        BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder response= new StringBuilder();
                        String line;
                        while ((line=br.readLine()) != null)
                        {
                            response.append(line);
                        }
                        br.close();
                        return response.toString();
                    }
                    else return "";
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return "";

            }
            @Override
            protected void onPostExecute(String result) {
                if(TextUtils.isEmpty(result)){
                    showtext("No internet connection");
                }else {
                    fetchsharedata(result.trim(),ri);
                }
            }
        }
        SignupAsync sa=new SignupAsync();
        sa.execute();

    }

    /**
     * On "success" the local share count goes up by one and both counts are written to the cache.
     */
    void fetchsharedata(String data,RowItem ri) {
        try{
            JSONObject jo=new JSONObject(data);
            String st=jo.getString("status");
            if(st.equals("success")){
                ri.shares=ri.shares+1;
                dbHandle.setLikeShare(ri.id,ri.likes,ri.shares);
                clv.notifyDataSetChanged();
            }
        }catch (Exception e){e.printStackTrace();showtext("Unable to process");}
    }

    /**
     * Sends plain text holding the public image address and the store link. No image data is
     * attached.
     */
    void shareImage(RowItem rowitem){
        String imageUrl=getString(R.string.localAddress)+"userpostimagedata/"+rowitem.image;
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT,"I found a image " + imageUrl + " on "+getString(R.string.app_name)+". Check out at: " + "https://play.google.com/store/apps/details?id=" + this.getPackageName());
        sharingIntent.setType("text/plain");
        // The intent is started directly, without a chooser. The calling button reports the share
        // at once, whether or not the user finishes it.
        startActivity(sharingIntent);

    }

    /**
     * Opens the crop screen with guidelines on. Its result arrives in onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    void loadImageBox() {
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                .start(ShowImages.this);
    }

    /**
     * Request code for a gallery pick. onActivityResult resolves its file path through MediaStore.
     */
    final int REQUEST_LOAD_IMG = 4;
    String selectedPath="",imgPath="";

    /**
     * Dispatches on the request code: a crop or gallery result opens the upload screen with the
     * image path, and an OK from REQUEST_UPLOAD rebuilds the feed. Exceptions are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        selectedPath="";
        try {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK && result != null) {
                    // The crop library returns a file Uri. Its path is what UploadImage receives.
                    imgPath = result.getUri().getPath();
                    openUpload();
                }
            }else if (requestCode == REQUEST_LOAD_IMG && resultCode == RESULT_OK
                    && null != data) {
                Uri selectedImage = data.getData();
                // Reads the file path column for the picked item.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor=null;
                if(selectedImage!=null)
                    cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if(cursor!=null)
                    cursor.moveToFirst();

                // If the query returned no cursor, imgPath keeps whatever value it already had
                // when openUpload runs.
                int columnIndex=0;
                    if(cursor!=null)
                        columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if(cursor!=null)
                        imgPath = cursor.getString(columnIndex);
                    if(cursor!=null)
                        cursor.close();
                openUpload();

            }else if(requestCode==REQUEST_UPLOAD&& resultCode == RESULT_OK){
                // The designer or an upload finished successfully, so the feed is reloaded from
                // the newest page to show the new post.
                refreshNow();
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Resets paging to the newest page. It clears the cursor, disarms and hides the reload button,
     * empties the rows and the count-request list, and puts the placeholder back first so that
     * sortNow and the adapter still find it at index 0.
     */
    private void refreshNow(){
        maxId=-1;
        showBtn=false;
        newPostsBtn.setVisibility(View.INVISIBLE);
        rowItems.clear();
        updatedLS.clear();
        rowItems.add(new RowItem("","","","-2",0,0));
        clv.notifyDataSetChanged();
        getData(-1);
    }

    /**
     * Hands the image path to UploadImage and waits on REQUEST_UPLOAD, so a successful upload
     * triggers refreshNow.
     */
    void openUpload(){
        Intent i=new Intent(ShowImages.this, UploadImage.class);
        i.putExtra("imagepath",imgPath);
        startActivityForResult(i,REQUEST_UPLOAD);
    }
    /**
     * Draws row 0 as the create-post header and every other row as a post card with image, text,
     * counts and buttons.
     */
    public class CustomListViewAdapter extends ArrayAdapter<RowItem> {
        private int resource;
        final LayoutInflater mInflater;
        private View v;
        private ViewHolder holder;

        /**
         * Backed by the activity's rowItems list itself, so notifyDataSetChanged after any list
         * change is enough to redraw.
         */
        public CustomListViewAdapter(@NonNull Context context, @NonNull List<RowItem> items) {
            super(context, R.layout.images_adaptor, items);
            this.mInflater = LayoutInflater.from(context);
            resource=R.layout.images_adaptor;
        }

        /**
         * Binds one row. Any exception during binding is swallowed and the view is returned as it
         * is.
         */
        @Override
        public
        @NonNull
        View getView(int position, @Nullable View convertView, ViewGroup parent) {
            RowItem rowItem;
            try {
                rowItem = getItem(position);
                ViewHolder holder = null;
                // A recycled view carries its holder in the tag, so the findViewById lookups run
                // only when a view is inflated.
                if (convertView != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    LayoutInflater inflater = (LayoutInflater) ShowImages.this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (inflater != null) {
                        convertView = inflater.inflate(resource, parent, false);
                        holder = new ViewHolder();

                        holder.img=(ImageView) convertView.findViewById(R.id.iimg);
                        holder.txtMsg = (TextView) convertView.findViewById(R.id.imsg);
                        holder.postlay=(LinearLayout) convertView.findViewById(R.id.homelistlay);
                        holder.imglay=(RelativeLayout) convertView.findViewById(R.id.imaga1);
                        holder.likeBtn=(TextView) convertView.findViewById(R.id.likebtn);
                        holder.shareBtn=(TextView) convertView.findViewById(R.id.isharebtn);
                        holder.deleteBtn=(TextView) convertView.findViewById(R.id.ideletebtn);
                        holder.likes=(TextView)convertView.findViewById(R.id.ilikes);
                        holder.shares=(TextView)convertView.findViewById(R.id.ishares);
                        holder.txtName = (TextView) convertView.findViewById(R.id.iname);

                        convertView.setTag(holder);

                    }
                }
                if (holder != null&&rowItem!=null) {
                    // Recycled views may come from either kind of row, so both branches set the
                    // visibility of both layouts.
                    if (position == 0) {
                        holder.imglay.setVisibility(View.GONE);
                        holder.postlay.setVisibility(View.VISIBLE);

                    } else {
                        holder.txtName.setText(rowItem.name);
                        holder.likeBtn.setTypeface(typeface);
                        holder.deleteBtn.setTypeface(typeface);
                        holder.likes.setTypeface(typeface);
                        holder.shares.setTypeface(typeface);
                        holder.shareBtn.setTypeface(typeface);
                        // These strings are icon-font glyphs, so they draw correctly only with the
                        // typeface set above.
                        holder.likeBtn.setText(getString(R.string.fa_heart));
                        holder.deleteBtn.setText(getString(R.string.fa_trash));
                        holder.shareBtn.setText(getString(R.string.fa_share_alt));
                        holder.txtMsg.setText(rowItem.msg);
                        holder.postlay.setVisibility(View.GONE);
                        holder.imglay.setVisibility(View.VISIBLE);
                        // The counts are passed through formatCount before display. The stored
                        // ints themselves are not changed.
                        holder.likes.setText(HandleOperations.formatCount(rowItem.likes));
                        holder.shares.setText(HandleOperations.formatCount(rowItem.shares));
                        // Posts store only an image file name, and the full address is built under
                        // userpostimagedata/ on the server base address.
                        String imageUrl=getString(R.string.localAddress)+"userpostimagedata/"+rowItem.image;
                        Glide.with(ShowImages.this).load(imageUrl).into(holder.img);
                        holder.img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showBigImage(rowItem.image);
                            }
                        });
                        // Listeners are replaced on every bind and capture this row's item, so a
                        // recycled view never acts on the post it showed before.
                        holder.likeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uploadlike(rowItem);
                            }
                        });
                        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shareImage(rowItem);
                                // The share count is reported as soon as the share sheet opens.
                                uploadshare(rowItem);

                            }
                        });
                        // The position is captured here, and askDelete resolves it to a row when
                        // tapped. A list change between bind and tap can point it at a different
                        // row.
                        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                askDelete(position);
                            }
                        });
                        // Runs on every bind. updatedLS makes sure only the first bind per post
                        // sends a request.
                        getlikesharedata(rowItem.id,position);
                    }

                }
            } catch (Exception e) {
            }
            // The holder is set only when a view exists, so a null inflater leaves convertView
            // null here.
            return convertView;
        }
        /**
         * Caches a post card's child views so binding does not look them up again.
         */
        private class ViewHolder {
            ImageView img;
            TextView txtName;
            TextView txtMsg;
            TextView likeBtn;
            TextView deleteBtn;
            TextView shareBtn;
            TextView likes;
            TextView shares;
            LinearLayout postlay;
            RelativeLayout imglay;
        }
        }
    /**
     * Downloads sUrl[0] into the file at sUrl[1] and reports percent progress. It returns null on
     * success or cancel, and an error text otherwise.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {
        private String mTargetFile;
        @Override
        protected @Nullable String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                mTargetFile = sUrl[1];
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 status returns before the target file is opened, so no file is
                    // created or overwritten.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                int fileLength = connection.getContentLength();
                // download the file
                input = connection.getInputStream();
                // The append flag is false, so an existing file at the target path is truncated.
                output = new FileOutputStream(mTargetFile,false);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop when the task is cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // Progress is the running byte total over the content length. For example,
                    // after one 4096-byte chunk of a 10000-byte file it reports 40. When the
                    // length is unknown (-1), no progress is published.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure returns the exception text instead of throwing. The finally block
                // below still closes the streams and the connection.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        /**
         * The list is refreshed whether the download succeeded, failed or was cancelled.
         */
        @Override
        protected void onPostExecute(String result) {
            clv.notifyDataSetChanged();
        }
    }

    }
