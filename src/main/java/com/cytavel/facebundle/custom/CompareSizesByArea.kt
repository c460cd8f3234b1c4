package com.cytavel.facebundle.custom

import android.util.Size

/**
 * Orders camera sizes by their area (width x height), as chooseOptimalSize picks the smallest
 * size that fits.
 */
class CompareSizesByArea : Comparator<Size> {
    override fun compare(lhs: Size, rhs: Size): Int {
        return java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
    }
}
