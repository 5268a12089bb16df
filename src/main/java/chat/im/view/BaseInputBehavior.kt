/*
 * Keeps the input bar's state as observable Live values that the view binds to, so the view only
 * mirrors what this class decides. Open menus are tracked by one integer: switchMenu closes
 * whatever is open through hideAllMenu, then either opens the requested type or sends focus back
 * to the text. Mention names are collected as NameSpans are appended, and they are dropped once
 * the text becomes empty. initBehavior replays a stored draft into contentSpan and then calls
 * onMenuPrepared; subclasses supply showMenu and hideMenu.
 */
package chat.im.view

import android.text.SpannableString
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.live.Live
import lib.chat.sp.SpApp

/**
 * The state of an input bar that BaseInputView shows: the text, the mentions in it, the keyboard
 * and the one menu (a panel of the subclass's types) open below it in the keyboard's height.
 * Subclasses show and hide their menus in [showMenu] and [hideMenu].
 */
abstract class BaseInputBehavior : TextView.OnEditorActionListener {

    /** Heights below this are the window's own insets, not a keyboard. */
    private val minKeyboardHeight = 200

    /** The menu type open now; [NO_MENU] when none is. */
    private var openMenu = NO_MENU

    /**
     * VISIBLE while a menu is open and GONE after hideAllMenu; only switchMenu and hideAllMenu set
     * it.
     */
    val menuVisibility = Live<Int>()
    /**
     * This class only ever sets it to false; focusContent is the way it asks for the keyboard
     * instead.
     */
    val showKeyboard = Live<Boolean>()
    /**
     * The last keyboard height accepted by updateMenuHeight, in the same units as the layout
     * params it is compared with.
     */
    val menuHeight = Live<Int>()
    /** Deletes the '@' just typed, once a member to mention is picked in its place. */
    val deleteAt = Live<Boolean>()
    val appendSpannable = Live<SpannableString>()
    val etText = Live<String>()
    val contentSpan = Live<CharSequence>()
    val focusContent = Live<Boolean>()

    private val atSymbolTyped = Live<Boolean>()
    private val textChanged = Live<Boolean>()
    private val liveDraft = Live<CharSequence>()
    private val liveMenuHidden = Live<Boolean>()
    private val liveInputLayoutVisibility = Live<Int>()
    /** The names of the mentions in the text. */
    private val spanNames = HashSet<String>()

    /** True from an '@' typed until the text holds none. */
    val isAtMode: Boolean
        get() = atSymbolTyped.value == true && etText.value.orEmpty().contains('@')

    /**
     * These accessors return the private objects themselves, not copies.
     */
    fun atSymbolTyped(): Live<Boolean> = atSymbolTyped
    fun textChanged(): Live<Boolean> = textChanged
    /**
     * Hands out the live set itself, so a caller that removes names changes what this class holds.
     */
    fun spanRemover(): MutableCollection<String> = spanNames
    fun liveDraft(): Live<CharSequence> = liveDraft
    fun liveMenuHidden(): Live<Boolean> = liveMenuHidden
    fun liveInputLayoutVisibility(): Live<Int> = liveInputLayoutVisibility

    abstract fun showMenu(type: Int)

    abstract fun hideMenu(type: Int)

    /** Called once the input is on screen and the draft, if any, is in it. */
    open fun onMenuPrepared() {}

    /** Hook for the burn-time button's showing; the base has nothing to change. */
    open fun showBurnTimeBtn(isShow: Boolean) {}

    /** While the member may not write, the keyboard stays down. */
    open fun showShutUpView(isShow: Boolean) {
        // Only hides the keyboard; hiding the view again does not bring it back.
        if (isShow) showKeyboard.value = false
    }

    fun initBehavior() {
        // A draft that is present is pushed as the content; with no draft, contentSpan is left
        // untouched.
        liveDraft.value?.let { contentSpan.value = it }
        onMenuPrepared()
    }

    /**
     * A keyboard's height is kept for the menus (they open where it was); a closed keyboard leaves
     * the last one. The stored height serves before the keyboard was first seen.
     */
    fun updateMenuHeight(keyboardHeight: Int, params: ViewGroup.LayoutParams) {
        // Heights under 200 are ignored, and so is a height equal to the current params.height, so
        // nothing is saved or posted when the height has not changed. For example, 180 is ignored,
        // while 760 with params at 600 saves and posts 760.
        if (keyboardHeight < minKeyboardHeight || keyboardHeight == params.height) return
        SpApp.saveIMMHeight(keyboardHeight)
        menuHeight.value = keyboardHeight
    }

    /**
     * Opens the menu of [type] in place of the keyboard, or closes it when it is the one open (a
     * type with no menu, as -1, closes any); with [keyboard] a closed menu gives way to the
     * keyboard.
     */
    fun switchMenu(type: Int, keyboard: Boolean) {
        // wasOpen is read before hideAllMenu resets openMenu, which is how tapping the open menu's
        // button closes it. For example, with type 2 open, switchMenu(2, true) hides it, finds
        // wasOpen equal to 2, and gives focus to the text.
        val wasOpen = openMenu
        hideAllMenu()
        if (type == wasOpen || type < 0) {
            if (keyboard) focusContent.value = true
        } else {
            // The keyboard is hidden before the menu is shown, because the menu takes the
            // keyboard's place.
            showKeyboard.value = false
            openMenu = type
            showMenu(type)
            menuVisibility.value = View.VISIBLE
        }
    }

    fun hideAllMenu() {
        // hideMenu is called only for a real type, so subclasses never receive NO_MENU here.
        if (openMenu != NO_MENU) hideMenu(openMenu)
        openMenu = NO_MENU
        menuVisibility.value = View.GONE
    }

    fun onTextChange(text: String) {
        // An empty text has no mentions left, so every recorded name is dropped; names are not
        // removed on partial deletions.
        if (text.isEmpty()) spanNames.clear()
    }

    /** A mention is added at the end of the text. */
    fun addSpannable(spannable: SpannableString) {
        // Every NameSpan in the appended text is recorded by name before the text is posted; the
        // set stores a repeated name only once.
        spannable.getSpans(0, spannable.length, NameSpan::class.java).forEach { spanNames.add(it.name) }
        appendSpannable.value = spannable
    }

    /** The keyboard's action key is left to the keyboard. */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean = false

    private companion object {
        /**
         * Marks that no menu is open; because of this, switchMenu(0, ...) while nothing is open
         * takes the closing branch.
         */
        const val NO_MENU = 0
    }
}
