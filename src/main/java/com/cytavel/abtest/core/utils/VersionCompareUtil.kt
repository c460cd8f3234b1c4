package com.cytavel.abtest.core.utils

/**
 * 版本号比较，如 "5.2.0" 与 "5.10"
 */
object VersionCompareUtil {

    /**
     * @return 大于 0：version1 较新；0：相同；小于 0：version2 较新。
     * 按 "." 分段逐段比较数值（段内只取开头的数字），缺少的段按 0 计；空版本号最小。
     */
    @JvmStatic
    fun compareVersions(version1: String?, version2: String?): Int {
        val v1 = version1?.trim().orEmpty()
        val v2 = version2?.trim().orEmpty()
        if (v1.isEmpty() || v2.isEmpty()) {
            return v1.length.coerceAtMost(1) - v2.length.coerceAtMost(1)
        }
        val parts1 = v1.split(".")
        val parts2 = v2.split(".")
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val diff = segment(parts1.getOrNull(i)).compareTo(segment(parts2.getOrNull(i)))
            if (diff != 0) {
                return diff
            }
        }
        return 0
    }

    private fun segment(part: String?): Long {
        return part?.takeWhile { it.isDigit() }?.take(18)?.toLongOrNull() ?: 0L
    }
}
