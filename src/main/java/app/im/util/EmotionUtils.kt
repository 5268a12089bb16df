/*
 * Turns bracketed emoticon tags found in chat text into bitmaps decoded from PNG files under the
 * app's assets. Ninety emotions are each defined by one asset path and four tag strings, one per
 * language, and these private constants feed two lazily built maps. emotionBitmapMap is reached
 * only through getEmotionBitmap and maps every tag of every language to a decoded Bitmap for
 * lookup. The public emotionMap keeps only the Chinese tags, in asset order. Both maps decode
 * through getBitmapFormAsset and loadBitmapFromAssets, which need appContext ready, and once built
 * each map holds its bitmaps for as long as this object lives.
 */
package app.im.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import vector.appContext

/**
 * A Kotlin object, so one instance serves the whole process. Its two lazy maps are each built at
 * most once, unless a build throws, and are then shared by every caller. Nothing in this object
 * removes, recycles or replaces a cached Bitmap, so the memory taken by the decoded images stays
 * allocated after the first use of either map.
 */
object EmotionUtils {


    /**
     * Resolves one tag to its picture through the all-language table. The argument must equal a
     * key exactly, with brackets and case included: "[smile]" finds the bitmap decoded from
     * emotion/png/secret0001.png, while "smile", "[Smile]" and "[ smile]" all return null. The
     * first call on any thread builds the whole table, decoding 360 assets one after another on
     * that thread, so that call is far slower than later ones. The result is the Bitmap stored in
     * the map itself, the same object every other caller gets for that tag.
     */
    fun getEmotionBitmap(emotionName: String): Bitmap? {
        // A plain HashMap read once the lazy delegate has finished. A tag that is not a key, such
        // as a name written without its brackets, gives null rather than an error, so callers must
        // handle null before drawing. If building the table throws, that exception surfaces from
        // this line instead of a null.
        return emotionBitmapMap[emotionName]
    }

    // Each emotion: its asset file, then its Chinese, Traditional Chinese, English and Thai tags.
    private const val EMOTION_SMILE = "emotion/png/secret0001.png"
    /**
     * Every tag in this object includes its enclosing square brackets, and the brackets are part
     * of the map key, so text taken from a message has to keep them when it is passed to
     * getEmotionBitmap.
     */
    private const val EMOTION_SMILE_CHINESE = "[\u5fae\u7b11]"
    /**
     * This value is written with exactly the same escapes as the Chinese tag above, so both
     * constants name one key. In emotionBitmapMap the put for this tag decodes the file again and
     * replaces the Bitmap stored by the Chinese put, which is left with no reference from the map.
     * The same happens for every emotion whose two Chinese tags are spelled alike.
     */
    private const val EMOTION_SMILE_TW = "[\u5fae\u7b11]"
    /**
     * English tags are compared with case-sensitive String equality, so this one matches only when
     * written entirely in lower case.
     */
    private const val EMOTION_SMILE_ENGLISH = "[smile]"
    private const val EMOTION_SMILE_THAI = "[\u0e23\u0e2d\u0e22\u0e22\u0e34\u0e49\u0e21]"

    private const val EMOTION_GRIMACE = "emotion/png/secret0002.png"
    private const val EMOTION_GRIMACE_CHINESE = "[\u6487\u5634]"
    private const val EMOTION_GRIMACE_TW = "[\u6487\u5634]"
    private const val EMOTION_GRIMACE_ENGLISH = "[grimace]"
    /**
     * This Thai tag ends with a space followed by plain ASCII letters inside the brackets. That
     * space and those letters belong to the key, so the whole string must arrive unchanged for the
     * lookup to hit.
     */
    private const val EMOTION_GRIMACE_THAI = "[\u0e23\u0e34\u0e21\u0e1d\u0e35\u0e1b\u0e32\u0e01\u0e2b\u0e19\u0e36\u0e48\u0e07\u0e02\u0e2d\u0e07 Curl]"

    private const val EMOTION_DROOL = "emotion/png/secret0003.png"
    private const val EMOTION_DROOL_CHINESE = "[\u8272]"
    private const val EMOTION_DROOL_TW = "[\u8272]"
    private const val EMOTION_DROOL_ENGLISH = "[drool]"
    private const val EMOTION_DROOL_THAI = "[\u0e19\u0e49\u0e33\u0e25\u0e32\u0e22\u0e44\u0e2b\u0e25]"

    private const val EMOTION_SCOWL = "emotion/png/secret0004.png"
    private const val EMOTION_SCOWL_CHINESE = "[\u53d1\u5446]"
    /**
     * Here the second Chinese tag differs from the first, so it becomes a key of its own in
     * emotionBitmapMap and both spellings resolve to secret0004.png. emotionMap carries only the
     * first spelling, so this spelling is not among that map's keys.
     */
    private const val EMOTION_SCOWL_TW = "[\u767c\u5446]"
    private const val EMOTION_SCOWL_ENGLISH = "[scowl]"
    private const val EMOTION_SCOWL_THAI = "[\u0e04\u0e27\u0e32\u0e21\u0e07\u0e38\u0e19\u0e07\u0e07]"

    private const val EMOTION_COOL_GUY = "emotion/png/secret0005.png"
    private const val EMOTION_COOL_GUY_CHINESE = "[\u5f97\u610f]"
    private const val EMOTION_COOL_GUY_TW = "[\u5f97\u610f]"
    /**
     * Written as one word with no space, so "[cool guy]" returns null. Exact equality also keeps
     * it apart from the shorter "[cool]" tag further down, even though one string contains the
     * other's letters.
     */
    private const val EMOTION_COOL_GUY_ENGLISH = "[coolguy]"
    private const val EMOTION_COOL_GUY_THAI = "[\u0e20\u0e39\u0e21\u0e34\u0e43\u0e08]"

    private const val EMOTION_SOB = "emotion/png/secret0006.png"
    private const val EMOTION_SOB_CHINESE = "[\u6d41\u6cea]"
    private const val EMOTION_SOB_TW = "[\u6d41\u6dda]"
    private const val EMOTION_SOB_ENGLISH = "[sob]"
    private const val EMOTION_SOB_THAI = "[\u0e23\u0e49\u0e2d\u0e07\u0e44\u0e2b\u0e49]"

    private const val EMOTION_SHY = "emotion/png/secret0007.png"
    private const val EMOTION_SHY_CHINESE = "[\u5bb3\u7f9e]"
    private const val EMOTION_SHY_TW = "[\u5bb3\u7f9e]"
    private const val EMOTION_SHY_ENGLISH = "[shy]"
    private const val EMOTION_SHY_THAI = "[\u0e02\u0e35\u0e49\u0e2d\u0e32\u0e22]"

    private const val EMOTION_SILENT = "emotion/png/secret0008.png"
    private const val EMOTION_SILENT_CHINESE = "[\u95ed\u5634]"
    private const val EMOTION_SILENT_TW = "[\u9589\u5634]"
    private const val EMOTION_SILENT_ENGLISH = "[silent]"
    private const val EMOTION_SILENT_THAI = "[\u0e2b\u0e38\u0e1a\u0e1b\u0e32\u0e01]"

    private const val EMOTION_SLEEP = "emotion/png/secret0009.png"
    private const val EMOTION_SLEEP_CHINESE = "[\u7761]"
    private const val EMOTION_SLEEP_TW = "[\u7761]"
    private const val EMOTION_SLEEP_ENGLISH = "[sleep]"
    private const val EMOTION_SLEEP_THAI = "[\u0e01\u0e32\u0e23\u0e19\u0e2d\u0e19\u0e2b\u0e25\u0e31\u0e1a]"

    private const val EMOTION_CRY = "emotion/png/secret0010.png"
    private const val EMOTION_CRY_CHINESE = "[\u5927\u54ed]"
    private const val EMOTION_CRY_TW = "[\u5927\u54ed]"
    private const val EMOTION_CRY_ENGLISH = "[cry]"
    /**
     * This is the sob Thai tag with a trailing "!" added, so the two stay separate keys: the sob
     * tag gives secret0006.png and this one gives secret0010.png. Stripping punctuation from
     * incoming text before the lookup would send this tag to the sob picture.
     */
    private const val EMOTION_CRY_THAI = "[\u0e23\u0e49\u0e2d\u0e07\u0e44\u0e2b\u0e49!]"

    private const val EMOTION_AWKWARD = "emotion/png/secret0011.png"
    private const val EMOTION_AWKWARD_CHINESE = "[\u5c34\u5c2c]"
    private const val EMOTION_AWKWARD_TW = "[\u5c37\u5c2c]"
    private const val EMOTION_AWKWARD_ENGLISH = "[awkward]"
    private const val EMOTION_AWKWARD_THAI = "[\u0e2d\u0e36\u0e14\u0e2d\u0e31\u0e14]"

    private const val EMOTION_ANGRY = "emotion/png/secret0012.png"
    private const val EMOTION_ANGRY_CHINESE = "[\u53d1\u6012]"
    private const val EMOTION_ANGRY_TW = "[\u767c\u6012]"
    private const val EMOTION_ANGRY_ENGLISH = "[angry]"
    private const val EMOTION_ANGRY_THAI = "[\u0e04\u0e27\u0e32\u0e21\u0e42\u0e01\u0e23\u0e18]"

    private const val EMOTION_TONGUE = "emotion/png/secret0013.png"
    private const val EMOTION_TONGUE_CHINESE = "[\u8c03\u76ae]"
    private const val EMOTION_TONGUE_TW = "[\u8abf\u76ae]"
    private const val EMOTION_TONGUE_ENGLISH = "[tongue]"
    private const val EMOTION_TONGUE_THAI = "[\u0e0b\u0e19]"

    private const val EMOTION_GRIN = "emotion/png/secret0014.png"
    private const val EMOTION_GRIN_CHINESE = "[\u5472\u7259]"
    private const val EMOTION_GRIN_TW = "[\u5472\u7259]"
    private const val EMOTION_GRIN_ENGLISH = "[grin]"
    private const val EMOTION_GRIN_THAI = "[\u0e1f\u0e31\u0e19\u0e1c\u0e38]"

    private const val EMOTION_SURPRISE = "emotion/png/secret0015.png"
    private const val EMOTION_SURPRISE_CHINESE = "[\u60ca\u8bb6]"
    private const val EMOTION_SURPRISE_TW = "[\u9a5a\u8a1d]"
    private const val EMOTION_SURPRISE_ENGLISH = "[surprise]"
    private const val EMOTION_SURPRISE_THAI = "[\u0e41\u0e1b\u0e25\u0e01\u0e43\u0e08]"

    private const val EMOTION_FROWN = "emotion/png/secret0016.png"
    private const val EMOTION_FROWN_CHINESE = "[\u96be\u8fc7]"
    private const val EMOTION_FROWN_TW = "[\u96e3\u904e]"
    private const val EMOTION_FROWN_ENGLISH = "[frown]"
    private const val EMOTION_FROWN_THAI = "[\u0e02\u0e2d\u0e42\u0e17\u0e29]"

    private const val EMOTION_COOL = "emotion/png/secret0017.png"
    private const val EMOTION_COOL_CHINESE = "[\u9177]"
    private const val EMOTION_COOL_TW = "[\u9177]"
    private const val EMOTION_COOL_ENGLISH = "[cool]"
    private const val EMOTION_COOL_THAI = "[\u0e40\u0e22\u0e47\u0e19]"

    private const val EMOTION_COLD_SWEAT = "emotion/png/secret0018.png"
    private const val EMOTION_COLD_SWEAT_CHINESE = "[\u51b7\u6c57]"
    private const val EMOTION_COLD_SWEAT_TW = "[\u51b7\u6c57]"
    /**
     * Unlike the other English tags, this one has a capital letter and an inner space. Only "[Cold
     * sweat]" matches; "[cold sweat]" and "[coldsweat]" both return null.
     */
    private const val EMOTION_COLD_SWEAT_ENGLISH = "[Cold sweat]"
    private const val EMOTION_COLD_SWEAT_THAI = "[\u0e40\u0e2b\u0e07\u0e37\u0e48\u0e2d\u0e40\u0e22\u0e47\u0e19]"

    private const val EMOTION_SCREAM = "emotion/png/secret0019.png"
    private const val EMOTION_SCREAM_CHINESE = "[\u6293\u72c2]"
    private const val EMOTION_SCREAM_TW = "[\u6293\u72c2]"
    private const val EMOTION_SCREAM_ENGLISH = "[scream]"
    /**
     * The crazy Thai tag further down is this value with "!" appended. Each therefore resolves to
     * its own asset, secret0019.png here and secret0036.png there.
     */
    private const val EMOTION_SCREAM_THAI = "[\u0e1a\u0e49\u0e32]"

    private const val EMOTION_PUKE = "emotion/png/secret0020.png"
    private const val EMOTION_PUKE_CHINESE = "[\u5410]"
    private const val EMOTION_PUKE_TW = "[\u5410]"
    private const val EMOTION_PUKE_ENGLISH = "[puke]"
    /**
     * The drool Thai tag starts with the same characters as this one and then continues. Because
     * both keys end in "]" and the lookup is exact, each resolves only to its own asset,
     * secret0003.png for drool and secret0020.png for this one.
     */
    private const val EMOTION_PUKE_THAI = "[\u0e19\u0e49\u0e33\u0e25\u0e32\u0e22]"

    private const val EMOTION_CHUCKLE = "emotion/png/secret0021.png"
    private const val EMOTION_CHUCKLE_CHINESE = "[\u5077\u7b11]"
    private const val EMOTION_CHUCKLE_TW = "[\u5077\u7b11]"
    private const val EMOTION_CHUCKLE_ENGLISH = "[chuckle]"
    private const val EMOTION_CHUCKLE_THAI = "[\u0e17\u0e35\u0e48\u0e2b\u0e31\u0e27\u0e40\u0e23\u0e32\u0e30]"

    private const val EMOTION_HOY_FUL = "emotion/png/secret0022.png"
    private const val EMOTION_HOY_FUL_CHINESE = "[\u6109\u5feb]"
    private const val EMOTION_HOY_FUL_TW = "[\u6109\u5feb]"
    /**
     * The lookup uses the tag value "[joyful]"; the spelling of the constant's name plays no part
     * at run time.
     */
    private const val EMOTION_HOY_FUL_ENGLISH = "[joyful]"
    private const val EMOTION_HOY_FUL_THAI = "[\u0e19\u0e48\u0e32\u0e23\u0e37\u0e48\u0e19\u0e23\u0e21\u0e22\u0e4c]"

    private const val EMOTION_SLIGHT = "emotion/png/secret0023.png"
    private const val EMOTION_SLIGHT_CHINESE = "[\u767d\u773c]"
    private const val EMOTION_SLIGHT_TW = "[\u767d\u773c]"
    private const val EMOTION_SLIGHT_ENGLISH = "[slight]"
    private const val EMOTION_SLIGHT_THAI = "[\u0e15\u0e32\u0e2a\u0e35\u0e02\u0e32\u0e27]"

    private const val EMOTION_SMUG = "emotion/png/secret0024.png"
    private const val EMOTION_SMUG_CHINESE = "[\u50b2\u6162]"
    private const val EMOTION_SMUG_TW = "[\u50b2\u6162]"
    private const val EMOTION_SMUG_ENGLISH = "[smug]"
    private const val EMOTION_SMUG_THAI = "[\u0e2b\u0e22\u0e34\u0e48\u0e07]"

    private const val EMOTION_HUNGRY = "emotion/png/secret0025.png"
    private const val EMOTION_HUNGRY_CHINESE = "[\u9965\u997f]"
    private const val EMOTION_HUNGRY_TW = "[\u9951\u9913]"
    private const val EMOTION_HUNGRY_ENGLISH = "[hungry]"
    private const val EMOTION_HUNGRY_THAI = "[\u0e04\u0e27\u0e32\u0e21\u0e2b\u0e34\u0e27]"

    private const val EMOTION_DROWSY = "emotion/png/secret0026.png"
    private const val EMOTION_DROWSY_CHINESE = "[\u56f0]"
    private const val EMOTION_DROWSY_TW = "[\u56f0]"
    private const val EMOTION_DROWSY_ENGLISH = "[drowsy]"
    private const val EMOTION_DROWSY_THAI = "[\u0e07\u0e48\u0e27\u0e07\u0e19\u0e2d\u0e19]"

    private const val EMOTION_PANIC = "emotion/png/secret0027.png"
    private const val EMOTION_PANIC_CHINESE = "[\u60ca\u6050]"
    private const val EMOTION_PANIC_TW = "[\u9a5a\u6050]"
    private const val EMOTION_PANIC_ENGLISH = "[panic]"
    private const val EMOTION_PANIC_THAI = "[\u0e0a\u0e47\u0e2d\u0e01]"

    private const val EMOTION_SWEAT = "emotion/png/secret0028.png"
    private const val EMOTION_SWEAT_CHINESE = "[\u6d41\u6c57]"
    private const val EMOTION_SWEAT_TW = "[\u6d41\u6c57]"
    private const val EMOTION_SWEAT_ENGLISH = "[sweat]"
    private const val EMOTION_SWEAT_THAI = "[\u0e40\u0e2b\u0e07\u0e37\u0e48\u0e2d]"

    private const val EMOTION_LAUGH = "emotion/png/secret0029.png"
    private const val EMOTION_LAUGH_CHINESE = "[\u61a8\u7b11]"
    private const val EMOTION_LAUGH_TW = "[\u61a8\u7b11]"
    private const val EMOTION_LAUGH_ENGLISH = "[laugh]"
    private const val EMOTION_LAUGH_THAI = "[\u0e2e\u0e31\u0e19\u0e40\u0e2a\u0e35\u0e48\u0e22\u0e27]"

    private const val EMOTION_COMMANDO = "emotion/png/secret0030.png"
    private const val EMOTION_COMMANDO_CHINESE = "[\u60a0\u95f2]"
    private const val EMOTION_COMMANDO_TW = "[\u60a0\u9592]"
    private const val EMOTION_COMMANDO_ENGLISH = "[commando]"
    private const val EMOTION_COMMANDO_THAI = "[\u0e2a\u0e1a\u0e32\u0e22]"

    private const val EMOTION_DETERMINED = "emotion/png/secret0031.png"
    private const val EMOTION_DETERMINED_CHINESE = "[\u594b\u6597]"
    private const val EMOTION_DETERMINED_TW = "[\u596e\u9b25]"
    private const val EMOTION_DETERMINED_ENGLISH = "[determined]"
    private const val EMOTION_DETERMINED_THAI = "[\u0e01\u0e32\u0e23\u0e15\u0e48\u0e2d\u0e2a\u0e39\u0e49]"

    private const val EMOTION_SCOLD = "emotion/png/secret0032.png"
    private const val EMOTION_SCOLD_CHINESE = "[\u5492\u9a82]"
    private const val EMOTION_SCOLD_TW = "[\u5492\u99e1]"
    private const val EMOTION_SCOLD_ENGLISH = "[scold]"
    private const val EMOTION_SCOLD_THAI = "[\u0e04\u0e33\u0e2a\u0e32\u0e1b]"

    private const val EMOTION_SHOCKED = "emotion/png/secret0033.png"
    private const val EMOTION_SHOCKED_CHINESE = "[\u7591\u95ee]"
    private const val EMOTION_SHOCKED_TW = "[\u7591\u554f]"
    private const val EMOTION_SHOCKED_ENGLISH = "[shocked]"
    private const val EMOTION_SHOCKED_THAI = "[\u0e02\u0e49\u0e2d\u0e2a\u0e07\u0e2a\u0e31\u0e22]"

    private const val EMOTION_S_H_H = "emotion/png/secret0034.png"
    private const val EMOTION_S_H_H_CHINESE = "[\u5618]"
    private const val EMOTION_S_H_H_TW = "[\u5653]"
    /**
     * The key has exactly three h letters, so "[shh]" and "[shhhh]" both give null.
     */
    private const val EMOTION_S_H_H_ENGLISH = "[shhh]"
    private const val EMOTION_S_H_H_THAI = "[\u0e1f\u0e48\u0e2d]"

    private const val EMOTION_DIZZY = "emotion/png/secret0035.png"
    private const val EMOTION_DIZZY_CHINESE = "[\u6655]"
    private const val EMOTION_DIZZY_TW = "[\u6688]"
    private const val EMOTION_DIZZY_ENGLISH = "[dizzy]"
    private const val EMOTION_DIZZY_THAI = "[\u0e27\u0e34\u0e07\u0e40\u0e27\u0e35\u0e22\u0e19]"

    private const val EMOTION_CRAZY = "emotion/png/secret0036.png"
    private const val EMOTION_CRAZY_CHINESE = "[\u75af\u4e86]"
    private const val EMOTION_CRAZY_TW = "[\u760b\u4e86]"
    private const val EMOTION_CRAZY_ENGLISH = "[crazy]"
    private const val EMOTION_CRAZY_THAI = "[\u0e1a\u0e49\u0e32!]"

    private const val EMOTION_TOASTED = "emotion/png/secret0037.png"
    private const val EMOTION_TOASTED_CHINESE = "[\u8870]"
    private const val EMOTION_TOASTED_TW = "[\u8870]"
    private const val EMOTION_TOASTED_ENGLISH = "[toasted]"
    private const val EMOTION_TOASTED_THAI = "[\u0e1b\u0e0f\u0e34\u0e40\u0e2a\u0e18]"

    private const val EMOTION_SKULL = "emotion/png/secret0038.png"
    private const val EMOTION_SKULL_CHINESE = "[\u9ab7\u9ac5]"
    private const val EMOTION_SKULL_TW = "[\u9ab7\u9acf]"
    private const val EMOTION_SKULL_ENGLISH = "[skull]"
    private const val EMOTION_SKULL_THAI = "[\u0e01\u0e30\u0e42\u0e2b\u0e25\u0e01\u0e28\u0e35\u0e23\u0e29\u0e30]"

    private const val EMOTION_HAMMER = "emotion/png/secret0039.png"
    private const val EMOTION_HAMMER_CHINESE = "[\u6572\u6253]"
    private const val EMOTION_HAMMER_TW = "[\u6572\u6253]"
    private const val EMOTION_HAMMER_ENGLISH = "[hammer]"
    private const val EMOTION_HAMMER_THAI = "[\u0e0a\u0e19\u0e30]"

    private const val EMOTION_BYE = "emotion/png/secret0040.png"
    private const val EMOTION_BYE_CHINESE = "[\u518d\u89c1]"
    private const val EMOTION_BYE_TW = "[\u518d\u898b]"
    private const val EMOTION_BYE_ENGLISH = "[bye]"
    private const val EMOTION_BYE_THAI = "[\u0e25\u0e32\u0e01\u0e48\u0e2d\u0e19]"

    private const val EMOTION_SPEECHLESS = "emotion/png/secret0041.png"
    private const val EMOTION_SPEECHLESS_CHINESE = "[\u64e6\u6c57]"
    private const val EMOTION_SPEECHLESS_TW = "[\u64e6\u6c57]"
    private const val EMOTION_SPEECHLESS_ENGLISH = "[speechless]"
    private const val EMOTION_SPEECHLESS_THAI = "[\u0e40\u0e0a\u0e47\u0e14\u0e40\u0e2b\u0e07\u0e37\u0e48\u0e2d]"

    private const val EMOTION_NOSE_PICK = "emotion/png/secret0042.png"
    private const val EMOTION_NOSE_PICK_CHINESE = "[\u62a0\u9f3b]"
    private const val EMOTION_NOSE_PICK_TW = "[\u6473\u9f3b]"
    private const val EMOTION_NOSE_PICK_ENGLISH = "[nosepick]"
    private const val EMOTION_NOSE_PICK_THAI = "[\u0e08\u0e21\u0e39\u0e01\u0e41\u0e2b\u0e49\u0e07]"

    private const val EMOTION_CLAP = "emotion/png/secret0043.png"
    private const val EMOTION_CLAP_CHINESE = "[\u9f13\u638c]"
    private const val EMOTION_CLAP_TW = "[\u9f13\u638c]"
    private const val EMOTION_CLAP_ENGLISH = "[clap]"
    private const val EMOTION_CLAP_THAI = "[\u0e15\u0e1a\u0e21\u0e37\u0e2d]"

    private const val EMOTION_EMBARRASSING = "emotion/png/secret0044.png"
    private const val EMOTION_EMBARRASSING_CHINESE = "[\u7cd7\u5927\u4e86]"
    private const val EMOTION_EMBARRASSING_TW = "[\u7cd7\u5927\u4e86]"
    private const val EMOTION_EMBARRASSING_ENGLISH = "[embarrassing]"
    private const val EMOTION_EMBARRASSING_THAI = "[\u0e04\u0e27\u0e32\u0e21\u0e2d\u0e31\u0e1b\u0e22\u0e28\u0e2d\u0e14\u0e2a\u0e39]"

    private const val EMOTION_TRICK = "emotion/png/secret0045.png"
    private const val EMOTION_TRICK_CHINESE = "[\u574f\u7b11]"
    private const val EMOTION_TRICK_TW = "[\u58de\u7b11]"
    private const val EMOTION_TRICK_ENGLISH = "[trick]"
    private const val EMOTION_TRICK_THAI = "[\u0e01\u0e32\u0e23\u0e22\u0e34\u0e49\u0e21\u0e01\u0e27\u0e49\u0e32\u0e07]"

    private const val EMOTION_BAH_L = "emotion/png/secret0046.png"
    private const val EMOTION_BAH_L_CHINESE = "[\u5de6\u54fc\u54fc]"
    private const val EMOTION_BAH_L_TW = "[\u5de6\u54fc\u54fc]"
    private const val EMOTION_BAH_L_ENGLISH = "[bah\uff01L]"
    private const val EMOTION_BAH_L_THAI = "[\u0e04\u0e23\u0e27\u0e0d\u0e40\u0e1e\u0e25\u0e07\u0e0b\u0e49\u0e32\u0e22]"

    private const val EMOTION_BAH_R = "emotion/png/secret0047.png"
    private const val EMOTION_BAH_R_CHINESE = "[\u53f3\u54fc\u54fc]"
    private const val EMOTION_BAH_R_TW = "[\u53f3\u54fc\u54fc]"
    private const val EMOTION_BAH_R_ENGLISH = "[bah\uff01R]"
    private const val EMOTION_BAH_R_THAI = "[\u0e04\u0e23\u0e27\u0e0d\u0e40\u0e1e\u0e25\u0e07\u0e02\u0e27\u0e32]"

    private const val EMOTION_YAWN = "emotion/png/secret0048.png"
    private const val EMOTION_YAWN_CHINESE = "[\u54c8\u6b20]"
    private const val EMOTION_YAWN_TW = "[\u54c8\u6b20]"
    private const val EMOTION_YAWN_ENGLISH = "[yawn]"
    private const val EMOTION_YAWN_THAI = "[\u0e2d\u0e49\u0e32\u0e1b\u0e32\u0e01\u0e04\u0e49\u0e32\u0e07]"

    private const val EMOTION_POOH_POOH = "emotion/png/secret0049.png"
    private const val EMOTION_POOH_POOH_CHINESE = "[\u9119\u89c6]"
    private const val EMOTION_POOH_POOH_TW = "[\u9119\u8996]"
    /**
     * The hyphen is part of the key, so "[poohpooh]" and "[pooh pooh]" find nothing.
     */
    private const val EMOTION_POOH_POOH_ENGLISH = "[pooh-pooh]"
    private const val EMOTION_POOH_POOH_THAI = "[\u0e14\u0e39\u0e16\u0e39\u0e01]"

    private const val EMOTION_SHRUNKEN = "emotion/png/secret0050.png"
    private const val EMOTION_SHRUNKEN_CHINESE = "[\u59d4\u5c48]"
    private const val EMOTION_SHRUNKEN_TW = "[\u59d4\u5c48]"
    private const val EMOTION_SHRUNKEN_ENGLISH = "[shrunken]"
    private const val EMOTION_SHRUNKEN_THAI = "[\u0e2d\u0e18\u0e23\u0e23\u0e21]"

    private const val EMOTION_TEARING_UP = "emotion/png/secret0051.png"
    private const val EMOTION_TEARING_UP_CHINESE = "[\u5feb\u54ed\u4e86]"
    private const val EMOTION_TEARING_UP_TW = "[\u5feb\u54ed\u4e86]"
    private const val EMOTION_TEARING_UP_ENGLISH = "[tearingup]"
    /**
     * This Thai tag holds two space characters inside the brackets. Collapsing or trimming
     * whitespace in incoming text would change the key and lose the match.
     */
    private const val EMOTION_TEARING_UP_THAI = "[\u0e23\u0e49\u0e2d\u0e07\u0e44\u0e2b\u0e49\u0e40\u0e23\u0e47\u0e27 \u0e46 \u0e19\u0e35]"

    private const val EMOTION_SLY = "emotion/png/secret0052.png"
    private const val EMOTION_SLY_CHINESE = "[\u9634\u9669]"
    private const val EMOTION_SLY_TW = "[\u9670\u96aa]"
    private const val EMOTION_SLY_ENGLISH = "[sly]"
    private const val EMOTION_SLY_THAI = "[\u0e23\u0e49\u0e32\u0e22\u0e01\u0e32\u0e08]"

    private const val EMOTION_KISS = "emotion/png/secret0053.png"
    private const val EMOTION_KISS_CHINESE = "[\u4eb2\u4eb2]"
    private const val EMOTION_KISS_TW = "[\u89aa\u89aa]"
    private const val EMOTION_KISS_ENGLISH = "[kiss]"
    private const val EMOTION_KISS_THAI = "[\u0e08\u0e38\u0e4a\u0e1a]"

    private const val EMOTION_SCARY = "emotion/png/secret0054.png"
    private const val EMOTION_SCARY_CHINESE = "[\u5413]"
    private const val EMOTION_SCARY_TW = "[\u5687]"
    private const val EMOTION_SCARY_ENGLISH = "[scary]"
    private const val EMOTION_SCARY_THAI = "[\u0e17\u0e33\u0e43\u0e2b\u0e49\u0e15\u0e01\u0e43\u0e08]"

    private const val EMOTION_WHIMPER = "emotion/png/secret0055.png"
    private const val EMOTION_WHIMPER_CHINESE = "[\u53ef\u601c]"
    private const val EMOTION_WHIMPER_TW = "[\u53ef\u6190]"
    private const val EMOTION_WHIMPER_ENGLISH = "[whimper]"
    private const val EMOTION_WHIMPER_THAI = "[\u0e2a\u0e07\u0e2a\u0e32\u0e23]"

    private const val EMOTION_CLEAVER = "emotion/png/secret0056.png"
    private const val EMOTION_CLEAVER_CHINESE = "[\u83dc\u5200]"
    private const val EMOTION_CLEAVER_TW = "[\u83dc\u5200]"
    private const val EMOTION_CLEAVER_ENGLISH = "[cleaver]"
    private const val EMOTION_CLEAVER_THAI = "[\u0e21\u0e35\u0e14\u0e17\u0e33\u0e04\u0e23\u0e31\u0e27]"

    private const val EMOTION_WATERMELON = "emotion/png/secret0057.png"
    private const val EMOTION_WATERMELON_CHINESE = "[\u897f\u74dc]"
    private const val EMOTION_WATERMELON_TW = "[\u897f\u74dc]"
    private const val EMOTION_WATERMELON_ENGLISH = "[watermelon]"
    private const val EMOTION_WATERMELON_THAI = "[\u0e41\u0e15\u0e07\u0e42\u0e21]"

    private const val EMOTION_BEER = "emotion/png/secret0058.png"
    private const val EMOTION_BEER_CHINESE = "[\u5564\u9152]"
    private const val EMOTION_BEER_TW = "[\u5564\u9152]"
    private const val EMOTION_BEER_ENGLISH = "[beer]"
    private const val EMOTION_BEER_THAI = "[\u0e40\u0e1a\u0e35\u0e22\u0e23\u0e4c]"

    private const val EMOTION_BASKETBALL = "emotion/png/secret0059.png"
    private const val EMOTION_BASKETBALL_CHINESE = "[\u7bee\u7403]"
    private const val EMOTION_BASKETBALL_TW = "[\u7c43\u7403]"
    private const val EMOTION_BASKETBALL_ENGLISH = "[basketball]"
    private const val EMOTION_BASKETBALL_THAI = "[\u0e1a\u0e32\u0e2a\u0e40\u0e01\u0e15\u0e1a\u0e2d\u0e25]"

    private const val EMOTION_PING_PANG = "emotion/png/secret0060.png"
    private const val EMOTION_PING_PANG_CHINESE = "[\u4e52\u4e53]"
    private const val EMOTION_PING_PANG_TW = "[\u4e52\u4e53]"
    /**
     * The key is "[ping-pong]" with a hyphen. Only this string value matters for lookups; the
     * constant's name does not.
     */
    private const val EMOTION_PING_PANG_ENGLISH = "[ping-pong]"
    private const val EMOTION_PING_PANG_THAI = "[\u0e1b\u0e34\u0e07\u0e1b\u0e2d\u0e07]"

    private const val EMOTION_COFFEE = "emotion/png/secret0061.png"
    private const val EMOTION_COFFEE_CHINESE = "[\u5496\u5561]"
    private const val EMOTION_COFFEE_TW = "[\u5496\u5561]"
    private const val EMOTION_COFFEE_ENGLISH = "[coffee]"
    private const val EMOTION_COFFEE_THAI = "[\u0e01\u0e32\u0e41\u0e1f]"

    private const val EMOTION_RICE = "emotion/png/secret0062.png"
    private const val EMOTION_RICE_CHINESE = "[\u996d]"
    private const val EMOTION_RICE_TW = "[\u98ef]"
    private const val EMOTION_RICE_ENGLISH = "[rice]"
    private const val EMOTION_RICE_THAI = "[\u0e2d\u0e32\u0e2b\u0e32\u0e23]"

    private const val EMOTION_PIG = "emotion/png/secret0063.png"
    private const val EMOTION_PIG_CHINESE = "[\u732a\u5934]"
    private const val EMOTION_PIG_TW = "[\u8c6c\u982d]"
    private const val EMOTION_PIG_ENGLISH = "[pig]"
    private const val EMOTION_PIG_THAI = "[\u0e2b\u0e31\u0e27\u0e2b\u0e21\u0e39]"

    private const val EMOTION_ROSE = "emotion/png/secret0064.png"
    private const val EMOTION_ROSE_CHINESE = "[\u73ab\u7470]"
    private const val EMOTION_ROSE_TW = "[\u73ab\u7470]"
    private const val EMOTION_ROSE_ENGLISH = "[rose]"
    private const val EMOTION_ROSE_THAI = "[\u0e42\u0e23\u0e2a]"

    private const val EMOTION_WILT = "emotion/png/secret0065.png"
    private const val EMOTION_WILT_CHINESE = "[\u51cb\u8c22]"
    private const val EMOTION_WILT_TW = "[\u51cb\u8b1d]"
    private const val EMOTION_WILT_ENGLISH = "[wilt]"
    private const val EMOTION_WILT_THAI = "[\u0e40\u0e2b\u0e35\u0e48\u0e22\u0e27\u0e40\u0e09\u0e32\u0e41\u0e25\u0e30\u0e15\u0e01]"

    private const val EMOTION_LIPS = "emotion/png/secret0066.png"
    private const val EMOTION_LIPS_CHINESE = "[\u5634\u5507]"
    private const val EMOTION_LIPS_TW = "[\u5634\u5507]"
    private const val EMOTION_LIPS_ENGLISH = "[lips]"
    private const val EMOTION_LIPS_THAI = "[\u0e42\u0e2d\u0e29\u0e10\u0e4c]"

    private const val EMOTION_HEART = "emotion/png/secret0067.png"
    private const val EMOTION_HEART_CHINESE = "[\u7231\u5fc3]"
    private const val EMOTION_HEART_TW = "[\u611b\u5fc3]"
    private const val EMOTION_HEART_ENGLISH = "[heart]"
    private const val EMOTION_HEART_THAI = "[\u0e04\u0e27\u0e32\u0e21\u0e23\u0e31\u0e01]"

    private const val EMOTION_BROKEN_HEART = "emotion/png/secret0068.png"
    private const val EMOTION_BROKEN_HEART_CHINESE = "[\u5fc3\u788e]"
    private const val EMOTION_BROKEN_HEART_TW = "[\u5fc3\u788e]"
    private const val EMOTION_BROKEN_HEART_ENGLISH = "[brokenheart]"
    private const val EMOTION_BROKEN_HEART_THAI = "[\u0e04\u0e27\u0e32\u0e21\u0e40\u0e2a\u0e35\u0e22\u0e43\u0e08]"

    private const val EMOTION_CAKE = "emotion/png/secret0069.png"
    private const val EMOTION_CAKE_CHINESE = "[\u86cb\u7cd5]"
    private const val EMOTION_CAKE_TW = "[\u86cb\u7cd5]"
    private const val EMOTION_CAKE_ENGLISH = "[cake]"
    private const val EMOTION_CAKE_THAI = "[\u0e40\u0e04\u0e49\u0e01]"

    private const val EMOTION_LIGHTNING = "emotion/png/secret0070.png"
    private const val EMOTION_LIGHTNING_CHINESE = "[\u95ea\u7535]"
    private const val EMOTION_LIGHTNING_TW = "[\u9583\u96fb]"
    private const val EMOTION_LIGHTNING_ENGLISH = "[lightning]"
    private const val EMOTION_LIGHTNING_THAI = "[\u0e1f\u0e49\u0e32\u0e41\u0e25\u0e1a]"

    private const val EMOTION_BOMB = "emotion/png/secret0071.png"
    private const val EMOTION_BOMB_CHINESE = "[\u70b8\u5f39]"
    private const val EMOTION_BOMB_TW = "[\u70b8\u5f48]"
    private const val EMOTION_BOMB_ENGLISH = "[bomb]"
    private const val EMOTION_BOMB_THAI = "[\u0e27\u0e32\u0e07\u0e23\u0e30\u0e40\u0e1a\u0e34\u0e14]"

    private const val EMOTION_KNIFE = "emotion/png/secret0072.png"
    private const val EMOTION_KNIFE_CHINESE = "[\u5200]"
    private const val EMOTION_KNIFE_TW = "[\u5200]"
    private const val EMOTION_KNIFE_ENGLISH = "[knife]"
    private const val EMOTION_KNIFE_THAI = "[\u0e21\u0e35\u0e14]"

    private const val EMOTION_FOOTBALL = "emotion/png/secret0073.png"
    private const val EMOTION_FOOTBALL_CHINESE = "[\u8db3\u7403]"
    private const val EMOTION_FOOTBALL_TW = "[\u8db3\u7403]"
    private const val EMOTION_FOOTBALL_ENGLISH = "[football]"
    private const val EMOTION_FOOTBALL_THAI = "[\u0e1f\u0e38\u0e15\u0e1a\u0e2d\u0e25]"

    private const val EMOTION_BEET = "emotion/png/secret0074.png"
    private const val EMOTION_BEET_CHINESE = "[\u74e2\u866b]"
    private const val EMOTION_BEET_TW = "[\u74e2\u87f2]"
    /**
     * The English key is the plural "[beetles]"; the spelling of the constant's name has no effect
     * on matching.
     */
    private const val EMOTION_BEET_ENGLISH = "[beetles]"
    private const val EMOTION_BEET_THAI = "[\u0e40\u0e15\u0e48\u0e32\u0e17\u0e2d\u0e07]"

    private const val EMOTION_SHIT = "emotion/png/secret0075.png"
    private const val EMOTION_SHIT_CHINESE = "[\u4fbf\u4fbf]"
    private const val EMOTION_SHIT_TW = "[\u4fbf\u4fbf]"
    private const val EMOTION_SHIT_ENGLISH = "[shit]"
    private const val EMOTION_SHIT_THAI = "[\u0e1b\u0e39\u0e48]"

    private const val EMOTION_MOON = "emotion/png/secret0076.png"
    private const val EMOTION_MOON_CHINESE = "[\u6708\u4eae]"
    private const val EMOTION_MOON_TW = "[\u6708\u4eae]"
    private const val EMOTION_MOON_ENGLISH = "[moon]"
    private const val EMOTION_MOON_THAI = "[\u0e14\u0e27\u0e07\u0e08\u0e31\u0e19\u0e17\u0e23\u0e4c]"

    private const val EMOTION_SUN = "emotion/png/secret0077.png"
    private const val EMOTION_SUN_CHINESE = "[\u592a\u9633]"
    private const val EMOTION_SUN_TW = "[\u592a\u967d]"
    private const val EMOTION_SUN_ENGLISH = "[sun]"
    private const val EMOTION_SUN_THAI = "[\u0e14\u0e27\u0e07\u0e2d\u0e32\u0e17\u0e34\u0e15\u0e22\u0e4c]"

    private const val EMOTION_GIFT = "emotion/png/secret0078.png"
    private const val EMOTION_GIFT_CHINESE = "[\u793c\u7269]"
    private const val EMOTION_GIFT_TW = "[\u79ae\u7269]"
    private const val EMOTION_GIFT_ENGLISH = "[gift]"
    private const val EMOTION_GIFT_THAI = "[\u0e02\u0e2d\u0e07\u0e02\u0e27\u0e31\u0e0d]"

    private const val EMOTION_HUG = "emotion/png/secret0079.png"
    private const val EMOTION_HUG_CHINESE = "[\u62e5\u62b1]"
    private const val EMOTION_HUG_TW = "[\u64c1\u62b1]"
    private const val EMOTION_HUG_ENGLISH = "[hug]"
    private const val EMOTION_HUG_THAI = "[\u0e01\u0e2d\u0e14]"

    private const val EMOTION_STRONG = "emotion/png/secret0080.png"
    private const val EMOTION_STRONG_CHINESE = "[\u5f3a]"
    private const val EMOTION_STRONG_TW = "[\u5f37]"
    private const val EMOTION_STRONG_ENGLISH = "[strong]"
    private const val EMOTION_STRONG_THAI = "[\u0e41\u0e02\u0e47\u0e07\u0e41\u0e23\u0e07]"

    private const val EMOTION_WEAK = "emotion/png/secret0081.png"
    private const val EMOTION_WEAK_CHINESE = "[\u5f31]"
    private const val EMOTION_WEAK_TW = "[\u5f31]"
    private const val EMOTION_WEAK_ENGLISH = "[weak]"
    private const val EMOTION_WEAK_THAI = "[\u0e2d\u0e48\u0e2d\u0e19\u0e41\u0e2d]"

    private const val EMOTION_HAND_SHAKE = "emotion/png/secret0082.png"
    private const val EMOTION_HAND_SHAKE_CHINESE = "[\u63e1\u624b]"
    private const val EMOTION_HAND_SHAKE_TW = "[\u63e1\u624b]"
    private const val EMOTION_HAND_SHAKE_ENGLISH = "[handshake]"
    private const val EMOTION_HAND_SHAKE_THAI = "[\u0e2a\u0e31\u0e21\u0e1c\u0e31\u0e2a\u0e21\u0e37\u0e2d]"

    private const val EMOTION_VICTORY = "emotion/png/secret0083.png"
    private const val EMOTION_VICTORY_CHINESE = "[\u80dc\u5229]"
    private const val EMOTION_VICTORY_TW = "[\u52dd\u5229]"
    private const val EMOTION_VICTORY_ENGLISH = "[victory]"
    private const val EMOTION_VICTORY_THAI = "[\u0e0a\u0e31\u0e22\u0e0a\u0e19\u0e30]"

    private const val EMOTION_FUELS = "emotion/png/secret0084.png"
    private const val EMOTION_FUELS_CHINESE = "[\u62b1\u62f3]"
    private const val EMOTION_FUELS_TW = "[\u62b1\u62f3]"
    private const val EMOTION_FUELS_ENGLISH = "[fuels]"
    private const val EMOTION_FUELS_THAI = "[\u0e08\u0e31\u0e1a\u0e01\u0e33\u0e1b\u0e31\u0e49\u0e19]"

    private const val EMOTION_TEMPT = "emotion/png/secret0085.png"
    private const val EMOTION_TEMPT_CHINESE = "[\u52fe\u5f15]"
    private const val EMOTION_TEMPT_TW = "[\u52fe\u5f15]"
    private const val EMOTION_TEMPT_ENGLISH = "[tempt]"
    private const val EMOTION_TEMPT_THAI = "[\u0e40\u0e01\u0e25\u0e35\u0e49\u0e22\u0e01\u0e25\u0e48\u0e2d\u0e21]"

    private const val EMOTION_FIST = "emotion/png/secret0086.png"
    private const val EMOTION_FIST_CHINESE = "[\u62f3\u5934]"
    private const val EMOTION_FIST_TW = "[\u62f3\u982d]"
    private const val EMOTION_FIST_ENGLISH = "[fist]"
    private const val EMOTION_FIST_THAI = "[\u0e01\u0e33\u0e1b\u0e31\u0e49\u0e19]"

    private const val EMOTION_POOR = "emotion/png/secret0087.png"
    private const val EMOTION_POOR_CHINESE = "[\u5dee\u52b2]"
    private const val EMOTION_POOR_TW = "[\u5dee\u52c1]"
    private const val EMOTION_POOR_ENGLISH = "[poor]"
    private const val EMOTION_POOR_THAI = "[\u0e19\u0e48\u0e32\u0e2a\u0e07\u0e2a\u0e32\u0e23]"

    private const val EMOTION_LOVE = "emotion/png/secret0088.png"
    private const val EMOTION_LOVE_CHINESE = "[\u7231\u4f60]"
    private const val EMOTION_LOVE_TW = "[\u611b\u4f60]"
    private const val EMOTION_LOVE_ENGLISH = "[love]"
    private const val EMOTION_LOVE_THAI = "[\u0e23\u0e31\u0e01\u0e04\u0e38\u0e13]"

    private const val EMOTION_NO = "emotion/png/secret0089.png"
    /**
     * All four tags of this emotion are the same ASCII string. emotionBitmapMap's four puts for it
     * therefore decode secret0089.png four times and keep only the last Bitmap, under the single
     * key "[NO]". Because the key is upper case, "[no]" returns null.
     */
    private const val EMOTION_NO_CHINESE = "[NO]"
    private const val EMOTION_NO_TW = "[NO]"
    private const val EMOTION_NO_ENGLISH = "[NO]"
    private const val EMOTION_NO_THAI = "[NO]"

    private const val EMOTION_OK = "emotion/png/secret0090.png"
    /**
     * The same holds here: four decodes of secret0090.png end in one "[OK]" key in
     * emotionBitmapMap, and the last decode is the one kept.
     */
    private const val EMOTION_OK_CHINESE = "[OK]"
    private const val EMOTION_OK_TW = "[OK]"
    private const val EMOTION_OK_ENGLISH = "[OK]"
    private const val EMOTION_OK_THAI = "[OK]"

    /**
     * This is the all-language lookup table behind getEmotionBitmap. The lazy delegate, in its
     * default synchronized mode, builds it on the first read; a second thread reading during that
     * build waits for it instead of starting its own. If any decode throws, no value is stored,
     * and the next read runs the whole builder again from the first asset.
     */
    private val emotionBitmapMap: Map<String, Bitmap> by lazy {
        // This is a HashMap, so entry order is not kept. The table serves exact-key lookups only;
        // emotionMap is the one whose order follows the assets.
        val map = hashMapOf<String, Bitmap>()
        // Each emotion takes four puts, one per language, and every put calls getBitmapFormAsset
        // anew. The 90 emotions therefore cost 360 decodes, and no two keys here share a Bitmap
        // object, even when they show the same picture.
        map[EMOTION_SMILE_CHINESE] = getBitmapFormAsset(EMOTION_SMILE)
        // When this key equals the Chinese one, the indexed set replaces the value, so the map
        // keeps the last Bitmap put under a given key.
        map[EMOTION_SMILE_TW] = getBitmapFormAsset(EMOTION_SMILE)
        map[EMOTION_SMILE_ENGLISH] = getBitmapFormAsset(EMOTION_SMILE)
        map[EMOTION_SMILE_THAI] = getBitmapFormAsset(EMOTION_SMILE)
        map[EMOTION_GRIMACE_CHINESE] = getBitmapFormAsset(EMOTION_GRIMACE)
        map[EMOTION_GRIMACE_TW] = getBitmapFormAsset(EMOTION_GRIMACE)
        map[EMOTION_GRIMACE_ENGLISH] = getBitmapFormAsset(EMOTION_GRIMACE)
        map[EMOTION_GRIMACE_THAI] = getBitmapFormAsset(EMOTION_GRIMACE)
        map[EMOTION_DROOL_CHINESE] = getBitmapFormAsset(EMOTION_DROOL)
        map[EMOTION_DROOL_TW] = getBitmapFormAsset(EMOTION_DROOL)
        map[EMOTION_DROOL_ENGLISH] = getBitmapFormAsset(EMOTION_DROOL)
        map[EMOTION_DROOL_THAI] = getBitmapFormAsset(EMOTION_DROOL)
        map[EMOTION_SCOWL_CHINESE] = getBitmapFormAsset(EMOTION_SCOWL)
        map[EMOTION_SCOWL_TW] = getBitmapFormAsset(EMOTION_SCOWL)
        map[EMOTION_SCOWL_ENGLISH] = getBitmapFormAsset(EMOTION_SCOWL)
        map[EMOTION_SCOWL_THAI] = getBitmapFormAsset(EMOTION_SCOWL)
        map[EMOTION_COOL_GUY_CHINESE] = getBitmapFormAsset(EMOTION_COOL_GUY)
        map[EMOTION_COOL_GUY_TW] = getBitmapFormAsset(EMOTION_COOL_GUY)
        map[EMOTION_COOL_GUY_ENGLISH] = getBitmapFormAsset(EMOTION_COOL_GUY)
        map[EMOTION_COOL_GUY_THAI] = getBitmapFormAsset(EMOTION_COOL_GUY)
        map[EMOTION_SOB_CHINESE] = getBitmapFormAsset(EMOTION_SOB)
        map[EMOTION_SOB_TW] = getBitmapFormAsset(EMOTION_SOB)
        map[EMOTION_SOB_ENGLISH] = getBitmapFormAsset(EMOTION_SOB)
        map[EMOTION_SOB_THAI] = getBitmapFormAsset(EMOTION_SOB)
        map[EMOTION_SHY_CHINESE] = getBitmapFormAsset(EMOTION_SHY)
        map[EMOTION_SHY_TW] = getBitmapFormAsset(EMOTION_SHY)
        map[EMOTION_SHY_ENGLISH] = getBitmapFormAsset(EMOTION_SHY)
        map[EMOTION_SHY_THAI] = getBitmapFormAsset(EMOTION_SHY)
        map[EMOTION_SILENT_CHINESE] = getBitmapFormAsset(EMOTION_SILENT)
        map[EMOTION_SILENT_TW] = getBitmapFormAsset(EMOTION_SILENT)
        map[EMOTION_SILENT_ENGLISH] = getBitmapFormAsset(EMOTION_SILENT)
        map[EMOTION_SILENT_THAI] = getBitmapFormAsset(EMOTION_SILENT)
        map[EMOTION_SLEEP_CHINESE] = getBitmapFormAsset(EMOTION_SLEEP)
        map[EMOTION_SLEEP_TW] = getBitmapFormAsset(EMOTION_SLEEP)
        map[EMOTION_SLEEP_ENGLISH] = getBitmapFormAsset(EMOTION_SLEEP)
        map[EMOTION_SLEEP_THAI] = getBitmapFormAsset(EMOTION_SLEEP)
        map[EMOTION_CRY_CHINESE] = getBitmapFormAsset(EMOTION_CRY)
        map[EMOTION_CRY_TW] = getBitmapFormAsset(EMOTION_CRY)
        map[EMOTION_CRY_ENGLISH] = getBitmapFormAsset(EMOTION_CRY)
        map[EMOTION_CRY_THAI] = getBitmapFormAsset(EMOTION_CRY)
        map[EMOTION_AWKWARD_CHINESE] = getBitmapFormAsset(EMOTION_AWKWARD)
        map[EMOTION_AWKWARD_TW] = getBitmapFormAsset(EMOTION_AWKWARD)
        map[EMOTION_AWKWARD_ENGLISH] = getBitmapFormAsset(EMOTION_AWKWARD)
        map[EMOTION_AWKWARD_THAI] = getBitmapFormAsset(EMOTION_AWKWARD)
        map[EMOTION_ANGRY_CHINESE] = getBitmapFormAsset(EMOTION_ANGRY)
        map[EMOTION_ANGRY_TW] = getBitmapFormAsset(EMOTION_ANGRY)
        map[EMOTION_ANGRY_ENGLISH] = getBitmapFormAsset(EMOTION_ANGRY)
        map[EMOTION_ANGRY_THAI] = getBitmapFormAsset(EMOTION_ANGRY)
        map[EMOTION_TONGUE_CHINESE] = getBitmapFormAsset(EMOTION_TONGUE)
        map[EMOTION_TONGUE_TW] = getBitmapFormAsset(EMOTION_TONGUE)
        map[EMOTION_TONGUE_ENGLISH] = getBitmapFormAsset(EMOTION_TONGUE)
        map[EMOTION_TONGUE_THAI] = getBitmapFormAsset(EMOTION_TONGUE)
        map[EMOTION_GRIN_CHINESE] = getBitmapFormAsset(EMOTION_GRIN)
        map[EMOTION_GRIN_TW] = getBitmapFormAsset(EMOTION_GRIN)
        map[EMOTION_GRIN_ENGLISH] = getBitmapFormAsset(EMOTION_GRIN)
        map[EMOTION_GRIN_THAI] = getBitmapFormAsset(EMOTION_GRIN)
        map[EMOTION_SURPRISE_CHINESE] = getBitmapFormAsset(EMOTION_SURPRISE)
        map[EMOTION_SURPRISE_TW] = getBitmapFormAsset(EMOTION_SURPRISE)
        map[EMOTION_SURPRISE_ENGLISH] = getBitmapFormAsset(EMOTION_SURPRISE)
        map[EMOTION_SURPRISE_THAI] = getBitmapFormAsset(EMOTION_SURPRISE)
        map[EMOTION_FROWN_CHINESE] = getBitmapFormAsset(EMOTION_FROWN)
        map[EMOTION_FROWN_TW] = getBitmapFormAsset(EMOTION_FROWN)
        map[EMOTION_FROWN_ENGLISH] = getBitmapFormAsset(EMOTION_FROWN)
        map[EMOTION_FROWN_THAI] = getBitmapFormAsset(EMOTION_FROWN)
        map[EMOTION_COOL_CHINESE] = getBitmapFormAsset(EMOTION_COOL)
        map[EMOTION_COOL_TW] = getBitmapFormAsset(EMOTION_COOL)
        map[EMOTION_COOL_ENGLISH] = getBitmapFormAsset(EMOTION_COOL)
        map[EMOTION_COOL_THAI] = getBitmapFormAsset(EMOTION_COOL)
        map[EMOTION_COLD_SWEAT_CHINESE] = getBitmapFormAsset(EMOTION_COLD_SWEAT)
        map[EMOTION_COLD_SWEAT_TW] = getBitmapFormAsset(EMOTION_COLD_SWEAT)
        map[EMOTION_COLD_SWEAT_ENGLISH] = getBitmapFormAsset(EMOTION_COLD_SWEAT)
        map[EMOTION_COLD_SWEAT_THAI] = getBitmapFormAsset(EMOTION_COLD_SWEAT)
        map[EMOTION_SCREAM_CHINESE] = getBitmapFormAsset(EMOTION_SCREAM)
        map[EMOTION_SCREAM_TW] = getBitmapFormAsset(EMOTION_SCREAM)
        map[EMOTION_SCREAM_ENGLISH] = getBitmapFormAsset(EMOTION_SCREAM)
        map[EMOTION_SCREAM_THAI] = getBitmapFormAsset(EMOTION_SCREAM)
        map[EMOTION_PUKE_CHINESE] = getBitmapFormAsset(EMOTION_PUKE)
        map[EMOTION_PUKE_TW] = getBitmapFormAsset(EMOTION_PUKE)
        map[EMOTION_PUKE_ENGLISH] = getBitmapFormAsset(EMOTION_PUKE)
        map[EMOTION_PUKE_THAI] = getBitmapFormAsset(EMOTION_PUKE)
        map[EMOTION_CHUCKLE_CHINESE] = getBitmapFormAsset(EMOTION_CHUCKLE)
        map[EMOTION_CHUCKLE_TW] = getBitmapFormAsset(EMOTION_CHUCKLE)
        map[EMOTION_CHUCKLE_ENGLISH] = getBitmapFormAsset(EMOTION_CHUCKLE)
        map[EMOTION_CHUCKLE_THAI] = getBitmapFormAsset(EMOTION_CHUCKLE)
        map[EMOTION_HOY_FUL_CHINESE] = getBitmapFormAsset(EMOTION_HOY_FUL)
        map[EMOTION_HOY_FUL_TW] = getBitmapFormAsset(EMOTION_HOY_FUL)
        map[EMOTION_HOY_FUL_ENGLISH] = getBitmapFormAsset(EMOTION_HOY_FUL)
        map[EMOTION_HOY_FUL_THAI] = getBitmapFormAsset(EMOTION_HOY_FUL)
        map[EMOTION_SLIGHT_CHINESE] = getBitmapFormAsset(EMOTION_SLIGHT)
        map[EMOTION_SLIGHT_TW] = getBitmapFormAsset(EMOTION_SLIGHT)
        map[EMOTION_SLIGHT_ENGLISH] = getBitmapFormAsset(EMOTION_SLIGHT)
        map[EMOTION_SLIGHT_THAI] = getBitmapFormAsset(EMOTION_SLIGHT)
        map[EMOTION_SMUG_CHINESE] = getBitmapFormAsset(EMOTION_SMUG)
        map[EMOTION_SMUG_TW] = getBitmapFormAsset(EMOTION_SMUG)
        map[EMOTION_SMUG_ENGLISH] = getBitmapFormAsset(EMOTION_SMUG)
        map[EMOTION_SMUG_THAI] = getBitmapFormAsset(EMOTION_SMUG)
        map[EMOTION_HUNGRY_CHINESE] = getBitmapFormAsset(EMOTION_HUNGRY)
        map[EMOTION_HUNGRY_TW] = getBitmapFormAsset(EMOTION_HUNGRY)
        map[EMOTION_HUNGRY_ENGLISH] = getBitmapFormAsset(EMOTION_HUNGRY)
        map[EMOTION_HUNGRY_THAI] = getBitmapFormAsset(EMOTION_HUNGRY)
        map[EMOTION_DROWSY_CHINESE] = getBitmapFormAsset(EMOTION_DROWSY)
        map[EMOTION_DROWSY_TW] = getBitmapFormAsset(EMOTION_DROWSY)
        map[EMOTION_DROWSY_ENGLISH] = getBitmapFormAsset(EMOTION_DROWSY)
        map[EMOTION_DROWSY_THAI] = getBitmapFormAsset(EMOTION_DROWSY)
        map[EMOTION_PANIC_CHINESE] = getBitmapFormAsset(EMOTION_PANIC)
        map[EMOTION_PANIC_TW] = getBitmapFormAsset(EMOTION_PANIC)
        map[EMOTION_PANIC_ENGLISH] = getBitmapFormAsset(EMOTION_PANIC)
        map[EMOTION_PANIC_THAI] = getBitmapFormAsset(EMOTION_PANIC)
        map[EMOTION_SWEAT_CHINESE] = getBitmapFormAsset(EMOTION_SWEAT)
        map[EMOTION_SWEAT_TW] = getBitmapFormAsset(EMOTION_SWEAT)
        map[EMOTION_SWEAT_ENGLISH] = getBitmapFormAsset(EMOTION_SWEAT)
        map[EMOTION_SWEAT_THAI] = getBitmapFormAsset(EMOTION_SWEAT)
        map[EMOTION_LAUGH_CHINESE] = getBitmapFormAsset(EMOTION_LAUGH)
        map[EMOTION_LAUGH_TW] = getBitmapFormAsset(EMOTION_LAUGH)
        map[EMOTION_LAUGH_ENGLISH] = getBitmapFormAsset(EMOTION_LAUGH)
        map[EMOTION_LAUGH_THAI] = getBitmapFormAsset(EMOTION_LAUGH)
        map[EMOTION_COMMANDO_CHINESE] = getBitmapFormAsset(EMOTION_COMMANDO)
        map[EMOTION_COMMANDO_TW] = getBitmapFormAsset(EMOTION_COMMANDO)
        map[EMOTION_COMMANDO_ENGLISH] = getBitmapFormAsset(EMOTION_COMMANDO)
        map[EMOTION_COMMANDO_THAI] = getBitmapFormAsset(EMOTION_COMMANDO)
        map[EMOTION_DETERMINED_CHINESE] = getBitmapFormAsset(EMOTION_DETERMINED)
        map[EMOTION_DETERMINED_TW] = getBitmapFormAsset(EMOTION_DETERMINED)
        map[EMOTION_DETERMINED_ENGLISH] = getBitmapFormAsset(EMOTION_DETERMINED)
        map[EMOTION_DETERMINED_THAI] = getBitmapFormAsset(EMOTION_DETERMINED)
        map[EMOTION_SCOLD_CHINESE] = getBitmapFormAsset(EMOTION_SCOLD)
        map[EMOTION_SCOLD_TW] = getBitmapFormAsset(EMOTION_SCOLD)
        map[EMOTION_SCOLD_ENGLISH] = getBitmapFormAsset(EMOTION_SCOLD)
        map[EMOTION_SCOLD_THAI] = getBitmapFormAsset(EMOTION_SCOLD)
        map[EMOTION_SHOCKED_CHINESE] = getBitmapFormAsset(EMOTION_SHOCKED)
        map[EMOTION_SHOCKED_TW] = getBitmapFormAsset(EMOTION_SHOCKED)
        map[EMOTION_SHOCKED_ENGLISH] = getBitmapFormAsset(EMOTION_SHOCKED)
        map[EMOTION_SHOCKED_THAI] = getBitmapFormAsset(EMOTION_SHOCKED)
        map[EMOTION_S_H_H_CHINESE] = getBitmapFormAsset(EMOTION_S_H_H)
        map[EMOTION_S_H_H_TW] = getBitmapFormAsset(EMOTION_S_H_H)
        map[EMOTION_S_H_H_ENGLISH] = getBitmapFormAsset(EMOTION_S_H_H)
        map[EMOTION_S_H_H_THAI] = getBitmapFormAsset(EMOTION_S_H_H)
        map[EMOTION_DIZZY_CHINESE] = getBitmapFormAsset(EMOTION_DIZZY)
        map[EMOTION_DIZZY_TW] = getBitmapFormAsset(EMOTION_DIZZY)
        map[EMOTION_DIZZY_ENGLISH] = getBitmapFormAsset(EMOTION_DIZZY)
        map[EMOTION_DIZZY_THAI] = getBitmapFormAsset(EMOTION_DIZZY)
        map[EMOTION_CRAZY_CHINESE] = getBitmapFormAsset(EMOTION_CRAZY)
        map[EMOTION_CRAZY_TW] = getBitmapFormAsset(EMOTION_CRAZY)
        map[EMOTION_CRAZY_ENGLISH] = getBitmapFormAsset(EMOTION_CRAZY)
        map[EMOTION_CRAZY_THAI] = getBitmapFormAsset(EMOTION_CRAZY)
        map[EMOTION_TOASTED_CHINESE] = getBitmapFormAsset(EMOTION_TOASTED)
        map[EMOTION_TOASTED_TW] = getBitmapFormAsset(EMOTION_TOASTED)
        map[EMOTION_TOASTED_ENGLISH] = getBitmapFormAsset(EMOTION_TOASTED)
        map[EMOTION_TOASTED_THAI] = getBitmapFormAsset(EMOTION_TOASTED)
        map[EMOTION_SKULL_CHINESE] = getBitmapFormAsset(EMOTION_SKULL)
        map[EMOTION_SKULL_TW] = getBitmapFormAsset(EMOTION_SKULL)
        map[EMOTION_SKULL_ENGLISH] = getBitmapFormAsset(EMOTION_SKULL)
        map[EMOTION_SKULL_THAI] = getBitmapFormAsset(EMOTION_SKULL)
        map[EMOTION_HAMMER_CHINESE] = getBitmapFormAsset(EMOTION_HAMMER)
        map[EMOTION_HAMMER_TW] = getBitmapFormAsset(EMOTION_HAMMER)
        map[EMOTION_HAMMER_ENGLISH] = getBitmapFormAsset(EMOTION_HAMMER)
        map[EMOTION_HAMMER_THAI] = getBitmapFormAsset(EMOTION_HAMMER)
        map[EMOTION_BYE_CHINESE] = getBitmapFormAsset(EMOTION_BYE)
        map[EMOTION_BYE_TW] = getBitmapFormAsset(EMOTION_BYE)
        map[EMOTION_BYE_ENGLISH] = getBitmapFormAsset(EMOTION_BYE)
        map[EMOTION_BYE_THAI] = getBitmapFormAsset(EMOTION_BYE)
        map[EMOTION_SPEECHLESS_CHINESE] = getBitmapFormAsset(EMOTION_SPEECHLESS)
        map[EMOTION_SPEECHLESS_TW] = getBitmapFormAsset(EMOTION_SPEECHLESS)
        map[EMOTION_SPEECHLESS_ENGLISH] = getBitmapFormAsset(EMOTION_SPEECHLESS)
        map[EMOTION_SPEECHLESS_THAI] = getBitmapFormAsset(EMOTION_SPEECHLESS)
        map[EMOTION_NOSE_PICK_CHINESE] = getBitmapFormAsset(EMOTION_NOSE_PICK)
        map[EMOTION_NOSE_PICK_TW] = getBitmapFormAsset(EMOTION_NOSE_PICK)
        map[EMOTION_NOSE_PICK_ENGLISH] = getBitmapFormAsset(EMOTION_NOSE_PICK)
        map[EMOTION_NOSE_PICK_THAI] = getBitmapFormAsset(EMOTION_NOSE_PICK)
        map[EMOTION_CLAP_CHINESE] = getBitmapFormAsset(EMOTION_CLAP)
        map[EMOTION_CLAP_TW] = getBitmapFormAsset(EMOTION_CLAP)
        map[EMOTION_CLAP_ENGLISH] = getBitmapFormAsset(EMOTION_CLAP)
        map[EMOTION_CLAP_THAI] = getBitmapFormAsset(EMOTION_CLAP)
        map[EMOTION_EMBARRASSING_CHINESE] = getBitmapFormAsset(EMOTION_EMBARRASSING)
        map[EMOTION_EMBARRASSING_TW] = getBitmapFormAsset(EMOTION_EMBARRASSING)
        map[EMOTION_EMBARRASSING_ENGLISH] = getBitmapFormAsset(EMOTION_EMBARRASSING)
        map[EMOTION_EMBARRASSING_THAI] = getBitmapFormAsset(EMOTION_EMBARRASSING)
        map[EMOTION_TRICK_CHINESE] = getBitmapFormAsset(EMOTION_TRICK)
        map[EMOTION_TRICK_TW] = getBitmapFormAsset(EMOTION_TRICK)
        map[EMOTION_TRICK_ENGLISH] = getBitmapFormAsset(EMOTION_TRICK)
        map[EMOTION_TRICK_THAI] = getBitmapFormAsset(EMOTION_TRICK)
        // The left and right bah blocks use different tags from each other. Within each block the
        // first two tags are identical, so each block adds three keys, not four.
        map[EMOTION_BAH_L_CHINESE] = getBitmapFormAsset(EMOTION_BAH_L)
        map[EMOTION_BAH_L_TW] = getBitmapFormAsset(EMOTION_BAH_L)
        map[EMOTION_BAH_L_ENGLISH] = getBitmapFormAsset(EMOTION_BAH_L)
        map[EMOTION_BAH_L_THAI] = getBitmapFormAsset(EMOTION_BAH_L)
        map[EMOTION_BAH_R_CHINESE] = getBitmapFormAsset(EMOTION_BAH_R)
        map[EMOTION_BAH_R_TW] = getBitmapFormAsset(EMOTION_BAH_R)
        map[EMOTION_BAH_R_ENGLISH] = getBitmapFormAsset(EMOTION_BAH_R)
        map[EMOTION_BAH_R_THAI] = getBitmapFormAsset(EMOTION_BAH_R)
        map[EMOTION_YAWN_CHINESE] = getBitmapFormAsset(EMOTION_YAWN)
        map[EMOTION_YAWN_TW] = getBitmapFormAsset(EMOTION_YAWN)
        map[EMOTION_YAWN_ENGLISH] = getBitmapFormAsset(EMOTION_YAWN)
        map[EMOTION_YAWN_THAI] = getBitmapFormAsset(EMOTION_YAWN)
        map[EMOTION_POOH_POOH_CHINESE] = getBitmapFormAsset(EMOTION_POOH_POOH)
        map[EMOTION_POOH_POOH_TW] = getBitmapFormAsset(EMOTION_POOH_POOH)
        map[EMOTION_POOH_POOH_ENGLISH] = getBitmapFormAsset(EMOTION_POOH_POOH)
        map[EMOTION_POOH_POOH_THAI] = getBitmapFormAsset(EMOTION_POOH_POOH)
        map[EMOTION_SHRUNKEN_CHINESE] = getBitmapFormAsset(EMOTION_SHRUNKEN)
        map[EMOTION_SHRUNKEN_TW] = getBitmapFormAsset(EMOTION_SHRUNKEN)
        map[EMOTION_SHRUNKEN_ENGLISH] = getBitmapFormAsset(EMOTION_SHRUNKEN)
        map[EMOTION_SHRUNKEN_THAI] = getBitmapFormAsset(EMOTION_SHRUNKEN)
        map[EMOTION_TEARING_UP_CHINESE] = getBitmapFormAsset(EMOTION_TEARING_UP)
        map[EMOTION_TEARING_UP_TW] = getBitmapFormAsset(EMOTION_TEARING_UP)
        map[EMOTION_TEARING_UP_ENGLISH] = getBitmapFormAsset(EMOTION_TEARING_UP)
        map[EMOTION_TEARING_UP_THAI] = getBitmapFormAsset(EMOTION_TEARING_UP)
        map[EMOTION_SLY_CHINESE] = getBitmapFormAsset(EMOTION_SLY)
        map[EMOTION_SLY_TW] = getBitmapFormAsset(EMOTION_SLY)
        map[EMOTION_SLY_ENGLISH] = getBitmapFormAsset(EMOTION_SLY)
        map[EMOTION_SLY_THAI] = getBitmapFormAsset(EMOTION_SLY)
        map[EMOTION_KISS_CHINESE] = getBitmapFormAsset(EMOTION_KISS)
        map[EMOTION_KISS_TW] = getBitmapFormAsset(EMOTION_KISS)
        map[EMOTION_KISS_ENGLISH] = getBitmapFormAsset(EMOTION_KISS)
        map[EMOTION_KISS_THAI] = getBitmapFormAsset(EMOTION_KISS)
        map[EMOTION_SCARY_CHINESE] = getBitmapFormAsset(EMOTION_SCARY)
        map[EMOTION_SCARY_TW] = getBitmapFormAsset(EMOTION_SCARY)
        map[EMOTION_SCARY_ENGLISH] = getBitmapFormAsset(EMOTION_SCARY)
        map[EMOTION_SCARY_THAI] = getBitmapFormAsset(EMOTION_SCARY)
        map[EMOTION_WHIMPER_CHINESE] = getBitmapFormAsset(EMOTION_WHIMPER)
        map[EMOTION_WHIMPER_TW] = getBitmapFormAsset(EMOTION_WHIMPER)
        map[EMOTION_WHIMPER_ENGLISH] = getBitmapFormAsset(EMOTION_WHIMPER)
        map[EMOTION_WHIMPER_THAI] = getBitmapFormAsset(EMOTION_WHIMPER)
        map[EMOTION_CLEAVER_CHINESE] = getBitmapFormAsset(EMOTION_CLEAVER)
        map[EMOTION_CLEAVER_TW] = getBitmapFormAsset(EMOTION_CLEAVER)
        map[EMOTION_CLEAVER_ENGLISH] = getBitmapFormAsset(EMOTION_CLEAVER)
        map[EMOTION_CLEAVER_THAI] = getBitmapFormAsset(EMOTION_CLEAVER)
        map[EMOTION_WATERMELON_CHINESE] = getBitmapFormAsset(EMOTION_WATERMELON)
        map[EMOTION_WATERMELON_TW] = getBitmapFormAsset(EMOTION_WATERMELON)
        map[EMOTION_WATERMELON_ENGLISH] = getBitmapFormAsset(EMOTION_WATERMELON)
        map[EMOTION_WATERMELON_THAI] = getBitmapFormAsset(EMOTION_WATERMELON)
        map[EMOTION_BEER_CHINESE] = getBitmapFormAsset(EMOTION_BEER)
        map[EMOTION_BEER_TW] = getBitmapFormAsset(EMOTION_BEER)
        map[EMOTION_BEER_ENGLISH] = getBitmapFormAsset(EMOTION_BEER)
        map[EMOTION_BEER_THAI] = getBitmapFormAsset(EMOTION_BEER)
        map[EMOTION_BASKETBALL_CHINESE] = getBitmapFormAsset(EMOTION_BASKETBALL)
        map[EMOTION_BASKETBALL_TW] = getBitmapFormAsset(EMOTION_BASKETBALL)
        map[EMOTION_BASKETBALL_ENGLISH] = getBitmapFormAsset(EMOTION_BASKETBALL)
        map[EMOTION_BASKETBALL_THAI] = getBitmapFormAsset(EMOTION_BASKETBALL)
        map[EMOTION_PING_PANG_CHINESE] = getBitmapFormAsset(EMOTION_PING_PANG)
        map[EMOTION_PING_PANG_TW] = getBitmapFormAsset(EMOTION_PING_PANG)
        map[EMOTION_PING_PANG_ENGLISH] = getBitmapFormAsset(EMOTION_PING_PANG)
        map[EMOTION_PING_PANG_THAI] = getBitmapFormAsset(EMOTION_PING_PANG)
        map[EMOTION_COFFEE_CHINESE] = getBitmapFormAsset(EMOTION_COFFEE)
        map[EMOTION_COFFEE_TW] = getBitmapFormAsset(EMOTION_COFFEE)
        map[EMOTION_COFFEE_ENGLISH] = getBitmapFormAsset(EMOTION_COFFEE)
        map[EMOTION_COFFEE_THAI] = getBitmapFormAsset(EMOTION_COFFEE)
        map[EMOTION_RICE_CHINESE] = getBitmapFormAsset(EMOTION_RICE)
        map[EMOTION_RICE_TW] = getBitmapFormAsset(EMOTION_RICE)
        map[EMOTION_RICE_ENGLISH] = getBitmapFormAsset(EMOTION_RICE)
        map[EMOTION_RICE_THAI] = getBitmapFormAsset(EMOTION_RICE)
        map[EMOTION_PIG_CHINESE] = getBitmapFormAsset(EMOTION_PIG)
        map[EMOTION_PIG_TW] = getBitmapFormAsset(EMOTION_PIG)
        map[EMOTION_PIG_ENGLISH] = getBitmapFormAsset(EMOTION_PIG)
        map[EMOTION_PIG_THAI] = getBitmapFormAsset(EMOTION_PIG)
        map[EMOTION_ROSE_CHINESE] = getBitmapFormAsset(EMOTION_ROSE)
        map[EMOTION_ROSE_TW] = getBitmapFormAsset(EMOTION_ROSE)
        map[EMOTION_ROSE_ENGLISH] = getBitmapFormAsset(EMOTION_ROSE)
        map[EMOTION_ROSE_THAI] = getBitmapFormAsset(EMOTION_ROSE)
        map[EMOTION_WILT_CHINESE] = getBitmapFormAsset(EMOTION_WILT)
        map[EMOTION_WILT_TW] = getBitmapFormAsset(EMOTION_WILT)
        map[EMOTION_WILT_ENGLISH] = getBitmapFormAsset(EMOTION_WILT)
        map[EMOTION_WILT_THAI] = getBitmapFormAsset(EMOTION_WILT)
        map[EMOTION_LIPS_CHINESE] = getBitmapFormAsset(EMOTION_LIPS)
        map[EMOTION_LIPS_TW] = getBitmapFormAsset(EMOTION_LIPS)
        map[EMOTION_LIPS_ENGLISH] = getBitmapFormAsset(EMOTION_LIPS)
        map[EMOTION_LIPS_THAI] = getBitmapFormAsset(EMOTION_LIPS)
        map[EMOTION_HEART_CHINESE] = getBitmapFormAsset(EMOTION_HEART)
        map[EMOTION_HEART_TW] = getBitmapFormAsset(EMOTION_HEART)
        map[EMOTION_HEART_ENGLISH] = getBitmapFormAsset(EMOTION_HEART)
        map[EMOTION_HEART_THAI] = getBitmapFormAsset(EMOTION_HEART)
        map[EMOTION_BROKEN_HEART_CHINESE] = getBitmapFormAsset(EMOTION_BROKEN_HEART)
        map[EMOTION_BROKEN_HEART_TW] = getBitmapFormAsset(EMOTION_BROKEN_HEART)
        map[EMOTION_BROKEN_HEART_ENGLISH] = getBitmapFormAsset(EMOTION_BROKEN_HEART)
        map[EMOTION_BROKEN_HEART_THAI] = getBitmapFormAsset(EMOTION_BROKEN_HEART)
        map[EMOTION_CAKE_CHINESE] = getBitmapFormAsset(EMOTION_CAKE)
        map[EMOTION_CAKE_TW] = getBitmapFormAsset(EMOTION_CAKE)
        map[EMOTION_CAKE_ENGLISH] = getBitmapFormAsset(EMOTION_CAKE)
        map[EMOTION_CAKE_THAI] = getBitmapFormAsset(EMOTION_CAKE)
        map[EMOTION_LIGHTNING_CHINESE] = getBitmapFormAsset(EMOTION_LIGHTNING)
        map[EMOTION_LIGHTNING_TW] = getBitmapFormAsset(EMOTION_LIGHTNING)
        map[EMOTION_LIGHTNING_ENGLISH] = getBitmapFormAsset(EMOTION_LIGHTNING)
        map[EMOTION_LIGHTNING_THAI] = getBitmapFormAsset(EMOTION_LIGHTNING)
        map[EMOTION_BOMB_CHINESE] = getBitmapFormAsset(EMOTION_BOMB)
        map[EMOTION_BOMB_TW] = getBitmapFormAsset(EMOTION_BOMB)
        map[EMOTION_BOMB_ENGLISH] = getBitmapFormAsset(EMOTION_BOMB)
        map[EMOTION_BOMB_THAI] = getBitmapFormAsset(EMOTION_BOMB)
        map[EMOTION_KNIFE_CHINESE] = getBitmapFormAsset(EMOTION_KNIFE)
        map[EMOTION_KNIFE_TW] = getBitmapFormAsset(EMOTION_KNIFE)
        map[EMOTION_KNIFE_ENGLISH] = getBitmapFormAsset(EMOTION_KNIFE)
        map[EMOTION_KNIFE_THAI] = getBitmapFormAsset(EMOTION_KNIFE)
        map[EMOTION_FOOTBALL_CHINESE] = getBitmapFormAsset(EMOTION_FOOTBALL)
        map[EMOTION_FOOTBALL_TW] = getBitmapFormAsset(EMOTION_FOOTBALL)
        map[EMOTION_FOOTBALL_ENGLISH] = getBitmapFormAsset(EMOTION_FOOTBALL)
        map[EMOTION_FOOTBALL_THAI] = getBitmapFormAsset(EMOTION_FOOTBALL)
        map[EMOTION_BEET_CHINESE] = getBitmapFormAsset(EMOTION_BEET)
        map[EMOTION_BEET_TW] = getBitmapFormAsset(EMOTION_BEET)
        map[EMOTION_BEET_ENGLISH] = getBitmapFormAsset(EMOTION_BEET)
        map[EMOTION_BEET_THAI] = getBitmapFormAsset(EMOTION_BEET)
        map[EMOTION_SHIT_CHINESE] = getBitmapFormAsset(EMOTION_SHIT)
        map[EMOTION_SHIT_TW] = getBitmapFormAsset(EMOTION_SHIT)
        map[EMOTION_SHIT_ENGLISH] = getBitmapFormAsset(EMOTION_SHIT)
        map[EMOTION_SHIT_THAI] = getBitmapFormAsset(EMOTION_SHIT)
        map[EMOTION_MOON_CHINESE] = getBitmapFormAsset(EMOTION_MOON)
        map[EMOTION_MOON_TW] = getBitmapFormAsset(EMOTION_MOON)
        map[EMOTION_MOON_ENGLISH] = getBitmapFormAsset(EMOTION_MOON)
        map[EMOTION_MOON_THAI] = getBitmapFormAsset(EMOTION_MOON)
        map[EMOTION_SUN_CHINESE] = getBitmapFormAsset(EMOTION_SUN)
        map[EMOTION_SUN_TW] = getBitmapFormAsset(EMOTION_SUN)
        map[EMOTION_SUN_ENGLISH] = getBitmapFormAsset(EMOTION_SUN)
        map[EMOTION_SUN_THAI] = getBitmapFormAsset(EMOTION_SUN)
        map[EMOTION_GIFT_CHINESE] = getBitmapFormAsset(EMOTION_GIFT)
        map[EMOTION_GIFT_TW] = getBitmapFormAsset(EMOTION_GIFT)
        map[EMOTION_GIFT_ENGLISH] = getBitmapFormAsset(EMOTION_GIFT)
        map[EMOTION_GIFT_THAI] = getBitmapFormAsset(EMOTION_GIFT)
        map[EMOTION_HUG_CHINESE] = getBitmapFormAsset(EMOTION_HUG)
        map[EMOTION_HUG_TW] = getBitmapFormAsset(EMOTION_HUG)
        map[EMOTION_HUG_ENGLISH] = getBitmapFormAsset(EMOTION_HUG)
        map[EMOTION_HUG_THAI] = getBitmapFormAsset(EMOTION_HUG)
        map[EMOTION_STRONG_CHINESE] = getBitmapFormAsset(EMOTION_STRONG)
        map[EMOTION_STRONG_TW] = getBitmapFormAsset(EMOTION_STRONG)
        map[EMOTION_STRONG_ENGLISH] = getBitmapFormAsset(EMOTION_STRONG)
        map[EMOTION_STRONG_THAI] = getBitmapFormAsset(EMOTION_STRONG)
        map[EMOTION_WEAK_CHINESE] = getBitmapFormAsset(EMOTION_WEAK)
        map[EMOTION_WEAK_TW] = getBitmapFormAsset(EMOTION_WEAK)
        map[EMOTION_WEAK_ENGLISH] = getBitmapFormAsset(EMOTION_WEAK)
        map[EMOTION_WEAK_THAI] = getBitmapFormAsset(EMOTION_WEAK)
        map[EMOTION_HAND_SHAKE_CHINESE] = getBitmapFormAsset(EMOTION_HAND_SHAKE)
        map[EMOTION_HAND_SHAKE_TW] = getBitmapFormAsset(EMOTION_HAND_SHAKE)
        map[EMOTION_HAND_SHAKE_ENGLISH] = getBitmapFormAsset(EMOTION_HAND_SHAKE)
        map[EMOTION_HAND_SHAKE_THAI] = getBitmapFormAsset(EMOTION_HAND_SHAKE)
        map[EMOTION_VICTORY_CHINESE] = getBitmapFormAsset(EMOTION_VICTORY)
        map[EMOTION_VICTORY_TW] = getBitmapFormAsset(EMOTION_VICTORY)
        map[EMOTION_VICTORY_ENGLISH] = getBitmapFormAsset(EMOTION_VICTORY)
        map[EMOTION_VICTORY_THAI] = getBitmapFormAsset(EMOTION_VICTORY)
        map[EMOTION_FUELS_CHINESE] = getBitmapFormAsset(EMOTION_FUELS)
        map[EMOTION_FUELS_TW] = getBitmapFormAsset(EMOTION_FUELS)
        map[EMOTION_FUELS_ENGLISH] = getBitmapFormAsset(EMOTION_FUELS)
        map[EMOTION_FUELS_THAI] = getBitmapFormAsset(EMOTION_FUELS)
        map[EMOTION_TEMPT_CHINESE] = getBitmapFormAsset(EMOTION_TEMPT)
        map[EMOTION_TEMPT_TW] = getBitmapFormAsset(EMOTION_TEMPT)
        map[EMOTION_TEMPT_ENGLISH] = getBitmapFormAsset(EMOTION_TEMPT)
        map[EMOTION_TEMPT_THAI] = getBitmapFormAsset(EMOTION_TEMPT)
        map[EMOTION_FIST_CHINESE] = getBitmapFormAsset(EMOTION_FIST)
        map[EMOTION_FIST_TW] = getBitmapFormAsset(EMOTION_FIST)
        map[EMOTION_FIST_ENGLISH] = getBitmapFormAsset(EMOTION_FIST)
        map[EMOTION_FIST_THAI] = getBitmapFormAsset(EMOTION_FIST)
        map[EMOTION_POOR_CHINESE] = getBitmapFormAsset(EMOTION_POOR)
        map[EMOTION_POOR_TW] = getBitmapFormAsset(EMOTION_POOR)
        map[EMOTION_POOR_ENGLISH] = getBitmapFormAsset(EMOTION_POOR)
        map[EMOTION_POOR_THAI] = getBitmapFormAsset(EMOTION_POOR)
        map[EMOTION_LOVE_CHINESE] = getBitmapFormAsset(EMOTION_LOVE)
        map[EMOTION_LOVE_TW] = getBitmapFormAsset(EMOTION_LOVE)
        map[EMOTION_LOVE_ENGLISH] = getBitmapFormAsset(EMOTION_LOVE)
        map[EMOTION_LOVE_THAI] = getBitmapFormAsset(EMOTION_LOVE)
        // These four puts all target the one key "[NO]", so after them the map holds a single
        // entry for this emotion.
        map[EMOTION_NO_CHINESE] = getBitmapFormAsset(EMOTION_NO)
        map[EMOTION_NO_TW] = getBitmapFormAsset(EMOTION_NO)
        map[EMOTION_NO_ENGLISH] = getBitmapFormAsset(EMOTION_NO)
        map[EMOTION_NO_THAI] = getBitmapFormAsset(EMOTION_NO)
        // The last four puts again share one key, "[OK]", and finish the table.
        map[EMOTION_OK_CHINESE] = getBitmapFormAsset(EMOTION_OK)
        map[EMOTION_OK_TW] = getBitmapFormAsset(EMOTION_OK)
        map[EMOTION_OK_ENGLISH] = getBitmapFormAsset(EMOTION_OK)
        map[EMOTION_OK_THAI] = getBitmapFormAsset(EMOTION_OK)

        // The lazy delegate stores this instance and hands the same object to every later read.
        // The declared Map type exposes no mutators, so callers see the entries as they were built
        // here.
        map
    }

    /**
     * This public, order-keeping set is meant for listing. It makes one put per emotion, keyed
     * only by the Chinese tag. It is built separately from emotionBitmapMap, so its first read
     * performs another 90 decodes, and its Bitmaps are different objects from the ones
     * getEmotionBitmap returns. Reading both maps costs 450 decodes in all.
     */
    val emotionMap: Map<String, Bitmap> by lazy {
        // linkedMapOf keeps insertion order, so iterating over the entries or keys yields the
        // emotions in asset order, with secret0001 first and secret0090 last.
        val map = linkedMapOf<String, Bitmap>()
        // Every key put here is also a key of emotionBitmapMap, because both builders use the same
        // Chinese constants. A tag taken from this map's keys therefore always resolves through
        // getEmotionBitmap, to the same file decoded as a separate Bitmap.
        map[EMOTION_SMILE_CHINESE] = getBitmapFormAsset(EMOTION_SMILE)
        map[EMOTION_GRIMACE_CHINESE] = getBitmapFormAsset(EMOTION_GRIMACE)
        map[EMOTION_DROOL_CHINESE] = getBitmapFormAsset(EMOTION_DROOL)
        map[EMOTION_SCOWL_CHINESE] = getBitmapFormAsset(EMOTION_SCOWL)
        map[EMOTION_COOL_GUY_CHINESE] = getBitmapFormAsset(EMOTION_COOL_GUY)
        map[EMOTION_SOB_CHINESE] = getBitmapFormAsset(EMOTION_SOB)
        map[EMOTION_SHY_CHINESE] = getBitmapFormAsset(EMOTION_SHY)
        map[EMOTION_SILENT_CHINESE] = getBitmapFormAsset(EMOTION_SILENT)
        map[EMOTION_SLEEP_CHINESE] = getBitmapFormAsset(EMOTION_SLEEP)
        map[EMOTION_CRY_CHINESE] = getBitmapFormAsset(EMOTION_CRY)
        map[EMOTION_AWKWARD_CHINESE] = getBitmapFormAsset(EMOTION_AWKWARD)
        map[EMOTION_ANGRY_CHINESE] = getBitmapFormAsset(EMOTION_ANGRY)
        map[EMOTION_TONGUE_CHINESE] = getBitmapFormAsset(EMOTION_TONGUE)
        map[EMOTION_GRIN_CHINESE] = getBitmapFormAsset(EMOTION_GRIN)
        map[EMOTION_SURPRISE_CHINESE] = getBitmapFormAsset(EMOTION_SURPRISE)
        map[EMOTION_FROWN_CHINESE] = getBitmapFormAsset(EMOTION_FROWN)
        map[EMOTION_COOL_CHINESE] = getBitmapFormAsset(EMOTION_COOL)
        map[EMOTION_COLD_SWEAT_CHINESE] = getBitmapFormAsset(EMOTION_COLD_SWEAT)
        map[EMOTION_SCREAM_CHINESE] = getBitmapFormAsset(EMOTION_SCREAM)
        map[EMOTION_PUKE_CHINESE] = getBitmapFormAsset(EMOTION_PUKE)
        map[EMOTION_CHUCKLE_CHINESE] = getBitmapFormAsset(EMOTION_CHUCKLE)
        map[EMOTION_HOY_FUL_CHINESE] = getBitmapFormAsset(EMOTION_HOY_FUL)
        map[EMOTION_SLIGHT_CHINESE] = getBitmapFormAsset(EMOTION_SLIGHT)
        map[EMOTION_SMUG_CHINESE] = getBitmapFormAsset(EMOTION_SMUG)
        map[EMOTION_HUNGRY_CHINESE] = getBitmapFormAsset(EMOTION_HUNGRY)
        map[EMOTION_DROWSY_CHINESE] = getBitmapFormAsset(EMOTION_DROWSY)
        map[EMOTION_PANIC_CHINESE] = getBitmapFormAsset(EMOTION_PANIC)
        map[EMOTION_SWEAT_CHINESE] = getBitmapFormAsset(EMOTION_SWEAT)
        map[EMOTION_LAUGH_CHINESE] = getBitmapFormAsset(EMOTION_LAUGH)
        map[EMOTION_COMMANDO_CHINESE] = getBitmapFormAsset(EMOTION_COMMANDO)
        map[EMOTION_DETERMINED_CHINESE] = getBitmapFormAsset(EMOTION_DETERMINED)
        map[EMOTION_SCOLD_CHINESE] = getBitmapFormAsset(EMOTION_SCOLD)
        map[EMOTION_SHOCKED_CHINESE] = getBitmapFormAsset(EMOTION_SHOCKED)
        map[EMOTION_S_H_H_CHINESE] = getBitmapFormAsset(EMOTION_S_H_H)
        map[EMOTION_DIZZY_CHINESE] = getBitmapFormAsset(EMOTION_DIZZY)
        map[EMOTION_CRAZY_CHINESE] = getBitmapFormAsset(EMOTION_CRAZY)
        map[EMOTION_TOASTED_CHINESE] = getBitmapFormAsset(EMOTION_TOASTED)
        map[EMOTION_SKULL_CHINESE] = getBitmapFormAsset(EMOTION_SKULL)
        map[EMOTION_HAMMER_CHINESE] = getBitmapFormAsset(EMOTION_HAMMER)
        map[EMOTION_BYE_CHINESE] = getBitmapFormAsset(EMOTION_BYE)
        map[EMOTION_SPEECHLESS_CHINESE] = getBitmapFormAsset(EMOTION_SPEECHLESS)
        map[EMOTION_NOSE_PICK_CHINESE] = getBitmapFormAsset(EMOTION_NOSE_PICK)
        map[EMOTION_CLAP_CHINESE] = getBitmapFormAsset(EMOTION_CLAP)
        map[EMOTION_EMBARRASSING_CHINESE] = getBitmapFormAsset(EMOTION_EMBARRASSING)
        map[EMOTION_TRICK_CHINESE] = getBitmapFormAsset(EMOTION_TRICK)
        map[EMOTION_BAH_L_CHINESE] = getBitmapFormAsset(EMOTION_BAH_L)
        map[EMOTION_BAH_R_CHINESE] = getBitmapFormAsset(EMOTION_BAH_R)
        map[EMOTION_YAWN_CHINESE] = getBitmapFormAsset(EMOTION_YAWN)
        map[EMOTION_POOH_POOH_CHINESE] = getBitmapFormAsset(EMOTION_POOH_POOH)
        map[EMOTION_SHRUNKEN_CHINESE] = getBitmapFormAsset(EMOTION_SHRUNKEN)
        map[EMOTION_TEARING_UP_CHINESE] = getBitmapFormAsset(EMOTION_TEARING_UP)
        map[EMOTION_SLY_CHINESE] = getBitmapFormAsset(EMOTION_SLY)
        map[EMOTION_KISS_CHINESE] = getBitmapFormAsset(EMOTION_KISS)
        map[EMOTION_SCARY_CHINESE] = getBitmapFormAsset(EMOTION_SCARY)
        map[EMOTION_WHIMPER_CHINESE] = getBitmapFormAsset(EMOTION_WHIMPER)
        map[EMOTION_CLEAVER_CHINESE] = getBitmapFormAsset(EMOTION_CLEAVER)
        map[EMOTION_WATERMELON_CHINESE] = getBitmapFormAsset(EMOTION_WATERMELON)
        map[EMOTION_BEER_CHINESE] = getBitmapFormAsset(EMOTION_BEER)
        map[EMOTION_BASKETBALL_CHINESE] = getBitmapFormAsset(EMOTION_BASKETBALL)
        map[EMOTION_PING_PANG_CHINESE] = getBitmapFormAsset(EMOTION_PING_PANG)
        map[EMOTION_COFFEE_CHINESE] = getBitmapFormAsset(EMOTION_COFFEE)
        map[EMOTION_RICE_CHINESE] = getBitmapFormAsset(EMOTION_RICE)
        map[EMOTION_PIG_CHINESE] = getBitmapFormAsset(EMOTION_PIG)
        map[EMOTION_ROSE_CHINESE] = getBitmapFormAsset(EMOTION_ROSE)
        map[EMOTION_WILT_CHINESE] = getBitmapFormAsset(EMOTION_WILT)
        map[EMOTION_LIPS_CHINESE] = getBitmapFormAsset(EMOTION_LIPS)
        map[EMOTION_HEART_CHINESE] = getBitmapFormAsset(EMOTION_HEART)
        map[EMOTION_BROKEN_HEART_CHINESE] = getBitmapFormAsset(EMOTION_BROKEN_HEART)
        map[EMOTION_CAKE_CHINESE] = getBitmapFormAsset(EMOTION_CAKE)
        map[EMOTION_LIGHTNING_CHINESE] = getBitmapFormAsset(EMOTION_LIGHTNING)
        map[EMOTION_BOMB_CHINESE] = getBitmapFormAsset(EMOTION_BOMB)
        map[EMOTION_KNIFE_CHINESE] = getBitmapFormAsset(EMOTION_KNIFE)
        map[EMOTION_FOOTBALL_CHINESE] = getBitmapFormAsset(EMOTION_FOOTBALL)
        map[EMOTION_BEET_CHINESE] = getBitmapFormAsset(EMOTION_BEET)
        map[EMOTION_SHIT_CHINESE] = getBitmapFormAsset(EMOTION_SHIT)
        map[EMOTION_MOON_CHINESE] = getBitmapFormAsset(EMOTION_MOON)
        map[EMOTION_SUN_CHINESE] = getBitmapFormAsset(EMOTION_SUN)
        map[EMOTION_GIFT_CHINESE] = getBitmapFormAsset(EMOTION_GIFT)
        map[EMOTION_HUG_CHINESE] = getBitmapFormAsset(EMOTION_HUG)
        map[EMOTION_STRONG_CHINESE] = getBitmapFormAsset(EMOTION_STRONG)
        map[EMOTION_WEAK_CHINESE] = getBitmapFormAsset(EMOTION_WEAK)
        map[EMOTION_HAND_SHAKE_CHINESE] = getBitmapFormAsset(EMOTION_HAND_SHAKE)
        map[EMOTION_VICTORY_CHINESE] = getBitmapFormAsset(EMOTION_VICTORY)
        map[EMOTION_FUELS_CHINESE] = getBitmapFormAsset(EMOTION_FUELS)
        map[EMOTION_TEMPT_CHINESE] = getBitmapFormAsset(EMOTION_TEMPT)
        map[EMOTION_FIST_CHINESE] = getBitmapFormAsset(EMOTION_FIST)
        map[EMOTION_POOR_CHINESE] = getBitmapFormAsset(EMOTION_POOR)
        map[EMOTION_LOVE_CHINESE] = getBitmapFormAsset(EMOTION_LOVE)
        // NO and OK are put in last, so they are the last two entries when this map is iterated.
        map[EMOTION_NO_CHINESE] = getBitmapFormAsset(EMOTION_NO)
        map[EMOTION_OK_CHINESE] = getBitmapFormAsset(EMOTION_OK)
        // This map is returned and cached by lazy just as emotionBitmapMap is. If a decode throws,
        // nothing is cached, and the next read repeats all 90 decodes.
        map
    }

    /**
     * Opens the named file from the app's assets, relative to the assets root, and decodes it at
     * full size with default options. appContext must already be set before either map
     * is first read. A missing file makes assets.open throw an IOException, which escapes the lazy
     * builder that called this helper and leaves that map unbuilt.
     */
    fun loadBitmapFromAssets(fileName: String): Bitmap {
        // Each call allocates a new Bitmap, and nothing is cached at this level. Calling it twice
        // for one path gives two separate objects, which is why the builders above hold distinct
        // Bitmaps per key.
        val bitmap = BitmapFactory.decodeStream(appContext.assets.open(fileName))
        // The decoded value is handed back unchanged, and the two map builders store it directly
        // as a map value.
        return bitmap
    }

    /**
     * Private alias that every put in both builders calls, 450 in all. A change to how the
     * emoticons are decoded, made here or in loadBitmapFromAssets, reaches both maps at once.
     * loadBitmapFromAssets itself stays public and can also be called from outside this object.
     */
    private fun getBitmapFormAsset(fileName: String) = loadBitmapFromAssets(fileName)

    /** The picker's map: 90 entries keyed by the R.string.emotion_* texts, in asset order. */
    fun getEmotionMap2(): Map<String, Bitmap> = EmotionBitmapMap()
}
