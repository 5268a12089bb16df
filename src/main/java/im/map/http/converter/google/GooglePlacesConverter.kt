/*
 * Turns a raw HTTP response into a typed result. The body is read as text and checked as JSON for
 * a top-level "status" of "OK". It is then deserialised whole with Gson into the type derived from
 * the request's return type. An empty or unparseable body raises a generic retry message.
 */
package im.map.http.converter.google

import android.text.TextUtils
import app.build.Logger
import app.net.Converter
import com.google.gson.Gson
import eth.model.LiveException
import eth.model.Response
import eth.util.TypeUtils
import im.map.R
import org.json.JSONObject
import java.lang.reflect.Type
import vaop.annotation.MainThread
import vector.ext.ToastUtils
import vector.util.Res

class GooglePlacesConverter : Converter {

    override fun <T> onResponse(result: Response): T? {
        val upperBound: Type? = result.request.returnType?.let {
            TypeUtils.paramUpperBound(it)
        }
        return parseResponse(result, upperBound)
    }

    private fun <T> parseResponse(result: Response, type: Type?): T {
        val message = result.body?.string()
        if (message.isNullOrEmpty()) {
            throw Throwable(Res.getString2(R.string.map_search_unknow_error_retry))
        }
        val json = try {
            JSONObject(message)
        } catch (e: Throwable) {
            Logger.e("外层数据解析失败:${e.message}")
            throw Throwable(Res.getString2(R.string.map_search_unknow_error_retry))
        }
        Logger.d(json.toString())
        // getString throws JSONException when "status" is absent, so such bodies fail here and
        // never reach Gson; any other status becomes a LiveException with code -1.
        if (!TextUtils.equals(json.getString("status"), "OK")) {
            throw LiveException("-1", json.optString("status"))
        }
        return Gson().fromJson(message, type)
    }

    @MainThread
    private fun showExpiredToast(message: String) {
        ToastUtils.show(message)
    }

}
