/*
 * Shows the app name followed by the installed package's version name in the about screen's label.
 */
package com.evsavik.app.texty;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evsavik.app.textypro.R;

/**
 * Shows the app's name and version; opened from HomeScreen's info button.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        TextView tv = findViewById(R.id.about_name);
        try {
            // Looks up this package's own info with no flags and reads its versionName.
            tv.setText(getString(R.string.app_name) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the label keeps whatever text the layout gave it.
            e.printStackTrace();
        }
    }
}
