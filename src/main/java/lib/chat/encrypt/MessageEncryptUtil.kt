/*
 * Sends chat messages in hybrid-encrypted form. The text is AES-encrypted under a fresh session
 * key, and the content digest plus that key are RSA-encrypted and appended to the ciphertext.
 * decryptContent splits this layout from the tail, recovers the digest and key, then decrypts and
 * checks the digest.
 */
package lib.chat.encrypt

object MessageEncryptUtil {

    private var rsaPublicKSting = ""
    private var rsaPrivateKeySting = ""

    fun getRsaPublicKey(): String {
        val keys = CryptoHelper.readKeyMap()
        // Kotlin's toString() on a missing map entry yields the text "null" rather than throwing,
        // and the private key is cached alongside.
        this.rsaPublicKSting = keys["publicKey"].toString()
        this.rsaPrivateKeySting = keys["privateKey"].toString()
        return this.rsaPublicKSting
    }

    fun encryptContent(content: String, publicKey: String): String {
        val sessionKey = CryptoHelper.randomKey()
        val cipherContent =
            CryptoHelper.aesEncrypt(content, sessionKey)
        val signedData =
            CryptoHelper.digest(content) + sessionKey // 摘要与会话密钥直接拼接，未做签名
        // The RSA block goes last, which is why decryptContent reads it from the end of the
        // string.
        return cipherContent + CryptoHelper.rsaEncrypt(signedData, CryptoHelper.toPublicKey(publicKey))

    }


    /**
     * 解密消息体
     * @param encryptStr 加密内容
     * @param privateKey 私钥
     */
    fun decryptContent(encryptStr: String, privateKey: String): String {
        // 末尾 172 个字符为 RSA 加密后的摘要和会话密钥
        val rsaSigned =
            CryptoHelper.substring(encryptStr, encryptStr.length - 172, encryptStr.length)
        val targetText = CryptoHelper.substring(encryptStr, 0, encryptStr.length - 172)

        // RSA 解密
        val signedDataString = CryptoHelper.rsaDecrypt(rsaSigned, CryptoHelper.toPrivateKey(privateKey))

        // 解开摘要，会话密钥
        val digest = CryptoHelper.substring(signedDataString, 0, 32)
        // Everything after the first 32 characters is the session key, mirroring the
        // digest-then-key order built in encryptContent.
        val sessionKey = CryptoHelper.substring(signedDataString, 32, signedDataString.length)

        val base64Str = CryptoHelper.aesDecrypt(targetText, sessionKey)

        if (CryptoHelper.digest(base64Str) != digest) { // 摘要校验失败，数据已被修改
            return ""
        }
        return base64Str.toString()
    }
}
