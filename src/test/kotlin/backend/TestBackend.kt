package backend

/**
 * The backend stand-in that all tests share: the app reads its host once, so one server serves
 * the whole run, on a free loopback port that the `chat.host` setting points at.
 */
object TestBackend {
    val backend: Backend by lazy {
        Backend().start().also { System.setProperty("chat.host", it.url) }
    }
}
