package app.im

/**
 * 二维码的类型,0-固定码 1-临时码
 */
object QRCodeType {
    /**
     * 固定码
     */
    const val GROUP_QR_CODE = "0"
}
