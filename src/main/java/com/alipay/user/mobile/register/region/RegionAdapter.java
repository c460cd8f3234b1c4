/*
 * Binds a flat list of RegionInfo rows to list items, one row per position, showing each region's
 * name and number. A row flagged isDisplayLetter also shows its group letter header and hides the
 * divider; other rows hide the header and show the divider. The pinned-header hooks return 0 and
 * do nothing.
 */
package com.alipay.user.mobile.register.region;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.user.mobile.security.ui.R;
import com.alipay.user.mobile.ui.widget.APPinnedHeaderListView;

import java.util.List;

public class RegionAdapter extends BaseAdapter implements APPinnedHeaderListView.PinnedHeaderAdapter {

    class ViewHolder {
        protected LinearLayout mHeaderLayout;
        protected TextView     mHeaderText;                   // A
        protected TextView     mRegiontNameText;              // 国家
        protected TextView     mRegionNubmerText;             // 区域号
        protected View         mRegionDivider;
    }

    public RegionAdapter(Context context, List<RegionInfo> regionInfos) {
        this.context = context;
        this.regionInfos = regionInfos;
    }

    private final Context context;

    private final List<RegionInfo> regionInfos;

    @Override
    public int getCount() {
        return regionInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return regionInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public int getPinnedHeaderState(int pos) {
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int pos, int alpha) {}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // View lookups are done and cached in the ViewHolder tag only for newly inflated views;
        // recycled views reuse the tag.
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.alipay_region, null);
            holder = new ViewHolder();

            holder.mHeaderLayout = (LinearLayout) convertView.findViewById(R.id.contact_item_head);
            holder.mHeaderText = (TextView) convertView.findViewById(R.id.contact_item_header_text);
            holder.mRegionDivider = (View) convertView.findViewById(R.id.region_divider);

            holder.mRegiontNameText = (TextView) convertView.findViewById(R.id.region_name);
            holder.mRegionNubmerText = (TextView) convertView.findViewById(R.id.region_number);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RegionInfo info = regionInfos.get(position);
        // Both branches set header and divider visibility, since a recycled view may come from a
        // row of the other kind.
        if (info.isDisplayLetter) {
            holder.mHeaderLayout.setVisibility(View.VISIBLE);
            holder.mRegionDivider.setVisibility(View.GONE);
            holder.mHeaderText.setText(info.mCharacter);
        } else {
            holder.mHeaderLayout.setVisibility(View.GONE);
            holder.mRegionDivider.setVisibility(View.VISIBLE);
        }
        // Background and texts are reset on every bind for the same recycling reason.
        convertView.setBackgroundColor(Color.WHITE);
        holder.mRegiontNameText.setText(info.mRegionName);
        holder.mRegionNubmerText.setText(info.mRegionNumber);
        return convertView;
    }
}
