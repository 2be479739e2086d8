// Stand-in for LovelyDialog's (com.yarolegovich:lovely-dialog) LovelyStandardDialog, which no
// registry here serves: the members the project calls.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** Positive (android.R.id.button1), negative (button2) and neutral (button3) buttons, each shown once set. */
public class LovelyStandardDialog extends AbsLovelyDialog<LovelyStandardDialog> {

    public enum ButtonLayout { HORIZONTAL, VERTICAL }

    public LovelyStandardDialog(Context context) {
        this(context, ButtonLayout.HORIZONTAL);
    }

    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        super(context, 0);
        buttons.setOrientation(buttonLayout == ButtonLayout.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    public LovelyStandardDialog(Context context, int themeRes) {
        super(context, themeRes);
    }

    public LovelyStandardDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(android.R.id.button1, text, listener);
    }

    public LovelyStandardDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(android.R.id.button2, text, listener);
    }

    public LovelyStandardDialog setNeutralButton(String text, View.OnClickListener listener) {
        return setButton(android.R.id.button3, text, listener);
    }
}
