// Stand-in for LovelyDialog's (com.yarolegovich:lovely-dialog) AbsLovelyDialog, which no registry
// here serves: the members the project calls, built from plain views.
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a top bar (coloured by setTopColorRes) holding the icon (android.R.id.icon), then
 * the title (android.R.id.title), the message (android.R.id.message), the subclass's content and a
 * row of buttons. A button runs its listener and then dismisses the dialog.
 */
public abstract class AbsLovelyDialog<T extends AbsLovelyDialog<T>> {
    private final Dialog dialog;
    private final LinearLayout topBar;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    protected final LinearLayout content;
    protected final LinearLayout buttons;

    protected AbsLovelyDialog(Context context, int themeRes) {
        dialog = new Dialog(context, themeRes);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = dialog.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        topBar = new LinearLayout(c);
        icon = new ImageView(c);
        icon.setId(android.R.id.icon);
        icon.setVisibility(View.GONE);
        topBar.addView(icon);
        title = new TextView(c);
        title.setId(android.R.id.title);
        title.setVisibility(View.GONE);
        message = new TextView(c);
        message.setId(android.R.id.message);
        message.setVisibility(View.GONE);
        content = new LinearLayout(c);
        content.setOrientation(LinearLayout.VERTICAL);
        buttons = new LinearLayout(c);
        root.addView(topBar);
        root.addView(title);
        root.addView(message);
        root.addView(content);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTopColorRes(int colorRes) {
        topBar.setBackgroundColor(dialog.getContext().getResources().getColor(colorRes));
        return self();
    }

    public T setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
        icon.setVisibility(View.VISIBLE);
        return self();
    }

    public T setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return self();
    }

    public T setMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        return self();
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    /** Shows the button with this id (made on first use), labelled text; a click runs the listener, then dismisses. */
    protected T setButton(int id, CharSequence text, final View.OnClickListener listener) {
        Button button = buttons.findViewById(id);
        if (button == null) {
            button = new Button(dialog.getContext());
            button.setId(id);
            buttons.addView(button);
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return self();
    }

    public Dialog create() {
        return dialog;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
