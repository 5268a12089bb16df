/*
 * AspectJ around closure whose run ignores args and calls SendFriendCircleActivity.firstAroundBody
 * with the activity and join point from state, returning null.
 */
package lxtx.im.design.ui.activity.friendCircle

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class SendFriendCircleActivityCallA(
		state: Array<Any?>
) : AroundClosure(state) {
	override fun run(args: Array<Any?>): Any? {
		SendFriendCircleActivity.firstAroundBody(
				state[0] as SendFriendCircleActivity,
				state[1] as JoinPoint
		)
		return null
	}
	
}
