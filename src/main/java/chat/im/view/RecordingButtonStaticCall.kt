/*
 * AspectJ around-closure: run ignores args, passes state[0] and state[1] to RecordingButton.bind,
 * then returns null.
 */
package chat.im.view

open class RecordingButtonStaticCall(state: Array<Any>) : org.aspectj.runtime.internal.AroundClosure(state) {
    override fun run(args: Array<Any?>): Any? {
        val state = this.state
        RecordingButton.bind(state[0] as chat.im.view.RecordingButton, state[1] as org.aspectj.lang.JoinPoint)
        return null
    }
}
