/*
 * Passes its picker options to a PhotosFrag and places it in the container. The fragment sets this
 * activity's title, and onTitleChanged copies that title into the nav bar with a click that opens
 * the folder list. By default up to nine photos are allowed, with no GIFs and no original choice.
 */
package lxtx.im.design.ui.activity

import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import inject.annotation.route.Route
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseSimpleActivity
import lxtx.im.app.R
import lxtx.im.design.ui.frag.PhotosFrag
import lxtx.im.design.ui.frag.PhotosFragCreator

/**
 * Album picker screen (route /choice_photo): hosts PhotosFrag, whose folder name is this
 * screen's nav bar title; tapping the title opens the folder list. The result (ArrayList of
 * ChoicePhoto under "RESULT") is set by the fragment.
 */
@Route(path = "/choice_photo")
@Creator
class PhotosActivity : BaseSimpleActivity() {

    @Arg(optional = true)
    var max: Int = 9

    @Arg(optional = true)
    var affirmText: String? = null

    @Arg(optional = true)
    var findGIF: Boolean = false

    @Arg(optional = true)
    var showOriginChoice: Boolean = false

    private lateinit var frag: PhotosFrag

    override val layoutId: Int
        get() = R.layout.activity_photos

    override fun initNavBar() {
        addNavBarBlackBackIcon()
    }

    override fun setViews() {
        frag = PhotosFragCreator.create()
            .max(max)
            .affirmText(affirmText)
            .findGIF(findGIF)
            .showOriginChoice(showOriginChoice)
            .showType(1)
            .get()
        supportFragmentManager.beginTransaction().replace(R.id.photos_container, frag).commit()
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // frag is lateinit and would throw if touched before setViews made it, so the click checks
        // isInitialized first.
        navBar.mid.setText(title) { if (::frag.isInitialized) frag.showFolders() }
    }
}
