/*
 * Plain reply holder; name stays empty until the reply fills it.
 */
package lxtx.im.model.game

/** Reply to joining a game; name is the joined game's name. */
class CowGameJoinRsp {
    var name = ""
}
