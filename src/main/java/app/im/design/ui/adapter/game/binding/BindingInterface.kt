/*
 * Marker type shared by the group and child binding interfaces; it declares no members.
 */
package app.im.design.ui.adapter.game.binding

interface BindingInterface
