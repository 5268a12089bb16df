/*
 * Reads values out of org.json objects and turns JSON text into plain maps and lists, returning
 * defaults or empty collections instead of throwing when a key is missing or the text does not
 * parse. The last helper goes the other way and serializes a map with Gson. The helpers share no
 * state.
 */
package vector.network

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object JsonUtil {

    fun getString(json: JSONObject, tag: String): String? {
        var result: String? = null
        try {
            // optString gives "" rather than null for a missing key, so the null start value
            // survives only if the call throws.
            result = json.optString(tag)
        } catch (e: Exception) {
        }

        return result
    }

    fun getInt(json: JSONObject, tag: String): Int {
        var result = 0
        try {
            result = json.optInt(tag)
        } catch (e: Exception) {
        }

        return result
    }

    fun getLong(json: JSONObject, tag: String): Long {
        var result: Long = 0
        try {
            result = json.optLong(tag)
        } catch (e: Exception) {
        }

        return result
    }

    fun getDouble(json: JSONObject, tag: String): Double {
        var result = 0.0
        try {
            // optDouble returns NaN, not 0.0, for a missing or non-numeric value.
            result = json.optDouble(tag)
        } catch (e: Exception) {
        }

        return result
    }

    fun toMap(json: String): Map<String, Any> {
        val map = HashMap<String, Any>()
        try {
            val obj = JSONObject(json)
            val keys = obj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Values stay as org.json returns them, so nested objects remain JSONObject or
                // JSONArray and JSON null becomes JSONObject.NULL. Text that is not an object
                // leaves the map empty.
                val o = obj.get(key)
                map[key] = o
            }
        } catch (e: JSONException) {
        }

        return map
    }


    fun toList(json: String): List<String> {
        val list = ArrayList<String>()
        try {
            val array = JSONArray(json)
            for (i in 0..array.length() - 1) {
                // Each element is stringified, so [1,"a",{"k":2}] becomes "1", "a" and
                // "{\"k\":2}". Text that is not an array gives an empty list.
                list.add(array.get(i).toString())
            }
        } catch (e: JSONException) {
        }

        return list
    }

    fun getString(map: Map<Any, Any>): String {
        return Gson().toJson(map)
    }
}
