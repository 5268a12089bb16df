package lxtx.im.model.groupChat

/**
 * Declares no members, so an instance holds no data of its own.
 */
class UploadImageResultModel
