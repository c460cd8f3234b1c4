/*
 * A horizontal strip of switch tabs: it inflates a layout that holds a HorizontalListView, reads
 * the SwitchBtnGroup styling attributes and passes them to a SwitchGroupAdapter before attaching
 * it. Callers supply TabItems through setDataSource, which wraps each one in a SelectItemData
 * tagged with the original item. A selection change, made by a tap or by a type lookup, moves the
 * adapter's selected index, refreshes the list and may report the index and tagged TabItem to the
 * OnSwitchChangedListener. A SparseArray also stores caller-supplied Intents by index, separate
 * from the tab data.
 */
package com.cytavel.bundlelibrary.business.view.swh;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.view.HorizontalListView;
import com.cytavel.bundlelibrary.business.view.swh.adapter.SwitchGroupAdapter;
import com.cytavel.bundlelibrary.business.view.swh.model.entity.SelectItemData;
import com.cytavel.bundlelibrary.business.view.swh.model.entity.TabItem;
import com.cytavel.publicbundle.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换按钮组
 */

public class SwitchBtnGroup extends LinearLayout {

    /**
     * Horizontal list margins used when the attribute is absent; they go through DeviceUtil.dip2px
     * before use.
     */
    public static final int DEFAULT_HORIZONTAL_LISTVIEW_MARGIN_LEFT = 15;

    public static final int DEFAULT_HORIZONTAL_LISTVIEW_MARGIN_RIGHT = 15;


    public static final int DEFAULT_LINE_ = 15;

    //字体默认颜色
    private int defaultColor;

    //字体选中颜色
    private int selectColor;

    //每项数据下边线颜色选中态
    private int lineSelectRes;

    //每项数据下边线颜色默认态
    private int lineDefaultRes;

    /**
     * Zero means unset: the adapter then sizes buttons by item count instead of by this divisor.
     */
    private float lineMaxItemNum;

    /**
     * 是否使用默认的切换按钮
     */
    private boolean useDefault;


    private OnSwitchChangedListener onSwitchChangedListener;
    private SwitchGroupAdapter adapter;
    HorizontalListView switchGroupList;

    private int horizontalListViewMarginLeft;
    private int horizontalListViewMarginRight;
    /**
     * Intents stored by a caller-chosen int key; nothing in this class reads them itself.
     */
    private SparseArray<Intent> cacheMap;

    public SwitchBtnGroup(Context context) {
        super(context);
        init(context, null);
    }

    public SwitchBtnGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchBtnGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 根据type更新tag标签显示下标值
     */
    private void configTabIndexForType(int type, boolean isUpdateList) {
        // Selects the first item whose type matches; if none matches, index stays 0 and the first
        // tab is selected. With an empty or single-item list nothing changes and no listener is
        // called.
        List<SelectItemData> dataSource = adapter.getDataSource();
        if (dataSource != null && dataSource.size() > 1) {
            int index = 0;
            for (int i = 0; i < dataSource.size(); i++) {
                SelectItemData default_data = dataSource.get(i);
                if (default_data.getType() == type) {
                    index = i;
                    //滚动到对应的位置;
                    if (index >= 3) {
                        // Scrolls only for the fourth item onward, by list width times index,
                        // clamped to [0, childCount × width]. Example: width 300, index 5, 4
                        // children gives 1500, capped to 1200.
                        int spanWidth = switchGroupList.getWidth() * index;
                        int maxWidth = switchGroupList.getChildCount() * switchGroupList.getWidth();
                        spanWidth = spanWidth > 0 ? spanWidth : 0;
                        spanWidth = spanWidth <= maxWidth ? spanWidth : maxWidth;
                        switchGroupList.scrollTo(spanWidth);
                    }
                    break;
                }
            }
            adapter.setSelectIndex(index);
            adapter.notifyDataSetChanged();
            // Unlike a tap, this notifies even when the type maps to the tab already selected.
            if (isUpdateList && onSwitchChangedListener != null) {
                onSwitchChangedListener.onSwitchChanged(index, (TabItem) adapter.getItem(index).getTag());
            }


        }
    }

    /**
     * Order matters: attributes are read before the margins are applied and before the adapter is
     * configured, and the adapter gets all colours and flags before setAdapter, because it reads
     * them when it creates each button.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_switch_btn_group, this);
        ButterKnife.bind(this);
        cacheMap = new SparseArray<>();
        switchGroupList = (HorizontalListView) findViewById(R.id.switch_group_list);
        switchGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap rejected by checkNotDoubleTap is dropped without touching the selection.
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }

                onItemClickListener(position);
            }
        });
        // Without attrs, colours and line resources stay 0 (the adapter then leaves each button's
        // own values), margins stay 0 and useDefault is false.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    com.cytavel.hellobikeatlas.R.styleable.SwitchBtnGroup);
            // Indices 0–7 are positions in the SwitchBtnGroup styleable array.
            selectColor = typedArray.getColor(3, getResources().getColor(R.color.color_W));
            defaultColor = typedArray.getColor(0, getResources().getColor(R.color.color_70a_W));
            lineDefaultRes = typedArray.getResourceId(1, R.color.color_70a_W);
            lineSelectRes = typedArray.getResourceId(2, R.color.color_W);
            useDefault = typedArray.getBoolean(4, false);

            horizontalListViewMarginLeft = typedArray.getDimensionPixelSize(5, DeviceUtil.dip2px(context, DEFAULT_HORIZONTAL_LISTVIEW_MARGIN_LEFT));
            horizontalListViewMarginRight = typedArray.getDimensionPixelSize(6, DeviceUtil.dip2px(context, DEFAULT_HORIZONTAL_LISTVIEW_MARGIN_RIGHT));
            lineMaxItemNum = typedArray.getFloat(7, 0);
            typedArray.recycle();
        }
        initHorizontalListViewMargin();
        adapter = new SwitchGroupAdapter();
        adapter.setSwitchColor(defaultColor, selectColor);
        adapter.setSwitchLineRes(lineDefaultRes, lineSelectRes);
        adapter.setDefaultBtn(useDefault);
        // Only a non-zero divisor is passed on, so 0 keeps the adapter's count-based widths.
        if (lineMaxItemNum != 0) {
            adapter.setLineMaxItemNum(lineMaxItemNum);
        }
        switchGroupList.setAdapter(adapter);
    }

    /**
     * 初始化HorizontalListView的margin
     */
    private void initHorizontalListViewMargin() {
        // Copies the list's current size into RelativeLayout params and replaces only the left and
        // right margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(switchGroupList.getLayoutParams());
        layoutParams.setMargins(horizontalListViewMarginLeft, 0, horizontalListViewMarginRight, 0);
        switchGroupList.setLayoutParams(layoutParams);
    }

    public void clearCache() {
        cacheMap.clear();
    }

    public void clearCache(int index) {
        // Stores null rather than removing the key; pullCache returns null either way.
        cacheMap.put(index, null);
    }

    public View getView(int index) {
        // Maps a tab type to its adapter position, then to a child index by subtracting the first
        // visible position, since list children are only the shown rows. Example: match at
        // position 5, first visible 3 gives child 2. An unmatched type falls back to position 0;
        // with one item or fewer this returns null.
        List<SelectItemData> dataSource = adapter.getDataSource();
        if (dataSource != null && dataSource.size() > 1) {

            int mIndex = 0;
            for (int i = 0; i < dataSource.size(); i++) {
                SelectItemData itemData = dataSource.get(i);
                if (itemData.getType() == index) {
                    mIndex = i;
                    break;
                }
            }

            return switchGroupList.getChildAt(mIndex - switchGroupList.getFirstVisiblePosition());
        }

        return null;
    }

    public void moveRight(){
        // Uses the same upper bound as the clamp in configTabIndexForType.
        int maxWidth = switchGroupList.getChildCount() * switchGroupList.getWidth();
        switchGroupList.scrollTo(maxWidth);
    }

    public void onHighLightGone() {
        findViewById(R.id.tab_light_view).setVisibility(GONE);
    }

    public void onHighLightVisible(int color) {
        // 0 is treated as "no colour" and hides the highlight view.
        if (color != 0) {
            findViewById(R.id.tab_light_view).setBackgroundColor(color);
            findViewById(R.id.tab_light_view).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.tab_light_view).setVisibility(GONE);
        }
    }

    public void onItemClickListener(int position) {
        // Re-tapping the selected tab is ignored, so the listener hears only real changes.
        if (position == adapter.getSelectIndex()) {//已经选中则不可再点击
            return;
        }
        adapter.setSelectIndex(position);
        adapter.notifyDataSetChanged();
        if (onSwitchChangedListener != null) {
            onSwitchChangedListener.onSwitchChanged(position, (TabItem) adapter.getItem(position).getTag());
        }
    }

    public Intent pullCache(int index) {
        return cacheMap.get(index);
    }

    public void pushCache(int index, Intent intent) {
        cacheMap.put(index, intent);
    }

    public void setDataSource(List<TabItem> titleList) {
        // Selects the first tab.
        setDataSource(titleList, 0);
    }

    public void setDataSource(List<TabItem> titleList, int initSelect) {
        // A null list leaves the current tabs unchanged.
        if (titleList == null) {
            return;
        }
        List<SelectItemData> data = new ArrayList<>();
        for (TabItem item : titleList) {
            SelectItemData itemData = new SelectItemData(item.getName(), item.subTitle, item.getType());
            itemData.setTag(item);
            data.add(itemData);
        }
        adapter.updateSource(data);
        // An initSelect at or beyond the new size is ignored by setSelectIndex. No listener is
        // notified here.
        adapter.setSelectIndex(initSelect);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置监听
     *
     * @param onSwitchChangedListener
     */
    public void setOnSwitchChangedListener(OnSwitchChangedListener onSwitchChangedListener) {
        this.onSwitchChangedListener = onSwitchChangedListener;
    }

    /**
     * 选显示中type下的标签值
     */
    public void setOnlySelectIndexForType(int type) {
        // Moves the highlight and scroll without calling the listener.
        configTabIndexForType(type, false);
    }

    /**
     * 设置默认选择坐标值
     */
    public void setSelectIndexForType(int type) {
        configTabIndexForType(type, true);
    }

    public interface OnSwitchChangedListener {
        /**
         * 切换监听
         *
         * @param index   下标
         * @param tabItem 数据
         */
        void onSwitchChanged(int index, TabItem tabItem);
    }


}
