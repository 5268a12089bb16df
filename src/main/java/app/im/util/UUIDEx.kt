/*
 * Produces message ids from SnowflakeIdWorker; random10 keeps only their first ten characters.
 */
package app.im.util

object UUIDEx {
    /**
     * 随机生成一个字符串作为消息id
     */
    fun random(): String {
        return SnowflakeIdWorker.generateId()
    }

    //切割前10位
    fun random10(): String {
        return random().substring(0, 10)

    }
}
