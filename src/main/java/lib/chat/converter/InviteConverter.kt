/*
 * Turns a raw response from the invite API into a typed result. The body is read once and parsed
 * as a JSON envelope. When its "code" is "0", the "data" field is returned either as a raw string
 * or, for other return types, as an object built by Gson from the request's declared return type.
 * Any other code raises LiveException with the "msg" text. The companion object registers the
 * converter on a builder.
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

//1.邀请好友
class InviteConverter : Converter {

    override fun <T> onResponse(result: Response): T? {

        val response = result.body?.string()
        if (response.isNullOrEmpty()) {
            throw Throwable("服务器错误")
        }

        val root = try {
            JSONObject(response)
        } catch (e: Throwable){
            Logger.error("外层数据解析失败:${e.message}")
            throw Throwable("服务器错误")
        }
        // optString turns a numeric 0 into "0", so a numeric code and a string code both match
        // CODE_OK.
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
        const val TAG_CODE = "code"
        const val TAG_MSG = "msg"
        const val TAG_DATA = "data"
        const val CODE_OK = "0"
        // For builder.let(InviteConverter::install)
        fun install(builder: Eth.Builder): Eth.Builder = builder.inviteConverter()

        fun Eth.Builder.inviteConverter(): Eth.Builder {
            addConverter(InviteConverter())
            return this
        }
    }
}
