/*
 * Lazy view lookup for properties. Each bindView extension makes a ViewBinding with a finder
 * suited to its owner type; getValue runs that finder on the first read, caches the view and
 * returns the cache from then on. injectAll is the eager path: it walks the owner's class chain by
 * reflection and fills every ViewBinding delegate it finds, leaving misses for the lazy read. Each
 * property has its own delegate instance, so the cache is per owner object and per property.
 */
package vector.ext.bind

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import vector.adapter.GroupListViewHolderEx
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that finds a view by id on first read and keeps it. The lookup runs against
 * the owner's current view tree, so the layout must be inflated before the property is read.
 */
class ViewBinding<in T, out V : View>(
        private val id: Int,
        private val finder: (T, Int) -> View?
) : ReadOnlyProperty<T, V> {

    /**
     * Held as Any? so inject can store the finder's raw View; getValue casts it back to V.
     */
    private var value: Any? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        val cached = value
        // Once set, this view is returned for good, even if the owner's layout is later replaced.
        if (cached != null) {
            @Suppress("UNCHECKED_CAST")
            return cached as V
        }
        // The cast to V is unchecked: a view of another class fails with ClassCastException where
        // the property is read, not here.
        val view = finder(thisRef, id)
                ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        value = view
        @Suppress("UNCHECKED_CAST")
        return view as V
    }

    /** Looks the view up now, if the owner's tree already holds it; a miss is retried on read. */
    internal fun inject(owner: Any) {
        // The cast drops T, which erasure allows; injectAll passes the object holding the
        // delegate, which is the type the finder expects.
        if (value == null) {
            @Suppress("UNCHECKED_CAST")
            value = (finder as (Any, Int) -> View?).invoke(owner, id)
        }
    }

    companion object {
        /**
         * Resolves every bindView property declared on the owner's class and its superclasses,
         * found through the "$delegate" fields the compiler generates for delegated properties.
         */
        internal fun injectAll(owner: Any) {
            var clz: Class<*>? = owner.javaClass
            // Stops before Object; each superclass's fields are read too, so bindings declared in
            // a base class are filled.
            while (clz != null && clz != Any::class.java) {
                for (field in clz.declaredFields) {
                    // A property named title is matched through its delegate field title$delegate.
                    if (!field.name.endsWith("\$delegate")) continue
                    // Needed because the delegate fields are private.
                    field.isAccessible = true
                    (field.get(owner) as? ViewBinding<*, *>)?.inject(owner)
                }
                clz = clz.superclass
            }
        }

        /**
         * Owner-first forms for call sites that prefer a function over an extension; each builds
         * the same delegate as the matching extension.
         */
        fun <V : View> bindView(owner: Activity, id: Int): ReadOnlyProperty<Activity, V> = owner.bindView(id)

        fun <V : View> bindView(owner: Fragment, id: Int): ReadOnlyProperty<Fragment, V> = owner.bindView(id)

        fun <V : View> bindView(owner: View, id: Int): ReadOnlyProperty<View, V> = owner.bindView(id)

        fun <V : View> bindView(owner: Dialog, id: Int): ReadOnlyProperty<Dialog, V> = owner.bindView(id)

        fun <V : View> bindView(owner: RecyclerView.ViewHolder, id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = owner.bindView(id)

        /**
         * Short names; there is no View or Dialog form among them.
         */
        fun <V : View> bind(owner: Activity, id: Int): ReadOnlyProperty<Activity, V> = owner.bindView(id)

        fun <V : View> bind(owner: Fragment, id: Int): ReadOnlyProperty<Fragment, V> = owner.bindView(id)

        fun <V : View> bind(owner: RecyclerView.ViewHolder, id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = owner.bindView(id)
    }
}

/**
 * findViewById before setContentView finds nothing, so a first read at that point throws
 * IllegalStateException.
 */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
        ViewBinding(id) { owner: Activity, i -> owner.findViewById<View>(i) }

/** Reads from the fragment's view, so it works from onViewCreated on. */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
        ViewBinding(id) { owner: Fragment, i -> owner.view?.findViewById<View>(i) }

/**
 * Searches this view and its descendants.
 */
fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> =
        ViewBinding(id) { owner: View, i -> owner.findViewById<View>(i) }

fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> =
        ViewBinding(id) { owner: Dialog, i -> owner.findViewById<View>(i) }

/**
 * itemView is set by the ViewHolder constructor, so these can be read from the subclass's init
 * blocks.
 */
fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        ViewBinding(id) { owner: RecyclerView.ViewHolder, i -> owner.itemView.findViewById<View>(i) }

/**
 * Same lookup on itemView for GroupListViewHolderEx owners.
 */
fun <V : View> GroupListViewHolderEx.bindView(id: Int): ReadOnlyProperty<GroupListViewHolderEx, V> =
        ViewBinding(id) { owner: GroupListViewHolderEx, i -> owner.itemView.findViewById<View>(i) }

/** Same as [bindView]. */
fun <V : View> Dialog.view(id: Int): ReadOnlyProperty<Dialog, V> = bindView(id)

/** Same as [bindView]. */
fun <V : View> Dialog.viewBinding(id: Int): ReadOnlyProperty<Dialog, V> = bindView(id)

/** Same as [bindView]. */
fun <V : View> Activity.viewBinding(id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

/** Same as [bindView]. */
fun <V : View> Activity.viewId(id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

/** Same as [bindView]. */
fun <V : View> Activity.viewById(id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

/** Same as [bindView]. */
fun <V : View> Activity.idp(id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

/** Same as [bindView]. */
fun <V : View> View.idp(id: Int): ReadOnlyProperty<View, V> = bindView(id)

/** Same as [bindView]. */
fun <V : View> Activity.bind(id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

/** Same as [bindView]. */
fun <V : View> Fragment.bind(id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)

/** Same as [bindView]. */
fun <V : View> View.bind(id: Int): ReadOnlyProperty<View, V> = bindView(id)

/** Same as [bindView]. */
fun <V : View> Dialog.bind(id: Int): ReadOnlyProperty<Dialog, V> = bindView(id)

/** Same as [bindView]. */
fun <V : View> RecyclerView.ViewHolder.bind(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = bindView(id)
