/*
 * Shows the local file of a FileMessage in an embedded reader, or passes it to FilePreviewActivity
 * when the reader can't open that file type. setViews first requires a local path. It then asks
 * the TbsReaderView found among the FileReaderView's children whether it can preOpen the file's
 * type. On success the reader shows the file; otherwise the other preview starts with the file's
 * name, size, remote URL and local path, and this screen finishes. The reader is stopped in
 * onDestroy.
 */
package lxtx.im.design.ui.activity

import android.graphics.Color
import com.tencent.smtt.sdk.TbsReaderView
import com.ycbjie.webviewlib.FileReaderView
import vector.ext.ToastUtils
import vector.ext.bind.bindView
import vector.util.StatusBarUtil
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lxtx.im.app.R
import lxtx.im.design.ui.activity.chat.FilePreviewActivityCreator
import lxtx.im.model.message.FileMessage
import lxtx.im.util.FilePathHelper
import lib.chat.Constants
import lib.chat.ui.NavBarStyler
import lib.chat.util.ActivityUtils
import vector.design.ui.activity.SimpleActivityEx

@Creator
class FileReaderViewActivity : SimpleActivityEx() {

    /**
     * Filled in by the generated creator; if it is null, the local path is null too, so the screen
     * closes with the error toast.
     */
    @Arg
    var fileMsg: FileMessage? = null

    override val layoutId: Int
        get() = R.layout.activity_file_reader_view

    private val fileReaderView: FileReaderView by bindView(R.id.file_reader_view)

    override fun initNavBar() {
        ActivityUtils.setupWindow(this)
        StatusBarUtil.setColor(this, Color.BLACK)
        NavBarStyler.setTitle(getNavBar(), "${fileMsg?.fileName ?: ""}", 15)
    }

    override fun setViews() {
        super.setViews()
        val localFilePath = fileMsg?.localFilePath
        if (!localFilePath.isNullOrEmpty()) {
            // Stays false when no TbsReaderView child exists, which sends the file to the other
            // preview screen.
            var isPreOpen = false
            // 这里通过腾讯返回的结果判断是否支持该类型文件的加载
            for (i in 0 until fileReaderView.childCount) {
                val child = fileReaderView.getChildAt(i)
                if (child is TbsReaderView) {
                    isPreOpen = child.preOpen(
                        FilePathHelper.getFileType(requireNotNull(fileMsg?.localFilePath)),
                        false
                    )
                    // Only the first TbsReaderView child is asked.
                    break
                }
            }
            // 走本地预览
            if (isPreOpen) {
                fileReaderView.show(fileMsg?.localFilePath)
            } else {
                // 走第三方预览
                requireNotNull(fileMsg).let { FilePreviewActivityCreator.create(it.fileName, it.fileSize, Constants.baseUrl + it.urlPath, it.localFilePath).get(this) }

                finish()
            }

        } else {
            finish()
            ToastUtils.show("文件路径为不存在!!!")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the reader so it doesn't keep running after the screen is gone.
        fileReaderView.stop()
    }
}
