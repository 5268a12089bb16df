/*
 * Names a download as the string's hash code plus its suffix from the first dot, dropped if any
 * slash appears.
 */
package eth.util

/**
 * 生成下载文件的命名规则
 */
fun String.getDownloadName(): String {
    val suffix = if (!this.contains(".")) ""
    else if (this.contains("/")) "" else this.substring(this.indexOf("."))
    return this.hashCode().toString() + suffix
}
