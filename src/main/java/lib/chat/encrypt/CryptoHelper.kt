/*
 * Thin wrappers over EncryptUtils for the message envelope. A sender AES-encrypts the content with
 * randomKey, takes its digest, and RSA-encrypts digest plus key with the receiver's public key.
 * Key strings are turned back into key objects with toPublicKey and toPrivateKey.
 */
package lib.chat.encrypt

import lib.chat.crypto.EncryptUtils
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey

/**
 * Pieces of the end-to-end message envelope, on top of [EncryptUtils]: AES with a random session
 * key for the content, an MD5 digest, and RSA for digest plus session key.
 */
object CryptoHelper {
    /**
     * 1024-bit keys: the 64 characters of digest and session key fit one RSA block, which is 172
     * Base64 characters, the length MessageEncryptUtil cuts off.
     */
    private const val RSA_KEY_SIZE = 1024

    /**
     * A new RSA key pair as Base64 strings under "publicKey" and "privateKey".
     */
    fun readKeyMap(): Map<String, String> {
        // Each call generates a brand new pair; nothing is read or stored.
        val generator = KeyPairGenerator.getInstance("RSA")
        generator.initialize(RSA_KEY_SIZE)
        val keyPair = generator.generateKeyPair()
        return mapOf(
            "publicKey" to EncryptUtils.encode2String(keyPair.public.encoded),
            "privateKey" to EncryptUtils.encode2String(keyPair.private.encoded)
        )
    }

    /**
     * 32 random letters and digits, used as an AES-256 session key.
     */
    fun randomKey(): String = EncryptUtils.getAesSecretKey()

    /**
     * The key is the string from randomKey; decrypting needs the same string.
     */
    fun aesEncrypt(content: String, key: String): String = EncryptUtils.doAesEncrypt(content, key)

    /**
     * "" when the text does not decrypt with key.
     */
    fun aesDecrypt(content: String, key: String): String = EncryptUtils.doAesDecrypt(content, key)

    /**
     * MD5 as 32 upper-case hex characters.
     */
    fun digest(content: String): String = EncryptUtils.doEncryptMD5ToString(content)

    /**
     * The result is Base64 text; its length is fixed by the key size noted above.
     */
    fun rsaEncrypt(data: String, publicKey: RSAPublicKey): String = EncryptUtils.getPublicEncrypt(data, publicKey)

    fun rsaDecrypt(data: String, privateKey: RSAPrivateKey): String = EncryptUtils.getPrivateDecrypt(data, privateKey)

    fun toPublicKey(publicKey: String): RSAPublicKey = EncryptUtils.getRSAPublicKey(publicKey)

    fun toPrivateKey(privateKey: String): RSAPrivateKey = EncryptUtils.getRSAPrivateKey(privateKey)

    /**
     * Delegates to EncryptUtils, as used to cut the RSA part from the envelope.
     */
    fun substring(str: String, beginIndex: Int, endIndex: Int): String =
        EncryptUtils.substring(str, beginIndex, endIndex)
}
