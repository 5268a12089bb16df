/*
 * Formats a byte count as a whole number of B, KB, MB or GB, with 1024 as the step between units,
 * and truncates each value by integer division.
 */
package app.im.util

object FileSizeFormatter {


    fun formatSize(size: Long): String {
        val KB: Long = 1024
        // Negative sizes also take this branch, so -5 gives -5B.
        if (size <KB) {  // 小于1KB显示
            return size.toString() + "B"
        }else if(size>= KB && toKilobytes(size) < KB){ // 大于1K 小于1M凑整KB 显示
            return toKilobytes(size).toString() + "KB"
        }else if(toKilobytes(size)>= KB && toMegabytes(size)<KB){
            return toMegabytes(size).toString() + "MB"
        }else{
            // No unit is larger than GB, so 2^40 bytes gives 1024GB.
            return toGigabytes(size).toString() + "GB"
        }
    }




    private fun toKilobytes(size: Long): Long {
        val KB: Long = 1024
        return size / KB
    }

    private fun toMegabytes(size: Long): Long {
        val KB: Long = 1024
        return size / KB / KB
    }

    private fun toGigabytes(size: Long): Long {
        val KB: Long = 1024
        return size / KB / KB / KB
    }


}
