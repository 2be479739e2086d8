// Stand-in for LovelyDialog's (com.yarolegovich:lovely-dialog) LovelyTextInputDialog, which no
// registry here serves: the members the project calls.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/** An EditText (android.R.id.edit); confirm (android.R.id.button1) hands over the typed text, negative is button2. */
public class LovelyTextInputDialog extends AbsLovelyDialog<LovelyTextInputDialog> {

    public interface OnTextInputConfirmListener {
        void onTextInputConfirmed(String text);
    }

    private final EditText input;

    public LovelyTextInputDialog(Context context, int themeRes) {
        super(context, themeRes);
        input = new EditText(content.getContext());
        input.setId(android.R.id.edit);
        content.addView(input);
    }

    public LovelyTextInputDialog setHint(String hint) {
        input.setHint(hint);
        return this;
    }

    public LovelyTextInputDialog setInitialInput(String text) {
        input.setText(text);
        return this;
    }

    public LovelyTextInputDialog setConfirmButton(int textRes, final OnTextInputConfirmListener listener) {
        return setButton(android.R.id.button1, input.getContext().getString(textRes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextInputConfirmed(input.getText().toString());
            }
        });
    }

    public LovelyTextInputDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(android.R.id.button2, text, listener);
    }
}
