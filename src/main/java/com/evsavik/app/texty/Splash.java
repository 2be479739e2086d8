/*
 * Startup screen that shows a logo from assets and the app name with its version, then posts
 * SplashStartRunnable on splashHandler after splashDelay milliseconds. checkStoragePermission
 * opens FirstActivity at once when write storage access is already held or runtime permissions do
 * not apply. Otherwise it shows a rationale dialog whose button goes to SplashClickListener.
 * requestWritePermission asks for access with requestCode, and onRequestPermissionsResult either
 * opens FirstActivity or shows a toast and closes the splash.
 */
package com.evsavik.app.texty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evsavik.app.textypro.R;

import java.io.IOException;
import java.io.InputStream;

import com.yarolegovich.lovelydialog.LovelyStandardDialog;

public class Splash extends AppCompatActivity {
    /**
     * Tags the storage permission request so that onRequestPermissionsResult can ignore results
     * for other requests.
     */
    final int requestCode = 123;
    int splashDelay = 2000; //2 secs
    /**
     * Posts SplashStartRunnable; onDestroy drops it if it is still pending.
     */
    final Handler splashHandler = new Handler();

    void scheduleSplashDelay() {
        splashHandler.postDelayed(new SplashStartRunnable(this), splashDelay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token matches every callback and message on this handler, not only the splash
        // runnable.
        splashHandler.removeCallbacksAndMessages(null);
    }

    void openFirstActivity() {
        startActivity(new Intent(this, FirstActivity.class));
        // finish takes the splash off the back stack, so pressing back in FirstActivity does not
        // return here.
        finish();
    }

    public void checkStoragePermission(Context context) {
        // Below Android 6.0 the permission is granted at install time, so no runtime check is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showPermissionRationale();
            } else {
                openFirstActivity();
            }
        } else {
            openFirstActivity();
        }
    }

    void showPermissionRationale() {
        LovelyStandardDialog dlg = new LovelyStandardDialog(this);

        dlg.setTopColorRes(R.color.colorAccent);
        dlg.setIcon(R.mipmap.ic_launcher_round);
        dlg.setTitle("Requires permission");
        dlg.setMessage("In order to save your design we need read and write permission.");
        dlg.setPositiveButton("OK", new SplashClickListener(this));
        // Back presses and outside taps cannot dismiss the dialog, so the OK button is the only
        // way out.
        dlg.setCancelable(false);
        dlg.show();
    }

    final void requestWritePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode != this.requestCode) return;

        // An empty grantResults array, which the platform gives when the request is interrupted,
        // counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //Permission is granted open home
            openFirstActivity();
        } else {
            Toast.makeText(this, "Write permission failed can't continue", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        TextView tv = findViewById(R.id.about_rankinger_name);

        Bitmap bMap = null;
        // A missing or unreadable logo asset only prints a stack trace. The version label and the
        // delayed start still run.
        try {
            AssetManager assets = getResources().getAssets();
            InputStream logo = assets.open(getString(R.string.logo_path));
            bMap = BitmapFactory.decodeStream(logo);
            logo.close();
            ImageView iv = findViewById(R.id.startupimage);
            iv.setImageBitmap(bMap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // versionName is read from the installed package. If the lookup fails, the label keeps
            // its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv.setText(getString(R.string.app_name) + " " + versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        //Schedules the post-splash runnable after the splash delay.
        scheduleSplashDelay();
    }
}
