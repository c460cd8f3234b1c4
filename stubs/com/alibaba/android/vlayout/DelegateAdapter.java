// Stand-in for vlayout (com.alibaba.android.vlayout): DelegateAdapter joins child adapters into one list, each
// child a section with the LayoutHelper it creates. Positions, view types, binding and the children's change
// notifications are mapped between the children and the whole list.
package com.alibaba.android.vlayout;

import android.util.Pair;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelegateAdapter extends VirtualLayoutAdapter<RecyclerView.ViewHolder> {

    private final boolean mHasConsistItemType;
    private final List<Pair<AdapterDataObserver, Adapter>> mAdapters = new ArrayList<>();
    private int mTotal = 0;

    /** With consistent item types: the adapter that last reported each view type. */
    private final SparseArray<Adapter> mItemTypeAry = new SparseArray<>();
    /** Without: the (adapter, child type) behind each view type of the whole list. */
    private final SparseArray<Pair<Adapter, Integer>> mTypeOwners = new SparseArray<>();
    private final Map<Adapter, Map<Integer, Integer>> mTypesOfAdapter = new HashMap<>();
    private int mNextType = 0;

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, false);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        super(layoutManager);
        this.mHasConsistItemType = hasConsistItemType;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mHasConsistItemType) {
            Adapter adapter = mItemTypeAry.get(viewType);
            if (adapter != null) {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            throw new IllegalStateException("no adapter has view type " + viewType);
        }
        Pair<Adapter, Integer> owner = mTypeOwners.get(viewType);
        if (owner == null) {
            throw new IllegalStateException("no adapter has view type " + viewType);
        }
        return owner.first.onCreateViewHolder(parent, owner.second);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pair<AdapterDataObserver, Adapter> pair = findAdapterByPosition(position);
        if (pair == null) {
            return;
        }
        int local = position - pair.first.mStartPosition;
        pair.second.onBindViewHolder(holder, local);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Pair<AdapterDataObserver, Adapter> pair = findAdapterByPosition(position);
        if (pair == null) {
            return;
        }
        int local = position - pair.first.mStartPosition;
        pair.second.onBindViewHolder(holder, local, payloads);
    }

    @Override
    public int getItemCount() {
        return mTotal;
    }

    @Override
    public int getItemViewType(int position) {
        Pair<AdapterDataObserver, Adapter> pair = findAdapterByPosition(position);
        if (pair == null) {
            return RecyclerView.INVALID_TYPE;
        }
        int subType = pair.second.getItemViewType(position - pair.first.mStartPosition);
        if (mHasConsistItemType) {
            mItemTypeAry.put(subType, pair.second);
            return subType;
        }
        Map<Integer, Integer> types = mTypesOfAdapter.get(pair.second);
        if (types == null) {
            types = new HashMap<>();
            mTypesOfAdapter.put(pair.second, types);
        }
        Integer type = types.get(subType);
        if (type == null) {
            type = mNextType++;
            types.put(subType, type);
            mTypeOwners.put(type, new Pair<>(pair.second, subType));
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        Pair<AdapterDataObserver, Adapter> pair = findAdapterByPosition(position);
        if (pair == null) {
            return RecyclerView.NO_ID;
        }
        long itemId = pair.second.getItemId(position - pair.first.mStartPosition);
        if (itemId < 0) {
            return RecyclerView.NO_ID;
        }
        // one id per (adapter, child id): the Cantor pairing of the two
        long index = pair.first.mIndex;
        return (index + itemId) * (index + itemId + 1) / 2 + itemId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        Adapter adapter = adapterOfType(holder.getItemViewType());
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Adapter adapter = adapterOfType(holder.getItemViewType());
        if (adapter != null) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Adapter adapter = adapterOfType(holder.getItemViewType());
        if (adapter != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    private Adapter adapterOfType(int viewType) {
        if (mHasConsistItemType) {
            return mItemTypeAry.get(viewType);
        }
        Pair<Adapter, Integer> owner = mTypeOwners.get(viewType);
        return owner == null ? null : owner.first;
    }

    /** Replaces all child adapters. */
    public void setAdapters(@Nullable List<Adapter> adapters) {
        for (Pair<AdapterDataObserver, Adapter> pair : mAdapters) {
            pair.second.unregisterAdapterDataObserver(pair.first);
        }
        mAdapters.clear();
        mItemTypeAry.clear();
        if (adapters != null) {
            for (Adapter adapter : adapters) {
                AdapterDataObserver observer = new AdapterDataObserver(0, -1);
                adapter.registerAdapterDataObserver(observer);
                mAdapters.add(Pair.create(observer, adapter));
            }
        }
        updateLayoutHelpers();
    }

    /** Inserts child adapters before the one at position (appends when position is past the end). */
    public void addAdapters(int position, @Nullable List<Adapter> adapters) {
        if (adapters == null || adapters.isEmpty()) {
            return;
        }
        List<Adapter> all = new ArrayList<>();
        for (Pair<AdapterDataObserver, Adapter> pair : mAdapters) {
            all.add(pair.second);
        }
        int at = Math.max(0, Math.min(position, all.size()));
        all.addAll(at, adapters);
        setAdapters(all);
    }

    public void addAdapters(@Nullable List<Adapter> adapters) {
        addAdapters(mAdapters.size(), adapters);
    }

    public void addAdapter(int position, @Nullable Adapter adapter) {
        if (adapter != null) {
            addAdapters(position, Collections.singletonList(adapter));
        }
    }

    public void addAdapter(@Nullable Adapter adapter) {
        addAdapter(mAdapters.size(), adapter);
    }

    public void removeAdapters(@Nullable List<Adapter> targetAdapters) {
        if (targetAdapters == null || targetAdapters.isEmpty()) {
            return;
        }
        List<Adapter> kept = new ArrayList<>();
        for (Pair<AdapterDataObserver, Adapter> pair : mAdapters) {
            if (targetAdapters.contains(pair.second)) {
                // setAdapters below unregisters every current observer, the removed ones included.
                mTypesOfAdapter.remove(pair.second);
            } else {
                kept.add(pair.second);
            }
        }
        setAdapters(kept);
    }

    public void removeAdapter(@Nullable Adapter targetAdapter) {
        if (targetAdapter != null) {
            removeAdapters(Collections.singletonList(targetAdapter));
        }
    }

    public void removeAdapter(int adapterIndex) {
        if (adapterIndex >= 0 && adapterIndex < mAdapters.size()) {
            removeAdapter(mAdapters.get(adapterIndex).second);
        }
    }

    public void clear() {
        setAdapters(null);
    }

    public int getAdaptersCount() {
        return mAdapters.size();
    }

    /** The child adapter at index, or null. */
    @Nullable
    public Adapter findAdapterByIndex(int index) {
        if (index < 0 || index >= mAdapters.size()) {
            return null;
        }
        return mAdapters.get(index).second;
    }

    /** The observer (with the child's start position and index) and child adapter at an item position, or null. */
    @Nullable
    public Pair<AdapterDataObserver, Adapter> findAdapterByPosition(int position) {
        int low = 0;
        int high = mAdapters.size() - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            Pair<AdapterDataObserver, Adapter> pair = mAdapters.get(middle);
            int end = pair.first.mStartPosition + pair.second.getItemCount() - 1;
            if (pair.first.mStartPosition > position) {
                high = middle - 1;
            } else if (end < position) {
                low = middle + 1;
            } else {
                return pair;
            }
        }
        return null;
    }

    /** The position inside its child adapter of an item position, or -1. */
    public int findOffsetPosition(int absolutePosition) {
        Pair<AdapterDataObserver, Adapter> pair = findAdapterByPosition(absolutePosition);
        return pair == null ? -1 : absolutePosition - pair.first.mStartPosition;
    }

    /** Creates each child's helper and gives the helpers their ranges. */
    private void updateLayoutHelpers() {
        List<LayoutHelper> helpers = new ArrayList<>(mAdapters.size());
        mTotal = 0;
        for (int i = 0; i < mAdapters.size(); i++) {
            Pair<AdapterDataObserver, Adapter> pair = mAdapters.get(i);
            LayoutHelper helper = pair.second.onCreateLayoutHelper();
            pair.first.mHelper = helper;
            helpers.add(helper);
            pair.first.mIndex = i;
            pair.first.mStartPosition = mTotal;
            int count = pair.second.getItemCount();
            helper.setItemCount(count);
            helper.setRange(mTotal, mTotal + count - 1);
            mTotal += count;
        }
        setLayoutHelpers(helpers);
    }

    /** Re-counts the children after one changed, keeping their helpers. */
    private void updateRanges() {
        mTotal = 0;
        for (Pair<AdapterDataObserver, Adapter> pair : mAdapters) {
            int count = pair.second.getItemCount();
            pair.first.mStartPosition = mTotal;
            if (pair.first.mHelper != null) {
                pair.first.mHelper.setItemCount(count);
                pair.first.mHelper.setRange(mTotal, mTotal + count - 1);
            }
            mTotal += count;
        }
        mLayoutManager.setLayoutHelpers(mLayoutManager.getLayoutHelpers());
    }

    /** Follows one child's changes and repeats them, at the child's offset, on the whole list. */
    protected class AdapterDataObserver extends RecyclerView.AdapterDataObserver {
        int mStartPosition;
        int mIndex;
        LayoutHelper mHelper;

        public AdapterDataObserver(int startPosition, int index) {
            this.mStartPosition = startPosition;
            this.mIndex = index;
        }

        public int getStartPosition() {
            return mStartPosition;
        }

        public int getIndex() {
            return mIndex;
        }

        @Override
        public void onChanged() {
            updateRanges();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(mStartPosition + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            notifyItemRangeChanged(mStartPosition + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            int start = mStartPosition;
            updateRanges();
            notifyItemRangeInserted(start + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            int start = mStartPosition;
            updateRanges();
            notifyItemRangeRemoved(start + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(mStartPosition + fromPosition + i, mStartPosition + toPosition + i);
            }
        }
    }

    /** A child adapter: one section of the list, laid out by the helper it creates. */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
