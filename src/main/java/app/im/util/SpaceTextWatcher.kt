/*
 * Formats an EditText's text into groups of four characters separated by single spaces and keeps
 * the cursor in a sensible place. onTextChanged only works out the cursor target in selectPosition
 * and, when only a space was deleted, removes the character before it. afterTextChanged then
 * regroups the whole text, keeps it in lastString and writes it back. The setText calls re-enter
 * the watcher, but the repeat pass finds the text already grouped and stops.
 */
package app.im.util

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText

class SpaceTextWatcher(private val editText: EditText) : TextWatcher {

    private var lastString: String? = null
    private val replaceEmptyString = " "
    private val emptyString = ""
    private var selectPosition: Int = 0

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val str = editText!!.text.toString()
        val filterStr = str.replace(replaceEmptyString.toRegex(), emptyString)
        // Skips cursor tracking when several characters arrive at the start, as with a paste.
        if (start == 0 && count > 1) { //复制一连串数字时,按照原逻辑返回格式化后的results
            return
        }

        if (TextUtils.isEmpty(filterStr)) {
            return
        }

        if (before > 0) {
            selectPosition = start
            if (lastString.isNullOrEmpty()) {
                return
            }
            val lastFilterStr = lastString?.replace(replaceEmptyString.toRegex(), emptyString)
            //删除的是空格时,连同空格前的一位一起删除
            if (filterStr == lastFilterStr) {
                // With lastString "1234 5678" and the space at index 4 deleted, index 3 is
                // removed, giving "123 5678", which afterTextChanged regroups to "1235 678".
                val sb = StringBuilder(lastString!!)
                sb.deleteCharAt(start - 1)
                selectPosition = start - 1
                editText!!.setText(sb.toString())
            }
        } else {
            // A group plus its space spans five positions, so index 4 of a group is where a space
            // sits: typing "5" after "1234" has start 4 and puts the cursor at 6, after "1234 5".
            val lastPosition = start % 5
            if (lastPosition == 4) {
                //光标跳一位
                selectPosition = start + count + 1
            } else {
                selectPosition = start + count
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        val nStr = editText!!.text.toString()
        val results = addSpaceByCredit(nStr)
        lastString = results
        if (results != nStr) {
            editText!!.setText(results)
            //如果光标位置过大,则光标位于字符串尾部,否则为默认光标位置
            val position = if (selectPosition > results!!.length) {
                results.length
            } else {
                selectPosition
            }
            editText!!.setSelection(position)
        }
    }

    private fun addSpaceByCredit(str: String): String {
        if (TextUtils.isEmpty(str)) {
            return emptyString
        }
        //过滤掉所有的空格
        val filterStr = str.replace(replaceEmptyString.toRegex(), emptyString)
        if (TextUtils.isEmpty(filterStr)) {
            return emptyString
        }
        val sb = StringBuilder()
        val size = filterStr.length
        for (i in 1..size) {
            // A space follows every fourth character except the last one, so "123456789" becomes
            // "1234 5678 9" and "12345678" gets no trailing space.
            if (i % 4 == 0 && i != filterStr.length) {
                sb.append(filterStr[i - 1].toString() + replaceEmptyString)
            } else {
                sb.append(filterStr[i - 1])
            }
        }
        return sb.toString()
    }
}
