// Stand-in for the beehive multi-level select screen (not served): the extras' "title" over a list
// of the "list" JSON's items by "name"; a tapped item that holds a "subList" of items (this
// stand-in's key: the tree names none) opens that level, any other ends the choice with the items
// tapped on the way down. Leaving the screen before that cancels. One callback at a time, set by
// the caller.
package com.alipay.mobile.beehive.compositeui.multilevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MultilevelSelectActivity extends Activity {
    public static MultilevelSelectCallBack multilevelSelectCallBack;

    private final JSONArray selected = new JSONArray();
    private JSONArray level;
    private ListView listView;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        content.addView(title);
        listView = new ListView(this);
        content.addView(listView);
        setContentView(content);
        String list = getIntent().getStringExtra("list");
        showLevel(list == null ? new JSONArray() : JSON.parseArray(list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = level.getJSONObject(position);
                selected.add(item);
                JSONArray subList = item.getJSONArray("subList");
                if (subList != null && !subList.isEmpty()) {
                    showLevel(subList);
                } else {
                    answered = true;
                    if (multilevelSelectCallBack != null) {
                        multilevelSelectCallBack.onSuccess(selected);
                    }
                    finish();
                }
            }
        });
    }

    private void showLevel(JSONArray items) {
        level = items;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            names.add(items.getJSONObject(i).getString("name"));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answered && multilevelSelectCallBack != null) {
            multilevelSelectCallBack.onCancel();
        }
    }
}
