/*
 * Plain holder of the uploaded file's url, empty by default.
 */
package lxtx.im.model.groupChat

/** Where an uploaded group avatar lies on the file server. */
class UploadImageResultModel {
    var url = ""
}
