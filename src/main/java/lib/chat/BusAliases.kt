/*
 * Every alias names the same Bus object, so events sent through any name reach all subscribers.
 */
package lib.chat

// Other names under which callers reach the app-wide bus.
typealias EventBus = Bus
typealias EventCenter = Bus
typealias BusProvider = Bus
typealias MessageBus = Bus
typealias NoticeBus = Bus
typealias EventHub = Bus
typealias EventHelper = Bus
typealias ChatEvents = Bus
typealias RxBus = Bus
