// Stand-in for LovelyDialog's (com.yarolegovich:lovely-dialog) LovelyChoiceDialog, which no
// registry here serves: the members the project calls.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The items in a ListView (android.R.id.list); a click on a row runs the listener, then dismisses. */
public class LovelyChoiceDialog extends AbsLovelyDialog<LovelyChoiceDialog> {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(int position, T item);
    }

    private final ListView list;

    public LovelyChoiceDialog(Context context) {
        super(context, 0);
        list = new ListView(content.getContext());
        list.setId(android.R.id.list);
        content.addView(list);
    }

    public <T> LovelyChoiceDialog setItems(final T[] items, final OnItemSelectedListener<T> listener) {
        list.setAdapter(new ArrayAdapter<T>(list.getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(position, items[position]);
                dismiss();
            }
        });
        return this;
    }
}
