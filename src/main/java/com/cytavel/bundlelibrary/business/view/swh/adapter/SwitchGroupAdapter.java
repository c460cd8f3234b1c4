/*
 * Creates one switch button per list row, choosing SwitchBtn or SwitchBtnNew by the useDefault
 * flag, applying any non-zero colours and line resources, and sizing its width from the parent's
 * width. Selection is kept twice: in selectIndex and in each SelectItemData's selected flag.
 * setSelectIndex keeps the two in step, and onViewHolderUpdate reads the flag to draw each button.
 * The style setters are read only in onCreateHolder, so they must be called before rows are
 * created.
 */
package com.cytavel.bundlelibrary.business.view.swh.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter;
import com.cytavel.bundlelibrary.business.view.swh.btn.SwitchBtn;
import com.cytavel.bundlelibrary.business.view.swh.btn.SwitchBtnNew;
import com.cytavel.bundlelibrary.business.view.swh.model.entity.SelectItemData;

import java.util.List;

/**
 * 切换按钮组适配器
 */

public class SwitchGroupAdapter extends BaseListAdapter<SelectItemData, SwitchGroupAdapter.ViewHolder> {

    private int defaultColor;
    private int selectColor;

    //每项数据下边线颜色选中态
    private int lineSelectRes;

    //每项数据下边线颜色默认态
    private int lineDefaultRes;

    /**
     * Starts at 0 until setSelectIndex accepts a value.
     */
    private int selectIndex;

    private float lineMaxItemNum;

    private boolean useDefault;

    public SwitchGroupAdapter() {
    }

    public SwitchGroupAdapter(List<SelectItemData> dataSource) {
        super(dataSource);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    protected ViewHolder onCreateHolder(int viewType, ViewGroup viewGroup) {
        SwitchBtn switchBtn = null;
        if (useDefault) {
            switchBtn = new SwitchBtn(viewGroup.getContext());
        } else {
            switchBtn = new SwitchBtnNew(viewGroup.getContext());
        }
        // Zero means unset, so the button keeps its own default for that property.
        if (defaultColor != 0) {
            switchBtn.setDefaultColor(defaultColor);
        }
        if (selectColor != 0) {
            switchBtn.setSelectColor(selectColor);
        }
        if (lineDefaultRes != 0) {
            switchBtn.setLineDefaultRes(lineDefaultRes);
        }
        if (lineSelectRes != 0) {
            switchBtn.setLineSelectRes(lineSelectRes);
        }
        int width = viewGroup.getWidth();
        int matchW = 0;
        // Up to four items share the width equally; more than four (or none) fit four per width; a
        // non-zero lineMaxItemNum overrides both. Example: width 1000 with 3 items gives 333, with
        // 6 gives 250, and with lineMaxItemNum 2.5 gives 400.
        if (dataSource.size() > 0 && dataSource.size() <= 4) {
            if (lineMaxItemNum == 0) {
                matchW = width / dataSource.size();
            } else {
                matchW = (int) (width / lineMaxItemNum);
            }
        } else {
            if (lineMaxItemNum == 0) {
                matchW = width / 4;
            } else {
                matchW = (int) (width / lineMaxItemNum);
            }
        }
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(matchW, AbsListView.LayoutParams.MATCH_PARENT);
        switchBtn.setLayoutParams(layoutParams);
        ViewHolder viewHolder = new ViewHolder(switchBtn);
        viewHolder.setSwitchBtn(switchBtn);
        return viewHolder;
    }

    @Override
    protected void onViewHolderUpdate(ViewHolder viewHolder, int i) {
        // Both setActive and setBusinessData use the item's selected flag, which setSelectIndex
        // maintains.
        SelectItemData itemData = getItem(i);
        viewHolder.getSwitchBtn().setTitle(itemData.getText());
        viewHolder.getSwitchBtn().setSubTitle(itemData.getSubTitle());
        viewHolder.getSwitchBtn().setActive(itemData.isSelected());
        viewHolder.getSwitchBtn().setBusinessData(itemData.getTag(), itemData.isSelected());
    }

    public void setDefaultBtn(boolean useDefault) {
        this.useDefault = useDefault;
    }

    public void setLineMaxItemNum(float lineMaxItemNum) {
        this.lineMaxItemNum = lineMaxItemNum;
    }

    public void setSelectIndex(int selectIndex) {
        // Out-of-range high indices leave flags and selectIndex untouched. A negative index clears
        // every flag and is stored as-is.
        if (selectIndex >= dataSource.size()) {
            return;
        }
        int dataSize = dataSource.size();
        for (int i = 0; i < dataSize; i++) {
            dataSource.get(i).setSelected(i == selectIndex);
        }
        this.selectIndex = selectIndex;
    }

    public void setSwitchColor(int defaultColor, int selectColor) {
        this.defaultColor = defaultColor;
        this.selectColor = selectColor;
    }

    public void setSwitchLineRes(int defaultRes, int selectRes) {
        this.lineDefaultRes = defaultRes;
        this.lineSelectRes = selectRes;
    }

    /**
     * Keeps a typed reference to the button, which is also the holder's itemView.
     */
    static class ViewHolder extends BaseListAdapter.ViewHolder {

        private SwitchBtn switchBtn;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public SwitchBtn getSwitchBtn() {
            return switchBtn;
        }

        public void setSwitchBtn(SwitchBtn switchBtn) {
            this.switchBtn = switchBtn;
        }

    }

}
