// Stand-in for the AntUI action sheet (not served): a cancelable dialog with an optional title and
// one row per item; a tapped row goes to the caller's listener, which dismisses the sheet itself.
package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.List;

public class AUActionSheet extends Dialog {
    public AUActionSheet(Context context, List<MessagePopItem> items, AdapterView.OnItemClickListener listener) {
        this(context, null, null, items, listener, null, null);
    }

    public AUActionSheet(Context context, String title, String subTitle, List<MessagePopItem> items,
                         AdapterView.OnItemClickListener listener, String cancelText, final View.OnClickListener cancelListener) {
        super(context);
        setCancelable(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            content.addView(titleView);
        }
        List<String> rows = new ArrayList<>();
        if (items != null) {
            for (MessagePopItem item : items) {
                rows.add(item.title);
            }
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(listener);
        content.addView(listView);
        if (!TextUtils.isEmpty(cancelText)) {
            TextView cancelView = new TextView(context);
            cancelView.setText(cancelText);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
            content.addView(cancelView);
        }
        setContentView(content);
    }
}
