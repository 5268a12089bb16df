/*
 * Short aliases for layout-param sizes and linear-layout orientation values.
 */
package vector.ui.view

import android.view.ViewGroup

const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT

const val HORIZONTAL = 0 // 线性布局的时候使用
const val VERTICAL = 1
