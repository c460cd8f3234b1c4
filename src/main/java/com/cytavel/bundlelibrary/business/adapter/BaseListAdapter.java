/*
 * Backs an Android list widget with an in-memory list and the view-holder pattern. getView creates
 * a row and holder only when no recycled view is offered, stores the holder in the row's tag, and
 * rebinds it on every call. Subclasses supply creation and binding; updateSource replaces the
 * contents in place, while addSource appends.
 */
package com.cytavel.bundlelibrary.business.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends BaseListAdapter.ViewHolder> extends BaseAdapter {
    protected List<T> dataSource = new ArrayList<>();

    public BaseListAdapter() {

    }

    public BaseListAdapter(List<T> sources) {
        updateSource(sources);
    }

    /**
     * Only appends to the list; no change notification is sent to the list widget here.
     */
    public void addSource(List<T> sources) {
        dataSource.addAll(sources);
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    public List<T> getDataSource() {
        return dataSource;
    }

    @Override
    public T getItem(int i) {
        // An index equal to or past the size returns null rather than throwing; for example, index
        // 3 of a 3-item list yields null.
        if (dataSource != null && i < dataSource.size()) {
            return dataSource.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        VH viewHolder;
        View itemView = view;
        if (view == null) {
            viewHolder = onCreateHolder(i, parent);
            itemView = viewHolder.view;
            itemView.setTag(viewHolder);
        } else {
            // Relies on each recycled row having been tagged with its holder in the branch above;
            // a view tagged with anything else fails this cast.
            viewHolder = (VH) itemView.getTag();
        }
        onViewHolderUpdate(viewHolder, i);
        return itemView;
    }

    protected abstract VH onCreateHolder(int i, ViewGroup parent);

    protected abstract void onViewHolderUpdate(VH viewHolder, int i);

    /**
     * Clears and refills the same list object, so a reference from getDataSource stays current;
     * passing that same list in would leave it empty.
     */
    public void updateSource(List<T> list) {
        this.dataSource.clear();
        this.dataSource.addAll(list);
    }

    public static class ViewHolder {
        public View view;

        public ViewHolder(View itemView) {
            this.view = itemView;
        }

        public String getString(int textId) {
            return view.getResources().getString(textId);
        }

        public String getString(int textId, Object... objArr) {
            return view.getResources().getString(textId, objArr);
        }
    }
}
