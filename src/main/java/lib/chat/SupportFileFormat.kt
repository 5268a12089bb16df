/*
 * Holds dot-prefixed file extensions as compile-time constants, grouped into video, audio and
 * image formats.
 */
package lib.chat

object SupportFileFormat {

    //支持视频格式
    const val MP4 = ".mp4"

    const val _3GP = ".3gp"

    //音频格式
    const val MP3 = ".mp3"

    const val AMR = ".AMR"

    const val WAV = ".wav"

    const val M4A = ".m4a"

    //图片格式
    const val PNG = ".png"

    const val JPG = ".jpg"

    const val JPEG = ".jpeg"

    const val GIF = ".gif"

}
