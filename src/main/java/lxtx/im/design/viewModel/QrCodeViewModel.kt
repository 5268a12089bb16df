/*
 * Builds QR-code bitmaps with a rounded launcher-icon logo, loads avatar and background images
 * into NImageView, and merges on-screen views into one PNG saved to the album. getLogoBitmap makes
 * the logo that createQr embeds, and createQr recycles that logo, so each logo bitmap serves one
 * call only. saveImage reads the drawing caches of three views and layers background, then mask,
 * then card, reporting the outcome through toaster().
 */
package lxtx.im.design.viewModel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.support.annotation.DrawableRes
import android.view.View

import com.google.zxing.BarcodeFormat

import app.im.QrCodeEncoder
import lxtx.im.app.R
import lxtx.im.extensions.saveToAlbum

import lib.chat.model.Time
import lib.chat.ui.viewModel.BaseViewModel

import vector.ext.clear
import vector.ext.scale
import vector.fit.DensityConverter
import vector.util.Res
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.network.image.Shaper
import vector.network.image.interceptor.Interceptor

open class QrCodeViewModel : BaseViewModel() {

    /**
     * 生成二维码
     */
    fun createQr(content: String, logoBitmap: Bitmap, codeSize:Int = DensityConverter.dpToPx(160), logoSize:Int = DensityConverter.dpToPx(35)): Bitmap {
        val encoder = QrCodeEncoder(content, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), codeSize)
        encoder.setLogoBitmap(logoBitmap, logoSize)
        val bitMap = encoder.encodeAsBitmap(Color.BLACK)
        // The passed logo is recycled once the code is encoded, so the caller must not draw or
        // reuse logoBitmap after this call.
        logoBitmap.recycle()
        return bitMap
    }

    /**
     * 获取logo
     */
    fun getLogoBitmap(logoSize:Int = DensityConverter.dpToPx(35),logoMargin:Int = DensityConverter.dpToPx(1),logoRadius:Float = DensityConverter.dpToPx(8).toFloat()): Bitmap {
        val canvasBitmap = Bitmap.createBitmap(logoSize,logoSize,Bitmap.Config.ARGB_8888)
        val mCanvas = Canvas(canvasBitmap)
        mCanvas.clear()
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        // Inner area inset by logoMargin on every side: with logoSize 105 px and logoMargin 3 px
        // it spans 3..102, leaving a 3 px ring for the white backing drawn last.
        val rect2 = RectF(logoMargin.toFloat(),logoMargin.toFloat(),(logoSize-logoMargin).toFloat(),(logoSize-logoMargin).toFloat())
        val bit = Res.getBitmap(R.mipmap.ic_launcher).scale((rect2.right), (rect2.bottom))
        // This white rounded rectangle acts as a mask: the SRC_IN draw that follows keeps icon
        // pixels only where it is opaque, which rounds the icon's corners.
        mCanvas.drawRoundRect(rect2, logoRadius, logoRadius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        val rect3 = Rect(logoMargin,logoMargin,logoSize-logoMargin, logoSize-logoMargin)
        // Takes the top-left square of the scaled icon, from 0 to rect2.right by 0 to
        // rect2.bottom, and maps it into the inset square rect3.
        mCanvas.drawBitmap(bit, Rect(0, 0, rect2.right.toInt(), rect2.bottom.toInt()), rect3, paint)
        bit.recycle()
        // DST_OVER paints behind existing pixels, so the full-size white rounded rectangle shows
        // only in the margin ring and corners around the clipped icon.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
        val rect = RectF(0f, 0f, logoSize.toFloat(), logoSize.toFloat())
        mCanvas.drawRoundRect(rect, logoRadius, logoRadius, paint)
        return canvasBitmap
    }

    /**
     * 加载头像
     */
    fun showAvatar(ivAvatar: NImageView,url:String,@DrawableRes placeHolderId:Int = R.drawable.ic_default_user_head_portrait,shape:Shaper = CircleShaper())
    {
        ivAvatar.placeHolder(placeHolderId)
            .load(url)
            .shape(shape)
            .into()
    }

    /**
     * 加载背景的图
     */
    fun showBlurBg(ivBg: NImageView,url:String,interceptor: Interceptor)
    {
        ivBg.load(url)
            .interceptor(interceptor)
            .into()
    }

    /**
     * 保存
     */
    fun saveImage(layoutCard:View,ivBg:NImageView,viewBgMask:View)
    {
        layoutCard.buildDrawingCache()
        val layoutBitmap = layoutCard.drawingCache

        ivBg.buildDrawingCache()
        val bgBitmap = ivBg.drawingCache

        viewBgMask.buildDrawingCache()
        val maskBitmap = viewBgMask.drawingCache

        // The saved image uses a fixed 360 x 490 dp canvas, whatever the views' own sizes are.
        val saveBitmapWidth = DensityConverter.dpToPx(360)
        val saveBitmapHeight = DensityConverter.dpToPx(490)

        val bitmap = Bitmap.createBitmap(saveBitmapWidth,saveBitmapHeight,Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.clear()
        val paint = Paint()

        // One rect serves as both source and destination, so the background and then the mask are
        // copied 1:1 from their top-left corners, with the mask over the background.
        val srcRect = Rect(0,0,saveBitmapWidth,saveBitmapHeight)
        canvas.drawBitmap(bgBitmap,srcRect,srcRect,paint)
        canvas.drawBitmap(maskBitmap,srcRect,srcRect,paint)

        // srcRect is reused and resized to cover the whole card bitmap.
        srcRect.right = layoutBitmap.width
        srcRect.bottom = layoutBitmap.height

        val desRect = Rect()
        // Centers the card: with a 1080 px wide canvas and a 900 px card, left is 90 and right is
        // 990; the same arithmetic centers it vertically.
        desRect.left = (saveBitmapWidth - layoutBitmap.width)/2
        desRect.right = desRect.left + layoutBitmap.width
        desRect.top = (saveBitmapHeight - layoutBitmap.height)/2
        desRect.bottom = desRect.top + layoutBitmap.height
        canvas.drawBitmap(layoutBitmap, srcRect, desRect, paint)

        val fileName = "${Res.getString(R.string.app_name)}${Time.getServiceTime()}.png"
        val isSave = bitmap.saveToAlbum(fileName)
        // The composed bitmap is recycled whether or not the save worked; only saveToAlbum's
        // result picks the success or failure message.
        bitmap.recycle()
        if (isSave){
            toaster().show(Res.getString(R.string.me_save_successfully))
        }else{
            toaster().show(Res.getString(R.string.me_save_failed))
        }
    }
}
