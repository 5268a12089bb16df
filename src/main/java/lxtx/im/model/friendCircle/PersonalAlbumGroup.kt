/*
 * Groups album cells under one day; date defaults to 0 until set.
 */
package lxtx.im.model.friendCircle

import vector.model.Group

/** A day of a personal album; date is a millisecond time on that day. */
class PersonalAlbumGroup : Group<PersonalAlbum>() {
    var date: Long = 0
}
