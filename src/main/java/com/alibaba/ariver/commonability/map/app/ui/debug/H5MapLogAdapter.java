/*
 * Backs the debug log list. Each item is a log Bundle whose actionParam holds LEVEL, TAG and MSG
 * and whose actionTime holds the timestamp. Each item is shown as one formatted line colored by
 * level, and the same formatting is used to copy one entry or all of them. The list is either
 * replaced whole through setDataProvider or grown by offer, which caps its size at 888.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.MapResources;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5MapLogAdapter extends BaseAdapter {

    protected List<Bundle> mDataProvider;
    /**
     * Local time of day with milliseconds; the date is dropped.
     */
    protected SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * One letter for each level from 0 to 3, the same levels getView uses for coloring.
     */
    protected Map<Integer, String> mLogLevelMap = new HashMap<Integer, String>() {{
        put(0, "D");
        put(1, "I");
        put(2, "W");
        put(3, "E");
    }};

    public H5MapLogAdapter(List<Bundle> data) {
        mDataProvider = data;
    }

    /**
     * Builds time, level letter, optional tag and message. For example, level 2 with tag Map and
     * message ready gives 12:03:45.120 W/Map: ready, and an empty tag gives 12:03:45.120 W ready.
     */
    public CharSequence formatLog(Bundle log) {
        Bundle logData = BundleUtils.getParcelable(log, "actionParam");
        long logTime = BundleUtils.getLong(log, "actionTime");
        Date logTimeDate = new Date(logTime);
        StringBuilder builder = new StringBuilder();
        builder.append(mDateFormat.format(logTimeDate)).append(' ');
        int logLevel = BundleUtils.getInt(logData, "LEVEL", 0);
        builder.append(mLogLevelMap.get(logLevel));
        String logTag = BundleUtils.getString(logData, "TAG", "");
        if (!TextUtils.isEmpty(logTag)) {
            builder.append('/').append(logTag).append(':');
        }
        builder.append(' ');
        String logMsg = BundleUtils.getString(logData, "MSG", "");
        builder.append(logMsg);
        return builder;
    }

    /**
     * Joins all current entries with newlines, with none after the last; an empty list gives an
     * empty string.
     */
    protected CharSequence formatLogs() {
        StringBuilder builder = new StringBuilder();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            Bundle log = mDataProvider.get(i);
            if (i != 0) {
                builder.append('\n');
            }
            builder.append(formatLog(log));
        }
        return builder;
    }

    @Override
    public int getCount() {
        if (mDataProvider != null) {
            return mDataProvider.size();
        }
        return 0;
    }

    public List<Bundle> getDataProvider() {
        return mDataProvider;
    }

    @Override
    public Object getItem(int position) {
        if (mDataProvider != null) {
            return mDataProvider.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                MapResources.layout.item_map_debug_log_list, null);
        }
        TextView logTv = convertView.findViewById(MapResources.id.log);
        Bundle log = mDataProvider.get(position);
        Bundle logData = BundleUtils.getParcelable(log, "actionParam");
        int logLevel = BundleUtils.getInt(logData, "LEVEL", 0);
        int color;
        // Errors are red, warnings blue and every other level dark gray.
        if (logLevel == 3) {
            color = Color.RED;
        } else if (logLevel == 2) {
            color = Color.BLUE;
        } else {
            color = 0xFF333333;
        }
        logTv.setTextColor(color);
        logTv.setText(formatLog(log));
        return convertView;
    }

    /**
     * Creates a list if none is set. Once the list holds 888 entries, the oldest is removed before
     * the new one is added, so a full list of 888 stays at 888.
     */
    public void offer(Bundle log) {
        if (mDataProvider == null) {
            mDataProvider = new ArrayList<>();
        } else if (mDataProvider.size() >= 888) {
            mDataProvider.remove(0); // FIFO
        }
        mDataProvider.add(log);
        notifyDataSetChanged();
    }

    /**
     * Passing the list object already held does nothing, so no refresh happens even if that list's
     * contents have changed.
     */
    public void setDataProvider(List<Bundle> data) {
        if (mDataProvider == data) {
            return;
        }
        mDataProvider = data;
        notifyDataSetChanged();
    }

}
