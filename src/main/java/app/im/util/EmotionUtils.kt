package app.im.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.io.InputStream

/**
 * Single shared table from emoticon text codes to images decoded from the app's assets. It is
 * built on first use and kept for the life of the process, since nothing here resets the object or
 * its lazy property.
 */
object EmotionUtils {

    /**
     * Returns null instead of throwing, so a missing or unreadable asset leaves a null value under
     * its keys rather than aborting the whole table. Errors other than IOException are not caught
     * here and pass up to the caller.
     */
    private fun loadBitmapFromAssets(fileName: String): Bitmap? {
        return try {
            // The path is relative to the assets root, e.g. "emotion/png/secret0001.png", with no
            // leading slash. A name not packaged in the assets surfaces as an IOException, because
            // FileNotFoundException is a subclass of it.
            val inputStream: InputStream = GlobalData.app.assets.open(fileName)
            // BitmapFactory.decodeStream returns null rather than throwing when the bytes are not
            // a decodable image. So a null result means either "file present but not an image"
            // here or "file absent" via the catch. Each call decodes a fresh Bitmap.
            BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            // The failure is only printed. Callers learn of it solely through the null value.
            e.printStackTrace()
            null
        }
    }

    /**
     * Built on the first read of mapping, not when EmotionUtils is loaded. That first read decodes
     * every listed PNG one after another on the calling thread, so it can take noticeable time if
     * made from the UI thread. Every entry reads assets through GlobalData.app, so that has to be
     * usable before the first read. Kotlin's default lazy is synchronized: concurrent first
     * readers wait and all see the same map. If the block throws, the property stays uninitialized
     * and the next read runs the whole block again. Values are nullable, so containsKey being true
     * does not promise a non-null Bitmap.
     */
    val mapping: Map<String, Bitmap?> by lazy {
        // LinkedHashMap keeps keys in first-insertion order. Iterating mapping therefore yields
        // the emoticons in file order, from secret0001 to secret0090, and anything that lists
        // emoticons by iterating this map shows them in that order. The map is exposed only
        // through the read-only Map type.
        val map: MutableMap<String, Bitmap?> = LinkedHashMap()
        // Each asset is registered under a group of alias keys: a Chinese form (simplified, then
        // traditional), an English word and a Thai phrase. Keys are matched exactly, including the
        // square brackets, letter case and any spaces, so "[smile]" and "[Smile]" are different
        // keys. Every line runs its own decode, so the aliases of one file hold separate Bitmap
        // objects with equal contents.
        map["[微笑]"] = loadBitmapFromAssets("emotion/png/secret0001.png");
        // Here the simplified and traditional forms are the same string. This put replaces the
        // value already stored for that key and leaves its position unchanged, so the map holds
        // three distinct keys for this image instead of four.
        map["[微笑]"] = loadBitmapFromAssets("emotion/png/secret0001.png");
        map["[smile]"] = loadBitmapFromAssets("emotion/png/secret0001.png");
        map["[รอยยิ้ม]"] = loadBitmapFromAssets("emotion/png/secret0001.png");
        map["[撇嘴]"] = loadBitmapFromAssets("emotion/png/secret0002.png");
        map["[撇嘴]"] = loadBitmapFromAssets("emotion/png/secret0002.png");
        map["[grimace]"] = loadBitmapFromAssets("emotion/png/secret0002.png");
        map["[ริมฝีปากหนึ่งของ Curl]"] = loadBitmapFromAssets("emotion/png/secret0002.png");
        map["[色]"] = loadBitmapFromAssets("emotion/png/secret0003.png");
        map["[色]"] = loadBitmapFromAssets("emotion/png/secret0003.png");
        map["[drool]"] = loadBitmapFromAssets("emotion/png/secret0003.png");
        map["[น้ำลายไหล]"] = loadBitmapFromAssets("emotion/png/secret0003.png");
        map["[发呆]"] = loadBitmapFromAssets("emotion/png/secret0004.png");
        map["[發呆]"] = loadBitmapFromAssets("emotion/png/secret0004.png");
        map["[scowl]"] = loadBitmapFromAssets("emotion/png/secret0004.png");
        map["[ความงุนงง]"] = loadBitmapFromAssets("emotion/png/secret0004.png");
        map["[得意]"] = loadBitmapFromAssets("emotion/png/secret0005.png");
        map["[得意]"] = loadBitmapFromAssets("emotion/png/secret0005.png");
        map["[coolguy]"] = loadBitmapFromAssets("emotion/png/secret0005.png");
        map["[ภูมิใจ]"] = loadBitmapFromAssets("emotion/png/secret0005.png");
        map["[流泪]"] = loadBitmapFromAssets("emotion/png/secret0006.png");
        map["[流淚]"] = loadBitmapFromAssets("emotion/png/secret0006.png");
        map["[sob]"] = loadBitmapFromAssets("emotion/png/secret0006.png");
        map["[ร้องไห้]"] = loadBitmapFromAssets("emotion/png/secret0006.png");
        map["[害羞]"] = loadBitmapFromAssets("emotion/png/secret0007.png");
        map["[害羞]"] = loadBitmapFromAssets("emotion/png/secret0007.png");
        map["[shy]"] = loadBitmapFromAssets("emotion/png/secret0007.png");
        map["[ขี้อาย]"] = loadBitmapFromAssets("emotion/png/secret0007.png");
        map["[闭嘴]"] = loadBitmapFromAssets("emotion/png/secret0008.png");
        map["[閉嘴]"] = loadBitmapFromAssets("emotion/png/secret0008.png");
        map["[silent]"] = loadBitmapFromAssets("emotion/png/secret0008.png");
        map["[หุบปาก]"] = loadBitmapFromAssets("emotion/png/secret0008.png");
        map["[睡]"] = loadBitmapFromAssets("emotion/png/secret0009.png");
        map["[睡]"] = loadBitmapFromAssets("emotion/png/secret0009.png");
        map["[sleep]"] = loadBitmapFromAssets("emotion/png/secret0009.png");
        map["[การนอนหลับ]"] = loadBitmapFromAssets("emotion/png/secret0009.png");
        map["[大哭]"] = loadBitmapFromAssets("emotion/png/secret0010.png");
        map["[大哭]"] = loadBitmapFromAssets("emotion/png/secret0010.png");
        map["[cry]"] = loadBitmapFromAssets("emotion/png/secret0010.png");
        // This key differs from "[ร้องไห้]" only by the trailing "!", and it points to a different
        // image. Trimming punctuation from keys would make the two collide, and the later put
        // would win. The same applies to "[บ้า]" and "[บ้า!]".
        map["[ร้องไห้!]"] = loadBitmapFromAssets("emotion/png/secret0010.png");
        map["[尴尬]"] = loadBitmapFromAssets("emotion/png/secret0011.png");
        map["[尷尬]"] = loadBitmapFromAssets("emotion/png/secret0011.png");
        map["[awkward]"] = loadBitmapFromAssets("emotion/png/secret0011.png");
        map["[อึดอัด]"] = loadBitmapFromAssets("emotion/png/secret0011.png");
        map["[发怒]"] = loadBitmapFromAssets("emotion/png/secret0012.png");
        map["[發怒]"] = loadBitmapFromAssets("emotion/png/secret0012.png");
        map["[angry]"] = loadBitmapFromAssets("emotion/png/secret0012.png");
        map["[ความโกรธ]"] = loadBitmapFromAssets("emotion/png/secret0012.png");
        map["[调皮]"] = loadBitmapFromAssets("emotion/png/secret0013.png");
        map["[調皮]"] = loadBitmapFromAssets("emotion/png/secret0013.png");
        map["[tongue]"] = loadBitmapFromAssets("emotion/png/secret0013.png");
        map["[ซน]"] = loadBitmapFromAssets("emotion/png/secret0013.png");
        map["[呲牙]"] = loadBitmapFromAssets("emotion/png/secret0014.png");
        map["[呲牙]"] = loadBitmapFromAssets("emotion/png/secret0014.png");
        map["[grin]"] = loadBitmapFromAssets("emotion/png/secret0014.png");
        map["[ฟันผุ]"] = loadBitmapFromAssets("emotion/png/secret0014.png");
        map["[惊讶]"] = loadBitmapFromAssets("emotion/png/secret0015.png");
        map["[驚訝]"] = loadBitmapFromAssets("emotion/png/secret0015.png");
        map["[surprise]"] = loadBitmapFromAssets("emotion/png/secret0015.png");
        map["[แปลกใจ]"] = loadBitmapFromAssets("emotion/png/secret0015.png");
        map["[难过]"] = loadBitmapFromAssets("emotion/png/secret0016.png");
        map["[難過]"] = loadBitmapFromAssets("emotion/png/secret0016.png");
        map["[frown]"] = loadBitmapFromAssets("emotion/png/secret0016.png");
        map["[ขอโทษ]"] = loadBitmapFromAssets("emotion/png/secret0016.png");
        map["[酷]"] = loadBitmapFromAssets("emotion/png/secret0017.png");
        map["[酷]"] = loadBitmapFromAssets("emotion/png/secret0017.png");
        map["[cool]"] = loadBitmapFromAssets("emotion/png/secret0017.png");
        map["[เย็น]"] = loadBitmapFromAssets("emotion/png/secret0017.png");
        map["[冷汗]"] = loadBitmapFromAssets("emotion/png/secret0018.png");
        map["[冷汗]"] = loadBitmapFromAssets("emotion/png/secret0018.png");
        // Unlike the other English aliases, this one has a capital letter and a space, so a lookup
        // must match it exactly.
        map["[Cold sweat]"] = loadBitmapFromAssets("emotion/png/secret0018.png");
        map["[เหงื่อเย็น]"] = loadBitmapFromAssets("emotion/png/secret0018.png");
        map["[抓狂]"] = loadBitmapFromAssets("emotion/png/secret0019.png");
        map["[抓狂]"] = loadBitmapFromAssets("emotion/png/secret0019.png");
        map["[scream]"] = loadBitmapFromAssets("emotion/png/secret0019.png");
        map["[บ้า]"] = loadBitmapFromAssets("emotion/png/secret0019.png");
        map["[吐]"] = loadBitmapFromAssets("emotion/png/secret0020.png");
        map["[吐]"] = loadBitmapFromAssets("emotion/png/secret0020.png");
        map["[puke]"] = loadBitmapFromAssets("emotion/png/secret0020.png");
        map["[น้ำลาย]"] = loadBitmapFromAssets("emotion/png/secret0020.png");
        map["[偷笑]"] = loadBitmapFromAssets("emotion/png/secret0021.png");
        map["[偷笑]"] = loadBitmapFromAssets("emotion/png/secret0021.png");
        map["[chuckle]"] = loadBitmapFromAssets("emotion/png/secret0021.png");
        map["[ที่หัวเราะ]"] = loadBitmapFromAssets("emotion/png/secret0021.png");
        map["[愉快]"] = loadBitmapFromAssets("emotion/png/secret0022.png");
        map["[愉快]"] = loadBitmapFromAssets("emotion/png/secret0022.png");
        map["[joyful]"] = loadBitmapFromAssets("emotion/png/secret0022.png");
        map["[น่ารื่นรมย์]"] = loadBitmapFromAssets("emotion/png/secret0022.png");
        map["[白眼]"] = loadBitmapFromAssets("emotion/png/secret0023.png");
        map["[白眼]"] = loadBitmapFromAssets("emotion/png/secret0023.png");
        map["[slight]"] = loadBitmapFromAssets("emotion/png/secret0023.png");
        map["[ตาสีขาว]"] = loadBitmapFromAssets("emotion/png/secret0023.png");
        map["[傲慢]"] = loadBitmapFromAssets("emotion/png/secret0024.png");
        map["[傲慢]"] = loadBitmapFromAssets("emotion/png/secret0024.png");
        map["[smug]"] = loadBitmapFromAssets("emotion/png/secret0024.png");
        map["[หยิ่ง]"] = loadBitmapFromAssets("emotion/png/secret0024.png");
        map["[饥饿]"] = loadBitmapFromAssets("emotion/png/secret0025.png");
        map["[饑餓]"] = loadBitmapFromAssets("emotion/png/secret0025.png");
        map["[hungry]"] = loadBitmapFromAssets("emotion/png/secret0025.png");
        map["[ความหิว]"] = loadBitmapFromAssets("emotion/png/secret0025.png");
        map["[困]"] = loadBitmapFromAssets("emotion/png/secret0026.png");
        map["[困]"] = loadBitmapFromAssets("emotion/png/secret0026.png");
        map["[drowsy]"] = loadBitmapFromAssets("emotion/png/secret0026.png");
        map["[ง่วงนอน]"] = loadBitmapFromAssets("emotion/png/secret0026.png");
        map["[惊恐]"] = loadBitmapFromAssets("emotion/png/secret0027.png");
        map["[驚恐]"] = loadBitmapFromAssets("emotion/png/secret0027.png");
        map["[panic]"] = loadBitmapFromAssets("emotion/png/secret0027.png");
        map["[ช็อก]"] = loadBitmapFromAssets("emotion/png/secret0027.png");
        map["[流汗]"] = loadBitmapFromAssets("emotion/png/secret0028.png");
        map["[流汗]"] = loadBitmapFromAssets("emotion/png/secret0028.png");
        map["[sweat]"] = loadBitmapFromAssets("emotion/png/secret0028.png");
        map["[เหงื่อ]"] = loadBitmapFromAssets("emotion/png/secret0028.png");
        map["[憨笑]"] = loadBitmapFromAssets("emotion/png/secret0029.png");
        map["[憨笑]"] = loadBitmapFromAssets("emotion/png/secret0029.png");
        map["[laugh]"] = loadBitmapFromAssets("emotion/png/secret0029.png");
        map["[ฮันเสี่ยว]"] = loadBitmapFromAssets("emotion/png/secret0029.png");
        map["[悠闲]"] = loadBitmapFromAssets("emotion/png/secret0030.png");
        map["[悠閒]"] = loadBitmapFromAssets("emotion/png/secret0030.png");
        map["[commando]"] = loadBitmapFromAssets("emotion/png/secret0030.png");
        map["[สบาย]"] = loadBitmapFromAssets("emotion/png/secret0030.png");
        map["[奋斗]"] = loadBitmapFromAssets("emotion/png/secret0031.png");
        map["[奮鬥]"] = loadBitmapFromAssets("emotion/png/secret0031.png");
        map["[determined]"] = loadBitmapFromAssets("emotion/png/secret0031.png");
        map["[การต่อสู้]"] = loadBitmapFromAssets("emotion/png/secret0031.png");
        map["[咒骂]"] = loadBitmapFromAssets("emotion/png/secret0032.png");
        map["[咒駡]"] = loadBitmapFromAssets("emotion/png/secret0032.png");
        map["[scold]"] = loadBitmapFromAssets("emotion/png/secret0032.png");
        map["[คำสาป]"] = loadBitmapFromAssets("emotion/png/secret0032.png");
        map["[疑问]"] = loadBitmapFromAssets("emotion/png/secret0033.png");
        map["[疑問]"] = loadBitmapFromAssets("emotion/png/secret0033.png");
        map["[shocked]"] = loadBitmapFromAssets("emotion/png/secret0033.png");
        map["[ข้อสงสัย]"] = loadBitmapFromAssets("emotion/png/secret0033.png");
        map["[嘘]"] = loadBitmapFromAssets("emotion/png/secret0034.png");
        map["[噓]"] = loadBitmapFromAssets("emotion/png/secret0034.png");
        map["[shhh]"] = loadBitmapFromAssets("emotion/png/secret0034.png");
        map["[ฟ่อ]"] = loadBitmapFromAssets("emotion/png/secret0034.png");
        map["[晕]"] = loadBitmapFromAssets("emotion/png/secret0035.png");
        map["[暈]"] = loadBitmapFromAssets("emotion/png/secret0035.png");
        map["[dizzy]"] = loadBitmapFromAssets("emotion/png/secret0035.png");
        map["[วิงเวียน]"] = loadBitmapFromAssets("emotion/png/secret0035.png");
        map["[疯了]"] = loadBitmapFromAssets("emotion/png/secret0036.png");
        map["[瘋了]"] = loadBitmapFromAssets("emotion/png/secret0036.png");
        map["[crazy]"] = loadBitmapFromAssets("emotion/png/secret0036.png");
        map["[บ้า!]"] = loadBitmapFromAssets("emotion/png/secret0036.png");
        map["[衰]"] = loadBitmapFromAssets("emotion/png/secret0037.png");
        map["[衰]"] = loadBitmapFromAssets("emotion/png/secret0037.png");
        map["[toasted]"] = loadBitmapFromAssets("emotion/png/secret0037.png");
        map["[ปฏิเสธ]"] = loadBitmapFromAssets("emotion/png/secret0037.png");
        map["[骷髅]"] = loadBitmapFromAssets("emotion/png/secret0038.png");
        map["[骷髏]"] = loadBitmapFromAssets("emotion/png/secret0038.png");
        map["[skull]"] = loadBitmapFromAssets("emotion/png/secret0038.png");
        map["[กะโหลกศีรษะ]"] = loadBitmapFromAssets("emotion/png/secret0038.png");
        map["[敲打]"] = loadBitmapFromAssets("emotion/png/secret0039.png");
        map["[敲打]"] = loadBitmapFromAssets("emotion/png/secret0039.png");
        map["[hammer]"] = loadBitmapFromAssets("emotion/png/secret0039.png");
        map["[ชนะ]"] = loadBitmapFromAssets("emotion/png/secret0039.png");
        map["[再见]"] = loadBitmapFromAssets("emotion/png/secret0040.png");
        map["[再見]"] = loadBitmapFromAssets("emotion/png/secret0040.png");
        map["[bye]"] = loadBitmapFromAssets("emotion/png/secret0040.png");
        map["[ลาก่อน]"] = loadBitmapFromAssets("emotion/png/secret0040.png");
        map["[擦汗]"] = loadBitmapFromAssets("emotion/png/secret0041.png");
        map["[擦汗]"] = loadBitmapFromAssets("emotion/png/secret0041.png");
        map["[speechless]"] = loadBitmapFromAssets("emotion/png/secret0041.png");
        map["[เช็ดเหงื่อ]"] = loadBitmapFromAssets("emotion/png/secret0041.png");
        map["[抠鼻]"] = loadBitmapFromAssets("emotion/png/secret0042.png");
        map["[摳鼻]"] = loadBitmapFromAssets("emotion/png/secret0042.png");
        map["[nosepick]"] = loadBitmapFromAssets("emotion/png/secret0042.png");
        map["[จมูกแห้ง]"] = loadBitmapFromAssets("emotion/png/secret0042.png");
        map["[鼓掌]"] = loadBitmapFromAssets("emotion/png/secret0043.png");
        map["[鼓掌]"] = loadBitmapFromAssets("emotion/png/secret0043.png");
        map["[clap]"] = loadBitmapFromAssets("emotion/png/secret0043.png");
        map["[ตบมือ]"] = loadBitmapFromAssets("emotion/png/secret0043.png");
        map["[糗大了]"] = loadBitmapFromAssets("emotion/png/secret0044.png");
        map["[糗大了]"] = loadBitmapFromAssets("emotion/png/secret0044.png");
        map["[embarrassing]"] = loadBitmapFromAssets("emotion/png/secret0044.png");
        map["[ความอัปยศอดสู]"] = loadBitmapFromAssets("emotion/png/secret0044.png");
        map["[坏笑]"] = loadBitmapFromAssets("emotion/png/secret0045.png");
        map["[壞笑]"] = loadBitmapFromAssets("emotion/png/secret0045.png");
        map["[trick]"] = loadBitmapFromAssets("emotion/png/secret0045.png");
        map["[การยิ้มกว้าง]"] = loadBitmapFromAssets("emotion/png/secret0045.png");
        map["[左哼哼]"] = loadBitmapFromAssets("emotion/png/secret0046.png");
        map["[左哼哼]"] = loadBitmapFromAssets("emotion/png/secret0046.png");
        // The "！" here and in "[bah！R]" is the full-width exclamation mark, not ASCII "!". Text
        // typed with the ASCII character will not find these entries.
        map["[bah！L]"] = loadBitmapFromAssets("emotion/png/secret0046.png");
        map["[ครวญเพลงซ้าย]"] = loadBitmapFromAssets("emotion/png/secret0046.png");
        map["[右哼哼]"] = loadBitmapFromAssets("emotion/png/secret0047.png");
        map["[右哼哼]"] = loadBitmapFromAssets("emotion/png/secret0047.png");
        map["[bah！R]"] = loadBitmapFromAssets("emotion/png/secret0047.png");
        map["[ครวญเพลงขวา]"] = loadBitmapFromAssets("emotion/png/secret0047.png");
        map["[哈欠]"] = loadBitmapFromAssets("emotion/png/secret0048.png");
        map["[哈欠]"] = loadBitmapFromAssets("emotion/png/secret0048.png");
        map["[yawn]"] = loadBitmapFromAssets("emotion/png/secret0048.png");
        map["[อ้าปากค้าง]"] = loadBitmapFromAssets("emotion/png/secret0048.png");
        map["[鄙视]"] = loadBitmapFromAssets("emotion/png/secret0049.png");
        map["[鄙視]"] = loadBitmapFromAssets("emotion/png/secret0049.png");
        map["[pooh-pooh]"] = loadBitmapFromAssets("emotion/png/secret0049.png");
        map["[ดูถูก]"] = loadBitmapFromAssets("emotion/png/secret0049.png");
        map["[委屈]"] = loadBitmapFromAssets("emotion/png/secret0050.png");
        map["[委屈]"] = loadBitmapFromAssets("emotion/png/secret0050.png");
        map["[shrunken]"] = loadBitmapFromAssets("emotion/png/secret0050.png");
        map["[อธรรม]"] = loadBitmapFromAssets("emotion/png/secret0050.png");
        map["[快哭了]"] = loadBitmapFromAssets("emotion/png/secret0051.png");
        map["[快哭了]"] = loadBitmapFromAssets("emotion/png/secret0051.png");
        map["[tearingup]"] = loadBitmapFromAssets("emotion/png/secret0051.png");
        map["[ร้องไห้เร็ว ๆ นี]"] = loadBitmapFromAssets("emotion/png/secret0051.png");
        map["[阴险]"] = loadBitmapFromAssets("emotion/png/secret0052.png");
        map["[陰險]"] = loadBitmapFromAssets("emotion/png/secret0052.png");
        map["[sly]"] = loadBitmapFromAssets("emotion/png/secret0052.png");
        map["[ร้ายกาจ]"] = loadBitmapFromAssets("emotion/png/secret0052.png");
        map["[亲亲]"] = loadBitmapFromAssets("emotion/png/secret0053.png");
        map["[親親]"] = loadBitmapFromAssets("emotion/png/secret0053.png");
        map["[kiss]"] = loadBitmapFromAssets("emotion/png/secret0053.png");
        map["[จุ๊บ]"] = loadBitmapFromAssets("emotion/png/secret0053.png");
        map["[吓]"] = loadBitmapFromAssets("emotion/png/secret0054.png");
        map["[嚇]"] = loadBitmapFromAssets("emotion/png/secret0054.png");
        map["[scary]"] = loadBitmapFromAssets("emotion/png/secret0054.png");
        map["[ทำให้ตกใจ]"] = loadBitmapFromAssets("emotion/png/secret0054.png");
        map["[可怜]"] = loadBitmapFromAssets("emotion/png/secret0055.png");
        map["[可憐]"] = loadBitmapFromAssets("emotion/png/secret0055.png");
        map["[whimper]"] = loadBitmapFromAssets("emotion/png/secret0055.png");
        map["[สงสาร]"] = loadBitmapFromAssets("emotion/png/secret0055.png");
        map["[菜刀]"] = loadBitmapFromAssets("emotion/png/secret0056.png");
        map["[菜刀]"] = loadBitmapFromAssets("emotion/png/secret0056.png");
        map["[cleaver]"] = loadBitmapFromAssets("emotion/png/secret0056.png");
        map["[มีดทำครัว]"] = loadBitmapFromAssets("emotion/png/secret0056.png");
        map["[西瓜]"] = loadBitmapFromAssets("emotion/png/secret0057.png");
        map["[西瓜]"] = loadBitmapFromAssets("emotion/png/secret0057.png");
        map["[watermelon]"] = loadBitmapFromAssets("emotion/png/secret0057.png");
        map["[แตงโม]"] = loadBitmapFromAssets("emotion/png/secret0057.png");
        map["[啤酒]"] = loadBitmapFromAssets("emotion/png/secret0058.png");
        map["[啤酒]"] = loadBitmapFromAssets("emotion/png/secret0058.png");
        map["[beer]"] = loadBitmapFromAssets("emotion/png/secret0058.png");
        map["[เบียร์]"] = loadBitmapFromAssets("emotion/png/secret0058.png");
        map["[篮球]"] = loadBitmapFromAssets("emotion/png/secret0059.png");
        map["[籃球]"] = loadBitmapFromAssets("emotion/png/secret0059.png");
        map["[basketball]"] = loadBitmapFromAssets("emotion/png/secret0059.png");
        map["[บาสเกตบอล]"] = loadBitmapFromAssets("emotion/png/secret0059.png");
        map["[乒乓]"] = loadBitmapFromAssets("emotion/png/secret0060.png");
        map["[乒乓]"] = loadBitmapFromAssets("emotion/png/secret0060.png");
        map["[ping-pong]"] = loadBitmapFromAssets("emotion/png/secret0060.png");
        map["[ปิงปอง]"] = loadBitmapFromAssets("emotion/png/secret0060.png");
        map["[咖啡]"] = loadBitmapFromAssets("emotion/png/secret0061.png");
        map["[咖啡]"] = loadBitmapFromAssets("emotion/png/secret0061.png");
        map["[coffee]"] = loadBitmapFromAssets("emotion/png/secret0061.png");
        map["[กาแฟ]"] = loadBitmapFromAssets("emotion/png/secret0061.png");
        map["[饭]"] = loadBitmapFromAssets("emotion/png/secret0062.png");
        map["[飯]"] = loadBitmapFromAssets("emotion/png/secret0062.png");
        map["[rice]"] = loadBitmapFromAssets("emotion/png/secret0062.png");
        map["[อาหาร]"] = loadBitmapFromAssets("emotion/png/secret0062.png");
        map["[猪头]"] = loadBitmapFromAssets("emotion/png/secret0063.png");
        map["[豬頭]"] = loadBitmapFromAssets("emotion/png/secret0063.png");
        map["[pig]"] = loadBitmapFromAssets("emotion/png/secret0063.png");
        map["[หัวหมู]"] = loadBitmapFromAssets("emotion/png/secret0063.png");
        map["[玫瑰]"] = loadBitmapFromAssets("emotion/png/secret0064.png");
        map["[玫瑰]"] = loadBitmapFromAssets("emotion/png/secret0064.png");
        map["[rose]"] = loadBitmapFromAssets("emotion/png/secret0064.png");
        map["[โรส]"] = loadBitmapFromAssets("emotion/png/secret0064.png");
        map["[凋谢]"] = loadBitmapFromAssets("emotion/png/secret0065.png");
        map["[凋謝]"] = loadBitmapFromAssets("emotion/png/secret0065.png");
        map["[wilt]"] = loadBitmapFromAssets("emotion/png/secret0065.png");
        map["[เหี่ยวเฉาและตก]"] = loadBitmapFromAssets("emotion/png/secret0065.png");
        map["[嘴唇]"] = loadBitmapFromAssets("emotion/png/secret0066.png");
        map["[嘴唇]"] = loadBitmapFromAssets("emotion/png/secret0066.png");
        map["[lips]"] = loadBitmapFromAssets("emotion/png/secret0066.png");
        map["[โอษฐ์]"] = loadBitmapFromAssets("emotion/png/secret0066.png");
        map["[爱心]"] = loadBitmapFromAssets("emotion/png/secret0067.png");
        map["[愛心]"] = loadBitmapFromAssets("emotion/png/secret0067.png");
        map["[heart]"] = loadBitmapFromAssets("emotion/png/secret0067.png");
        map["[ความรัก]"] = loadBitmapFromAssets("emotion/png/secret0067.png");
        map["[心碎]"] = loadBitmapFromAssets("emotion/png/secret0068.png");
        map["[心碎]"] = loadBitmapFromAssets("emotion/png/secret0068.png");
        map["[brokenheart]"] = loadBitmapFromAssets("emotion/png/secret0068.png");
        map["[ความเสียใจ]"] = loadBitmapFromAssets("emotion/png/secret0068.png");
        map["[蛋糕]"] = loadBitmapFromAssets("emotion/png/secret0069.png");
        map["[蛋糕]"] = loadBitmapFromAssets("emotion/png/secret0069.png");
        map["[cake]"] = loadBitmapFromAssets("emotion/png/secret0069.png");
        map["[เค้ก]"] = loadBitmapFromAssets("emotion/png/secret0069.png");
        map["[闪电]"] = loadBitmapFromAssets("emotion/png/secret0070.png");
        map["[閃電]"] = loadBitmapFromAssets("emotion/png/secret0070.png");
        map["[lightning]"] = loadBitmapFromAssets("emotion/png/secret0070.png");
        map["[ฟ้าแลบ]"] = loadBitmapFromAssets("emotion/png/secret0070.png");
        map["[炸弹]"] = loadBitmapFromAssets("emotion/png/secret0071.png");
        map["[炸彈]"] = loadBitmapFromAssets("emotion/png/secret0071.png");
        map["[bomb]"] = loadBitmapFromAssets("emotion/png/secret0071.png");
        map["[วางระเบิด]"] = loadBitmapFromAssets("emotion/png/secret0071.png");
        map["[刀]"] = loadBitmapFromAssets("emotion/png/secret0072.png");
        map["[刀]"] = loadBitmapFromAssets("emotion/png/secret0072.png");
        map["[knife]"] = loadBitmapFromAssets("emotion/png/secret0072.png");
        map["[มีด]"] = loadBitmapFromAssets("emotion/png/secret0072.png");
        map["[足球]"] = loadBitmapFromAssets("emotion/png/secret0073.png");
        map["[足球]"] = loadBitmapFromAssets("emotion/png/secret0073.png");
        map["[football]"] = loadBitmapFromAssets("emotion/png/secret0073.png");
        map["[ฟุตบอล]"] = loadBitmapFromAssets("emotion/png/secret0073.png");
        map["[瓢虫]"] = loadBitmapFromAssets("emotion/png/secret0074.png");
        map["[瓢蟲]"] = loadBitmapFromAssets("emotion/png/secret0074.png");
        map["[beetles]"] = loadBitmapFromAssets("emotion/png/secret0074.png");
        map["[เต่าทอง]"] = loadBitmapFromAssets("emotion/png/secret0074.png");
        map["[便便]"] = loadBitmapFromAssets("emotion/png/secret0075.png");
        map["[便便]"] = loadBitmapFromAssets("emotion/png/secret0075.png");
        map["[shit]"] = loadBitmapFromAssets("emotion/png/secret0075.png");
        map["[ปู่]"] = loadBitmapFromAssets("emotion/png/secret0075.png");
        map["[月亮]"] = loadBitmapFromAssets("emotion/png/secret0076.png");
        map["[月亮]"] = loadBitmapFromAssets("emotion/png/secret0076.png");
        map["[moon]"] = loadBitmapFromAssets("emotion/png/secret0076.png");
        map["[ดวงจันทร์]"] = loadBitmapFromAssets("emotion/png/secret0076.png");
        map["[太阳]"] = loadBitmapFromAssets("emotion/png/secret0077.png");
        map["[太陽]"] = loadBitmapFromAssets("emotion/png/secret0077.png");
        map["[sun]"] = loadBitmapFromAssets("emotion/png/secret0077.png");
        map["[ดวงอาทิตย์]"] = loadBitmapFromAssets("emotion/png/secret0077.png");
        map["[礼物]"] = loadBitmapFromAssets("emotion/png/secret0078.png");
        map["[禮物]"] = loadBitmapFromAssets("emotion/png/secret0078.png");
        map["[gift]"] = loadBitmapFromAssets("emotion/png/secret0078.png");
        map["[ของขวัญ]"] = loadBitmapFromAssets("emotion/png/secret0078.png");
        map["[拥抱]"] = loadBitmapFromAssets("emotion/png/secret0079.png");
        map["[擁抱]"] = loadBitmapFromAssets("emotion/png/secret0079.png");
        map["[hug]"] = loadBitmapFromAssets("emotion/png/secret0079.png");
        map["[กอด]"] = loadBitmapFromAssets("emotion/png/secret0079.png");
        map["[强]"] = loadBitmapFromAssets("emotion/png/secret0080.png");
        map["[強]"] = loadBitmapFromAssets("emotion/png/secret0080.png");
        map["[strong]"] = loadBitmapFromAssets("emotion/png/secret0080.png");
        map["[แข็งแรง]"] = loadBitmapFromAssets("emotion/png/secret0080.png");
        map["[弱]"] = loadBitmapFromAssets("emotion/png/secret0081.png");
        map["[弱]"] = loadBitmapFromAssets("emotion/png/secret0081.png");
        map["[weak]"] = loadBitmapFromAssets("emotion/png/secret0081.png");
        map["[อ่อนแอ]"] = loadBitmapFromAssets("emotion/png/secret0081.png");
        map["[握手]"] = loadBitmapFromAssets("emotion/png/secret0082.png");
        map["[握手]"] = loadBitmapFromAssets("emotion/png/secret0082.png");
        map["[handshake]"] = loadBitmapFromAssets("emotion/png/secret0082.png");
        map["[สัมผัสมือ]"] = loadBitmapFromAssets("emotion/png/secret0082.png");
        map["[胜利]"] = loadBitmapFromAssets("emotion/png/secret0083.png");
        map["[勝利]"] = loadBitmapFromAssets("emotion/png/secret0083.png");
        map["[victory]"] = loadBitmapFromAssets("emotion/png/secret0083.png");
        map["[ชัยชนะ]"] = loadBitmapFromAssets("emotion/png/secret0083.png");
        map["[抱拳]"] = loadBitmapFromAssets("emotion/png/secret0084.png");
        map["[抱拳]"] = loadBitmapFromAssets("emotion/png/secret0084.png");
        map["[fuels]"] = loadBitmapFromAssets("emotion/png/secret0084.png");
        map["[จับกำปั้น]"] = loadBitmapFromAssets("emotion/png/secret0084.png");
        map["[勾引]"] = loadBitmapFromAssets("emotion/png/secret0085.png");
        map["[勾引]"] = loadBitmapFromAssets("emotion/png/secret0085.png");
        map["[tempt]"] = loadBitmapFromAssets("emotion/png/secret0085.png");
        map["[เกลี้ยกล่อม]"] = loadBitmapFromAssets("emotion/png/secret0085.png");
        map["[拳头]"] = loadBitmapFromAssets("emotion/png/secret0086.png");
        map["[拳頭]"] = loadBitmapFromAssets("emotion/png/secret0086.png");
        map["[fist]"] = loadBitmapFromAssets("emotion/png/secret0086.png");
        map["[กำปั้น]"] = loadBitmapFromAssets("emotion/png/secret0086.png");
        map["[差劲]"] = loadBitmapFromAssets("emotion/png/secret0087.png");
        map["[差勁]"] = loadBitmapFromAssets("emotion/png/secret0087.png");
        map["[poor]"] = loadBitmapFromAssets("emotion/png/secret0087.png");
        map["[น่าสงสาร]"] = loadBitmapFromAssets("emotion/png/secret0087.png");
        map["[爱你]"] = loadBitmapFromAssets("emotion/png/secret0088.png");
        map["[愛你]"] = loadBitmapFromAssets("emotion/png/secret0088.png");
        map["[love]"] = loadBitmapFromAssets("emotion/png/secret0088.png");
        map["[รักคุณ]"] = loadBitmapFromAssets("emotion/png/secret0088.png");
        // All four aliases are the same string, so after these lines the map has one "[NO]" entry,
        // at the position of its first put.
        map["[NO]"] = loadBitmapFromAssets("emotion/png/secret0089.png");
        map["[NO]"] = loadBitmapFromAssets("emotion/png/secret0089.png");
        map["[NO]"] = loadBitmapFromAssets("emotion/png/secret0089.png");
        map["[NO]"] = loadBitmapFromAssets("emotion/png/secret0089.png");
        // As with "[NO]", one "[OK]" entry survives. Being the last new key inserted, it is also
        // the last key in iteration order.
        map["[OK]"] = loadBitmapFromAssets("emotion/png/secret0090.png");
        map["[OK]"] = loadBitmapFromAssets("emotion/png/secret0090.png");
        map["[OK]"] = loadBitmapFromAssets("emotion/png/secret0090.png");
        map["[OK]"] = loadBitmapFromAssets("emotion/png/secret0090.png");
        // This map is the only copy. Callers get it typed as Map and cannot add or remove entries
        // without a cast.
        map
    }
}
