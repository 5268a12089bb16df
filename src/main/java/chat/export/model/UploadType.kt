package chat.export.model

/*上传类型*/
object UploadType {
    //朋友圈
    const val FRIEND_CIRCLE = "1"

    //聊天
    const val CHAT = "2"
    //KYC
    const val KYC = "6"
}
