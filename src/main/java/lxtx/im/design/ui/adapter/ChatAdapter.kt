package lxtx.im.design.ui.adapter

import android.view.View
import app.im.db.Dao
import lxtx.im.model.ChatMessage
import lxtx.im.model.message.VideoMessage
import app.im.util.AvatarUtil
import app.im.util.FileUtils
import lxtx.im.view.video.LiveVideo
import kotlin.jvm.internal.Ref
import lib.chat.ChatBus
import vector.network.image.IrregularShaper

class ChatAdapter {

	internal var spanListener :RedPacketSpanListener?=null
	internal var gameSpanListener :RedPacketSpanListener?=null
	
	
	
	internal object IrregularShaperProvider : () -> IrregularShaper {

		override fun invoke(): IrregularShaper {
			return reinvoke()
		}

		@Suppress("NOTHING_TO_INLINE")
		fun reinvoke(): IrregularShaper {
			return AvatarUtil.getAvatarShaper2()
		}

	}

	/**
	 * Besides answering the test, raises the shared flag on any match. Nothing here resets it, so
	 * after a scan it tells whether any message matched.
	 */
	internal class ContainsMidPredicate(
			private val mids: List<String>,
			private val matched: Ref.BooleanRef
	) : (ChatMessage) -> Boolean {

		override fun invoke(p1: ChatMessage): Boolean {
			return reinvoke(p1)
		}

		fun reinvoke(p1: ChatMessage): Boolean {
			// apply hands back the contains result unchanged.
			return mids.contains(p1.mid).apply {
				if (this) {
					matched.element = true
				}
			}
		}

	}

	/**
	 * Each of these suppliers returns a new empty list on every call, so callers never share one.
	 */
	internal object ViewListSupplier : () -> MutableList<View> {

		override fun invoke(): MutableList<View> {
			return reinvoke()
		}

		@Suppress("NOTHING_TO_INLINE")
		inline fun reinvoke(): MutableList<View> {
			return mutableListOf<View>()
		}

	}

	internal object ViewListSupplier2 : () -> MutableList<View> {

		override fun invoke(): MutableList<View> {
			return reinvoke()
		}

		@Suppress("NOTHING_TO_INLINE")
		inline fun reinvoke(): MutableList<View> {
			return mutableListOf<View>()
		}

	}

	internal object ViewListSupplier4 : () -> MutableList<View> {

		override fun invoke(): MutableList<View> {
			return reinvoke()
		}

		@Suppress("NOTHING_TO_INLINE")
		inline fun reinvoke(): MutableList<View> {
			return mutableListOf<View>()
		}

	}

	internal object ViewListSupplier3 : () -> MutableList<View> {

		override fun invoke(): MutableList<View> {
			return reinvoke()
		}

		@Suppress("NOTHING_TO_INLINE")
		inline fun reinvoke(): MutableList<View> {
			return mutableListOf<View>()
		}

	}

	internal object LiveVideoFactory : () -> LiveVideo {

		override fun invoke(): LiveVideo {
			return reinvoke()
		}

		@Suppress("NOTHING_TO_INLINE")
		inline fun reinvoke(): LiveVideo {
			return LiveVideo()
		}

	}

	// Matches by title (releasing the message's video and local file first) or by sender.
	internal class DeleteMessagePredicate(private val matchTitle: Boolean, private val key: String) : (ChatMessage) -> Boolean {
		override fun invoke(p1: ChatMessage): Boolean {
			return reinvoke(p1)
		}

		fun reinvoke(p1: ChatMessage): Boolean {
			// In title mode the bus event, video stop and file deletion run for every message
			// tested, before and regardless of the title comparison.
			if (matchTitle) {
				ChatBus.getInstance().post(184, p1)
				if (p1 is VideoMessage) {
					p1.infoLsn?.stopPlayVideo()
				}
				FileUtils.deleteFile(p1.localFilePath)
				return key == p1.title
			}
			// Sender mode compares only and has no side effects.
			return key == p1.senderId
		}
	}

	/**
	 * Deletes the stored row for this message's mid in the given Dao.
	 */
	internal class MidDeleteAction(private val message: ChatMessage):(Dao)->Unit {
		override operator fun invoke(dao: Dao) {
			return reinvoke(dao)
		}

		fun reinvoke(dao: Dao) {
			dao.deleteByMid(message.mid)
		}
	}
	/**
	 * A new empty list on every call.
	 */
	internal object ChatMessageListSupplier : () -> MutableList<ChatMessage> {
		override fun invoke(): MutableList<ChatMessage> {
			return reget()
		}

		@Suppress("NOTHING_TO_INLINE")
		fun reget(): MutableList<ChatMessage> {
			return mutableListOf<ChatMessage>()
		}
	}

	/**
	 * Same deletion by mid as MidDeleteAction.
	 */
	internal class MidDeleteAction2(private val message: ChatMessage) : (Dao) -> Unit {
		override operator fun invoke(dao: Dao) {
			return reinvoke(dao)
		}

		@Suppress("NOTHING_TO_INLINE")
		fun reinvoke(dao: Dao) {
			dao.deleteByMid(message.mid)
		}
	}
}
