/*
 * Collects Find rows in call order through overloaded add calls. Each overload picks a default
 * FindType that matches the extra data it fills. builder returns the same mutable list rather than
 * a copy, so any later add still changes what a caller already holds.
 */
package lxtx.im.model

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import vector.util.ResHelper

class FindBuilder {
  private val data: MutableList<Find> by lazy { mutableListOf<Find>() }

  /**
   * The title is looked up from the string resource when add is called, not when the list is
   * shown.
   */
  fun add(@DrawableRes id: Int, @StringRes resId: Int, relation: String,type:FindType =FindType.TYPE_BUTTON) {
    data.add(Find().apply {
      this.iconId = id
      this.relation = relation
      this.title = ResHelper.ColorHelper.getString(resId)
      this.type = type
    })
  }

  /**
   * Adds a row with only its type set, so the icon, title and relation keep the Find defaults of 0
   * and empty strings.
   */
  fun add(type:FindType){
    data.add(Find().apply {
      this.type=type
    })
  }
  /**
   * 单个点
   */
  fun add(@DrawableRes id: Int, @StringRes resId: Int, showRedPoint: Boolean, relation: String,type:FindType =FindType.TYPE_POINT) {

    data.add(Find().apply {
      this.iconId = id
      this.title = ResHelper.ColorHelper.getString(resId)
      this.relation = relation
      this.type = type
      this.redPoint=showRedPoint
    })
  }
  /**
   * 单个字
   */
  fun add(@DrawableRes id: Int, @StringRes resId: Int, textOne: String, relation: String,type:FindType =FindType.TYPE_SINGLE_TEXT) {
    data.add(Find().apply {
      this.iconId = id
      this.title = ResHelper.ColorHelper.getString(resId)
      this.relation = relation
      this.type = type
      this.textOne=textOne
    })
  }

  /**
   * 两个字
   */
  fun add(@DrawableRes id: Int, @StringRes resId: Int, textOne: String, textTwo: String, relation: String,type:FindType =FindType.TYPE_TWO_TEXT) {

    data.add(Find().apply {
      this.iconId = id
      this.title = ResHelper.ColorHelper.getString(resId)
      this.relation = relation
      this.type = type
      this.textOne=textOne
      this.textTwo=textTwo
    })
  }

  fun builder() = data
}
