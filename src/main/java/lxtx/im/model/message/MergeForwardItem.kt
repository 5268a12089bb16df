package lxtx.im.model.message

import java.io.Serializable

/** One message of a merged chat record; receiver tells whether the record spans two people. */
class MergeForwardItem : Serializable {
    var receiver = ""
}
