/*
 * Wraps RSA and AES encryption as Base64 strings and produces MD5 and HMAC-SHA256 digests as
 * uppercase hex. RSA keys are exported as Base64 of their standard encodings, parsed back into key
 * objects, then used to encrypt or decrypt text in key-sized blocks through doRsaSplitCode. AES
 * uses CBC with PKCS5 padding and takes the key and IV as raw string bytes, so a key from
 * getAesSecretKey can be passed straight in. The object holds only constants, so calls share no
 * state and need no set-up order.
 */
package lib.chat.crypto

import android.util.Base64
import eth.model.Encoding
import app.build.Logger
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.HashMap
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptUtils {
    private const val CODED_FORMAT: String = "utf-8"
    private const val AES_IV_PARAMETER: String = "0000000000000000"
    private const val AES_TRANSFORMATION: String = "AES/CBC/PKCS5Padding"
    private const val AES_KEY: String = "AES"
    private const val RSA_KEY: String = "RSA"
    private const val RSA_ALGORITHM: String = "RSA/ECB/PKCS1Padding"
    /**
     * This is an HMAC name, used both as the key algorithm and for Mac.getInstance in
     * encodeSha256.
     */
    private const val SHA_256: String = "HmacSHA256"
    private val HEX_DIGITS =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')

    /**
     * Generates a fresh 2048-bit pair and returns both halves Base64 encoded under "publicKey"
     * (X.509 form) and "privateKey" (PKCS#8 form), the forms the two parsers below expect.
     */
    fun createRSAKeys(): Map<String, String> {

        val keyPairGenerator: KeyPairGenerator = KeyPairGenerator.getInstance(RSA_KEY)
        keyPairGenerator.initialize(2048)
        val keyPair: KeyPair = keyPairGenerator.generateKeyPair()

        val publicKeyBytes: ByteArray = keyPair.public.encoded
        val publicKey: String = encode2String(publicKeyBytes)

        val privateKeyBytes: ByteArray = keyPair.private.encoded
        val privateKey: String = encode2String(privateKeyBytes)

        val keyMap: MutableMap<String, String> = HashMap()
        keyMap.put("publicKey", publicKey)
        keyMap.put("privateKey", privateKey)

        return keyMap
    }

    /**
     * Reverses the publicKey export: Base64-decodes the text and rebuilds an X.509 key spec;
     * malformed text throws instead of returning a value.
     */
    fun getRSAPublicKey(publicKey: String): RSAPublicKey {
        val keyFactory: KeyFactory = KeyFactory.getInstance(RSA_KEY)
        val pubKeyBytes: ByteArray = decode2Byte(publicKey.toByteArray(Charset.forName(CODED_FORMAT)))
        val pubKeySpec: X509EncodedKeySpec = X509EncodedKeySpec(pubKeyBytes)
        val rsaPublicKey: RSAPublicKey = keyFactory.generatePublic(pubKeySpec) as RSAPublicKey

        return rsaPublicKey
    }

    /**
     * Same as getRSAPublicKey, but for the PKCS#8 private key text from createRSAKeys.
     */
    fun getRSAPrivateKey(privateKey: String): RSAPrivateKey {
        val keyFactory: KeyFactory = KeyFactory.getInstance(RSA_KEY)
        val priKeyBytes: ByteArray = decode2Byte(privateKey.toByteArray(Charset.forName(CODED_FORMAT)))
        val priKeySpec = PKCS8EncodedKeySpec(priKeyBytes)

        val rsaPrivateKey: RSAPrivateKey = keyFactory.generatePrivate(priKeySpec) as RSAPrivateKey

        return rsaPrivateKey
    }

    /**
     * Encrypts the UTF-8 bytes in key-sized chunks; with a 2048-bit key a 500-byte text splits
     * into 245, 245 and 10 bytes, each giving 256 bytes, so 768 bytes before Base64.
     */
    fun getPublicEncrypt(data: String, publicKey: RSAPublicKey): String {
        val cipher: Cipher = Cipher.getInstance(RSA_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)

        return encode2String(
            doRsaSplitCode(
                cipher,
                Cipher.ENCRYPT_MODE,
                data.toByteArray(Charset.forName(CODED_FORMAT)),
                publicKey.modulus.bitLength()
            )
        )
    }

    /**
     * Undoes getPublicEncrypt: Base64-decodes, decrypts whole 256-byte blocks for a 2048-bit key,
     * joins the plaintext and only then decodes UTF-8, so a character split across blocks
     * survives.
     */
    fun getPrivateDecrypt(data: String, privateKey: RSAPrivateKey): String {
        val cipher: Cipher = Cipher.getInstance(RSA_ALGORITHM)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)

        val rstStr: ByteArray = doRsaSplitCode(
            cipher,
            Cipher.DECRYPT_MODE,
            decode2Byte(data.toByteArray(Charset.forName(CODED_FORMAT))),
            privateKey.modulus.bitLength()
        )
        return String(rstStr, Charset.forName(CODED_FORMAT))
    }

    /**
     * @param opmode Cipher.ENCRYPT_MODE/DECRYPT_MODE
     */
    private fun doRsaSplitCode(
        cipher: Cipher,
        opmode: Int,
        datas: ByteArray,
        keySize: Int
    ): ByteArray {
        // Ciphertext blocks are always a full modulus long, while each plaintext chunk must leave
        // room for padding.
        val maxBlock: Int =
            if (opmode == Cipher.DECRYPT_MODE) keySize / 8
            else keySize / 8 - 11  // PKCS1 填充占用 11 字节

        var i: Int = 0

        val buff: ByteArrayOutputStream = ByteArrayOutputStream()

        // Loops while unread bytes remain, so empty input returns an empty array; doFinal resets
        // the cipher, letting one instance handle every block, with the tail forming a shorter
        // last chunk.
        while (datas.size > i * maxBlock) {
            val doFinal: ByteArray = if (datas.size - i * maxBlock > maxBlock)
                cipher.doFinal(datas, i * maxBlock, maxBlock)
            else
                cipher.doFinal(datas, i * maxBlock, datas.size - i * maxBlock)

            buff.write(doFinal, 0, doFinal.size)
            i++
        }
        val resultDatas: ByteArray = buff.toByteArray()
        try {
            buff.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return resultDatas
    }

    /** 随机生成AES_KEY.  */
    fun getAesSecretKey(): String {
        // Picks 32 characters from a 62-character letter-and-digit alphabet with SecureRandom; all
        // are ASCII, so the key is 32 bytes, an AES-256 key for the methods below.
        val random: SecureRandom = SecureRandom()

        val result: StringBuffer = StringBuffer()

        for (i in 0..31) {
            result.append("zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890".get(random.nextInt(62)))
        }

        return result.toString()
    }

    /** AES加密.  */
    fun doAesEncrypt(
        content: String,
        key: String,
        aesIv: String = AES_IV_PARAMETER
    ): String {
        // The key text must encode to 16, 24 or 32 bytes and the IV to 16, or cipher init throws;
        // the default IV string is 16 characters.
        return doAesEncrypt(
            content, key.toByteArray(charset("utf-8")),
            aesIv.toByteArray(charset("utf-8"))
        )
    }

    /** AES加密.  */
    fun doAesEncrypt(
        content: String,
        key: ByteArray,
        aesIv: ByteArray
    ): String {
        // Padding rounds output up to the next 16-byte multiple, e.g. 20 bytes of text become 32
        // bytes and 44 Base64 characters.
        val cipher: Cipher = Cipher.getInstance(AES_TRANSFORMATION)
        val skeySpec: SecretKeySpec = SecretKeySpec(key, AES_KEY)
        val iv: IvParameterSpec = IvParameterSpec(aesIv)
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv)
        val encrypted: ByteArray =
            cipher.doFinal(content.toByteArray(Charset.forName(CODED_FORMAT)))

        // NO_WRAP keeps the result on one line, matching the flag doAesDecrypt decodes with.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    /** AES解密.  */
    fun doAesDecrypt(
        content: String,
        key: String,
        aesIv: String = AES_IV_PARAMETER
    ): String {
        // Encodes the key as ASCII where doAesEncrypt uses UTF-8; for ASCII keys such as
        // getAesSecretKey output, both give the same bytes.
        return doAesDecrypt(
            content, key.toByteArray(Charset.forName("ASCII")), aesIv.toByteArray(charset("utf-8"))
        )
    }

    /** AES解密.  */
    fun doAesDecrypt(
        content: String,
        key: ByteArray,
        aesIv: ByteArray
    ): String {
        // Any failure, such as bad Base64, a wrong key or bad padding, is caught and returned as
        // an empty string rather than thrown.
        return try {
            val skeySpec: SecretKeySpec = SecretKeySpec(key, AES_KEY)

            val cipher: Cipher = Cipher.getInstance(AES_TRANSFORMATION)
            val iv: IvParameterSpec = IvParameterSpec(aesIv)
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
            val decrypted: ByteArray = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP))
            String(decrypted, Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    /** MD5.  */
    fun doEncryptMD5ToString(data: String?): String {
        // Null or empty input returns an empty string without hashing; otherwise the result is 32
        // hex characters.
        return if (!data.isNullOrEmpty()) {
            doEncryptMD5ToString(data.toByteArray(Charsets.UTF_8))
        } else ""
    }

    private fun doEncryptMD5ToString(data: ByteArray): String {
        return bytes2HexString(encryptMD5(data))
    }

    private fun encryptMD5(data: ByteArray): ByteArray? {
        return hashTemplate(data, "MD5")
    }

    private fun bytes2HexString(bytes: ByteArray?): String {
        if (bytes == null) return ""
        val len: Int = bytes.size
        if (len <= 0) return ""
        val ret: CharArray = CharArray(len shl 1)
        var i: Int = 0
        var j: Int = 0
        while (i < len) {
            // Masking after the shift drops sign extension: byte 0xF3 becomes int -13, shifts to
            // -1 and masks to 15, giving "F", then the low nibble gives "3".
            ret[j++] = HEX_DIGITS[bytes[i].toInt() shr 4 and 0x0f]
            ret[j++] = HEX_DIGITS[bytes[i].toInt() and 0x0f]
            i++
        }
        return String(ret)
    }

    /**
     * Returns null for null or empty data and when the algorithm is unavailable, which
     * bytes2HexString turns into an empty string.
     */
    private fun hashTemplate(data: ByteArray?, algorithm: String): ByteArray? {
        if (data == null || data.isEmpty()) return null
        return try {
            val md: MessageDigest = MessageDigest.getInstance(algorithm)
            md.update(data)
            md.digest()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Clamps endIndex to the length and returns "" when beginIndex is past the end: ("abcdef", 2,
     * 10) gives "cdef" and ("abcdef", 7, 9) gives ""; a negative beginIndex still throws.
     */
    fun substring(str: String, beginIndex: Int, endIndex: Int): String {
        if (beginIndex > str.length) {
            return ""
        } else {
            if (endIndex > str.length) {
                return str.substring(beginIndex, str.length)
            } else {
                return str.substring(beginIndex, endIndex)
            }
        }
    }

    fun encode2Byte(input: ByteArray): ByteArray {
        return Base64.encode(input, Base64.NO_WRAP)
    }

    /**
     * Base64 without line breaks; createRSAKeys and getPublicEncrypt use it, and decode2Byte
     * reverses it.
     */
    fun encode2String(input: ByteArray): String {
        return Base64.encodeToString(input, Base64.NO_WRAP)
    }

    fun decode2Byte(input: ByteArray): ByteArray {
        return Base64.decode(input, Base64.NO_WRAP)
    }

    fun decode2String(input: ByteArray): String {
        return String(decode2Byte(input), charset("UTF-8"))
    }

    /**
     * Computes an HMAC-SHA256 of str under key, both encoded with the charset named by
     * Encoding.UTF8.value, and returns 64 hex characters; any exception is logged and yields an
     * empty string.
     */
    fun encodeSha256(str: String, key: String): String {
        try {
            val secretKey: SecretKey =
                SecretKeySpec(key.toByteArray(Charset.forName(Encoding.UTF8.value)), SHA_256)
            val mac: Mac = Mac.getInstance(SHA_256)
            mac.init(secretKey)
            val bytes: ByteArray =
                mac.doFinal(str.toByteArray(Charset.forName(Encoding.UTF8.value)))

            return bytes2HexString(bytes)
        } catch (e: Exception) {
            Logger.error(e.message)
        }

        return ""
    }

}
