/*
 * Turns a raw response from the update check into a typed result, using the same steps as the
 * invite converter but reading the status from "errorcode" and the error text from "message". On
 * status "0" the "data" field is returned as its raw string or decoded by Gson into the request's
 * declared return type. Any other status raises LiveException carrying that status and message.
 */
package lib.chat.converter

import app.net.Converter
import app.net.Eth
import eth.model.LiveException
import eth.model.Response
import eth.util.paramUpperBound
import lib.chat.net.DebugLogger
import lib.chat.net.NetClients
import app.build.Logger
import org.json.JSONObject

///自动更新的回调
class UpdateConverter : Converter {

    override fun <T> onResponse(result: Response): T? {

        val response = result.body?.string()
        if (response.isNullOrEmpty()) {
            throw Throwable("服务器错误")
        }

        // Malformed outer JSON is logged and replaced by a generic server error, so callers never
        // see the parse exception itself.
        val root = try {
            JSONObject(response)
        } catch (e: Throwable){
            Logger.error("外层数据解析失败:${e.message}")
            throw Throwable("服务器错误")
        }
        val code = root.optString(TAG_CODE)
        if (code == CODE_OK) {
            val data = root.optString(TAG_DATA)
            Logger.debug(data)
            DebugLogger.add(data)
            val type = result.request.returnType?.paramUpperBound()
            try {
                //原始数据,如id,name
                return if (isBase(type)) data as T else NetClients.GSON2.fromJson(data, type)
            } catch (e: Throwable){
                Logger.error("内层数据解析失败${e.message}")
                throw Throwable("服务器错误")
            }
        }
        val msg = root.optString(TAG_MSG)
        throw LiveException(code, msg)
    }

    companion object {
        const val TAG_CODE = "errorcode"
        const val TAG_MSG = "message"
        const val TAG_DATA = "data"
        const val CODE_OK = "0"
        // For builder.let(UpdateConverter::install)
        fun install(builder: Eth.Builder): Eth.Builder = builder.updateConverter()

        fun Eth.Builder.updateConverter(): Eth.Builder {
            addConverter(UpdateConverter())
            return this
        }
    }
}
