package lxtx.im.model

import java.io.Serializable

/** A request to join a group that waits for the manager's verification. */
class GroupVerifyNotice : Serializable
