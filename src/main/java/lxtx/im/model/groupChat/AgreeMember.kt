/*
 * Plain reply holder; the uid arrives and stays as a String.
 */
package lxtx.im.model.groupChat

/** Reply to accepting a group call: the uid the current user joins the channel with. */
class AgreeMember {
    var agoraUid = ""
}
