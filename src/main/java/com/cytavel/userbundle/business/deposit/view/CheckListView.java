/*
 * A ListView of checkable text options built from string-array resources, optionally with a
 * free-text "other" option, that records choices in a map keyed by 1-based position. Attributes or
 * setters fill itemList, and initData then recreates the adapter and clears the map. The adapter
 * reports checks through onChecked and typed text through onOther. An optional listener is told
 * after each check whether the selection meets the must-check rule.
 */
package com.cytavel.userbundle.business.deposit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import com.cytavel.hellobikeatlas.R;
import com.cytavel.userbundle.business.deposit.adapter.CheckListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 组合ListView
 */
public class CheckListView extends ListView implements CheckListAdapter.OnCheckListViewListener {

    private CheckListAdapter listAdapter;

    private boolean isOther;
    /**
     * otherIndex is 1-based, the same key used in resultList. -1 means not yet chosen.
     */
    private int otherIndex;//默认其他为最后一项
    private String otherHint;
    private List<CheckData> itemList;//条目列表
    /**
     * The key is the item's zero-based adapter index plus one, and the value is the message
     * reported with the check.
     */
    private HashMap<Integer, String> resultList;//结果列表
    private boolean isMustChecked;//是否必须选择结果


    public CheckListView(Context context) {
        super(context);
        init(context, null);
    }

    public CheckListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckListView);
            if (array != null) {
                isOther = array.getBoolean(R.styleable.CheckListView_check_isOther, false);
                otherHint = context.getString(array.getResourceId(R.styleable.CheckListView_check_otherHint, com.hello.pet.R.string.refund_other));
                otherIndex = array.getInt(R.styleable.CheckListView_check_otherIndex, -1);
                int items = array.getResourceId(R.styleable.CheckListView_check_items, -1);
                int msgItems = array.getResourceId(R.styleable.CheckListView_check_itemMessages, -1);

                // Items must be built before messages, because messages only attach to existing
                // items.
                initItemArrays(items);
                initItemMsgArrays(msgItems);

                array.recycle();
            }
        }
        initData();
    }

    /**
     * Runs on every item or message change, so calling a setter resets any choices already made.
     */
    private void initData() {
        if (resultList == null) {
            resultList = new HashMap<>();
        } else {
            resultList.clear();
        }
        listAdapter = new CheckListAdapter(itemList);
        listAdapter.setOtherOption(isOther, otherHint, otherIndex);
        listAdapter.setOnCheckListViewListener(this);
        setAdapter(listAdapter);
    }

    private void initItemArrays(int arrayResId) {
        if (arrayResId != -1) {
            configItemList(Arrays.asList(getContext().getResources().getStringArray(arrayResId)));
        }
        // Example: four items with isOther set give otherIndex 4, the key of the last item. An
        // index already set by attribute is kept.
        if (otherIndex == -1 && isOther && itemList != null && itemList.size() > 0) {
            otherIndex = itemList.size();
        }
    }

    private void initItemMsgArrays(int arrayResId) {
        if (arrayResId != -1) {
            configItemMsgList(Arrays.asList(getContext().getResources().getStringArray(arrayResId)));
        }
    }

    public void configItemList(List<String> list) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        } else {
            itemList.clear();
        }
        for (String s : list) {
            itemList.add(new CheckData(s));
        }
    }

    /**
     * Messages pair with items by position. Surplus messages are dropped, and items beyond the
     * list keep a null message. Does nothing until items exist.
     */
    public void configItemMsgList(List<String> list) {
        if (itemList == null) return;
        if (list == null) return;
        for (int i = 0; i < itemList.size(); i++) {
            CheckData itemData = itemList.get(i);
            if (i < list.size()) {
                itemData.setMessage(list.get(i));
            }
        }
    }

    /**
     * Returns the live map, not a copy, so later checks show up in it.
     */
    public HashMap<Integer, String> getResultList() {
        return resultList;
    }

    /**
     * Returns true when the other item has no entry, or when its text is non-empty and at most 500
     * characters. Returns false for empty, null or longer text.
     */
    public boolean isOtherOverMaxLength(){
        if (resultList.containsKey(otherIndex)) {
            String other = resultList.get(otherIndex);
            if (!TextUtils.isEmpty(other) && other.length() <= 500) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public class CheckData {
        private String title;
        private String message;
        private boolean isChecked;

        public CheckData(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Override
    public void onChecked(int index, boolean isChecked, String msg) {
        // An empty message returns early, so for that option neither the map, the item's checked
        // flag nor the listener is updated.
        if (TextUtils.isEmpty(msg)) return;
        if (isChecked) {
            resultList.put(index + 1, msg);
        } else {
            if (resultList != null) {
                resultList.remove(index + 1);
            }
        }
        CheckData itemData = itemList.get(index);
        itemData.setChecked(isChecked);
        itemList.set(index, itemData);

        // Only a change to the other option refreshes the adapter. For example, otherIndex 4
        // matches index 3.
        if (index == (otherIndex - 1)) {
            listAdapter.updateSource(itemList);
            listAdapter.notifyDataSetChanged();
        }
        if (onCheckResultListener != null) {
            boolean result = true;
            // With isMustChecked set, an empty map reports false. Otherwise the listener always
            // gets true.
            if (isMustChecked) {
                if (resultList == null || resultList.size() <= 0) {
                    result = false;
                }
            }
            onCheckResultListener.onResult(result);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size that fits a MeasureSpec, combined with AT_MOST, lets the list measure
        // every row and report their total height rather than scroll itself.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void onOther(int index, String content) {
        // Only options already checked have an entry to edit.
        if (!resultList.containsKey(index + 1)) return;
        String msg = resultList.get(index + 1);
        try {
            if (TextUtils.isEmpty(msg)) return;
            // Keeps the text before the first '(' and replaces the rest. A stored "Other(a)" with
            // content "b" becomes "Other(b)", and with empty content it becomes just "Other". A
            // message without '(' is left as it is.
            String[] msgs = msg.split("\\(");
            if (msgs.length > 1) {
                if (TextUtils.isEmpty(content)) {
                    resultList.put(index + 1, msgs[0]);
                } else {
                    msg = msgs[0] + "(" + content + ")";
                    resultList.put(index + 1, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnCheckResultListener {
        void onResult(boolean result);
    }

    private OnCheckResultListener onCheckResultListener;

    /**
     * Sets the must-check flag read in onChecked. It changes no item's checked state.
     */
    public void setChecked(boolean isMustChecked) {
        this.isMustChecked = isMustChecked;
    }

    /**
     * Call setOther before this, so that otherIndex, while still -1, can be derived from the new
     * item count.
     */
    public void setItemArrayResId(int resId) {
        initItemArrays(resId);
        initData();
    }

    public void setItemMsgArrayResId(int resId) {
        initItemMsgArrays(resId);
        initData();
    }

    public void setOnCheckResultListener(OnCheckResultListener onCheckResultListener) {
        this.onCheckResultListener = onCheckResultListener;
    }

    public void setOther(boolean isOther) {
        this.isOther = isOther;
    }


}
