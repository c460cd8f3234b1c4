// Stand-in for vlayout (com.alibaba.android.vlayout.layout): a section whose items share one row, each as wide as
// its weight (in percent of the row; items without a weight share what is left equally).
package com.alibaba.android.vlayout.layout;

public class ColumnLayoutHelper extends BaseLayoutHelper {

    /** Columns of a row: percent steps, so that weights map to whole columns. */
    private static final int COLUMNS = 100;

    private float[] mWeights = new float[0];

    public void setWeights(float[] weights) {
        mWeights = weights == null ? new float[0] : weights.clone();
    }

    public float[] getWeights() {
        return mWeights.clone();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS;
    }

    @Override
    public int getSpanSize(int position, int totalSpan) {
        int count = getItemCount();
        int index = position - getStartPosition();
        if (count <= 0 || index < 0 || index >= count) {
            return totalSpan;
        }
        float weighted = 0;
        int unweighted = 0;
        for (int i = 0; i < count; i++) {
            if (i < mWeights.length && mWeights[i] > 0) {
                weighted += mWeights[i];
            } else {
                unweighted++;
            }
        }
        float rest = Math.max(0, COLUMNS - weighted);
        int unit = totalSpan / COLUMNS;
        int used = 0;
        for (int i = 0; i < count; i++) {
            float weight = i < mWeights.length && mWeights[i] > 0 ? mWeights[i] : rest / unweighted;
            int columns = i == count - 1 ? COLUMNS - used : Math.max(1, Math.min(COLUMNS - used - (count - 1 - i),
                    Math.round(weight)));
            if (i == index) {
                return Math.max(1, columns) * unit;
            }
            used += columns;
        }
        return totalSpan;
    }
}
