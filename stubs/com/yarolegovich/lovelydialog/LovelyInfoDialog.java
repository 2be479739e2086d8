// Stand-in for LovelyDialog's (com.yarolegovich:lovely-dialog) LovelyInfoDialog, which no registry
// here serves: the members the project calls.
package com.yarolegovich.lovelydialog;

import android.content.Context;

/** A message with its own OK button (android.R.id.button1) that closes it. */
public class LovelyInfoDialog extends AbsLovelyDialog<LovelyInfoDialog> {

    public LovelyInfoDialog(Context context) {
        super(context, 0);
        setButton(android.R.id.button1, context.getString(android.R.string.ok), null);
    }
}
