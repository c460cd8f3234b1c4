/*
 * Shows one advert group as a rounded 6dp card whose GridLayout holds one AdvertImageView per
 * item. setAdvertGroupData clears the grid and picks the column count, row count, height-to-width
 * ratio and placeholder from the group's posType. setImageRation then builds each cell, sends its
 * clicks to the AdvertListener and, for items with a guid, fills in tracking ids through setUbtId
 * and loads the picture with Glide. businessType only feeds those ids, so setBusinessType must be
 * called before setAdvertGroupData.
 */
package com.cytavel.advertbundle.business.bikebottombanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.gridlayout.widget.GridLayout;

import com.bumptech.glide.Glide;
import com.hello.pet.R;
import com.cytavel.advertbundle.business.bikebottombanner.helper.ConvertHelper;
import com.cytavel.advertbundle.business.bikebottombanner.model.entity.AdvertGroup;
import com.cytavel.advertbundle.business.bikebottombanner.model.entity.AdvertItem;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.publicbundle.utils.DeviceUtil;

import java.util.List;

public class AdvertGroupView extends CardView {
    private GridLayout gridLayout;
    /**
     * Placeholder and error image for Glide; it is set by setAdvertGroupData just before the cells
     * are built, so it matches the current posType.
     */
    private int defaultDrawable;
    private AdvertListener advertListener;
    private int businessType = 1;

    public AdvertGroupView(Context context) {
        this(context, null);
    }

    public AdvertGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's children part of this card, so init
        // can find the grid container.
        LayoutInflater.from(context).inflate(R.layout.ad_view_group_bike_bottom_banner, this, true);
        init();
    }

    private void init() {
        setBackgroundColor(0);
        setRadius(DeviceUtil.dpToPx(getContext(), 6));
        setPreventCornerOverlap(true);
        gridLayout = findViewById(R.id.advert_container);
    }

    /**
     * Lays items out row by row: item i goes to row i / columnCount and column i % columnCount,
     * each with weight 1 and width 0 so the cells share the width evenly. The 6dp gaps come from
     * the next index. For example, with 2 columns, 2 rows and 4 items, items 0 and 1 get a bottom
     * margin, items 0 and 2 get a right margin, and item 3 gets none.
     */
    private void setImageRation(final int posType, List<AdvertItem> advertItems, int columnCount, int rowCount, double ratio) {
        for (int i = 0; i < advertItems.size(); i++) {
            GridLayout.Spec rowSpec = GridLayout.spec(i / columnCount, 1.0f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % columnCount, 1.0f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            int nextIndex = i + 1;
            int nextRow = nextIndex / rowCount;
            int nextColumn = nextIndex % columnCount;
            int appendRow = 0;
            if (nextColumn > 0) {
                appendRow = 1;
            }
            int row = nextRow + appendRow;
            params.width = 0;
            if (row < rowCount) {
                params.bottomMargin = DeviceUtil.dpToPx(getContext(), 6);
            }
            if (nextColumn > 0) {
                params.rightMargin = DeviceUtil.dpToPx(getContext(), 6);
            }
            final AdvertItem advertItem = advertItems.get(i);
            AdvertImageView advertImageView = new AdvertImageView(getContext());
            advertImageView.setRatio(ratio);
            // Each cell gets its own DoubleTapCheck, so a quick tap on one image does not block
            // another image; a click that fails the check never reaches the listener.
            advertImageView.setOnClickListener(new View.OnClickListener() {
                private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                @Override
                public void onClick(View v) {
                    if (doubleTap.checkNotDoubleTap() == false) {
                        return;
                    }

                    if (advertListener != null) {
                        advertListener.onAdvertClick(advertItem);
                    }
                }
            });
            // An item without a guid gets no tracking ids and no image load, so its view keeps
            // only its ratio and its click handler.
            if (advertItem.getGuid() != null) {
                setUbtId(posType, nextIndex, advertItem);
                Glide.with(getContext()).load(advertItem.getPosPicUrl()).asBitmap()
                        .placeholder(defaultDrawable).error(defaultDrawable).dontAnimate()
                        .into(advertImageView);
            }

            advertImageView.setLayoutParams(params);
            gridLayout.addView(advertImageView);
        }
    }

    /**
     * Writes the page and resource tracking ids onto the item itself, using the 1-based index.
     * Only posType 4 and 5 are handled; any other value leaves the item as it is. With posType 4
     * and index 2 the resource id is the type prefix followed by "_sl_02", while posType 5 also
     * appends "_0" plus the index to the page id.
     */
    private void setUbtId(int posType, int nextIndex, AdvertItem advertItem) {
        switch (posType) {
            case 4:
                advertItem.setUbtPageId(
                        getContext().getResources().getString(R.string.ad_str_bottom_main_ubt_page_id,
                                ConvertHelper.getTypeName(getContext(), businessType)));
                advertItem.setUbtResourceId(ConvertHelper.getTypePrefix(getContext(), businessType) + "_sl_0" + nextIndex);
                break;
            case 5:
                advertItem.setUbtPageId(
                        getContext().getResources().getString(R.string.ad_str_bottom_second_ubt_page_id,
                                ConvertHelper.getTypeName(getContext(), businessType)) + "_0" + nextIndex);
                advertItem.setUbtResourceId(ConvertHelper.getTypePrefix(getContext(), businessType) + "_sl_0_0" + nextIndex);
                break;
        }
    }

    /**
     * The grid is emptied first, so a repeated call replaces the old cells instead of adding to
     * them; a null or empty list, or an unhandled posType, leaves the grid empty.
     */
    public void setAdvertGroupData(AdvertGroup advertGroup) {
        //清除之前的广告视图
        gridLayout.removeAllViews();

        List<AdvertItem> advertItems = advertGroup.getAdvertItems();
        if (advertItems == null) {
            return;
        }
        int size = advertItems.size();
        int rowCount = 0;
        int columnCount = 0;
        double ratio = 0;
        if (size == 0) {
            return;
        }
        switch (advertGroup.getPosType()) {
            case 4:
                columnCount = 1;
                rowCount = size;
                gridLayout.setColumnCount(columnCount);
                gridLayout.setRowCount(rowCount);
                // The height is this fraction of the cell width; for example, a cell 300px wide is
                // measured 80px tall by AdvertImageView.
                ratio = 0.26666666666666666;
                defaultDrawable = R.drawable.ad_bike_bottom_banner_main_default;
                setImageRation(advertGroup.getPosType(), advertItems, columnCount, rowCount, ratio);
                break;
            case 5:
                // An odd count is padded with the shared EMPTY item so that the last row has two
                // cells; this adds to the group's own list. For example, 3 items become 4 and give
                // 2 rows.
                if (size % 2 > 0) {
                    advertItems.add(AdvertItem.Companion.getEMPTY());
                    size++;
                }
                columnCount = 2;
                rowCount = size / 2 + (size % 2 > 0 ? 1 : 0);
                gridLayout.setColumnCount(columnCount);
                gridLayout.setRowCount(rowCount);
                defaultDrawable = R.drawable.ad_bike_bottom_banner_sub_default;
                ratio = 0.5263157894736842;
                setImageRation(advertGroup.getPosType(), advertItems, columnCount, rowCount, ratio);
                break;
            default:
                break;
        }
    }

    public void setAdvertListener(AdvertListener advertListener) {
        this.advertListener = advertListener;
    }

    /**
     * Receives the tapped item, including the EMPTY padding item; filtering that out is up to the
     * listener.
     */
    public interface AdvertListener {
        void onAdvertClick(AdvertItem item);
    }

    /**
     * @param businessType 业务类型，用于生成埋点 id
     */
    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
