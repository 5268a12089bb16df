/*
 * A Group of Sound items under one heading; typeTitle starts empty.
 */
package lxtx.im.model.setting

import vector.model.Group

/** Sounds under one heading (typeTitle) of the sound settings. */
class SoundGroup : Group<Sound>() {
    var typeTitle = ""
}
