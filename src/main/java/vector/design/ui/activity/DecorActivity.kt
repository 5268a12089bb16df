package vector.design.ui.activity

/**
 * An activity whose content sits in a DecorView (nav bar, loading and error views).
 */
typealias DecorActivity = SimpleActivityEx
