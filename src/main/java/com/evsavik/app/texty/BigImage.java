package com.evsavik.app.texty;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.evsavik.app.textypro.R;

/**
 * Shows one gallery post's image large; extra "imagepath" is its file name on the server.
 */
public class BigImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_image);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        ImageView img = findViewById(R.id.big_image);
        Glide.with(this).load(getString(R.string.localAddress) + "userpostimagedata/" + getIntent().getStringExtra("imagepath")).into(img);
    }
}
