/*
 * AspectJ around closure whose run ignores args and calls PersonalAlbumActivity.firstAroundBody
 * with the activity and join point from state, returning null.
 */
package lxtx.im.design.ui.activity.friendCircle

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class PersonalAlbumActivityCallA(
		state: Array<Any?>
) : AroundClosure(state) {
	override fun run(args: Array<Any?>): Any? {
		PersonalAlbumActivity.firstAroundBody(
				state[0] as PersonalAlbumActivity,
				state[1] as JoinPoint
		)
		return null
	}
	
}
