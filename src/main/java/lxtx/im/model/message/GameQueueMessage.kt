/*
 * Plain holder of a queue move; taskIndex is kept as text, not a number.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** The game queue moved (actions 435, 437): taskIndex is the task's place in the queue. */
class GameQueueMessage : ChatMessage() {
    var taskId = ""
    var taskIndex = ""
}
