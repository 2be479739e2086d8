// Stand-in for LovelyDialog's (com.yarolegovich:lovely-dialog) LovelyProgressDialog, which no
// registry here serves: the members the project calls.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.widget.ProgressBar;

/** An indeterminate progress bar (android.R.id.progress) under the title and message. */
public class LovelyProgressDialog extends AbsLovelyDialog<LovelyProgressDialog> {

    public LovelyProgressDialog(Context context) {
        super(context, 0);
        ProgressBar progress = new ProgressBar(content.getContext());
        progress.setId(android.R.id.progress);
        progress.setIndeterminate(true);
        content.addView(progress);
    }
}
