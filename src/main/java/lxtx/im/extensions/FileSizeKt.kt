/*
 * Formats sizes into short human-readable strings with G, M, KB or B units, from kilobyte or byte
 * input.
 */
package lxtx.im.extensions

/**
 * 显示大小字符串
 * @param size 大小，单位KB
 */
fun convertKBToOtherSize(size: Long): String {
    // With KB input, 1 shl 20 KB is one gigabyte; for example, 2097152 becomes 2.0G and 150000
    // gives 146M.
    return when {
        //G
        size >= 1 shl 20 -> String.format("%.1fG", size / 1048576f)
        //M
        size >= 1 shl 10 -> {
            val val1 = size / 1024f
            // > 100M 不显示小数位
            val noDecimal = if (val1 > 100) "%.0fM" else "%.1fM"
            String.format(noDecimal, val1)
        }
        else -> String.format("%dKB", size)
    }
}

/**
 * 显示大小字符串
 * @param size 大小，单位字节
 */
fun convertByteToOtherSize(size: Long): String {
    return when {
        // G
        size >= 1 shl 30 -> String.format("%.1fG", size / 1073741824f)
        // MB
        size >= 1 shl 20 -> {
            val val1 = size / 1048576f
            // > 100M 不显示小数位
            val noDecimal = if (val1 > 100) "%.0fM" else "%.1fM"
            String.format(noDecimal, val1)
        }
        // >1K KB
        size > 1 shl 10 -> {
            val val1 = size / 1024f
            // >100KB 不显示小数位
            val noDecimal = if (val1 > 100) "%.0fKB" else "%.1fKB"
            String.format(noDecimal, val1)
        }
        else -> String.format("%dB", size)
    }
}
