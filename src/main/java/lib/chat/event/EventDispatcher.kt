/*
 * Another name for the app-wide Bus; both refer to one object.
 */
package lib.chat.event

import lib.chat.Bus

typealias EventDispatcher = Bus
