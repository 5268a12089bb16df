/*
 * Base for vendor factories that pick a requester by ROM version, with a range check on version
 * strings.
 */
package com.quatara.factory

import com.quatara.requester.appops.DefaultRequester

/**
* Rom对应请求器的工厂类.
*/
abstract class RomRequesterFactory {
	//检查当前版本是否在传入的区域之间：不低于low且低于high
	protected fun isBetween(low: String, high: String, now: String): Boolean {
		return try {
			// True when now is at least low and below high; e.g. low 8.0, high 9.0, now 8.5.1:
			// [8,5,1] beats [8,0] and loses to [9,0].
			compare(now, low) and !compare(now, high)
		} catch (e: Exception) {
			e.printStackTrace()
			false
		}

	}

	/**
	 * @return true 返回当前version相比传入的，版本相等，或者比较新
	 */
	private fun compare(version1: String, version2: String): Boolean {
		val digits1 = parseNumbers(version1)
		val digits2 = parseNumbers(version2)

		// Only indexes present in both lists are compared, so matching leading numbers yield true.
		for (i in digits1.indices) {
			if (digits2.size > i && digits1[i] > digits2[i]) {
				return true
			} else if (digits2.size > i && digits1[i] < digits2[i]) {
				return false
			}
		}

		return true
	}

	private fun parseNumbers(version: String): List<Int> {
		val digits = ArrayList<Int>()
		val stringBuilder = StringBuilder()
		for (i in 0 until version.length) {
			val digit = version[i]
			if (Character.isDigit(digit)) {
				stringBuilder.append(digit)
			} else {
				if (stringBuilder.length > 0) {
					digits.add(Integer.parseInt(stringBuilder.toString()))
					stringBuilder.setLength(0)
				}
			}
		}

		if (stringBuilder.length > 0) {
			digits.add(Integer.parseInt(stringBuilder.toString()))
			stringBuilder.setLength(0)
		}
		return digits
	}

	abstract fun getRequester(romVersion: String): DefaultRequester
}
