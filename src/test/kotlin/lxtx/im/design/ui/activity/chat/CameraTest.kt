/*
 * Takes a photo from the chat's extra panel and checks that it is uploaded and sent to Bob. The
 * PhotoCamera shadow replaces Camera.takePicture, so the camera library receives real JPEG bytes.
 * The test also registers one back camera and a recording profile, grants the permissions and sets
 * PhotoCamera.photo. MakeMediaActivity is built from the intent the chat starts for a result and
 * switched to a SurfaceView preview. The test shoots, and the camera screen's result goes back to
 * the chat. The message to Bob must have format "1", name the stored file's path and carry an ow
 * of "40", the width of the bitmap made here.
 */
package lxtx.im.design.ui.activity.chat

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.Camera
import android.media.CamcorderProfile
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import backend.TestBackend
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Preview
import lxtx.im.app.R
import lxtx.im.clickText
import lxtx.im.closeScreens
import lxtx.im.design.ui.activity.MakeMediaActivity
import lxtx.im.opened
import lxtx.im.runServices
import lxtx.im.views
import lxtx.im.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamcorderProfile
import org.robolectric.shadows.ShadowCamera
import java.io.ByteArrayOutputStream

/** A photo taken from the chat's "+" panel is uploaded and reaches the chat partner. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraTest.PhotoCamera::class])
class CameraTest {
    private val backend = TestBackend.backend

    /** The camera device: a shot gives [photo] (Robolectric's own camera answers only the 3-callback takePicture, and with no bytes). */
    @Implements(Camera::class)
    class PhotoCamera : ShadowCamera() {
        /**
         * The Camera instance this shadow belongs to; it is handed to the JPEG callback as the
         * camera that took the picture.
         */
        @RealObject lateinit var real: Camera

        @Implementation
        protected fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, postview: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
            shutter?.onShutter()
            // Only the shutter and JPEG callbacks are called, both inside takePicture itself; the
            // raw and postview callbacks get nothing.
            jpeg?.onPictureTaken(photo, real)
        }

        /**
         * Shared by every instance and every test; it is an empty array until a test sets it
         * before shooting.
         */
        companion object { var photo = ByteArray(0) }
    }

    @After
    fun close() {
        closeScreens()
        // Robolectric keeps camera info and camcorder profiles in static state, so they are reset
        // here to keep this test's back camera out of later tests.
        ShadowCamera.clearCameraInfo()
        ShadowCamcorderProfile.reset()
    }

    @Test
    fun `a photo taken in the chat is uploaded and reaches the chat partner`() {
        val (me, bob, chat) = chatWithBob("13894200001", "13894200002")
        // the phone: one back camera with a recording profile, its use allowed, and the shot it takes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(30, 0, 2, 2, 1000000, 30, 640, 480, 3, 96000, 44100, 1))
        // Encodes a 40 by 30 bitmap as JPEG at quality 90, so the shot is a decodable image whose
        // width the sent message later carries.
        PhotoCamera.photo = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()

        chat.findViewById<View>(R.id.iv_chat_extra)!!.performClick()
        clickText(chat, chat.getString(R.string.chat_extra_camera))
        val take = shadowOf(chat).nextStartedActivityForResult
        // The chat must start the camera screen for a result under request code 2.
        assertEquals(2, take.requestCode)
        val controller = Robolectric.buildActivity(MakeMediaActivity::class.java, take.intent).create()
        // the default GL preview needs a hardware-drawn window, absent here: the camera shows on a SurfaceView, whose surface comes now
        controller.get().findViewById<CameraView>(R.id.camera_view)!!.preview = Preview.SURFACE
        val camera = opened(controller.start().resume().visible())
        val cameraView = camera.findViewById<CameraView>(R.id.camera_view)!!
        val surface = views(cameraView).filterIsInstance<SurfaceView>().single()
        // Makes the SurfaceView's holder report a 640 by 480 surface; the test then waits for the
        // camera view to report that the camera is open.
        shadowOf(surface).fakeSurfaceHolder.emitSurfaceChanged(PixelFormat.RGBA_8888, 640, 480)
        waitFor { cameraView.isOpened.takeIf { it } }

        val now = SystemClock.uptimeMillis()
        // Only a touch down at (10, 10) is sent to the operation button, with no touch up; that
        // press alone must lead to the send button appearing.
        camera.findViewById<View>(R.id.iv_operation)!!.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        waitFor { camera.findViewById<View>(R.id.ib_send)!!.takeIf { it.visibility == View.VISIBLE } }.performClick()
        waitFor { camera.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        shadowOf(chat).receiveResult(take.intent, Activity.RESULT_OK, shadowOf(camera).resultIntent)

        // runServices is called on every poll, so the upload and the send can go on within the
        // wait; the last message from me to Bob is the one checked.
        val sent = waitFor { runServices(); backend.messages.all().lastOrNull { it.from == me && it.to == bob.account } }
        assertEquals("1", sent.attachment.format)
        val stored = backend.files.all().single { it.owner == me }
        assertTrue(sent.attachment.content.toString().contains(stored.path))
        assertTrue(sent.attachment.content.toString().contains("\"ow\":\"40\""))
    }
}
