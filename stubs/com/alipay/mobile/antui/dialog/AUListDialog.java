// Stand-in for the AntUI list dialog (not served): a dialog listing rows of text. A tap goes to the
// AdapterView listener as given (the caller dismisses), or to the row-index listener, after which
// the dialog closes.
package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AUListDialog extends Dialog {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ListView listView;

    public AUListDialog(Context context, ArrayList<String> items) {
        super(context);
        listView = new ListView(context);
        List<CharSequence> rows = new ArrayList<>();
        if (items != null) {
            rows.addAll(items);
        }
        setRows(context, rows);
    }

    public AUListDialog(ArrayList<PopMenuItem> items, Context context) {
        super(context);
        listView = new ListView(context);
        List<CharSequence> rows = new ArrayList<>();
        if (items != null) {
            for (PopMenuItem item : items) {
                rows.add(item.getName());
            }
        }
        setRows(context, rows);
    }

    private void setRows(Context context, List<CharSequence> rows) {
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
                dismiss();
            }
        });
    }
}
