package vector.design.ui.frag

/**
 * A fragment whose content sits in a DecorView (nav bar, loading and error views).
 */
typealias UiFragment = SimpleFragEx
