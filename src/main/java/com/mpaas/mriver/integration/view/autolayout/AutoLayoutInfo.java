/*
 * Turns a child view's auto-layout XML attributes into a list of AutoLayoutAttr objects and later
 * rescales them onto a view. parse reads a not-change bit mask, then wraps each dimension
 * attribute that is present in the matching attribute class. applyScale multiplies every stored
 * value by one factor and writes it to the view, skipping attributes whose flag bit is in the
 * mask. Instances come only from parse, and the list keeps the order in which attributes were
 * read.
 */
package com.mpaas.mriver.integration.view.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.integration.MriverResourceIds;
import com.mpaas.mriver.integration.view.autolayout.attribute.Attrs;
import com.mpaas.mriver.integration.view.autolayout.attribute.MarginAttr;
import com.mpaas.mriver.integration.view.autolayout.attribute.MarginBottomAttr;
import com.mpaas.mriver.integration.view.autolayout.attribute.MarginLeftAttr;
import com.mpaas.mriver.integration.view.autolayout.attribute.MarginRightAttr;
import com.mpaas.mriver.integration.view.autolayout.attribute.MarginTopAttr;
import com.mpaas.mriver.integration.view.autolayout.attribute.PaddingBottomAttr;
import com.mpaas.mriver.integration.view.autolayout.attribute.PaddingLeftAttr;
import com.mpaas.mriver.integration.view.autolayout.attribute.PaddingRightAttr;
import com.mpaas.mriver.integration.view.autolayout.attribute.PaddingTopAttr;
import com.mpaas.mriver.integration.view.autolayout.attribute.WidthAttr;

import java.util.ArrayList;
import java.util.List;

public final class AutoLayoutInfo {


    /**
     * Bits of the getFlag values to leave unscaled: width 0x1, height 0x2, text size 0x4, padding
     * 0x8. For example, 3 keeps width and height unchanged.
     */
    private int notChangeMask;
    private List<com.mpaas.mriver.integration.view.autolayout.attribute.AutoLayoutAttr> attrs = new ArrayList<>();

    public static AutoLayoutInfo parse(Context context, AttributeSet attrSet) {

        // A missing attribute gives 0, so no attribute is excluded from scaling.
        int notchange = attrSet.getAttributeIntValue(
                MriverResourceIds.styleable.AutoLayout_Layout_layout_auto_not_change,
                0);
        AutoLayoutInfo info = new AutoLayoutInfo();
        info.setNotChangeMask(notchange);
        TypedArray ta = context.obtainStyledAttributes(attrSet, Attrs.STYLEABLE);
        int indexCount = ta.getIndexCount();
        int value;

        // getIndexCount counts only attributes actually set in XML, so unset ones are never
        // visited.
        for (int i = 0; i < indexCount; i++) {

            int attr = ta.getIndex(i);
            try {
                // Reads pixels. A value that is not a dimension, such as an enum constant, throws,
                // and that attribute is skipped.
                value = ta.getDimensionPixelOffset(attr, 0);
            } catch (Exception ignored) {
                continue; // use wrap_content
            }

            com.mpaas.mriver.integration.view.autolayout.attribute.AutoLayoutAttr child = null;
            // Case numbers are positions in Attrs.STYLEABLE, so that array's order must match
            // these cases. For example, index 6 becomes a WidthAttr. Any index outside 0 to 12
            // leaves child null and is dropped.
            switch (attr) {
                case 0:
                    child = new com.mpaas.mriver.integration.view.autolayout.attribute.TextSizeAttr(value);
                    break;
                case 1:
                    child = new com.mpaas.mriver.integration.view.autolayout.attribute.PaddingAttr(value);
                    break;
                case 2:
                    child = new PaddingLeftAttr(value);
                    break;
                case 3:
                    child = new PaddingTopAttr(value);
                    break;
                case 4:
                    child = new PaddingRightAttr(value);
                    break;
                case 5:
                    child = new PaddingBottomAttr(value);
                    break;
                case 6:
                    child = new WidthAttr(value);
                    break;
                case 7:
                    child = new com.mpaas.mriver.integration.view.autolayout.attribute.HeightAttr(value);
                    break;
                case 8:
                    child = new MarginAttr(value);
                    break;
                case 9:
                    child = new MarginLeftAttr(value);
                    break;
                case 10:
                    child = new MarginTopAttr(value);
                    break;
                case 11:
                    child = new MarginRightAttr(value);
                    break;
                case 12:
                    child = new MarginBottomAttr(value);
                    break;

            }

            if (child != null) {
                info.addAttr(child);
            }
        }

        // The TypedArray must not be touched after recycle, so this comes after the loop.
        ta.recycle();

        return info;
    }

    private void setNotChangeMask(int notChangeMask) {
        this.notChangeMask = notChangeMask;
    }

    private void addAttr(com.mpaas.mriver.integration.view.autolayout.attribute.AutoLayoutAttr child) {
        attrs.add(child);
    }

    /**
     * Each attribute's stored value stays the one parsed. For example, a value of 100 with scale
     * 1.5 is written as 150.
     */
    public final void applyScale(View view, float scale) {

        for (com.mpaas.mriver.integration.view.autolayout.attribute.AutoLayoutAttr attr: attrs) {

            // The mask is checked against getFlag(). On a match only this attribute is skipped.
            if (hasFlag(notChangeMask, attr.getFlag())) {
                RVLogger.d("TinyMenu:AutoLayoutInfo", attr + " " + attr.getValue() + " not need change.");
                continue;
            }

            // setScale replaces the previous factor, so repeated applyScale calls do not compound;
            // each uses the original value times the latest scale.
            attr.setScale(scale);
            attr.applyTo(view);
        }
    }

    /**
     * Bitwise AND is symmetric, so the argument order does not matter. For example, mask 3 and
     * flag 0x2 give 2, which is nonzero, so height is skipped.
     */
    private static boolean hasFlag(int flag, int mask) {
        return (flag & mask) != 0;
    }
}
