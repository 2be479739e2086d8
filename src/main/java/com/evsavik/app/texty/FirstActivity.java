/*
 * Hosting activity that looks up the MainFragment declared in its layout and forwards color picker
 * selections, dialog dismissals, activity results and back presses to it. Each forward is skipped
 * while the fragment reference is null, so the callbacks have an effect only after onCreate has
 * found the fragment.
 */
package com.evsavik.app.texty;

import android.content.Intent;
import android.os.Bundle;

import com.evsavik.app.textypro.R;

public class FirstActivity extends androidx.appcompat.app.AppCompatActivity
        implements com.jaredrummler.android.colorpicker.ColorPickerDialogListener {

    MainFragment mainFragment;

    @Override
    public void onColorSelected(int dialogId, int color) {
        if (mainFragment != null) {
            mainFragment.onColorPicked(dialogId, color);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        if (mainFragment != null) {
            mainFragment.onColorDialogDismissed(dialogId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mainFragment != null) {
            mainFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is never called here, so the fragment alone decides what the
        // back button does.
        if (mainFragment != null) {
            mainFragment.handleBackPress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // This is null if the layout holds no fragment with this id; every forwarding callback
        // above then does nothing.
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.main_frag);
    }
}
