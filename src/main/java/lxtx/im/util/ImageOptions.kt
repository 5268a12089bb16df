package lxtx.im.util

import app.im.util.AvatarUtil
import lxtx.im.app.R

/**
 * Load options used by several screens, for NImageView.options.
 */
object ImageOptions {

    /** A user avatar: the avatar shape over the default head. */
    fun avatar(): vector.network.image.ImageOptions = vector.network.image.ImageOptions().apply {
        shaper = AvatarUtil.avatarShaper
        placeholder = R.drawable.ic_default_user_head_portrait_new
    }
}
