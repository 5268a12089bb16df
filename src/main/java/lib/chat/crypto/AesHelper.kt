package lib.chat.crypto

/**
 * AES/CBC/PKCS5Padding over Base64 text, with the caller's key and IV bytes.
 */
object AesHelper {

    /**
     * "" when the text does not decrypt.
     */
    @JvmStatic
    fun decrypt(content: String, key: ByteArray, iv: ByteArray): String =
        EncryptUtils.doAesDecrypt(content, key, iv)
}
