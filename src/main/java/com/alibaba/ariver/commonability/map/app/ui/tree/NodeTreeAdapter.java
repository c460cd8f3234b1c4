/*
 * Shows a Node tree in a ListView as a flat list of visible rows, expanding or collapsing a node
 * when its row is tapped. mDataList holds exactly the visible nodes in display order.
 * expandOrCollapse and collapse change it in place, and the list is then told to refresh. getView
 * indents each row by the node's level and shows a plus, minus or blank icon taken from the node's
 * icon code.
 */
package com.alibaba.ariver.commonability.map.app.ui.tree;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.MapResources;
import com.cytavel.atlas.utils.DoubleTapCheck;

import java.util.LinkedList;
import java.util.List;

public class NodeTreeAdapter extends BaseAdapter {
    private LinkedList<Node> mDataList;
    private LayoutInflater mInflater;
    private int mNodePadding;

    public NodeTreeAdapter(ListView listView, LinkedList<Node> dataList) {
        mInflater = LayoutInflater.from(listView.getContext());
        mDataList = dataList;

        float mDensity = listView.getContext().getResources().getDisplayMetrics().density;
        // 8 dp converted to pixels and rounded: a density of 2.0 gives 16 px per level.
        mNodePadding = (int) (8 * mDensity + 0.5f);

        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap is ignored when checkNotDoubleTap returns false.
            private DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                expandOrCollapse(position);
            }
        });
    }

    /**
     * Removes every visible descendant of parent, which sits at position. It marks parent and each
     * expanded descendant as collapsed, so expanding parent again shows only its direct children.
     */
    private void collapse(Node parent, final int position) {
        NodeHelper.setExpand(parent, false);
        final List<Node> childNodes = parent.getChildren();
        for (int i = 0, size = childNodes.size(); i < size; ++i) {
            final Node childNode = childNodes.get(i);
            if (childNode.isExpand()) {
                // The child's own rows are removed while the child still sits at position + 1.
                // Removing the child first would shift its descendants into that slot, and they
                // would be removed in its place.
                collapse(childNode, position + 1);
            }
            // Each removal shifts the next child into position + 1.
            mDataList.remove(position + 1);
        }
    }

    /**
     * Example: parent at row 2 has children A and B, and A is expanded with two children, so rows
     * 3 to 6 read A, a1, a2, B. Collapsing the parent removes a1 and a2 at row 4, then A and B at
     * row 3.
     */
    private void expandOrCollapse(final int position) {
        final Node parent = (Node) mDataList.get(position);
        if (parent != null && !parent.isLeaf()) {
            boolean expand = parent.isExpand();
            if (expand) {
                final List<Node> childNodes = parent.getChildren();
                for (int i = 0, size = childNodes.size(); i < size; ++i) {
                    final Node childNode = childNodes.get(i);
                    if (childNode.isExpand()) {
                        collapse(childNode, position + 1);
                    }
                    mDataList.remove(position + 1);
                }
            } else {
                // Only direct children are inserted. Collapsing resets descendants, so any child
                // that was expanded before is collapsed again.
                mDataList.addAll(position + 1, parent.getChildren());
            }
            // The flag flips only after the rows change, so each branch above reads the old state.
            NodeHelper.setExpand(parent, !expand);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids change as rows are inserted or removed.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(MapResources.layout.node_tree_item_layout, null);
            holder = new ViewHolder();
            holder.icon = (TextView) view.findViewById(MapResources.id.id_icon);
            holder.label = (TextView) view.findViewById(MapResources.id.id_label);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Node node = mDataList.get(position);

        holder.label.setText(node.getLabel());
        if (node.getIcon() == Node.ICON_COLLAPSE) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setText("-");
        } else if (node.getIcon() == Node.ICON_EXPAND) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setText("+");
        } else {
            holder.icon.setText("");
            // INVISIBLE rather than GONE keeps the icon's space, so labels at the same level line
            // up.
            holder.icon.setVisibility(View.INVISIBLE);
        }
        // Left padding grows with depth: level 3 at 16 px per level gives 48.
        view.setPadding(node.getLevel() * mNodePadding, 5, 5, 5);
        return view;
    }

    static class ViewHolder {
        public TextView icon;
        public TextView label;
    }
}
