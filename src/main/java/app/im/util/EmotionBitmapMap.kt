/*
 * Produces, on every call, a fresh map from emotion text to a bitmap loaded from a numbered PNG
 * under emotion/png in the app assets. The object delegates Function0 to a lambda, so each call to
 * EmotionBitmapMap() runs the whole body again. Nothing is cached: every call looks up 90 strings
 * through Res.getString2 and loads 90 bitmaps through EmotionUtils.loadBitmapFromAssets. The asset
 * paths are fixed, but the keys are whatever text the string resources give at the time of the
 * call. Keeping the returned map avoids repeating that work.
 */
package app.im.util

import android.graphics.Bitmap
import lxtx.im.app.R
import vector.util.Res

// Builds the map from each emotion's text to its bitmap.
internal object EmotionBitmapMap : Function0<Map<String,Bitmap>> by {
    /**
     * mutableMapOf gives a LinkedHashMap, so iteration follows insertion order, which here is
     * asset order from secret0001 to secret0090. Reordering the lines below changes that order but
     * not lookups by key. Each call builds its own instance, so a caller that changes the map it
     * got does not affect the map the next call returns.
     */
    mutableMapOf<String,Bitmap>().apply {
        // Every entry follows one pattern: a string resource supplies the key, and the asset
        // number equals the entry's position counted from 1 here. For example, the tenth put uses
        // secret0010.png and the last uses secret0090.png. The key is read anew each time the
        // lambda runs, so it is whatever Res.getString2 returns at that moment.
        put(Res.getString2(R.string.emotion_smile),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0001.png"))
        put(Res.getString2(R.string.emotion_grimace),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0002.png"))
        put(Res.getString2(R.string.emotion_drool),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0003.png"))
        put(Res.getString2(R.string.emotion_scowl),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0004.png"))
        put(Res.getString2(R.string.emotion_cool_guy),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0005.png"))
        put(Res.getString2(R.string.emotion_sob),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0006.png"))
        put(Res.getString2(R.string.emotion_shy),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0007.png"))
        put(Res.getString2(R.string.emotion_silent),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0008.png"))
        put(Res.getString2(R.string.emotion_sleep),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0009.png"))
        put(Res.getString2(R.string.emotion_cry),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0010.png"))
        put(Res.getString2(R.string.emotion_awkward),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0011.png"))
        put(Res.getString2(R.string.emotion_angry),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0012.png"))
        put(Res.getString2(R.string.emotion_tongue),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0013.png"))
        put(Res.getString2(R.string.emotion_grin),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0014.png"))
        put(Res.getString2(R.string.emotion_surprise),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0015.png"))
        put(Res.getString2(R.string.emotion_frown),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0016.png"))
        put(Res.getString2(R.string.emotion_cool),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0017.png"))
        put(Res.getString2(R.string.emotion_cold_sweat),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0018.png"))
        put(Res.getString2(R.string.emotion_scream),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0019.png"))
        // put replaces the value when the key is equal. If two of these resources give the same
        // text, the later line wins and the earlier bitmap cannot be reached. The map then holds
        // fewer than 90 entries, and iteration skips the earlier asset.
        put(Res.getString2(R.string.emotion_puke),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0020.png"))
        put(Res.getString2(R.string.emotion_chuckle),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0021.png"))
        put(Res.getString2(R.string.emotion_joyful),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0022.png"))
        put(Res.getString2(R.string.emotion_slight),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0023.png"))
        put(Res.getString2(R.string.emotion_smug),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0024.png"))
        put(Res.getString2(R.string.emotion_hungry),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0025.png"))
        put(Res.getString2(R.string.emotion_drowsy),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0026.png"))
        put(Res.getString2(R.string.emotion_panic),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0027.png"))
        put(Res.getString2(R.string.emotion_sweat),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0028.png"))
        put(Res.getString2(R.string.emotion_laugh),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0029.png"))
        put(Res.getString2(R.string.emotion_commando),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0030.png"))
        put(Res.getString2(R.string.emotion_determined),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0031.png"))
        put(Res.getString2(R.string.emotion_scold),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0032.png"))
        put(Res.getString2(R.string.emotion_shocked),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0033.png"))
        put(Res.getString2(R.string.emotion_s_h_h),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0034.png"))
        put(Res.getString2(R.string.emotion_dizzy),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0035.png"))
        put(Res.getString2(R.string.emotion_crazy),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0036.png"))
        put(Res.getString2(R.string.emotion_toasted),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0037.png"))
        put(Res.getString2(R.string.emotion_skull),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0038.png"))
        put(Res.getString2(R.string.emotion_hammer),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0039.png"))
        put(Res.getString2(R.string.emotion_bye),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0040.png"))
        put(Res.getString2(R.string.emotion_speechless),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0041.png"))
        put(Res.getString2(R.string.emotion_nose_pick),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0042.png"))
        put(Res.getString2(R.string.emotion_clap),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0043.png"))
        put(Res.getString2(R.string.emotion_embarrassing),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0044.png"))
        put(Res.getString2(R.string.emotion_trick),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0045.png"))
        // This line and the next use two distinct resources, emotion_bah_L and emotion_bah_R, for
        // secret0046 and secret0047. Lookups keep the two bitmaps apart only while those resources
        // give different texts.
        put(Res.getString2(R.string.emotion_bah_L),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0046.png"))
        put(Res.getString2(R.string.emotion_bah_R),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0047.png"))
        put(Res.getString2(R.string.emotion_yawn),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0048.png"))
        put(Res.getString2(R.string.emotion_pooh_pooh),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0049.png"))
        put(Res.getString2(R.string.emotion_shrunken),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0050.png"))
        put(Res.getString2(R.string.emotion_tearing_up),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0051.png"))
        put(Res.getString2(R.string.emotion_sly),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0052.png"))
        put(Res.getString2(R.string.emotion_kiss),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0053.png"))
        put(Res.getString2(R.string.emotion_scary),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0054.png"))
        put(Res.getString2(R.string.emotion_whimper),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0055.png"))
        put(Res.getString2(R.string.emotion_cleaver),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0056.png"))
        put(Res.getString2(R.string.emotion_watermelon),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0057.png"))
        put(Res.getString2(R.string.emotion_beer),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0058.png"))
        put(Res.getString2(R.string.emotion_basketball),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0059.png"))
        put(Res.getString2(R.string.emotion_ping_pang),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0060.png"))
        put(Res.getString2(R.string.emotion_coffee),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0061.png"))
        put(Res.getString2(R.string.emotion_rice),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0062.png"))
        put(Res.getString2(R.string.emotion_pig),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0063.png"))
        put(Res.getString2(R.string.emotion_rose),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0064.png"))
        // Each line names its asset explicitly, so deleting a line leaves a gap in the numbers
        // rather than shifting the others. Only the pairing written on a line ties a key to a
        // bitmap. Position and number still agree here: this is the 65th put and it uses
        // secret0065.png.
        put(Res.getString2(R.string.emotion_wilt),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0065.png"))
        put(Res.getString2(R.string.emotion_lips),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0066.png"))
        put(Res.getString2(R.string.emotion_heart),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0067.png"))
        put(Res.getString2(R.string.emotion_broken_heart),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0068.png"))
        put(Res.getString2(R.string.emotion_cake),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0069.png"))
        put(Res.getString2(R.string.emotion_lightning),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0070.png"))
        put(Res.getString2(R.string.emotion_bomb),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0071.png"))
        put(Res.getString2(R.string.emotion_knife),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0072.png"))
        put(Res.getString2(R.string.emotion_football),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0073.png"))
        put(Res.getString2(R.string.emotion_beet),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0074.png"))
        put(Res.getString2(R.string.emotion_shit),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0075.png"))
        put(Res.getString2(R.string.emotion_moon),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0076.png"))
        put(Res.getString2(R.string.emotion_sun),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0077.png"))
        put(Res.getString2(R.string.emotion_gift),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0078.png"))
        put(Res.getString2(R.string.emotion_hug),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0079.png"))
        put(Res.getString2(R.string.emotion_strong),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0080.png"))
        put(Res.getString2(R.string.emotion_weak),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0081.png"))
        put(Res.getString2(R.string.emotion_hand_shake),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0082.png"))
        put(Res.getString2(R.string.emotion_victory),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0083.png"))
        put(Res.getString2(R.string.emotion_fuels),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0084.png"))
        put(Res.getString2(R.string.emotion_tempt),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0085.png"))
        put(Res.getString2(R.string.emotion_fist),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0086.png"))
        put(Res.getString2(R.string.emotion_poor),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0087.png"))
        put(Res.getString2(R.string.emotion_love),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0088.png"))
        put(Res.getString2(R.string.emotion_no),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0089.png"))
        // This is the last of the 90 entries. A new emotion needs a string resource, a PNG that
        // loadBitmapFromAssets can open under emotion/png, and a put here. Appending it after this
        // line keeps it at the end of the iteration order.
        put(Res.getString2(R.string.emotion_ok),EmotionUtils.loadBitmapFromAssets("emotion/png/secret0090.png"))
    }
}
