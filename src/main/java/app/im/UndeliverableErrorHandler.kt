/*
 * Global RxJava error consumer. It logs each undeliverable error's message and posts the whole
 * throwable to StatsBug. It does not rethrow.
 */
package app.im

import io.reactivex.functions.Consumer
import lib.stats.bug.StatsBug
import app.build.Logger

object UndeliverableErrorHandler : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.e("Undeliverable exception received, not sure what to do ${error.message}")
        //记录undeliveravlex
        StatsBug.postCustomException(error)
    }
}
