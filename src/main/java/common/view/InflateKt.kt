/*
 * Inflates through the context's LayoutInflater; with attachToParent true the result is parent
 * itself, otherwise it is the new view.
 */
package common.view

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun inflateLayout(context: Context, @LayoutRes layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): View =
        LayoutInflater.from(context).inflate(layoutId, parent, attachToParent)
