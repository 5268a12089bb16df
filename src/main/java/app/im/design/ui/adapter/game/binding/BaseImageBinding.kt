/*
 * Loads a URL into the bound view, cast to NImageView, with a default user-head placeholder and
 * one lazily built circular shaper, for subclasses to call from setGroupResult.
 */
package app.im.design.ui.adapter.game.binding

import android.view.View
import lxtx.im.app.R
import vector.network.image.CircleShaper
import vector.network.image.NImageView

/**
 * 加载圆形头像的绑定
 */
abstract class BaseImageBinding : GroupBindingInterface {

    protected var imageView: NImageView? = null
    private val shape by lazy {
        CircleShaper()
    }

    override fun initGroupBindView(view: View) {
        // A view that is not an NImageView throws ClassCastException here.
        imageView = view as NImageView
    }

    protected fun loadImage(url: String) {
        imageView?.placeholder(R.drawable.ic_default_user_head_portrait)?.shaper(shape)?.load2(url)?.init()
    }

    override fun canClickOnGroup(): Boolean {
        return false
    }
}
