/*
 * A node in a tree that can be linked in two ways: by id and parent id, which NodeHelper.sortNodes
 * matches, or by direct parent and child references. It also carries display state, an expanded
 * flag and an icon code, which the list adapter reads when drawing rows.
 */
package com.alibaba.ariver.commonability.map.app.ui.tree;

import java.util.ArrayList;
import java.util.List;

public class Node {
    public static final int ICON_NONE = 0;
    public static final int ICON_COLLAPSE = 1;
    public static final int ICON_EXPAND = 2;

    private List<Node> mChildren = new ArrayList<Node>();
    private boolean mExpand = false;
    private int mIcon;
    /**
     * -1 is the unset value here. getLevel treats a level of -1 as not yet computed.
     */
    private long mId = -1;
    private String mLabel;
    private int mLevel = -1;
    private long mParentId = -1;
    private Node mParent;

    public Node() {
    }

    public Node(long id, long parentId, String label) {
        mId = id;
        mParentId = parentId;
        mLabel = label;
    }

    public List<Node> getChildren() {
        return mChildren;
    }

    public int getIcon() {
        return mIcon;
    }

    public long getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getLevel() {
        // The level is computed once from the parent chain and then cached: a node without a
        // parent is level 1, its child 2, and so on. Parent links must be final before the first
        // call, because a later setParent does not clear the cached value.
        if (mLevel == -1) {
            if (mParent != null) {
                mLevel = mParent.getLevel() + 1;
            } else {
                mLevel = 1;
            }
        }
        return mLevel;
    }

    public Node getParent() {
        return mParent;
    }

    public long getParentId() {
        return mParentId;
    }

    public boolean isChildOf(Node parent) {
        // Compares ids only and ignores the mParent reference.
        return parent != null && parent.getId() == mParentId;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public boolean isLeaf() {
        return mChildren.size() <= 0;
    }

    public boolean isParentOf(Node child) {
        return child != null && child.getParentId() == mId;
    }

    public boolean isRoot() {
        // A root is any node with no parent reference, whatever its mParentId holds.
        return mParent == null;
    }

    public void setChildren(List<Node> children) {
        mChildren = children;
    }

    public void setExpand(boolean mExpand) {
        this.mExpand = mExpand;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public void setParent(Node parent) {
        mParent = parent;
    }

    public void setParentId(long parentId) {
        mParentId = parentId;
    }
}
