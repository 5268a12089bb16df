/*
 * Text fields only; a scanType of "0" marks the code as a group card when it is read.
 */
package lxtx.im.model.wallet

/** A group's QR card; written as JSON into the code and read back as CodeInfo. */
class GroupCodeInfo {
    var scanType = ""
    var groupId = ""
    var groupName = ""
}
