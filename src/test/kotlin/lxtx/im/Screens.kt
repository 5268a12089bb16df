/*
 * Starts the services and activities the app asked for, keeps track of what was opened so it can
 * be closed again, and reads views. runServices keeps one controller per service class across
 * calls until endServices. opened records activity controllers in screens until closeScreens.
 * startedIntent and nextStarted both pop from the application's list of started activities, so an
 * intent one of them reads is gone for the other.
 */
package lxtx.im

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Account
import lxtx.im.model.User
import lxtx.im.service.CommonService
import lxtx.im.service.CommonServiceCreator
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController

/** What the contacts and call tests share: starting what the app started, and reading screens. */

private val services = HashMap<String, ServiceController<out Service>>()

/**
 * Runs the services the app has started so far, as the system would: each start goes to the one
 * instance of its service, and a service that stopped itself is destroyed. [which] picks them.
 */
fun runServices(which: (Intent) -> Boolean = { true }) {
    // The list of started services is drained completely. Intents that which rejects are dropped
    // with it, not left for a later call.
    val app = shadowOf(RuntimeEnvironment.getApplication())
    generateSequence { app.nextStartedService }.filter(which).toList().forEach { intent ->
        val name = intent.component!!.className
        // The first start of a class builds and creates its service. Later starts reuse that
        // controller, as the system keeps one instance.
        @Suppress("UNCHECKED_CAST")
        val controller = services[name]
            ?: Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().also { services[name] = it }
        // Each start is delivered with flags 0 and start id 1.
        controller.withIntent(intent).startCommand(0, 1)
        // A service that stopped itself is destroyed and forgotten, so its next start builds a new
        // instance.
        if (shadowOf(controller.get()).isStoppedBySelf) {
            services.remove(name)
            controller.destroy()
        }
    }
}

/** Stops the services [runServices] kept, as the end of the app's process would. */
fun endServices() {
    // Destroys every kept service and empties the map, so the next runServices creates fresh ones.
    services.values.forEach { it.destroy() }
    services.clear()
}

/**
 * [logIn] as in a fresh start of the app: the user the app keeps in memory goes with the last
 * test's process (each test shares the app's statics with the tests before it).
 */
fun signIn(phone: String): Account {
    // Clears the user whether or not one is held, then logs in.
    User.clear()
    return logIn(phone)
}

/**
 * The home screen's start-up: its [CommonService] loads of the given types (16 the friends, 3 the
 * groups), run to the end. The home screen itself can't be built here (see the report).
 */
fun startUp(vararg types: Int) {
    val app = RuntimeEnvironment.getApplication()
    // Each loader is created and asked to run for the application, which queues CommonService
    // starts. runServices then runs only those whose type extra is in types; a start without the
    // extra reads -1.
    types.forEach { CommonServiceCreator.create(it).get(app) }
    runServices { it.component?.className == CommonService::class.java.name && it.getIntExtra("type", -1) in types }
}

/** [fragment] on a screen of its own, as the home screen holds its tabs. */
fun <F : Fragment> shown(fragment: F): F {
    // The host goes through opened, so closeScreens closes it later.
    val host = opened(Robolectric.buildActivity(FragmentActivity::class.java).setup())
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    // Runs only what is already due on the main looper, without moving its clock.
    idle()
    return fragment
}

/** The next start of a [T] the app asked for (from any screen or service); other starts are passed over. */
inline fun <reified T : Activity> startedIntent(): Intent = waitFor {
    // Starts of other classes are popped and lost, and waitFor repeats until a T appears.
    generateSequence { nextStarted() }
        .firstOrNull { it.component?.className == T::class.java.name }
}

/** The [T] the app asked to start next, created and shown. */
inline fun <reified T : Activity> started(): T = opened(Robolectric.buildActivity(T::class.java, startedIntent<T>()).setup())

/** The screens a test opened, closed by [closeScreens]. */
val screens = ArrayList<ActivityController<*>>()

/**
 * Records the controller for closeScreens and returns its activity.
 */
fun <T : Activity> opened(controller: ActivityController<T>): T = controller.also { screens.add(it) }.get()

/** Closes what the test left open, so nothing of it runs on into the next test. */
fun closeScreens() {
    // Screens are closed newest first. runCatching keeps one that fails to pause, stop or destroy
    // from leaving the rest open.
    screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    screens.clear()
}

/** The next activity the app asked to start, from anywhere. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * first throws if no TextView reads text exactly; hidden views are not skipped.
 */
fun clickText(activity: Activity, text: String) =
    views(activity.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()

/** [view] measured and laid out on a phone-sized screen, so a list binds its rows now. */
fun <V : View> laidOut(view: V): V {
    // EXACTLY specs fix the size at 1080 by 1920 pixels, whatever size the view asks for.
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1920)
    return view
}

/** The row at [position] of [list], after a layout. */
fun row(list: RecyclerView, position: Int): View? = laidOut(list).findViewHolderForAdapterPosition(position)?.itemView

/**
 * The text of every TextView under view, hidden ones included, in depth-first order.
 */
fun texts(view: View): List<String> = views(view).filterIsInstance<TextView>().map { it.text.toString() }

/**
 * Depth first, with each view before its children and the root included.
 */
fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
